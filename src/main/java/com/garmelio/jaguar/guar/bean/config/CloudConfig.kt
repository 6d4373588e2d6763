/*
 * Saves server-sent configuration items and reads them back as typed objects. parseConfigJson takes
 * a response whose code is 0, walks its detail array and writes each recognised item, as its full
 * JSON text, into the store under that item's key. The typed getters later read that text and let
 * Gson build a config object from it. Writes and reads meet only through the shared store, so a
 * getter returns null until a matching item has been parsed.
 */
package com.garmelio.jaguar.guar.bean.config

import android.text.TextUtils
import com.google.gson.Gson
import app.core.common.data.config.store.BaseStore
import org.json.JSONObject

object CloudConfig : BaseStore("cloud_config") {
    private val TAG: String = "CloudConfig"
    @get:JvmName("splashAdConfigOf") val splashAdConfig get() = getSplashAdConfig()

    /**
     * Input must look like {"code":0,"msg":...,"detail":[{"key":"splash",...}]}. A missing field
     * or bad JSON throws and is caught, but items written before the failure stay saved.
     */
    fun parseConfigJson(json: String?) {
        if (!TextUtils.isEmpty(json)) {
            try {
                json?.let {
                    val jsonObject = JSONObject(it)
                    val code= jsonObject.getInt("code")
                    val msg= jsonObject.getString("msg")
                    // Only code 0 writes anything; any other code leaves the values stored earlier
                    // untouched.
                    if (code==0){
                        val detailJsonArray = jsonObject.getJSONArray("detail")
                        for (i in 0 until detailJsonArray.length()) {
                            val item = detailJsonArray.getJSONObject(i)
                            // Items whose key matches none of the constants are skipped. A
                            // repeated key overwrites the earlier one, so the last in the array
                            // wins.
                            when(item.getString("key")){
                                ConfigConstant.SPLASH_AD->{
                                    saveJson(ConfigConstant.SPLASH_AD,item.toString())
                                }
                                ConfigConstant.TAB_CONFIG->{
                                    saveJson(ConfigConstant.TAB_CONFIG,item.toString())
                                }
                                ConfigConstant.ADB->{
                                    saveJson(ConfigConstant.ADB,item.toString())
                                }
                                ConfigConstant.OUT_NOTIFY->{
                                    saveJson(ConfigConstant.OUT_NOTIFY,item.toString())
                                }
                                ConfigConstant.ANSWER_CONFIG->{
                                    saveJson(ConfigConstant.ANSWER_CONFIG,item.toString())
                                }
                                ConfigConstant.VIDEO_CLOSE->{
                                    saveJson(ConfigConstant.VIDEO_CLOSE,item.toString())
                                }
                                else->{}
                            }
                        }
                    }
                }

            }catch (e: Exception){

            }
        }
    }

    private fun saveJson(key: String, value: String) {
        mmkv.encode(key, value)
    }

    fun getJson(key: String): String? {
        // Returns an empty string rather than null when nothing is stored under the key.
        return mmkv.decodeString(key, "")
    }

    /**
     * Gson yields null for the empty default text, so a missing item gives null. Text that doesn't
     * fit the class also ends as null through the catch.
     */
    fun getSplashAdConfig(): SplashAdConfig? {
        return try {
            return Gson().fromJson(getJson(ConfigConstant.SPLASH_AD), SplashAdConfig::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    fun getTabConfig(): TabConfig? {
        return try {
            return Gson().fromJson(getJson(ConfigConstant.TAB_CONFIG), TabConfig::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    fun getAdbConfig(): AdbConfig? {
        return try {
            return Gson().fromJson(getJson(ConfigConstant.ADB), AdbConfig::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    fun getFloatNotifyConfig(): FloatNotifyConfig? {
        return try {
            return Gson().fromJson(getJson(ConfigConstant.OUT_NOTIFY), FloatNotifyConfig::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    fun getVideoCloseConfig(): VideoCloseConfig? {
        return try {
            return Gson().fromJson(getJson(ConfigConstant.VIDEO_CLOSE), VideoCloseConfig::class.java)
        } catch (ex: Exception) {
            null
        }
    }
}
