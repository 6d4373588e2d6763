/*
 * Holds process-wide mutable tracking values that PrivacySdkManager partly clears, plus getters
 * that read the privacy and term URLs and the agreement text from resources on every access.
 */
package app.feature.base.common.privacy

import com.android.idiom.hero.R
import com.garmelio.jaguar.guar.base.App

object PrivacyConfig {
    var channel: String = ""
    var plan: String = ""
    var oaid: String = ""
    var devId: String = ""
    var userId: String = ""
    var sdkVersion: String = ""
    var appVersion: String = ""
    val appName: String = ""

    val privacyUrl: String
        get() = App.context.getString(R.string.url_privacy)

    val agreementContent: String
        get() = App.context.getString(R.string.app_agreement_content)

    val termUrl: String
        get() = App.context.getString(R.string.url_term)
}
