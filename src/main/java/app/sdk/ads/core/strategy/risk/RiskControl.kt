/*
 * Whether this user is held as a risk, from the flag the user info stores (gm_gp "tiantian"); while it
 * holds, no ad is requested.
 */
package app.sdk.ads.core.strategy.risk

import app.core.common.data.config.store.UserConfigStore

object RiskControl {
    fun isRisk(): Boolean = UserConfigStore.isTianYuRisk
}
