/*
 * Holds login state, washout totals, CSJ identifiers and report-back configuration in the store
 * named "key_behavior". Each value is a getter/setter pair over one key with a zero, false or
 * empty-string default, so a fresh install reads as logged out, with zero counts and blank IDs.
 * Keys mix snake_case and camelCase spellings, so a getter and its setter must keep exactly the
 * same key text.
 */
package app.storage

import app.storage.base.KeyValueStore

object KeyBehaviorStore : KeyValueStore("key_behavior") {

    fun isUserLogin(): Boolean {
        return storage().getBoolean("is_user_login", false)
    }

    fun setUserLogin(login: Boolean) {
        storage().put("is_user_login", login)
    }

    fun getWashoutTotalAmount(): Float {
        return storage().getFloat("washoutTotalAmount", 0F)
    }

    fun setWashoutTotalAmount(amount: Float) {
        storage().put("washoutTotalAmount", amount)
    }

    fun getWashoutTotalCount(): Int {
        return storage().getInt("washoutTotalCount", 0)
    }

    fun setWashoutTotalCount(count: Int) {
        storage().put("washoutTotalCount", count)
    }

    /**
     * This flag is stored as an Int rather than a Boolean. 0 is the unset default, and any other
     * value is whatever the caller writes.
     */
    fun getSendCsjInstall(): Int {
        return storage().getInt("isSendCsjInstall", 0)
    }

    fun setSendCsjInstall(flag: Int) {
        storage().put("isSendCsjInstall", flag)
    }

    fun getCsjAppId(): String {
        return storage().getString("csj_app_id", "")
    }

    fun setCsjAppId(appId: String) {
        storage().put("csj_app_id", appId)
    }

    fun getCsjBdDid(): String {
        return storage().getString("csj_bd_did", "")
    }

    fun setCsjBdDid(bdDid: String) {
        storage().put("csj_bd_did", bdDid)
    }

    /**
     * The setter writes an absolute value, so an increment must be a read through the getter
     * followed by a write from the caller.
     */
    fun setRetryGetKeyEvtCount(retry: Int) {
        storage().put("retryGetKeyEvtCount", retry)
    }

    fun getRetryGetKeyEvtCount(): Int {
        return storage().getInt("retryGetKeyEvtCount", 0)
    }

    fun getKeyBehaviorConfigName(): String {
        return storage().getString("keyBehaviorConfigName", "")
    }

    fun setKeyBehaviorConfigName(name: String) {
        storage().put("keyBehaviorConfigName", name)
    }

    /**
     * Although the key starts with "is", the value is a String, and it reads as an empty string
     * until it is set.
     */
    fun setObtainReportBackCondition(obtainReportBackCondition: String) {
        storage().put("isObtainReportBackCondition", obtainReportBackCondition)
    }

    fun getObtainReportBackCondition(): String {
        return storage().getString("isObtainReportBackCondition", "")
    }

    fun setReportBackConfigId(reportBackConfigId: Int) {
        storage().put("reportBackConfigId", reportBackConfigId)
    }

    /**
     * Both the config id and its version default to 0, so a pair of 0 values reads as no
     * report-back config ever saved.
     */
    fun getReportBackConfigId(): Int {
        return storage().getInt("reportBackConfigId", 0)
    }


    fun setReportBackConfigVersion(reportBackConfigVersion: Int) {
        storage().put("reportBackConfigVersion", reportBackConfigVersion)
    }

    fun getReportBackConfigVersion(): Int {
        return storage().getInt("reportBackConfigVersion", 0)
    }
}
