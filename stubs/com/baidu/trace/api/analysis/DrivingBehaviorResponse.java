// Stand-in for the Baidu trace SDK's DrivingBehaviorResponse (com.baidu.trace.api.analysis). No real library code.
package com.baidu.trace.api.analysis;

import com.baidu.trace.model.BaseResponse;

public class DrivingBehaviorResponse extends BaseResponse {

    public DrivingBehaviorResponse(int tag, int status, String message) {
        super(tag, status, message);
    }

    public int getSpeedingNum() {
        return 0;
    }

    public int getHarshAccelerationNum() {
        return 0;
    }

    public int getHarshBreakingNum() {
        return 0;
    }

    public int getHarshSteeringNum() {
        return 0;
    }
}
