/*
 * Serializable record of one operation and its audit: operator name and date, an audit mark and
 * order, four numbered audit name fields, and a list of detail rows. Each DetailsEntity row holds
 * an audit date, description, integer order and name. The fields are private, with plain getters
 * and setters and no other logic. audit_order is a String on the outer type but an int on each
 * detail.
 */
package com.ixrilia.slaughter.widget.shz;

import java.io.Serializable;
import java.util.List;

public class ClientOrZkShEntity extends BaseItemEntity {

    private String opt_nm;
    private String opt_dt;
    private String audit_mark;
    private String audit_nm1;
    private String audit_order;
    private String audit_nm4;
    private String audit_nm2;
    private String audit_nm3;
    /**
     * Stays null until setDetails is called.
     */
    private List<DetailsEntity> details;

    public String getOpt_nm() {
        return opt_nm;
    }

    public void setOpt_nm(String opt_nm) {
        this.opt_nm = opt_nm;
    }

    public String getAudit_nm4() {
        return audit_nm4;
    }

    public void setAudit_nm4(String audit_nm4) {
        this.audit_nm4 = audit_nm4;
    }

    public String getAudit_nm3() {
        return audit_nm3;
    }

    public void setAudit_nm3(String audit_nm3) {
        this.audit_nm3 = audit_nm3;
    }

    public String getOpt_dt() {
        return opt_dt;
    }

    public void setOpt_dt(String opt_dt) {
        this.opt_dt = opt_dt;
    }

    public String getAudit_mark() {
        return audit_mark;
    }

    public void setAudit_mark(String audit_mark) {
        this.audit_mark = audit_mark;
    }

    public String getAudit_nm1() {
        return audit_nm1;
    }

    public void setAudit_nm1(String audit_nm1) {
        this.audit_nm1 = audit_nm1;
    }

    public String getAudit_order() {
        return audit_order;
    }

    public void setAudit_order(String audit_order) {
        this.audit_order = audit_order;
    }

    public String getAudit_nm2() {
        return audit_nm2;
    }

    public void setAudit_nm2(String audit_nm2) {
        this.audit_nm2 = audit_nm2;
    }

    public List<DetailsEntity> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    /**
     * Declared Serializable because the details list is written along with the outer record.
     * Standard Java serialization of the record would fail on a non-serializable element.
     */
    public static class DetailsEntity implements Serializable{

        private String audit_dt;
        private String audit_desc;
        private int audit_order;
        private String audit_nm;

        public String getAudit_dt() {
            return audit_dt;
        }

        public void setAudit_dt(String audit_dt) {
            this.audit_dt = audit_dt;
        }

        public String getAudit_desc() {
            return audit_desc;
        }

        public void setAudit_desc(String audit_desc) {
            this.audit_desc = audit_desc;
        }

        public int getAudit_order() {
            return audit_order;
        }

        public void setAudit_order(int audit_order) {
            this.audit_order = audit_order;
        }

        public String getAudit_nm() {
            return audit_nm;
        }

        public void setAudit_nm(String audit_nm) {
            this.audit_nm = audit_nm;
        }
    }
}
