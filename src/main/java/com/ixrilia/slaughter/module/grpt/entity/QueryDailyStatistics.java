package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

/**
 * Reply of queryDailyStatistics: per day, who filled in the daily report and who did not.
 */
public class QueryDailyStatistics {
    private String status;
    private String message;
    private List<InfoBean> info;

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

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One day: the date and the names of the staff who filled in and who did not.
     */
    public static class InfoBean extends TypedEntity {
        private String s_day_date;

        public InfoBean() {
            super(0);
        }

        private String s_fill_staff_nm;
        private String s_not_staff_nm;

        public String getS_day_date() {
            return s_day_date;
        }

        public void setS_day_date(String s_day_date) {
            this.s_day_date = s_day_date;
        }

        public String getS_fill_staff_nm() {
            return s_fill_staff_nm;
        }

        public void setS_fill_staff_nm(String s_fill_staff_nm) {
            this.s_fill_staff_nm = s_fill_staff_nm;
        }

        public String getS_not_staff_nm() {
            return s_not_staff_nm;
        }

        public void setS_not_staff_nm(String s_not_staff_nm) {
            this.s_not_staff_nm = s_not_staff_nm;
        }
    }
}
