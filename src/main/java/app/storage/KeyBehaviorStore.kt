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
    var userLogin: Boolean
        get() {
        return storage().getBoolean("is_user_login", false)
    }
        set(login) {
        storage().put("is_user_login", login)
    }

    var washoutTotalAmount: Float
        get() {
        return storage().getFloat("washoutTotalAmount", 0F)
    }
        set(amount) {
        storage().put("washoutTotalAmount", amount)
    }

    var washoutTotalCount: Int
        get() {
        return storage().getInt("washoutTotalCount", 0)
    }
        set(count) {
        storage().put("washoutTotalCount", count)
    }

    /**
     * This flag is stored as an Int rather than a Boolean. 0 is the unset default, and any other
     * value is whatever the caller writes.
     */
    var sendCsjInstall: Int
        get() {
        return storage().getInt("isSendCsjInstall", 0)
    }
        set(flag) {
        storage().put("isSendCsjInstall", flag)
    }

    var csjAppId: String
        get() {
        return storage().getString("csj_app_id", "")
    }
        set(appId) {
        storage().put("csj_app_id", appId)
    }

    var csjBdDid: String
        get() {
        return storage().getString("csj_bd_did", "")
    }
        set(bdDid) {
        storage().put("csj_bd_did", bdDid)
    }

    /**
     * The setter writes an absolute value, so an increment must be a read through the getter
     * followed by a write from the caller.
     */
    var retryGetKeyEvtCount: Int
        set(retry) {
        storage().put("retryGetKeyEvtCount", retry)
    }
        get() {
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
    var obtainReportBackCondition: String
        set(obtainReportBackCondition) {
        storage().put("isObtainReportBackCondition", obtainReportBackCondition)
    }
        get() {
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
