/*
 * Holds one titled item with a String and an int identifier, a type code and name, a position and
 * a vou_id, plus a list of ResultsBean entries. Each entry carries its own identifiers, title,
 * position and check flag. All members are plain fields with getters and setters; nothing here
 * validates values or keeps the outer and nested fields in step.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class WjDetailEntity {

    private String s_title;


    private String s_id;
    private int s_types;
    private int id_key;
    private String s_types_nm;
    /**
     * Null until setResults is called; getResults hands back the stored list, not a copy.
     */
    private List<ResultsBean> results;

    public int getVou_id() {
        return vou_id;
    }

    public void setVou_id(int vou_id) {
        this.vou_id = vou_id;
    }

    private int vou_id;


    public int getS_types() {
        return s_types;
    }

    public void setS_types(int s_types) {
        this.s_types = s_types;
    }


    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }


    /**
     * Ints such as s_index and s_types default to 0 when never set.
     */
    private int s_index;

    public int getS_index() {
        return s_index;
    }

    public void setS_index(int s_index) {
        this.s_index = s_index;
    }


    public String getS_types_nm() {
        return s_types_nm;
    }

    public void setS_types_nm(String s_types_nm) {
        this.s_types_nm = s_types_nm;
    }

    public int getId_key() {
        return id_key;
    }

    public void setId_key(int id_key) {
        this.id_key = id_key;
    }


    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    /**
     * java.util.List is the same type as the imported List.
     */
    public java.util.List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(java.util.List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * Static nested, so it can be created without a WjDetailEntity.
     */
    public static class ResultsBean {
        private int vou_id;


        private String q_id;
        private String s_title;

        public int getVou_id() {
            return vou_id;
        }

        public void setVou_id(int vou_id) {
            this.vou_id = vou_id;
        }

        public String getQ_id() {
            return q_id;
        }

        public void setQ_id(String q_id) {
            this.q_id = q_id;
        }

        public int getS_index() {
            return s_index;
        }

        public void setS_index(int s_index) {
            this.s_index = s_index;
        }

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        private int s_index;



        /**
         * Defaults to false; only setCheck changes it, and isCheck reads it.
         */
        private boolean check;

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        private String s_id;
        private int id_key; // 代表id

        public String getS_title() {
            return s_title;
        }

        public void setS_title(String s_title) {
            this.s_title = s_title;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isCheck() {
            return check;
        }
    }
}
