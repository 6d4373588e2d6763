/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout dialog_shake_withdraw_coin
 * (kotlinx.android.synthetic.main.dialog_shake_withdraw_coin), a compiler plugin that only Gradle builds have: each
 * property finds its view by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.dialog_shake_withdraw_coin

import androidx.fragment.app.Fragment
import com.android.idiom.hero.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Fragment.tvCoin: TextView get() = requireView().findViewById(R.id.tvCoin)
val Fragment.tvMoney: TextView get() = requireView().findViewById(R.id.tvMoney)
val Fragment.iv_shake_withdraw_close: ImageView get() = requireView().findViewById(R.id.iv_shake_withdraw_close)
val Fragment.rvCoin: RecyclerView get() = requireView().findViewById(R.id.rvCoin)
val Fragment.winnerList: View get() = requireView().findViewById(R.id.winnerList)
val Fragment.tvWinner: TextView get() = requireView().findViewById(R.id.tvWinner)
