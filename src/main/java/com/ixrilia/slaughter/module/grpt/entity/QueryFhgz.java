package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class QueryFhgz{

    private String flag;
    private String message;
    private String status;
    private List<InfoBean> info;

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



    /**
     * There is no no-argument constructor; the only way to create a row is the int constructor
     * below.
     */
    public static  class  InfoBean extends TypedEntity{

        private  String s_client_nm;
        private  String s_amount_z;
        private  String s_piece_value;
        private  String s_date;
        private  String row_num;
        private  String s_no;
        /**
         * The client id is a String here, whereas QueryOrders.InfoBean keeps s_client_id as an
         * int.
         */
        private  String s_client_id;
        /**
         * Also a String, while the matching field in QueryOrders.InfoBean is an int, so values
         * cannot be copied between the two without converting them.
         */
        private String s_operation_id;
        private  String s_operation_nm;
        private  String s_sale_money;
        /**
         * No default is applied to this field; getS_ckgz returns null when nothing was set.
         */
        private String s_ckgz;

        public String getS_ckgz() {
            return s_ckgz;
        }

        public void setS_ckgz(String s_ckgz) {
            this.s_ckgz = s_ckgz;
        }

        public String getS_operation_id() {
            return s_operation_id;
        }

        public void setS_operation_id(String s_operation_id) {
            this.s_operation_id = s_operation_id;
        }

        /**
         * Returns the raw value. Unlike QueryOrders.getS_amount_z, an empty or null amount is not
         * turned into "0".
         */
        public String getS_amount_z() {
            return s_amount_z;
        }

        public void setS_amount_z(String s_amount_z) {
            this.s_amount_z = s_amount_z;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getS_sale_money() {
            return s_sale_money;
        }

        public void setS_sale_money(String s_sale_money) {
            this.s_sale_money = s_sale_money;
        }

        public String getS_no() {
            return s_no;
        }

        public void setS_no(String s_no) {
            this.s_no = s_no;
        }

        public String getS_operation_nm() {
            return s_operation_nm;
        }

        public void setS_operation_nm(String s_operation_nm) {
            this.s_operation_nm = s_operation_nm;
        }



        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }


        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }


        public String getS_client_id() {
            return s_client_id;
        }

        public void setS_client_id(String s_client_id) {
            this.s_client_id = s_client_id;
        }

        public String getS_piece_value() {
            return s_piece_value;
        }

        public void setS_piece_value(String s_piece_value) {
            this.s_piece_value = s_piece_value;
        }

        // The argument is ignored; the base entity is always created with 0.
        public InfoBean(int type) {
            super(0);
        }

    }

}
