/*
 * Plain holder for a nested brand listing. A top-level flag and message wrap a list of InfoBeanX
 * groups, and each group carries an address, a showprice string and its own list of InfoBean rows.
 * InfoBean rows hold brand, voucher, client, staff and category values as strings, plus a check
 * flag and a goods count that can be changed after loading. Apart from the goods-count getter,
 * every accessor reads or writes its field unchanged, so the classes hold data and do no checking.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class GetBrand {

    private String flag;
    private String message;

    /**
     * Null until setInfo is called; nothing here creates an empty list.
     */
    private List<InfoBeanX> info;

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

    public List<InfoBeanX> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBeanX> info) {
        this.info = info;
    }

    /**
     * One group within the response; it is static, so it can be created without a GetBrand
     * instance.
     */
    public static class InfoBeanX {
        private String address;

        /**
         * Kept as a String like the other values, so any numeric use needs parsing by the caller.
         */
        private String showprice;

        public String getShowprice() {
            return showprice;
        }

        public void setShowprice(String showprice) {
            this.showprice = showprice;
        }

        /**
         * Rows of this group; it has the same name, info, as the outer list but holds InfoBean
         * rather than InfoBeanX elements.
         */
        private List<InfoBean> info;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * A single brand row; unlike InfoBeanX it extends TypedEntity, and because only the int
         * constructor is declared, every row must be built through it.
         */
        public static class InfoBean extends TypedEntity {
            private String brand_address;
            private String brand_price;
            private String brand_id;
            private String brand_nm;
            private String brand_unit;
            /**
             * Backs the boolean property exposed as isCheck and setCheck, and starts false for
             * every new row.
             */
            private boolean isCheck;
            /**
             * Kept raw; getGoodNum replaces null or empty with "0".
             */
            private String goodNum;
            private String vou_id;
            private String client_nm;
            private String staff_nm;
            private String bas_catena_nm;
            private String brand_spec;
            private String brand_stand;
            private String brand_sort_id;
            private String cb_type_nm;

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            /**
             * Declared after its accessors; where a field sits in the class has no effect on them.
             */
            private String org_name;

            public InfoBean(int i) {
                super(0);
            }

            public String getBrand_address() {
                return brand_address;
            }

            public String getGoodNum() {
                // Normalises a missing count: null and "" both return "0", so setGoodNum("")
                // followed by getGoodNum() gives "0", while "5" comes back as "5". A blank such as
                // " " is not matched and is returned as is.
                if (goodNum == null || goodNum.equals("")) return "0";
                return goodNum;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            /**
             * Stores the value unchanged; the "0" default is applied only on read.
             */
            public void setGoodNum(String goodNum) {
                this.goodNum = goodNum;
            }

            public void setBrand_address(String brand_address) {
                this.brand_address = brand_address;
            }

            public String getBrand_price() {
                return brand_price;
            }

            public void setBrand_price(String brand_price) {
                this.brand_price = brand_price;
            }

            public String getBrand_nm() {
                return brand_nm;
            }

            public void setBrand_nm(String brand_nm) {
                this.brand_nm = brand_nm;
            }

            public String getCb_type_nm() {
                return cb_type_nm;
            }

            public void setCb_type_nm(String cb_type_nm) {
                this.cb_type_nm = cb_type_nm;
            }

            public String getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(String brand_id) {
                this.brand_id = brand_id;
            }

            public String getBrand_unit() {
                return brand_unit;
            }

            public void setBrand_unit(String brand_unit) {
                this.brand_unit = brand_unit;
            }

            public String getVou_id() {
                return vou_id;
            }

            public void setVou_id(String vou_id) {
                this.vou_id = vou_id;
            }

            public String getClient_nm() {
                return client_nm;
            }

            public void setClient_nm(String client_nm) {
                this.client_nm = client_nm;
            }

            public String getStaff_nm() {
                return staff_nm;
            }

            public void setStaff_nm(String staff_nm) {
                this.staff_nm = staff_nm;
            }

            public String getBas_catena_nm() {
                return bas_catena_nm;
            }

            public void setBas_catena_nm(String bas_catena_nm) {
                this.bas_catena_nm = bas_catena_nm;
            }

            public String getBrand_spec() {
                return brand_spec;
            }

            public void setBrand_spec(String brand_spec) {
                this.brand_spec = brand_spec;
            }

            public String getBrand_stand() {
                return brand_stand;
            }

            public void setBrand_stand(String brand_stand) {
                this.brand_stand = brand_stand;
            }

            public String getBrand_sort_id() {
                return brand_sort_id;
            }

            public void setBrand_sort_id(String brand_sort_id) {
                this.brand_sort_id = brand_sort_id;
            }
        }
    }
}
