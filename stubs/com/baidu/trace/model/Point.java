// Stand-in for the Baidu trace SDK's Point (com.baidu.trace.model). No real library code. Its JSON names (Gson) are those the app's track detail bean reads: "a" for the location.
package com.baidu.trace.model;

import com.google.gson.annotations.SerializedName;

public class Point {

    @SerializedName("a")
    protected LatLng location;
    /** Unix time in seconds. */
    protected long locTime;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }
}
