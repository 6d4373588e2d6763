/*
 * Fetches the idiom list with a blocking call to AppApi and hands the outcome to the callback on
 * the main dispatcher. Each result case is wrapped in its own small suspend lambda, which
 * runs there.
 */
package app.account.remote

import com.android.idiom.hero.http.bean.BaseBean
import com.android.idiom.hero.http.bean.IdiomBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IdiomFetchLambda(
    private val callback: (BaseBean<List<IdiomBean>>?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // execute() blocks the calling thread until the response arrives, and the body is read
            // once here for use below.
            val resp = AppApi.api.getIdiomGame(AppApi.commonParams()).execute()
            val data = resp.body()

            // Only a 2xx status forwards the body; any other status takes the
            // IdiomListEmptyNotifier path and the body is not passed along.
            if (resp.isSuccessful) {
                withContext(Dispatchers.Main, IdiomResultLambda(callback, data))
            } else {
                withContext(Dispatchers.Main) { notifyIdiomListEmpty(callback) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A thrown exception still reaches the caller, as a null result delivered on the main
            // dispatcher.
            withContext(Dispatchers.Main, IdiomNullResultLambda(callback))
        }
    }

    /**
     * Delivers the parsed body unchanged, which can be null even when the response was successful.
     */
    private class IdiomResultLambda(
        private val callback: (BaseBean<List<IdiomBean>>?) -> Unit,
        private val bean: BaseBean<List<IdiomBean>>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.invoke(bean)
        }
    }

    private class IdiomNullResultLambda(
        private val callback: (BaseBean<List<IdiomBean>>?) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.invoke(null)
        }
    }
}
