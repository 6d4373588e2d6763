/*
 * Stand-in for the LuckyCat custom-task types of the Pangrowth reward SDK
 * (com.bytedance.ug.sdk.luckycat.api.custom_task): the task's extra data, its result and status.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

class TaskExtra(val stage: Int, val cpm: Number, val amount: Int, val ritId: String?, val rewardType: String)

class AutoRewardResult(val code: Int, val isSuccess: Boolean)

class TaskStatus(val taskKey: String, val done: Boolean)

interface IUpdateOneTimeTaskCallback {
    fun onFailed(code: Int, msg: String)
    fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult)
}
