/*
 * What the app holds from its server, for the page's "api_*" device queries (DeviceInfoCollector):
 * the user as stored after sign-in and user info, no activity status (no call of the app fetches
 * one), and the cloud config items stored by CloudConfig, by key.
 */
package app.module.main.core.config

import com.garmelio.jaguar.guar.bean.config.CloudConfig
import com.garmelio.jaguar.guar.bean.config.ConfigConstant
import com.garmelio.jaguar.guar.web.bean.WebUserData

object ServiceStatusBeanManager {

    fun getUserInfo(): Any = WebUserData()

    fun getStatusActivity(): Any = emptyMap<String, Any>()

    fun getCloudConfig(): Any = listOf(
        ConfigConstant.SPLASH_AD, ConfigConstant.TAB_CONFIG, ConfigConstant.ADB,
        ConfigConstant.OUT_NOTIFY, ConfigConstant.ANSWER_CONFIG, ConfigConstant.VIDEO_CLOSE
    ).associateWith { CloudConfig.getJson(it).orEmpty() }
}
