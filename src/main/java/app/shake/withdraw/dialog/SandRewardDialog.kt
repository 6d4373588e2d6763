/*
 * Shows a reward dialog with an amount, a per-second expiry countdown, the user's nickname and
 * avatar, and two selectable options. The factory packs the amount and the expiry seconds into
 * arguments, and onViewCreated reads them back before starting a coroutine that decrements
 * expireSeconds and rewrites the expiry label each second. Every click goes through one onClick.
 * The close actions cancel that coroutine before dismissing, and one of them also notifies the
 * callback; onDestroyView cancels it too. The two option views swap their styling so that one
 * choice is marked at a time.
 */
package app.shake.withdraw.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.idiom.hero.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.ui.activity.RulesActivity
import app.setting.BaseDialogFragment
import app.core.common.data.config.store.UserConfigStore
import app.util.CashConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SandRewardDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set by setCallback. Only the close paths at view_sand_toke_17 and view_login call its
     * onDismiss, and a null callback is skipped.
     */
    private var callback: DialogCallback? = null

    private var amount: Float = 0F

    /**
     * Seconds left before expiry. It is read from arguments, then decremented in place by the
     * countdown coroutine, which also reads it when it formats the label.
     */
    private var expireSeconds = 0

    /**
     * Handle for the countdown, kept so that each dismissing click can cancel it. It stays null
     * until onViewCreated runs.
     */
    var countdownJob: Job? = null

    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onClick(v: View?) {
        // A null view returns early, and ids with no branch are ignored.
        when (v?.id ?: return) {
            // Opens the rules screen on top, while this dialog and its countdown stay alive.
            R.id.tv_sand_toke_20 -> {
                val intent = Intent(context, RulesActivity::class.java)
                startActivity(intent)
            }

            R.id.view_sand_toke_17,
            R.id.view_login -> {
                // Cancelled before dismiss so the loop stops rewriting the label of a view that is
                // going away.
                countdownJob?.cancel()
                callback?.onDismiss()
                dismiss()
            }

            // Closes like the branch above, but without telling the callback.
            R.id.iv_sand_toke_5 -> {
                countdownJob?.cancel()
                dismiss()
            }

            // Marks this option as chosen: the background drawables swap between the two option
            // views, the text colours swap, and the check image moves from iv_sand_toke_11 to
            // iv_sand_toke_12. The view_sand_toke_21 branch below is the exact mirror.
            R.id.view_sand_toke_20 -> {
                requireView().findViewById<View>(R.id.view_sand_toke_21).background =
                    resources.getDrawable(R.drawable.sand_toke_4)
                requireView().findViewById<View>(R.id.view_sand_toke_20).background =
                    resources.getDrawable(R.drawable.sand_toke_3)
                requireView().findViewById<TextView>(R.id.tv_sand_toke_21)
                    .setTextColor(resources.getColor(R.color.color_8F1E10))
                requireView().findViewById<TextView>(R.id.tv_sand_toke_22)
                    .setTextColor(resources.getColor(R.color.color_8F1E10))
                requireView().findViewById<TextView>(R.id.tv_sand_toke_24)
                    .setTextColor(resources.getColor(R.color.color_FC4201))
                requireView().findViewById<TextView>(R.id.tv_sand_toke_25)
                    .setTextColor(resources.getColor(R.color.color_FC4201))
                requireView().findViewById<ImageView>(R.id.iv_sand_toke_11).visibility =
                    View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_sand_toke_12).visibility =
                    View.VISIBLE
            }

            R.id.view_sand_toke_21 -> {
                requireView().findViewById<View>(R.id.view_sand_toke_21).background =
                    resources.getDrawable(R.drawable.sand_toke_3)
                requireView().findViewById<View>(R.id.view_sand_toke_20).background =
                    resources.getDrawable(R.drawable.sand_toke_4)
                requireView().findViewById<TextView>(R.id.tv_sand_toke_21)
                    .setTextColor(resources.getColor(R.color.color_FC4201))
                requireView().findViewById<TextView>(R.id.tv_sand_toke_22)
                    .setTextColor(resources.getColor(R.color.color_FC4201))
                requireView().findViewById<TextView>(R.id.tv_sand_toke_24)
                    .setTextColor(resources.getColor(R.color.color_8F1E10))
                requireView().findViewById<TextView>(R.id.tv_sand_toke_25)
                    .setTextColor(resources.getColor(R.color.color_8F1E10))
                requireView().findViewById<ImageView>(R.id.iv_sand_toke_11).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_sand_toke_12).visibility =
                    View.INVISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are missing, the amount and the expiry both fall back to zero.
        amount = arguments?.getFloat("amount") ?: 0F
        requireView().findViewById<TextView>(R.id.tv_sand_toke_3).text =
            CashConverter.formatAmount(amount, 1F)

        expireSeconds = arguments?.getInt("expireTime") ?: 0
        // The seconds are scaled by 1000 before formatting, so 90 becomes 90000, and a fixed
        // suffix is appended.
        val content = CashConverter.formatTime(expireSeconds * 1000) + "后清零"
        requireView().findViewById<TextView>(R.id.tv_sand_toke_5).text = content


        // Counts the remaining time down once per second and refreshes the label on the UI thread
        countdownJob = GlobalScope.launch(context = Dispatchers.IO) {
            // With zero or negative expiry, the label keeps its initial text and no ticking
            // happens.
            if (expireSeconds <= 0) {
                return@launch
            }
            delay(1000)
            // Example with 3 seconds: after 1, 2 and 3 seconds the label shows 2, 1 and 0, and the
            // loop breaks once the count reaches 0.
            while (true) {
                --expireSeconds
                // Views may only be touched on the main thread, so the update is posted there. A
                // null activity or a destroyed view skips the update but not the decrement.
                activity?.runOnUiThread {
                    val content = CashConverter.formatTime(expireSeconds * 1000) + "后清零"
                    this@SandRewardDialog.view?.findViewById<TextView>(R.id.tv_sand_toke_5)?.text = content
                }
                if (expireSeconds <= 0) {
                    break
                }
                delay(1000)
            }
        }

        val userInfo = UserConfigStore.instance
        // The nickname and the avatar replace the layout defaults only when they are non-empty.
        if (!userInfo.userNick.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_sand_toke_7).text = userInfo.userNick
        }
        if (!userInfo.headImgUrl.isNullOrEmpty()) {
            Glide.with(App.context)
                .load(userInfo.headImgUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(requireView().findViewById<ImageView>(R.id.user_image_4))
        }


        // Registers this fragment as the single listener, so every click flows into onClick.
        requireView().findViewById<View>(R.id.view_sand_toke_17).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_sand_toke_20).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sand_toke_5).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_login).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_sand_toke_20).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_sand_toke_21).setOnClickListener(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.sand_reward_layout_4
    }

    override fun onDestroyView() {
        countdownJob?.cancel()
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(
            amount: Float,
            expireTime: Int,
        ): SandRewardDialog {
            return SandRewardDialog().apply {
                arguments = Bundle().apply {
                    putFloat("amount", amount)
                    putInt("expireTime", expireTime)
                }
                setStyle(STYLE_NORMAL, R.style.theme_transparent)
                // Not cancelable, so a back press or an outside tap does not close it. Only the
                // click handlers dismiss it; the countdown also ends with the view in onDestroyView.
                isCancelable = false
            }
        }
    }

}
