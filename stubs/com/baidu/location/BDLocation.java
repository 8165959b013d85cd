// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location). No real library code.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;

    BDLocation(double latitude, double longitude, float radius, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** The address, or null unless the option asked for it. */
    public String getAddrStr() {
        return addrStr;
    }
}
