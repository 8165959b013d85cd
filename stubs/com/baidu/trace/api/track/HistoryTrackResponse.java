// Stand-in for the Baidu trace SDK's HistoryTrackResponse (com.baidu.trace.api.track). No real library code.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;
import com.baidu.trace.model.Point;

import java.util.List;

public class HistoryTrackResponse extends BaseResponse {

    private final int total;
    private final double distance;
    private final List<TrackPoint> trackPoints;
    private final Point startPoint;
    private final Point endPoint;

    public HistoryTrackResponse(int tag, int status, String message, int total, double distance,
                                List<TrackPoint> trackPoints, Point startPoint, Point endPoint) {
        super(tag, status, message);
        this.total = total;
        this.distance = distance;
        this.trackPoints = trackPoints;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /** The number of points over all pages. */
    public int getTotal() {
        return total;
    }

    /** In metres. */
    public double getDistance() {
        return distance;
    }

    /** The points of the requested page. */
    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }
}
