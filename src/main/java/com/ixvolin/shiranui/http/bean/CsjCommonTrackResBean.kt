/*
 * The body of the H5 and Zf attribution reports: AppLog's device id and app id.
 */
package com.ixvolin.shiranui.http.bean

data class CsjCommonTrackResBean(val did: String, val app_id: String)
