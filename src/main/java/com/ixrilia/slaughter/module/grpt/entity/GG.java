/*
 * Defines a reply made of flag, message and status strings with a list of InfoBean entries. Both
 * are TypedEntity subclasses whose constructors pass a fixed 1 to the superclass. The types only
 * store values and print them, and info stays null until setInfo is called.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class GG extends TypedEntity {

    // The argument is ignored; the item type is always 1.
    public GG(int mType) {
        super(1);
    }

    private String flag;
    private String message;
    private String status;
    private List<InfoBean> info;

    /**
     * info is appended through the list's own toString, and for standard list types this calls
     * InfoBean.toString on each entry, so a single string shows the whole reply with its entries'
     * fields.
     */
    @Override
    public String toString() {
        return "GG{" +
                "flag='" + flag + '\'' +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", info=" + info +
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean extends TypedEntity {

        /**
         * Like the outer constructor, this passes 1 to TypedEntity whatever mType is, so the reply
         * and its entries report the same item type.
         */
        public InfoBean(int mType) {
            super(1);
        }

        private String id_key;
        private String create_time;
        private String bbs_titile;
        /**
         * or_lx and ts are ints that default to 0 when never set, while id_key, create_time and
         * bbs_titile are strings kept exactly as given.
         */
        private int or_lx;
        private int ts;

        @Override
        public String toString() {
            return "InfoBean{" +
                    "id_key='" + id_key + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", bbs_titile='" + bbs_titile + '\'' +
                    ", or_lx=" + or_lx +
                    ", ts=" + ts +
                    '}';
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBbs_titile() {
            return bbs_titile;
        }

        public void setBbs_titile(String bbs_titile) {
            this.bbs_titile = bbs_titile;
        }

        public int getOr_lx() {
            return or_lx;
        }

        public void setOr_lx(int or_lx) {
            this.or_lx = or_lx;
        }

        public int getTs() {
            return ts;
        }

        public void setTs(int ts) {
            this.ts = ts;
        }
    }
}
