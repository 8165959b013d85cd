/*
 * Holds a flag string and a list of InfosBean picture entries, each with an int id, a picture URL
 * and a picture name; toString prints the whole structure.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class SaleZZImg {

    private String flag;
    private List<InfosBean> infos;

    @Override
    public String toString() {
        // Embeds infos through List.toString, which prints each InfosBean through its own
        // toString, or the text null when the list is unset.
        return "SaleZZImg{" +
                "flag='" + flag + '\'' +
                ", infos=" + infos +
                '}';
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    /**
     * Static nested class, so entries can be created without a SaleZZImg instance.
     */
    public static class InfosBean {

        /**
         * An int, so it reads 0 when never set rather than null.
         */
        private int id_key;
        private String z_pic_url;
        private String z_pic_name;

        @Override
        public String toString() {
            return "InfosBean{" +
                    "id_key=" + id_key +
                    ", z_pic_url='" + z_pic_url + '\'' +
                    ", z_pic_name='" + z_pic_name + '\'' +
                    '}';
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public String getZ_pic_url() {
            return z_pic_url;
        }

        public void setZ_pic_url(String z_pic_url) {
            this.z_pic_url = z_pic_url;
        }

        public String getZ_pic_name() {
            return z_pic_name;
        }

        public void setZ_pic_name(String z_pic_name) {
            this.z_pic_name = z_pic_name;
        }
    }
}
