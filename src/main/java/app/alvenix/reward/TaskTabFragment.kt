/*
 * Hosts the reward SDK's task tab fragment as a child of this fragment and covers its first load
 * with a loading popup. The popup is shown only while the shared flag on
 * RewardManager.instance (initialized) is still false, and it is dismissed when the SDK reports that its web
 * view is shown or after three seconds, whichever comes first. Once set, that flag makes later
 * instances skip the popup. Resume, pause and user-visible hints are all forwarded to the SDK
 * fragment as tab visibility changes.
 */
package app.alvenix.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lxj.xpopup.XPopup
import com.android.idiom.hero.R
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.garmelio.jaguar.guar.web.popup.LoadingPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaskTabFragment : Fragment() {

    private var taskTabFragment: ITaskTabFragment? = null
    private val viewCache = mutableMapOf<Int, View?>()
    private val serviceName = "AlveNixService"
    var loadingPopup: LoadingPopup? = null



    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.alvenix_fragment_wrapper, null, false)
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The popup must exist before initTaskTab, because showLoadingPopup hands it to asCustom;
        // without a context it stays null.
        loadingPopup = context?.let { LoadingPopup(it) }
        initTaskTab()
    }

    private fun showLoadingPopup() {
        // With no activity, no popup is shown, but the three-second dismiss is still scheduled.
        val activity = activity ?: return
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .isDarkTheme(false)
            .isDestroyOnDismiss(false)
            .hasStatusBarShadow(false)
            .asCustom(loadingPopup)
            .show()
    }

    private fun initTaskTab() {
        // Until the task tab has been shown once, show a loading popup and hide it after 3 s at the latest
        if (!RewardManager.instance.initialized) {
            showLoadingPopup()
            // This timer is not cancelled by onWebViewShow, so dismissal may run twice: once early
            // and once at three seconds.
            GlobalScope.launch(Dispatchers.Main) {
                delay(3000)
                dismissLoadingPopup()
            }
        }

        taskTabFragment = RewardSDK.getTaskTabFragment()
        taskTabFragment?.setTaskTabCallback(object : ITaskTabCallback {
            @Override
            override fun onClose() {
            }

            @Override
            override fun onWebViewShow() {
                dismissLoadingPopup()
                // Setting the shared flag here means every later task tab view skips the loading
                // popup.
                RewardManager.instance.initialized = true
            }
        })
        // If the SDK returns no fragment, fl_container stays empty.
        taskTabFragment?.getFragment()?.also { fragment ->
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fl_container, fragment)
                commit()
            }
        }
    }

    private fun dismissLoadingPopup() {
        (loadingPopup as? LoadingPopup)?.dismiss()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * This fires in addition to onResume and onPause, so the SDK can receive the same visibility
     * call twice in a row.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            taskTabFragment?.onTabVisible()
        } else {
            taskTabFragment?.onTabInvisible()
        }
    }

    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle is emptied after super has filled it, so no state for this fragment or its
        // children is kept.
        outState.clear()
    }

    @Override
    override fun onResume() {
        super.onResume()
        taskTabFragment?.onTabVisible()
    }

    @Override
    override fun onPause() {
        super.onPause()
        taskTabFragment?.onTabInvisible()
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is also set when the view is torn down, even if the web view never appeared, so
        // the popup is not shown again.
        RewardManager.instance.initialized = true
        (loadingPopup as? LoadingPopup)?.destroy()
        clearViewCache()
    }
}
