// Stand-in for the Baidu trace SDK's StayPoint (com.baidu.trace.api.analysis). No real library code. Its JSON names (Gson) are those the app's track detail bean reads: "h", "i" and "j" for the start, end and duration.
package com.baidu.trace.api.analysis;

import com.baidu.trace.model.Point;
import com.google.gson.annotations.SerializedName;

public class StayPoint extends Point {

    @SerializedName("h")
    private long startTime;
    @SerializedName("i")
    private long endTime;
    @SerializedName("j")
    private int duration;

    public long getStartTime() {
        return startTime;
    }

    /** @param startTime Unix time in seconds */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
