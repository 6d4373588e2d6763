/*
 * The privacy state the ad SDK's location rule reads: blocked until the user agreement is accepted;
 * personalized ads off unless the personal switch is on.
 */
package ad.mediation.privacy

import app.core.common.data.config.store.AppConfigStore

object PrivacyChecker {
    fun isPrivacyBlocked(): Boolean = !AppConfigStore.isAgreeAgreement

    fun isPersonalizedOff(): Boolean = AppConfigStore.isPushPersonal != true
}
