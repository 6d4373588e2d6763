/*
 * Listener with two hooks: one for confirming, one for dismissing.
 */
package app.dialog.callback

interface ConfirmCallback {
    fun onDismiss()
    fun onConfirm()
}
