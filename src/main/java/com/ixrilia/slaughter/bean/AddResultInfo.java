/*
 * Wraps a list of AddResultInfoItem entries, each holding a record number, an id key and a vou_id
 * string.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class AddResultInfo extends BaseEntity implements Serializable {

    public List<AddResultInfoItem> info;


    public class AddResultInfoItem implements Serializable {
        /**
         * A non-static inner class, so code outside AddResultInfo must create it through an
         * enclosing instance; this constructor sets only vou_id.
         */
        public AddResultInfoItem(String vou_id) {
            this.vou_id = vou_id;
        }

        private String z_record_num;
        private String id_key;
        private String vou_id;

        public String getZ_record_num() {
            return z_record_num;
        }

        public void setZ_record_num(String z_record_num) {
            this.z_record_num = z_record_num;
        }

        public String getId_key() {
            // A null value becomes "" and is stored, so after the first call the field is no
            // longer null.
            if (id_key == null){
                id_key = "";
            }
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getVou_id() {
            if (vou_id == null){
                vou_id = "";
            }
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }
    }

}
