/*
 * Wraps a list of id and type-name pairs on a BaseEntity subclass; the list is a public field and
 * is also reached through getInfo and setInfo, which read and write that same field.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class ZQFZPigTypeEntity extends BaseEntity implements Serializable{


    public List<ZQFZPigTypeEntityItem> info;


    public List<ZQFZPigTypeEntityItem> getInfo() {
        return info;
    }

    public void setInfo(List<ZQFZPigTypeEntityItem> info) {
        this.info = info;
    }

    /**
     * An inner, non-static class, so each item can only be constructed with an enclosing
     * ZQFZPigTypeEntity.
     */
    public class ZQFZPigTypeEntityItem implements Serializable{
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
