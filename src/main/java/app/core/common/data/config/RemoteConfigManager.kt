/*
 * Sets UMeng remote config to auto-update mode and registers a listener that activates each
 * fetched config as soon as its fetch completes. So init must run first. The listener reads the
 * shared UMRemoteConfig singleton rather than holding a reference. Its active-complete callback
 * does nothing.
 */
package app.core.common.data.config

import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener

object RemoteConfigManager {

    fun init() {
        val umRemoteConfig = UMRemoteConfig.getInstance()
        umRemoteConfig.setConfigSettings(
            RemoteConfigSettings.Builder()
                // 自动更新模式
                .setAutoUpdateModeEnabled(true)
                .build()
        )

        umRemoteConfig.setOnNewConfigfecthed(RemoteConfigListener())
    }


    class RemoteConfigListener : OnConfigStatusChangedListener {

        //配置拉取完成，调用active方法激活
        override fun onFetchComplete() {
            val umRemoteConfig = UMRemoteConfig.getInstance()
            umRemoteConfig.activeFetchConfig()
        }

        //配置激活完成
        override fun onActiveComplete() {

        }

    }
}
