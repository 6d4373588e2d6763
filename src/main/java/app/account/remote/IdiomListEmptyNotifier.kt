/*
 * Always passes null to result as the idiom list result, without making any request.
 */
package app.account.remote

import OO0o00O0ooO0.oOO0.ooo000ooQ

import com.garmelio.jaguar.guar.bean.BaseBean
import com.garmelio.jaguar.guar.bean.IdiomBean

/**
 * 以 null 回调成语列表结果。
 */
suspend fun ooo000ooQ.notifyIdiomListEmpty(result: (BaseBean<List<IdiomBean>>?) -> Unit) {
    result(null)
}
