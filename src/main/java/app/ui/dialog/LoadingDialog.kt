/*
 * Shows a non-cancelable loading dialog with a text label and a progress bar. The bar fills from 0
 * to 100 every second and then starts over.
 */
package app.ui.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.android.idiom.hero.R
import app.setting.BaseDialogFragment

class LoadingDialog : BaseDialogFragment(){

    /**
     * This is filled from the arguments when the view is created, not by the factory.
     */
    var text: String? = null

    companion object {

        /**
         * The text goes in the "text" argument, so it is restored with the fragment's arguments.
         */
        fun newInstance(text: String): LoadingDialog {
            val bundle = Bundle()
            bundle.putString("text", text)
            return LoadingDialog().apply {
                arguments = bundle
                isCancelable = false
                setStyle(STYLE_NORMAL, R.style.theme_transparent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_loading
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives an empty label.
        text = arguments?.getString("text") ?: ""
        requireView().findViewById<TextView>(R.id.tv_loading_text).text = text
        val progressBar = requireView().findViewById<ProgressBar>(R.id.pb_loading_progress)
        startProgressAnimation(progressBar)
    }


    /**
     * Each call builds a new one-second animator from 0 to 100. When it reaches 100 it calls this
     * method again while the view exists, so the bar keeps looping with a fresh animator each time.
     */
    fun startProgressAnimation(progressBar: ProgressBar) {
        // 创建动画（从0到100循环动画）
        val animator = ValueAnimator.ofInt(0, 100).apply {
            duration = 1000 // 动画持续时间 1秒
            setTarget(progressBar)
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                progressBar.progress = value
                // 到达100后重新开始，界面已销毁时停止
                if (value == 100 && view != null) {
                    startProgressAnimation(progressBar)
                }
            }
        }
        // The bar is reset to 0 first so each cycle starts empty.
        progressBar.progress = 0
        animator.start()
    }

}
