// Stand-in for the Baidu trace SDK's PushMessage (com.baidu.trace.model). No real library code.
package com.baidu.trace.model;

public class PushMessage {

    private final String message;

    public PushMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
