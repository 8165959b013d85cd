/*
 * Wraps a list of PCYFItem rows, each an id_key with a z_pihao, and prints the list through each
 * item's toString.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class PCYFEntity extends BaseEntity {
    public List<PCYFItem> info;

    @Override
    public String toString() {
        return "PCYFEntity{" +
                "info=" + info +
                '}';
    }

    public class PCYFItem{
        private String id_key;
        private String z_pihao;

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getZ_pihao() {
            return z_pihao;
        }

        public void setZ_pihao(String z_pihao) {
            this.z_pihao = z_pihao;
        }

        @Override
        public String toString() {
            // A null z_pihao prints as "", so info holding items "A" and one unset prints as
            // PCYFEntity{info=[A, ]}.
            return z_pihao==null?"":z_pihao;
        }
    }


}
