// Stand-in for the Baidu trace SDK's OnTrackListener (com.baidu.trace.api.track). No real library code: callbacks that do nothing unless overridden.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {

    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }

    public void onLatestPointCallback(LatestPointResponse response) {
    }
}
