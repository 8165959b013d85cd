// Stand-in for the Baidu trace SDK's AddEntityResponse (com.baidu.trace.api.entity). No real library code.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseResponse;

public class AddEntityResponse extends BaseResponse {

    public AddEntityResponse(int tag, int status, String message) {
        super(tag, status, message);
    }
}
