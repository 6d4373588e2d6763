/*
 * Stand-in for the LuckyCat views of the Pangrowth reward SDK (com.bytedance.ug.sdk.luckycat.api.view):
 * the task tab the app hosts, and the exposed view a reward reports.
 */
package com.bytedance.ug.sdk.luckycat.api.view

import androidx.fragment.app.Fragment
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback

interface IExposeView

interface ITaskTabFragment {
    fun setTaskTabCallback(callback: ITaskTabCallback)
    fun getFragment(): Fragment?
    fun onTabVisible()
    fun onTabInvisible()
}
