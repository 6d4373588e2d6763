/*
 * Captures the ShakeWithUserResp type so Gson can deserialize into it.
 */
package app.account.remote

import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserResp

class ShakeUserRespTypeToken : TypeToken<ShakeWithUserResp>()
