/*
 * Gets the device's location once through AMap, keeps it in UserInfoStore and hands it on (null
 * when AMap has none).
 */
package app.feature.base.common.location

import android.content.Context
import app.storage.UserInfoStore
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.ixvolin.shiranui.http.bean.AmapLonBean

class LocationProvider private constructor() {
    fun requestLocation(context: Context, action: (AmapLonBean?) -> Unit) {
        // Each call makes its own client, and setOnceLocation(true) asks for a single fix.
        val client = AMapLocationClient(context)
        client.setLocationOption(AMapLocationClientOption().setOnceLocation(true))
        client.setLocationListener { location ->
            client.onDestroy()
            val bean = if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                // Longitude is passed before latitude.
                AmapLonBean(location.longitude, location.latitude, location.city)
            } else null
            // A failed fix is not stored, so UserInfoStore keeps the location it held before,
            // while action still gets null.
            if (bean != null) UserInfoStore.setCurGdLocation(bean)
            action(bean)
        }
        client.startLocation()
    }

    companion object {
        /**
         * The provider is built on first access.
         */
        val instance by lazy { LocationProvider() }
    }
}
