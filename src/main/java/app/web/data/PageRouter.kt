/*
 * Maps a page key to an activity and starts it from the given context. Static pages open their own
 * activities. The term and privacy keys open SimpleWebActivity with a url and a title. Some keys
 * open FragmentContainerActivity with the key passed along.
 */
package app.web.data

import android.content.Context
import android.content.Intent
import com.android.idiom.hero.R
import com.blankj.utilcode.util.ToastUtils
import com.android.idiom.hero.ui.activity.AboutActivity
import com.android.idiom.hero.ui.activity.FeedBackActivity
import com.android.idiom.hero.ui.activity.SimpleWebActivity
import com.garmelio.jaguar.guar.web.ui.FragmentContainerActivity
import app.alvenix.reward.RewardManager
import app.feature.base.common.privacy.PrivacyConfig

object PageRouter {
    /**
     * Unknown keys start nothing.
     */
    fun navigate(context: Context, key: String) {
        when (key) {
            "page_about_app" -> {
                //关于界面
                context.startActivity(Intent(context, AboutActivity::class.java))
            }

            "page_feedback" -> {
                //问题反馈
                context.startActivity(Intent(context, FeedBackActivity::class.java))

            }
            //跳转红包雨
            "red_rain" -> {
                // The key itself is sent as the "key" extra, so FragmentContainerActivity picks
                // its content from these same strings.
                PageRouter.jumpFragment(context, key)
            }
            //跳转摇一摇
            "red_shake" -> {
                PageRouter.jumpFragment(context, key)
            }
            //跳转用户条款
            "page_user_term" -> {
                val intent = Intent(context, SimpleWebActivity::class.java)
                intent.putExtra("url", PrivacyConfig.termUrl)
                intent.putExtra("title", context.getString(R.string.mine_term))
                context.startActivity(intent)
            }
            //跳转隐私
            "page_privacy" -> {
                val intent = Intent(context, SimpleWebActivity::class.java)
                intent.putExtra("url", PrivacyConfig.privacyUrl)
                intent.putExtra("title", context.getString(R.string.mine_privaty))
                context.startActivity(intent)
            }
            //跳转赚钱页面
            "csj_venue" -> {
                // A null or false value counts as not ready, so the user gets a wait message and
                // no activity starts.
                if (RewardManager.instance.initState.value == true) {
                    PageRouter.jumpFragment(context, key)
                } else {
                    ToastUtils.showShort("赚钱页面加载中，请稍后再试")
                }
            }

        }

    }
    /**
     * The intent adds no FLAG_ACTIVITY_NEW_TASK, so the context must be able to start an activity
     * directly, such as an Activity.
     */
    private fun jumpFragment(context: Context, key: String) {
        val intent = Intent(context, FragmentContainerActivity::class.java)
        intent.putExtra("key", key)
        context.startActivity(intent)
    }
}
