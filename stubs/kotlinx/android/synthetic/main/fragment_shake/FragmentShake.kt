/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout fragment_shake
 * (kotlinx.android.synthetic.main.fragment_shake), a compiler plugin that only Gradle builds have: each
 * property finds its view by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_shake

import androidx.fragment.app.Fragment
import com.android.idiom.hero.R
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

/**
 * Each access looks the view up anew through requireView, which throws IllegalStateException
 * before onCreateView or after onDestroyView. The plugin instead caches views per fragment and
 * yields null when the fragment has no view.
 */
val Fragment.btn_shake_gain: View get() = requireView().findViewById(R.id.btn_shake_gain)
val Fragment.event_rule: TextView get() = requireView().findViewById(R.id.event_rule)
val Fragment.event_coin: TextView get() = requireView().findViewById(R.id.event_coin)
val Fragment.event_wallet: TextView get() = requireView().findViewById(R.id.event_wallet)
val Fragment.event_day_time: TextView get() = requireView().findViewById(R.id.event_day_time)
val Fragment.csl_shake_coin: View get() = requireView().findViewById(R.id.csl_shake_coin)
val Fragment.csl_shake_cash: View get() = requireView().findViewById(R.id.csl_shake_cash)
val Fragment.iv_shake_coin: ImageView get() = requireView().findViewById(R.id.iv_shake_coin)
val Fragment.iv_shake_cash: ImageView get() = requireView().findViewById(R.id.iv_shake_cash)
val Fragment.shake_progress: ProgressBar get() = requireView().findViewById(R.id.shake_progress)
val Fragment.shake_progress_bar: View get() = requireView().findViewById(R.id.shake_progress_bar)
val Fragment.shake_progress_text: TextView get() = requireView().findViewById(R.id.shake_progress_text)
val Fragment.shake_red_hint: TextView get() = requireView().findViewById(R.id.shake_red_hint)
val Fragment.shake_add_chance_red: View get() = requireView().findViewById(R.id.shake_add_chance_red)
val Fragment.shake_add_chance_red_hint: View get() = requireView().findViewById(R.id.shake_add_chance_red_hint)
val Fragment.shake_progress_full: LottieAnimationView get() = requireView().findViewById(R.id.shake_progress_full)
val Fragment.lav_full_guide: LottieAnimationView get() = requireView().findViewById(R.id.lav_full_guide)
val Fragment.lav_shake_start_guide: LottieAnimationView get() = requireView().findViewById(R.id.lav_shake_start_guide)
val Fragment.lav_shake_guide: LottieAnimationView get() = requireView().findViewById(R.id.lav_shake_guide)
