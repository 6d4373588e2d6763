/*
 * Fetches the idiom list with a blocking call to AppApi and hands the outcome to the callback on
 * the main dispatcher. Each result case is wrapped in its own small suspend lambda, which
 * ContextSwitcher runs there.
 */
package app.account.remote

import com.garmelio.jaguar.guar.bean.BaseBean
import com.garmelio.jaguar.guar.bean.IdiomBean
import styleableIds08.core.AdScopeProvider
import styleableIds08.core.ContextSwitcher
import styleableIds08.core.DispatcherProvider

class IdiomFetchLambda(
    private val callback: (BaseBean<List<IdiomBean>>?) -> Unit
) : suspend (AdScopeProvider) -> Unit {

    override suspend fun invoke(scope: AdScopeProvider) {
        try {
            // execute() blocks the calling thread until the response arrives, and the body is read
            // once here for use below.
            val resp = AppApi.api.getIdiomList(AppApi.buildIdiomRequest(AppApi)).execute()
            val data = resp.body()

            // Only a 2xx status forwards the body; any other status takes the
            // IdiomListEmptyNotifier path and the body is not passed along.
            if (resp.isSuccessful) {
                ContextSwitcher.runOn(DispatcherProvider.mainDispatcher(), IdiomResultLambda(callback, data))
            } else {
                ContextSwitcher.runOn(DispatcherProvider.mainDispatcher(), IdiomListEmptyNotifier(callback))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A thrown exception still reaches the caller, as a null result delivered on the main
            // dispatcher.
            ContextSwitcher.runOn(DispatcherProvider.mainDispatcher(), IdiomNullResultLambda(callback))
        }
    }

    /**
     * Delivers the parsed body unchanged, which can be null even when the response was successful.
     */
    private class IdiomResultLambda(
        private val callback: (BaseBean<List<IdiomBean>>?) -> Unit,
        private val bean: BaseBean<List<IdiomBean>>?
    ) : suspend (AdScopeProvider) -> Unit {
        override suspend fun invoke(scope: AdScopeProvider) {
            callback.invoke(bean)
        }
    }

    private class IdiomNullResultLambda(
        private val callback: (BaseBean<List<IdiomBean>>?) -> Unit
    ) : suspend (AdScopeProvider) -> Unit {
        override suspend fun invoke(scope: AdScopeProvider) {
            callback.invoke(null)
        }
    }
}
