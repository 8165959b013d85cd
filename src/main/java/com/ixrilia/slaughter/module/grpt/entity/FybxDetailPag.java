package com.ixrilia.slaughter.module.grpt.entity;

import com.google.gson.JsonElement;

/**
 * Reply of reimbursement/Detail: the fee rows of one expense claim, kept as raw JSON for the edit screen.
 */
public class FybxDetailPag {
    private String status;
    private String message;
    private JsonElement info;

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

    public JsonElement getInfo() {
        return info;
    }

    public void setInfo(JsonElement info) {
        this.info = info;
    }

}
