/*
 * Invokes the callback with code -1 and no user info.
 */
package app.account.remote

import com.garmelio.jaguar.guar.bean.coin.UserInfoBean

suspend fun AppApi.CoinInfoFailureCallback(
    callback: (Int?, UserInfoBean?) -> Unit
) {
    callback(-1, null)
}
