/*
 * Wraps the Pangle reward SDK for two flows: crediting a one-time custom task, and playing a
 * rewarded ad through a task schema. Both entry points require RewardManager's initState to be
 * true and otherwise report -1 through their callback. The task flow fetches a server token from
 * AppApi.ShakeApi, then hands the TaskExtra and token to RewardSDK.updateOneTimeTaskDoneByExtra.
 * The ad flow reports ad_request, checks the task reward to get a schema, then opens it with
 * goReward. It forwards impression, close, eCPM and failure events to AdRewardCallback while
 * reporting to TbaEventReporter, TBAManager and AdEventReporter. Several failure paths call
 * RiskHoldUtil.holdRisk.
 */
package app.alvenix.reward

import android.content.Context
import app.account.remote.AppApi
import app.tracking.AdEventReporter
import app.tracking.TbaEventReporter
import app.web.data.WebStorage
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskExtraCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.AutoRewardResult
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.ixvolin.shiranui.main.RiskHoldUtil
import com.ixvolin.shiranui.main.TBAManager
import org.json.JSONObject

/**
 * 穿山甲奖励SDK桥接类
 * 封装了自定义任务奖励领取、广告奖励加载等功能
 */
object RewardBridge {
    
    /**
     * 自定义任务奖励回调接口
     * 用于接收自定义任务奖励领取的结果
     */
    interface CustomTaskCallback {
        /**
         * 奖励领取成功回调
         * @param amount 领取的奖励金额
         * @param isRmb 是否为人民币奖励
         */
        fun onSuccess(amount: Int, isRmb: Boolean)
        
        /**
         * 奖励领取失败回调
         * @param errCode 错误码
         * @param errMsg 错误信息
         */
        fun onFailed(errCode: Int, errMsg: String)
    }
    
