// Stand-in for the Baidu trace SDK's TrackPoint (com.baidu.trace.api.track). No real library code.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.Point;

public class TrackPoint extends Point {

    public TrackPoint(LatLng location, long locTime) {
        this.location = location;
        this.locTime = locTime;
    }
}
