/*
 * Always passes null to result as the idiom list result, without making any request.
 */
package app.account.remote

import kotlinx.coroutines.CoroutineScope

import com.android.idiom.hero.http.bean.BaseBean
import com.android.idiom.hero.http.bean.IdiomBean

/**
 * 以 null 回调成语列表结果。
 */
suspend fun CoroutineScope.notifyIdiomListEmpty(result: (BaseBean<List<IdiomBean>>?) -> Unit) {
    result(null)
}
