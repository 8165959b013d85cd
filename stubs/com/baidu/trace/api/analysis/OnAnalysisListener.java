// Stand-in for the Baidu trace SDK's OnAnalysisListener (com.baidu.trace.api.analysis). No real library code: callbacks that do nothing unless overridden.
package com.baidu.trace.api.analysis;

public abstract class OnAnalysisListener {

    public void onStayPointCallback(StayPointResponse response) {
    }

    public void onDrivingBehaviorCallback(DrivingBehaviorResponse response) {
    }
}