    /**
     * 添加自定义任务奖励
     * 用于处理单阶段自定义任务的奖励领取
     * @param customTaskKey 自定义任务标识
     * @param amount 奖励金额
     * @param isRmb 是否为人民币奖励
     * @param callback 奖励领取结果回调
     */
    fun addCustomTaskReward(
        customTaskKey: String,
        amount: Int,
        isRmb: Boolean,
        callback: CustomTaskCallback?
    ) {
        // 检查SDK初始化状态，未初始化直接返回失败（-1错误码）
        if (RewardManager.instance.initState.value != true){
            // initState is compared with != true, so a null value counts as not initialized, the
            // same as false.
            callback?.onFailed(-1, "穿山甲加金币失败 初始化未完成")
            return
        }
        // 根据奖励类型构建不同的TaskExtra对象和奖励类型标识
        // rmb的时候：amount先经toPercent换算再转为int
        val (extra, awardType) = if (isRmb) {
            // For rmb the amount goes through toPercent and is then truncated by toInt(), so any
            // fractional part is dropped; the gold path uses amount unchanged. Both branches build
            // a TaskExtra with the same leading 1, 0 and empty string, differing only in amount
            // and type label.
            val rmbAmount = RewardManager.instance.toPercent(amount).toInt()
            TaskExtra(1, 0, rmbAmount, "", "rmb") to "rmb"
        } else {
            TaskExtra(1, 0, amount, "", "gold") to "gold"
        }

        // The token request uses extra.amount, which is the converted value for rmb, so the server
        // gets the same amount the SDK will be given.
        AppApi.ShakeApi.requestTaskToken(customTaskKey, awardType, extra.amount, "0"){ token->
            if (token?.isNotEmpty() == true){
                // Only a non-empty token proceeds to the SDK call; it is wrapped as a JSON object
                // with a single token key and passed as the update call's last argument.
                val tokenModel = JSONObject().put("token", token)

                // 调用SDK方法更新一次性任务完成状态并添加奖励
                RewardSDK.updateOneTimeTaskDoneByExtra(customTaskKey, true, extra, object : IUpdateOneTimeTaskCallback {
                    /**
                     * 奖励领取失败回调
                     * @param code 错误码
                     * @param msg 错误信息
                     */
                    override fun onFailed(code: Int, msg: String) {
                        // SDK-level failures pass the SDK's own code and message straight through
                        // to the caller.
                        callback?.onFailed(code, msg)
                    }

                    /**
                     * 奖励领取成功回调
                     * @param taskStatus 任务状态信息
                     * @param autoRewardResult 奖励领取结果详情
                     */
                    override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) {
                        // 上报领取结果错误码
                        WebStorage.reportRewardCode(autoRewardResult.code)
                        // The reward code is reported to WebStorage before this branch, so both
                        // success and failure codes are recorded. On success the caller receives
                        // the original amount and isRmb, not the converted rmb value.
                        if(autoRewardResult.isSuccess){
                            callback?.onSuccess(amount, isRmb)
                        }else{
                            // 添加奖励失败错误码为-3时，设置风控
                            if (autoRewardResult.code == -3){
                                // Only result code -3 triggers holdRisk(-100); any other failure
                                // code just goes to onFailed.
                                RiskHoldUtil.holdRisk(-100)
                            }
                            // The message is a fixed string, so callers can tell failures apart
                            // only by code.
                            callback?.onFailed(autoRewardResult.code , "单阶段任务添加奖励失败")
                        }
                    }
                }, tokenModel)
            } else {
                // A failed token request, or one without a token, ends the task with a failure.
                callback?.onFailed(-1, "穿山甲加金币失败 token获取失败")
            }
        }
    }
    
    /**
     * 广告奖励回调接口
     * 用于接收广告奖励加载和展示过程中的各种回调
     */
    interface AdRewardCallback {
        /**
         * 广告eCPM获取回调
         * @param ecpm 广告的eCPM值
         * @param ritId RIT位置ID
         */
        fun onEcpm(ecpm: Double, ritId: String)
        
        /**
         * 广告加载失败回调
         * @param code 错误码
         * @param msg 错误信息
         */
        fun onFail(code: Int, msg: String?)
        
        /**
         * 广告关闭回调
         */
        fun onAdClosed()
        
        /**
         * 广告展示回调
         */
        fun onAdImpression()
    }
    
    /**
     * 加载广告奖励
     * 用于加载并展示激励视频广告，完成后获取奖励
     * @param context 上下文环境
     * @param taskKey 任务标识
     * @param posid 广告位置ID
     * @param adScene 广告场景
     * @param goRewardCallback 广告奖励回调接口
     */
    fun loadRewardAd(context: Context, taskKey: String, posid: String, adScene: String, goRewardCallback: AdRewardCallback){
        // 检查SDK初始化状态，未初始化直接返回失败（-1错误码）
        if (RewardManager.instance.initState.value != true){
            // Same init gate as the custom task path; because it returns first, no ad_request
            // event is reported in this case.
            goRewardCallback.onFail(-1, "穿山甲加载广告失败失败 初始化未完成")
            return
        }
        
        // 上报广告请求事件到数数
        val requestProps = HashMap<String, Any>()
        requestProps["ad_pos_id"] = posid
        // extractScene is applied to adScene for every report in this flow, so all events carry
        // the same derived scene.
        requestProps["ad_scene"] = TbaEventReporter.extractScene(adScene)
        TbaEventReporter.reportEvent("ad_request", requestProps)
        
        // 检查任务奖励，获取跳转schema
        RewardSDK.checkTaskReward(taskKey, object : ICheckRewardCallback {
            /**
             * 检查奖励失败回调
             * @param code 错误码
             * @param msg 错误信息
             */
            override fun onFail(code: Int, msg: String?) {
                // A failed reward check notifies the caller, then always applies holdRisk(-105)
                // and reports pangle_worth_reward_error. A null msg is stored as an empty string
                // because the map is typed HashMap<String, Any> and cannot hold null.
                goRewardCallback.onFail(code, msg)
                RiskHoldUtil.holdRisk(-105)
                
                // 上报广告奖励错误事件到数数
                val props = HashMap<String, Any>()
                props["error_type"] = "check"
                props["code"] = code
                props["msg"] = msg ?: ""
                TbaEventReporter.reportEvent("pangle_worth_reward_error", props)
            }

            /**
             * 检查奖励成功回调
             * @param checkRewardResult 检查结果
             */
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                // 检查是否有跳转schema
                if (checkRewardResult.schema.length > 0) {
                    // 跳转到任务页面展示广告
                    RewardSDK.goReward(context, SchemaModel.Builder().setUrl(checkRewardResult.schema).build(), object : IGoRewardCallback() {
                        /**
                         * 跳转奖励页面失败回调
                         * @param errorCode 错误码
                         * @param errMsg 错误信息
                         */
                        override fun onFail(errorCode: Int, errMsg: String?) {
                            // The caller is told first. holdRisk(-105) is then applied unless
                            // errMsg contains "-8" or "602" anywhere as a substring. A null errMsg
                            // makes both checks not true, so a null message does trigger the hold.
                            goRewardCallback.onFail(errorCode, errMsg)
                            // 排除特定错误码，其他错误都设置风控
                            if (errMsg?.contains("-8") != true && errMsg?.contains("602") != true) {
                                RiskHoldUtil.holdRisk(-105)
                            }
                            
                            // 上报广告奖励错误事件到数数
                            val props = HashMap<String, Any>()
                            // error_type load separates these goReward failures from the check
                            // failures reported with error_type check.
                            props["error_type"] = "load"
                            props["code"] = errorCode
                            props["msg"] = errMsg ?: ""
                            TbaEventReporter.reportEvent("pangle_worth_reward_error", props)
                        }

                        /**
                         * 奖励事件回调
                         * @param type 事件类型
                         */
                        override fun onRewardEvent(type: Int) {
                            // Only event types 3 and 7 reach the caller, as impression and close;
                            // other types are not forwarded.
                            when(type){
                                3 -> { // 任务展示
                                    goRewardCallback.onAdImpression()
                                }
                                7->{ // 任务关闭
                                    goRewardCallback.onAdClosed()
                                }
                            }
                            // Type 1 is handled outside the when and only produces an ad_response
                            // report tagged with ad_source pangle.
                            if (type == 1) {
                                // 广告响应，上报到数数
                                val responseProps = HashMap<String, Any>()
                                responseProps["ad_pos_id"] = posid
                                responseProps["ad_scene"] = TbaEventReporter.extractScene(adScene)
                                responseProps["ad_source"] = "pangle"
                                TbaEventReporter.reportEvent("ad_response", responseProps)
                            }
                        }

                        /**
                         * 奖励领取成功回调
                         * @param jsonObject 奖励信息
                         * @param task 曝光视图
                         */
                        override fun onSuccess(jsonObject: JSONObject?, task: IExposeView?) { // 领取了
                            StringBuilder("goReward onSuccess JSONObject ")
                                .append(jsonObject).append(" ---> ")
                                .append(jsonObject?.get("reward_type")).append("  ")
                                .append(jsonObject?.get("reward_amount")).append(' ')
                                .toString()
                        }

                        /**
                         * 提供预期奖励信息
                         * @param params 参数信息
                         * @param callback 奖励信息回调
                         */
                        override fun provideExpectReward(
                            params: Map<String, Any>,
                            callback: ITaskExtraCallback
                        ) {
                            // The expected reward is read from the cpm entry of params when it is
                            // a TaskExtra: its cpm becomes a Double eCPM, and a null ritId becomes
                            // an empty string. A missing or differently typed entry yields the
                            // pair (null, "").
                            val (number, ritId) = (params["cpm"] as? TaskExtra)?.let {
                                it.cpm.toDouble() to (it.ritId ?: "")
                            } ?: (null to "")
                            // A missing eCPM is reported to the caller as failure -1. The
                            // impression reports below still run in that case, with "0" as the
                            // eCPM text.
                            if (number != null){
                                goRewardCallback.onEcpm(number, ritId)
                            }else{
                                goRewardCallback.onFail(-1, "ecpm获取失败 视为广告激励失败")
                            }
                            // The same impression data goes to both TBAManager and
                            // AdEventReporter, with identical empty strings and -1 filling the
                            // remaining positions.
                            TBAManager.reportAdImpression(posid,TbaEventReporter.extractScene(adScene),"pangle", ritId, "", "", number?.toString() ?: "0", -1, "")
                            
                            // 上报广告展示到数数和广告监测平台
                            AdEventReporter.reportAdImpression(
                                posid,
                                TbaEventReporter.extractScene(adScene),
                                "pangle",
                                ritId,
                                "", "", number?.toString() ?: "0", -1, ""
                            )
                        }
                    })
                } else {
                    // A check without a schema has no ad to show, so the caller is told it failed.
                    goRewardCallback.onFail(-1, "穿山甲加载广告失败 schema为空")
                }
            }
        })
    }
}
