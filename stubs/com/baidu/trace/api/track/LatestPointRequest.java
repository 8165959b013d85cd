// Stand-in for the Baidu trace SDK's LatestPointRequest (com.baidu.trace.api.track). No real library code.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.ProcessOption;

public class LatestPointRequest extends BaseRequest {

    private final String entityName;
    /**
     * The process option is only stored; the stub client's queryLatestPoint reads neither it nor
     * the entity name.
     */
    private ProcessOption processOption;

    public LatestPointRequest(int tag, long serviceId, String entityName) {
        super(tag, serviceId);
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }
}
