// Stand-in for the Baidu trace SDK's LocRequest (com.baidu.trace.api.entity). No real library code.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class LocRequest extends BaseRequest {

    public LocRequest(long serviceId) {
        super(0, serviceId);
    }
}
