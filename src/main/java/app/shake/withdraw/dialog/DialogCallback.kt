/*
 * Single hook a dialog calls to report that it was dismissed.
 */
package app.shake.withdraw.dialog

interface DialogCallback {
    fun onDismiss()
}
