/*
 * Maps the pregnancy-days reply: info holds InfoBean rows, each carrying the day count as a
 * String.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Reply of getZcPregnantDays: the farm's pregnancy length in days.
 */
public class Pregnant extends BaseEntity {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        /**
         * Kept as a String; callers doing date arithmetic must parse it and handle null.
         */
        private String day;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }
}
