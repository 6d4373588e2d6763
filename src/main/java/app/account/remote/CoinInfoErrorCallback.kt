/*
 * Passes code -1 and null user info to the callback, nothing else.
 */
package app.account.remote

import com.garmelio.jaguar.guar.bean.coin.UserInfoBean

suspend fun AppApi.CoinInfoErrorCallback(
    callback: (Int?, UserInfoBean?) -> Unit
) {
    callback(-1, null)
}
