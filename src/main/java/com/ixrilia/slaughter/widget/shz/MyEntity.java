package com.ixrilia.slaughter.widget.shz;

/**
 * Reply of the approval actions (submit, cancel, roll back): flag and status from the base,
 * the server's message and an info value the callers do not read.
 */
public class MyEntity extends BaseEntityOa {
    private String message;
    private Object info;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
