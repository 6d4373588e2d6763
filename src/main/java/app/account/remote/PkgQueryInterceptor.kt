/*
 * OkHttp interceptor that rebuilds each request with the app package name as a pkg query
 * parameter, keeping its method and body.
 */
package app.account.remote

import com.garmelio.jaguar.guar.base.App
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 给每个请求挂上 ?pkg=包名查询参数。
 */
class PkgQueryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addQueryParameter appends, so a URL already carrying pkg gets a second one.
        val url = request.url.newBuilder()
            .addQueryParameter("pkg", App.context.packageName)
            .build()
        val newRequest = request.newBuilder()
            .method(request.method, request.body)
            .url(url)
            .build()
        return chain.proceed(newRequest)
    }
}
