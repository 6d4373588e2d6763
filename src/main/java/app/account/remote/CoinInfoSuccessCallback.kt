/*
 * Passes the bean's code and detail straight to the callback, with no check on either.
 */
package app.account.remote

import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean

suspend fun AppApi.CoinInfoSuccessCallback(
    callback: (Int?, UserInfoBean?) -> Unit,
    bean: BaseBean<UserInfoBean>
) {
    callback(
        bean.code,
        bean.detail
    )
}
