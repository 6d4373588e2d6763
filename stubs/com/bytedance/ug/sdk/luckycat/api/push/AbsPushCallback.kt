/*
 * Stand-in for the LuckyCat push hook of the Pangrowth reward SDK (com.bytedance.ug.sdk.luckycat.api.push).
 */
package com.bytedance.ug.sdk.luckycat.api.push

class PushModel

abstract class AbsPushCallback {
    open fun onIntercept(model: PushModel): Boolean = false
}
