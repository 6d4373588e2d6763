/*
 * Accepts a no-argument action that the implementer runs when it finishes.
 */
package app.shake.contract

/**
 * 提供 runOnFinish 回调入口的接口
 */
interface ShakeDialogCallback {
    fun runOnFinish(onFinish: () -> Unit)
}
