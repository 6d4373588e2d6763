/*
 * Answers key-based device queries with PhoneInfoBean entries, each pairing the key with a map of
 * values. getPhoneInfoList feeds each requested key to getPhoneInfo. That method dispatches on the
 * key to the battery, network and step readers, serializes user data, or wraps values from
 * ServiceStatusBeanManager, WebStorage and the app's foreground state. Unknown keys yield null and
 * are dropped from the list.
 */
package app.web.data

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.module.main.core.config.ServiceStatusBeanManager
import app.core.common.data.config.store.AppConfigStore
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.web.bean.PhoneInfoBean
import com.garmelio.jaguar.guar.web.bean.WebUserData
import com.ixvolin.shiranui.main.InfoManager
import org.json.JSONObject

/**
 * 设备信息收集工具类
 */
object DeviceInfoCollector {

    /**
     * 获取手机信息列表
     * 遍历字符串列表，根据key调用getPhoneInfo获取具体信息
     */
    fun getPhoneInfoList(context: Context, keyList: List<String>): List<PhoneInfoBean> {
        // The result keeps request order and drops unknown keys. Repeated keys are looked up
        // again, so ["battery", "x", "battery"] gives two battery entries.
        val resultList = ArrayList<PhoneInfoBean>()

        keyList.forEach { key ->
            val phoneInfo = getPhoneInfo(context, key)
            if (phoneInfo != null) {
                resultList.add(phoneInfo)
            }
        }

        return resultList
    }

    /**
     * 获取单个手机信息
     * 根据key值分发到不同的处理方法
     */
    fun getPhoneInfo(context: Context, key: String): PhoneInfoBean? {
        return when (key) {
            "battery" -> PhoneInfoBean(key, getBatteryInfo(context))
            "network" -> PhoneInfoBean(key, getNetworkInfo())
            "step" -> PhoneInfoBean(key, getStepInfo())
            "user_info" -> {
                // WebUserData goes to JSON through Gson and back into a JSONObject, and its
                // top-level fields are copied into a map. Nested values stay as org.json objects.
                val gson = Gson()
                val jsonObj = JSONObject(gson.toJson(getUserData()))
                val map = hashMapOf<String,Any>()
                val keys = jsonObj.keys()
                while (keys.hasNext()) {
                    val jsonKey = keys.next()
                    val value = jsonObj.get(jsonKey)
                    map[jsonKey] = value
                }
                PhoneInfoBean(key, map)
            }
            "app_ground" -> PhoneInfoBean(key, hashMapOf<String,Any>().apply {
                // The LiveData value is turned into a string, so an unset value becomes the text
                // "null".
                put("is_app_in_background", App.getInstance().inBackgroundLiveData.value.toString())
            })
            // 可以根据需要添加更多信息类型
            "api_user_info" -> PhoneInfoBean(key, hashMapOf<String,Any>().apply {
                put("config",ServiceStatusBeanManager.getUserInfo())
            })
            "api_status_activity" -> PhoneInfoBean(key, hashMapOf<String,Any>().apply {
                put("config",ServiceStatusBeanManager.getStatusActivity())
            })
            "api_cloud_config" -> PhoneInfoBean(key, hashMapOf<String,Any>().apply {
                put("config",ServiceStatusBeanManager.getCloudConfig())
            })

            "calendar_permission_state" -> PhoneInfoBean(key, hashMapOf<String,Any>().apply {
                put("state",WebStorage.getCalendarPermissionState())
            })
            "csj_add_coin_count" -> PhoneInfoBean(key, hashMapOf<String,Any>().apply {
                // Reports the same stored count that WebStorage.csjAddCoinSuccessCount exposes.
                put("count",WebStorage.csjAddCoinSuccessCount)
            })

            else -> null // 未知key返回null
        }
    }

    fun getUserData(): WebUserData {
        // Builds a new instance on every call, so nothing is reused between user_info requests.
        return WebUserData()
    }

    /**
     * 获取网络信息
     * 包含WiFi名称、运营商名称、网络类型
     */
    fun getNetworkInfo(): Map<String, String> {
        val info = hashMapOf<String, String>()
        // WiFi名称
        info["ssid"] = InfoManager.getSimName()
        // 运营商名称
        info["carrier"] = NetworkUtils.getNetworkOperatorName()

        // 网络类型
        info["network_type"] =NetworkUtils.getNetworkType().toString()

        return info
    }

    /**
     * 获取电池信息
     * 包含电量、温度、是否充电、电池容量、电压
     */
    fun getBatteryInfo(context: Context): Map<String, String> {
        // registerReceiver with a null receiver registers nothing and returns the current sticky
        // broadcast matching the filter. Of these actions only ACTION_BATTERY_CHANGED is sticky,
        // so the extras read below come from it.
        val batteryIntent = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }.let { context.registerReceiver(null, it) }

        // 是否充电中
        val isCharge = batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0

        // 当前电量
        val power = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

        // 电压
        val voltage = batteryIntent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)


        // 电池温度
        val temperature =
            (batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10

        // 电池容量
        val capacity = getBatteryCapacity(context)


        return hashMapOf<String, String>().apply {
            put("power", power.toString())
            put("tem", temperature.toString())
            put("isCharge", isCharge.toString())
            put("capacity", capacity.toString())
            put("voltage", voltage.toString())
        }
    }

    /**
     * Reads the capacity by reflection on the hidden PowerProfile class, constructed with the
     * context. Any failure, such as the class or method being unavailable, is logged and returns
     * 0.0, which shows as "0.0" in the battery map.
     */
    fun getBatteryCapacity(context: Context): Double {
        return try {
            val powerProfile =
                Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context::class.java).newInstance(context)
            Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getBatteryCapacity")
                .invoke(powerProfile) as Double
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

    /**
     * Reports the current total steps from AppConfigStore as a string.
     */
    fun getStepInfo(): Map<String, String> = hashMapOf<String, String>().apply {
        put("count", AppConfigStore.getCurrentTotalStep().toString())
    }
}
