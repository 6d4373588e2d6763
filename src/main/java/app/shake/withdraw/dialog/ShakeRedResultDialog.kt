/*
 * Shows a reward result dialog that sets its labels from the reward type and then sends small coin
 * or red-packet images flying across a container. The values passed to newInstance become fragment
 * arguments, which onViewCreated reads back. After a short delay, spawnCoinImages adds hidden
 * images to the container and coinRain starts runCoinTimer, which reveals one image per tick and
 * gives it to playFlyAnimation. That animation removes each image when it ends. Either button
 * calls the optional callback and then dismisses the dialog.
 */
package app.shake.withdraw.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.setting.BaseDialogFragment
import app.game.client.core.util.SoundPlayer
import com.android.idiom.hero.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShakeRedResultDialog : BaseDialogFragment(),View.OnClickListener{
    /**
     * A value of 1 selects the coin labels and coin image, and 2 selects the cash labels and
     * red-packet image; any other value leaves the layout's own text.
     */
    var rewardType:Int = 0
    var rewardValue:String=""
    var iconLocation:IntArray?=null

    override fun getLayoutId() = R.layout.dialog_shake_red_result

    companion object{
        /**
         * The arguments survive fragment re-creation, and onViewCreated reads them back under the
         * same keys. The dialog is not cancelable, so only the two buttons close it.
         */
        fun newInstance(rewardType:Int,rewardValue:String,iconLocation:IntArray):ShakeRedResultDialog{
            val args = Bundle()
            args.putInt("rewardType",rewardType)
            args.putString("rewardValue",rewardValue)
            args.putIntArray("coinIV",iconLocation)
            val fragment = ShakeRedResultDialog()
            fragment.arguments = args
            fragment.setStyle(STYLE_NORMAL, R.style.theme_transparent)
            fragment.isCancelable = false
            return fragment
        }
    }
    private var callback: ResultCallback? = null
    // The running coin timer, cancelled when the view goes.
    private var coinTimer: CountDownTimer? = null
    fun setCallback(callback: ResultCallback) {
        this.callback = callback
    }

    /**
     * Adds ten hidden images at the container's origin, so the translations set later in
     * playFlyAnimation position them directly.
     */
    fun spawnCoinImages(container: RelativeLayout,bigCoinView: ImageView){
        for (i in 0 until 10) {
            val coinImage = ImageView(context)
            coinImage.setImageResource(if (rewardType==1 ) R.mipmap.shake_coin else R.mipmap.icon_little_red)
            coinImage.x = 0f
            coinImage.y = 0f
            coinImage.visibility = View.GONE
            container.addView(coinImage)
        }
    }
    fun runCoinTimer(container: RelativeLayout, bigCoinView: ImageView, endLocation: IntArray) {
        // Ticks fire every 110 ms for 2300 ms, which is about 20 ticks. With ten coins in an empty
        // container, the first ten ticks launch them and the rest return early at the num check.
        coinTimer = object : CountDownTimer(2300L, 110) {
            /**
             * Counts down from the last-added child. Each finished animation removes a
             * higher-index view, so the lower indices still waiting stay valid.
             */
            var num:Int = container.childCount - 1
            override fun onTick(millisUntilFinished: Long) {
                if(num<0){
                    return
                }
                // The cast assumes every child of the container is an ImageView.
                val coinView = container.getChildAt(num) as ImageView
                coinView.visibility = View.VISIBLE
                playFlyAnimation(container, coinView, bigCoinView, endLocation)
                num--
            }

            override fun onFinish() {
            }
        }.start()
    }
    /**
     * Moves a coin from near the big coin's on-screen position to the point in endLocation, which
     * takes its x from index 0 and its y from index 1, so the array needs at least two entries.
     */
    private fun playFlyAnimation(
        container: RelativeLayout, flyingCoin: ImageView, bigCoinView: ImageView, endLocation: IntArray
    ){
        // Positions are read at each tick, so they follow the current layout. The x start is
        // offset by a quarter of the width difference; for example, widths of 200 and 40 add 40
        // px.
        val bigCoinLocation = IntArray(2)
        bigCoinView.getLocationOnScreen(bigCoinLocation)

        // 创建X轴和Y轴的动画
        val animatorX = ObjectAnimator.ofFloat(flyingCoin, "translationX",
            bigCoinLocation[0].toFloat()+(bigCoinView.width-flyingCoin.width)/4,endLocation[0].toFloat())
        animatorX.duration = 1200
        val animatorY = ObjectAnimator.ofFloat(flyingCoin, "translationY",
            bigCoinLocation[1].toFloat(),endLocation[1].toFloat())
        animatorY.duration = 1200

        // 合并动画效果
        val animatorSet = AnimatorSet()
        // X and Y run together for 1200 ms each, so the coin moves along a straight line.
        animatorSet.playTogether(animatorX, animatorY)
        animatorSet.start()
        // 动画结束后移除金币
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                container.removeView(flyingCoin)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to type 0, an empty value and a null coin array.
        rewardType = arguments?.getInt("rewardType") ?: 0
        rewardValue = arguments?.getString("rewardValue") ?: ""
        iconLocation = arguments?.getIntArray("coinIV")
        val rainContainer = view.findViewById<RelativeLayout>(R.id.rl_coin_anim)
        val bigCoinView = view.findViewById<ImageView>(R.id.iv_big_coin)
        requireView().findViewById<TextView>(R.id.btn_red_gain).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.shake_red_result_close).setOnClickListener(this)
        // Type 1 shows tv_rmb, and type 2 hides it and uses a currency suffix.
        if(rewardType == 1){
            requireView().findViewById<TextView>(R.id.tv_tile).setText("获得现金币")
            requireView().findViewById<TextView>(R.id.tv_reward_num).setText(rewardValue)
            requireView().findViewById<TextView>(R.id.tv_red_suffix).setText("现金币")
            requireView().findViewById<TextView>(R.id.tv_rmb).visibility = View.VISIBLE
            //飘金币
        }else if(rewardType == 2){
            requireView().findViewById<TextView>(R.id.tv_tile).setText("获得现金")
            requireView().findViewById<TextView>(R.id.tv_reward_num).setText(rewardValue)
            requireView().findViewById<TextView>(R.id.tv_red_suffix).setText("元")
            requireView().findViewById<TextView>(R.id.tv_rmb).visibility = View.GONE
            //飘红包
        }
        // The 200 ms delay runs on the main thread before any view work, giving the layout time to
        // settle before screen positions are read; a dialog closed meanwhile skips the rain.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            if (!isAdded) return@launch
            spawnCoinImages(rainContainer,bigCoinView)
            coinRain(rainContainer,bigCoinView)
            SoundPlayer.getInstance().play(context, R.raw.reward)
        }
    }
    /**
     * 解析返回参数，触发粒子效果
     */
    private fun coinRain(container: RelativeLayout, bigCoinView: ImageView) {
        // With no coin array, the spawned images stay hidden and no timer starts, although the
        // sound still plays.
        if(iconLocation!=null){
            runCoinTimer(container,bigCoinView,iconLocation!!)
        }
    }

    override fun onDestroyView() {
        coinTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * The callback may be null, and the dialog still dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_red_gain,
            R.id.shake_red_result_close -> {
               callback?.onResultDismissed()
               dismiss()
            }
        }
    }
}
