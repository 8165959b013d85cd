/*
 * Holds a list of entries, each with an id_key and a z_type_nm string, read and written through
 * getters and setters; the list is null until setInfo runs.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TTPigTypeList extends BaseEntity implements Serializable{

    private ArrayList<TTPigTypeItem> info;

    public ArrayList<TTPigTypeItem> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<TTPigTypeItem> info) {
        this.info = info;
    }

    /**
     * Non-static inner class, so each item carries a reference to its TTPigTypeList and must be
     * created through an outer instance.
     */
    public class TTPigTypeItem implements Serializable{

        private String id_key;
        private String z_type_nm;

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getZ_type_nm() {
            return z_type_nm;
        }

        public void setZ_type_nm(String z_type_nm) {
            this.z_type_nm = z_type_nm;
        }
    }
}
