/*
 * Holds only the status and message of the reply, stored as plain strings with nothing parsed or
 * checked.
 */
package com.ixrilia.slaughter.module.grpt.entity;

/**
 * Reply of the daily report Delete call.
 */
public class DeleteGzrb {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
