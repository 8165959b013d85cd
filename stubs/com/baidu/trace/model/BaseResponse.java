// Stand-in for the Baidu trace SDK's BaseResponse (com.baidu.trace.model). No real library code: a status (0 for success) and a message.
package com.baidu.trace.model;

public class BaseResponse {

    protected int tag;
    protected int status;
    protected String message = "成功";

    public BaseResponse() {
    }

    public BaseResponse(int tag, int status, String message) {
        this.tag = tag;
        this.status = status;
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [tag=" + tag + ", status=" + status + ", message=" + message + "]";
    }
}
