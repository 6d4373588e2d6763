/*
 * Makes no request: invoke calls the callback directly on the caller's coroutine.
 */
package app.account.remote

import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoResp

// callback 签名 (BaseBean<ShakeInfoResp>?) -> Unit，invoke() 永远传 null
class ShakeInfoCallbackInvoker(private val callback: (BaseBean<ShakeInfoResp>?) -> Unit) {
    suspend operator fun invoke() {
        callback(null)
    }
}
