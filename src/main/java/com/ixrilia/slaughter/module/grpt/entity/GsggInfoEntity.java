/*
 * Holds a response of flag, message and status strings around a single InfoBean record, not a
 * list. The record has title, content, class, staff, organisation, date and counter fields. Both
 * classes override toString to print every field, and the outer one prints info through the inner
 * toString, so logging the wrapper shows the whole record. The accessors only read and write
 * fields.
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class GsggInfoEntity {

    private String flag;
    private String message;
    /**
     * One record rather than a list; it stays null until setInfo is called.
     */
    private InfoBean info;
    private String status;

    /**
     * Wraps each string field in single quotes; info is appended without quotes, so a missing
     * record shows as info=null.
     */
    @Override
    public String toString() {
        return "GsggInfoEntity{" +
                "flag='" + flag + '\'' +
                ", message='" + message + '\'' +
                ", info=" + info +
                ", status='" + status + '\'' +
                '}';
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested record; meet_kj and view_level are ints and read as 0 when never set, while
     * every other field stays null.
     */
    public static class InfoBean {

        private String idk;
        private String content_c;
        private int meet_kj;
        private String opt_staff_name;
        /**
         * Kept as an unparsed String.
         */
        private String up_date;
        private String look_org_nm;
        private String big_class_id;
        /**
         * Stored apart from opt_staff_name, just as big_class_id is stored apart from big_class.
         * Each setter changes only its own field, so a caller replacing one half of a pair must
         * set the other too.
         */
        private String opt_staff_id;
        private String big_class;
        /**
         * Stored as a String, so any numeric use needs parsing by the caller.
         */
        private String counter;
        private String title;
        private int view_level;

        /**
         * Prints the two int fields unquoted and every String field in single quotes, in
         * declaration order.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "idk='" + idk + '\'' +
                    ", content_c='" + content_c + '\'' +
                    ", meet_kj=" + meet_kj +
                    ", opt_staff_name='" + opt_staff_name + '\'' +
                    ", up_date='" + up_date + '\'' +
                    ", look_org_nm='" + look_org_nm + '\'' +
                    ", big_class_id='" + big_class_id + '\'' +
                    ", opt_staff_id='" + opt_staff_id + '\'' +
                    ", big_class='" + big_class + '\'' +
                    ", counter='" + counter + '\'' +
                    ", title='" + title + '\'' +
                    ", view_level=" + view_level +
                    '}';
        }

        public String getIdk() {
            return idk;
        }

        public void setIdk(String idk) {
            this.idk = idk;
        }

        public String getContent_c() {
            return content_c;
        }

        public void setContent_c(String content_c) {
            this.content_c = content_c;
        }

        public int getMeet_kj() {
            return meet_kj;
        }

        public void setMeet_kj(int meet_kj) {
            this.meet_kj = meet_kj;
        }

        public String getOpt_staff_name() {
            return opt_staff_name;
        }

        public void setOpt_staff_name(String opt_staff_name) {
            this.opt_staff_name = opt_staff_name;
        }

        public String getUp_date() {
            return up_date;
        }

        public void setUp_date(String up_date) {
            this.up_date = up_date;
        }

        public String getLook_org_nm() {
            return look_org_nm;
        }

        public void setLook_org_nm(String look_org_nm) {
            this.look_org_nm = look_org_nm;
        }

        public String getBig_class_id() {
            return big_class_id;
        }

        public void setBig_class_id(String big_class_id) {
            this.big_class_id = big_class_id;
        }

        public String getOpt_staff_id() {
            return opt_staff_id;
        }

        public void setOpt_staff_id(String opt_staff_id) {
            this.opt_staff_id = opt_staff_id;
        }

        public String getBig_class() {
            return big_class;
        }

        public void setBig_class(String big_class) {
            this.big_class = big_class;
        }

        public String getCounter() {
            return counter;
        }

        public void setCounter(String counter) {
            this.counter = counter;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getView_level() {
            return view_level;
        }

        public void setView_level(int view_level) {
            this.view_level = view_level;
        }
    }
}
