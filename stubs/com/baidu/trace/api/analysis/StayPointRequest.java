// Stand-in for the Baidu trace SDK's StayPointRequest (com.baidu.trace.api.analysis). No real library code.
package com.baidu.trace.api.analysis;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.ProcessOption;

public class StayPointRequest extends BaseRequest {

    private String entityName;
    private long startTime;
    private long endTime;
    private int stayTime = 600;
    private int stayRadius = 20;
    private ProcessOption processOption;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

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

    public int getStayTime() {
        return stayTime;
    }

    /** @param stayTime the least seconds that count as a stay */
    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public int getStayRadius() {
        return stayRadius;
    }

    /** @param stayRadius in metres */
    public void setStayRadius(int stayRadius) {
        this.stayRadius = stayRadius;
    }

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }
}
