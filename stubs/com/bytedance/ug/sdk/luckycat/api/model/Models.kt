/*
 * Stand-in for the LuckyCat models of the Pangrowth reward SDK (com.bytedance.ug.sdk.luckycat.api.model),
 * as the app's callers use them.
 */
package com.bytedance.ug.sdk.luckycat.api.model

class CheckRewardResult(val schema: String)

class SchemaModel private constructor(val url: String) {
    class Builder {
        private var url = ""
        fun setUrl(url: String) = apply { this.url = url }
        fun build() = SchemaModel(url)
    }
}

class TaskReward(val taskKey: String, val amount: Int, val rewardType: String)
