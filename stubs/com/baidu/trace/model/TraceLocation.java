// Stand-in for the Baidu trace SDK's TraceLocation (com.baidu.trace.model). No real library code: a real-time position.
package com.baidu.trace.model;

public class TraceLocation extends BaseResponse {

    private final double latitude;
    private final double longitude;
    private final String time;

    /** @param time as "yyyy-MM-dd HH:mm:ss" */
    public TraceLocation(int tag, double latitude, double longitude, String time) {
        super(tag, 0, "成功");
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }
}
