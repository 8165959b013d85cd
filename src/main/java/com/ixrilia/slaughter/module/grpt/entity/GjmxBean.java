package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

/**
 * The route entries GjckActivity hands to GjmxActivity as {"info":[...]}: the trace points in
 * their serialised form, a = location, h = start time, i = end time, j = duration in seconds
 * (0 for the start and end of the route).
 */
public class GjmxBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "GjmxBean{info=" + info + "}";
    }

    public static class InfoBean {
        private LocationBean a;
        private long h;
        private long i;
        private int j;

        public LocationBean getA() {
            return a;
        }

        public long getH() {
            return h;
        }

        public long getI() {
            return i;
        }

        public int getJ() {
            return j;
        }

        @Override
        public String toString() {
            return "InfoBean{a=" + a + ", h=" + h + ", i=" + i + ", j=" + j + "}";
        }
    }

    public static class LocationBean {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        @Override
        public String toString() {
            return latitude + "," + longitude;
        }
    }
}
