/*
 * Stand-in for the LuckyCat callbacks of the Pangrowth reward SDK (com.bytedance.ug.sdk.luckycat.api.callback),
 * as the app's callers use them.
 * RewardSDK in com.bytedance.pangrowth.reward.api drives them.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import org.json.JSONObject

interface ICpmCallback {
    fun onCpmGet(cpm: Int, extra: JSONObject?)
    fun onError(errorCode: Int, message: String)
}

interface ITaskRewardListener {
    fun onTaskReward(taskReward: TaskReward)
}

interface ICheckRewardCallback {
    fun onFail(code: Int, msg: String?)
    fun onSuccess(checkRewardResult: CheckRewardResult)
}

abstract class IGoRewardCallback {
    abstract fun onFail(errorCode: Int, errMsg: String?)
    abstract fun onRewardEvent(type: Int)
    abstract fun onSuccess(jsonObject: JSONObject?, task: IExposeView?)
    abstract fun provideExpectReward(params: Map<String, Any>, callback: ITaskExtraCallback)
}

interface ITaskExtraCallback

interface ITaskTabCallback {
    fun onClose()
    fun onWebViewShow()
}
