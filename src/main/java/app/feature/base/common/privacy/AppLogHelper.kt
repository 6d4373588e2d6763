/*
 * Starts AppLog, with the growth_id resource as its app id and the app's channel, and hands on
 * the device id AppLog gets, with the same growth_id.
 */
package app.feature.base.common.privacy

import com.android.idiom.hero.R
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.garmelio.jaguar.guar.base.App
import org.json.JSONObject

object AppLogHelper {
    fun init(action: (String, String) -> Unit) {
        // The growth_id resource is used both as the AppLog id here and as the second value given
        // to action in onRemoteIdGet.
        val config = InitConfig(App.context.getString(R.string.growth_id), App.instance.channelId)
        config.mode = 0
        // 是否需要加密和压缩
        AppLog.setEncryptAndCompress(false)
        // 关闭控制台日志输出
        config.isDebugEnabled = false
        config.prepare()
        config.isAnonymous = true
        // 开启自动采集
        config.isAutoTrack = true
        val observer = object : IDataObserver {
            override fun onIdLoaded(p0: String?, p1: String?, p2: String?) {
            }
    
            override fun onRemoteIdGet(
                isNewUser: Boolean,
                deviceId: String?,
                installId: String?,
                ssId: String?,
                ssIdList: String?,
                udId: String?,
                userUniqueId: String?
            ) {
    
                // The did is read back from AppLog rather than taken from the deviceId parameter.
                val did = AppLog.getDid()
                val gromoreAppId = App.context.getString(R.string.growth_id)
    
                action(did, gromoreAppId)
            }
    
            override fun onRemoteConfigGet(p0: Boolean, p1: JSONObject?) {
            }
    
            override fun onRemoteAbConfigGet(p0: Boolean, p1: JSONObject?) {
            }
    
            override fun onAbVidsChange(p0: String?, p1: String?) {
    
            }
        }
    
        // The observer is registered before init, so onRemoteIdGet cannot be missed if ids arrive
        // during initialisation.
        AppLog.addDataObserver(observer)
        AppLog.init(App.context, config)
    }
}
