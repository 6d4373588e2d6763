/*
 * Dialog base that inflates the subclass layout without attaching it to the container. It tracks
 * visibility in shown, which is set true on resume and false on dismiss.
 */
package app.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment: DialogFragment() {
    /**
     * Starts false and stays false between show and the first onResume.
     */
    var shown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        shown = false
    }

    override fun onResume() {
        super.onResume()
        shown = true
    }

    abstract fun getLayoutId(): Int
}
