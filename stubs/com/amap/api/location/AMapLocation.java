// Stand-in for AMap's location result: a Location with an error code and the place names.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NO_LOCATION = 6;
    private int errorCode = LOCATION_SUCCESS;
    private String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
    public String getCity() { return city; }
}
