package com.ixrilia.slaughter.module.grpt.entity;

/**
 * Reply of reimbursement/Add, Update and Delete: flag "true" on success and the id_key of the saved claim.
 */
public class FybxAddPag {
    private String status;
    private String message;
    private String flag;
    private String id_key;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

}
