// Stand-in for the Baidu trace SDK's DistanceResponse (com.baidu.trace.api.track). No real library code.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class DistanceResponse extends BaseResponse {

    private final double distance;

    public DistanceResponse(int tag, int status, String message, double distance) {
        super(tag, status, message);
        this.distance = distance;
    }

    /** In metres. */
    public double getDistance() {
        return distance;
    }
}
