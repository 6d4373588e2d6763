/*
 * A device location from AMap, as stored in UserInfoStore.
 */
package com.ixvolin.shiranui.http.bean

data class AmapLonBean(val lon: Double, val lat: Double, val city: String?)
