// Stand-in for the Baidu trace SDK's LatestPointResponse (com.baidu.trace.api.track). No real library code.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class LatestPointResponse extends BaseResponse {

    private final LatestPoint latestPoint;

    public LatestPointResponse(int tag, int status, String message, LatestPoint latestPoint) {
        super(tag, status, message);
        this.latestPoint = latestPoint;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
