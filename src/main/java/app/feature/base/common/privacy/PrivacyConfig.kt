/*
 * Holds process-wide mutable tracking values that PrivacySdkManager partly clears, plus getters
 * that read the privacy and term URLs and the agreement text from resources on every access.
 */
package app.feature.base.common.privacy

import com.android.idiom.hero.R
import com.garmelio.jaguar.guar.base.App

object PrivacyConfig {
    var channel: String = ""
        private set
    var plan: String = ""
        private set
    var oaid: String = ""
        private set
    var devId: String = ""
        private set
    var userId: String = ""
    var sdkVersion: String = ""
        private set
    var appVersion: String = ""
    var appName: String = ""
        private set

    // The setters are called as functions; a null value is kept as "".
    fun setChannel(value: String?) { channel = value.orEmpty() }
    fun setPlan(value: String?) { plan = value.orEmpty() }
    fun setOaid(value: String?) { oaid = value.orEmpty() }
    fun setDevId(value: String?) { devId = value.orEmpty() }
    fun setSdkVersion(value: String?) { sdkVersion = value.orEmpty() }
    fun setAppName(value: String?) { appName = value.orEmpty() }

    val privacyUrl: String
        get() = App.context.getString(R.string.url_privacy)

    val agreementContent: String
        get() = App.context.getString(R.string.app_agreement_content)

    val termUrl: String
        get() = App.context.getString(R.string.url_term)
}
