/*
 * Status and message are kept as plain strings exactly as received; nothing here converts or
 * checks either field.
 */
package com.ixrilia.slaughter.module.grpt.entity;

/**
 * Reply of saveOrders: its message (保存成功 on success).
 */
public class EasyEntity {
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
