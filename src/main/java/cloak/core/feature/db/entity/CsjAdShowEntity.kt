/*
 * One ad impression kept for the key-behaviour check: placement, ad type, eCPM price and time.
 */
package cloak.core.feature.db.entity

data class CsjAdShowEntity(val posId: String, val adType: String, val price: Float?, val time: Long, val id: Long? = null)
