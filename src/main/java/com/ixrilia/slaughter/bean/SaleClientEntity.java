/*
 * Wraps a reply's customer rows as a list of SaleClientItem beans on top of BaseEntity. Each item
 * holds five strings behind getters and setters, and its toString yields the customer name so item
 * lists can be shown directly.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Sale customers (客户).
 */
public class SaleClientEntity extends BaseEntity {
    /**
     * Has no initializer, so it is null until assigned.
     */
    public List<SaleClientItem> info;

    public class SaleClientItem {
        private String client_id;
        private String client_nm;
        private String client_type;
        private String clinet_address;
        private String client_tel;

        public String getClient_id() {
            return client_id;
        }
        public String getClient_nm() {
            return client_nm;
        }
        public String getClient_type() {
            return client_type;
        }
        public String getClinet_address() {
            return clinet_address;
        }
        public String getClient_tel() {
            return client_tel;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setClient_nm(String client_nm) {
            this.client_nm = client_nm;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public void setClinet_address(String clinet_address) {
            this.clinet_address = clinet_address;
        }

        public void setClient_tel(String client_tel) {
            this.client_tel = client_tel;
        }

        /**
         * Widgets that label items by toString, such as Android's ArrayAdapter, show client_nm; if
         * the name is null this returns null.
         */
        @Override
        public String toString() {
            return client_nm;
        }
    }
}
