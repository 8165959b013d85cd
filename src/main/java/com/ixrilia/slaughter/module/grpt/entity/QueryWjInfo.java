/*
 * Holds a result with flag, message and status strings and a list of InfoBean items, each of which
 * owns its own list of ResultsBean entries, forming a two-level tree. Both levels share vou_id,
 * id_key, s_title, s_id and s_index. A ResultsBean also has q_id plus two mutable fields, isCheck
 * and edStr, that hold per-entry state set through setters. The toString methods nest, so printing
 * an InfoBean prints its results list, which calls each ResultsBean's toString in turn.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QueryWjInfo {

    private String flag;
    private String message;
    private String status;
    /**
     * Null until setInfo is called; the list is stored by reference.
     */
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

    public static class InfoBean {

        private String s_title;
        private String s_id;
        private int id_key;
        private String s_types_nm;
        private int s_index;
        /**
         * Nothing here checks that an InfoBean's vou_id or id_key matches those of its ResultsBean
         * entries; the two levels keep their values independently.
         */
        private int vou_id;
        private int s_types;
        /**
         * Null until setResults is called; after that, the list passed in is kept and returned as
         * is, so adding to it through getResults changes this item.
         */
        private List<ResultsBean> results;

        /**
         * Concatenating results calls List.toString, which prints each ResultsBean through its own
         * toString, or prints null when the list was never set.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "vou_id=" + vou_id +
                    ", s_types_nm='" + s_types_nm + '\'' +
                    ", id_key=" + id_key +
                    ", s_title='" + s_title + '\'' +
                    ", s_index=" + s_index +
                    ", s_id='" + s_id + '\'' +
                    ", s_types=" + s_types +
                    ", results=" + results +
                    '}';
        }

        public int getVou_id() {
            return vou_id;
        }

        public void setVou_id(int vou_id) {
            this.vou_id = vou_id;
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

        public int getS_types() {
            return s_types;
        }

        public void setS_types(int s_types) {
            this.s_types = s_types;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }



        /**
         * A single entry under an InfoBean with no link back to its parent; the parent is known
         * only by the list that contains the entry.
         */
        public static class ResultsBean {

            private String s_title;
            private int id_key;
            private String s_id;
            /**
             * Starts false, and edStr starts null; both change only through setCheck and setEdStr,
             * so a new entry reads as unchecked with no text.
             */
            private boolean isCheck;
            /**
             * q_id and s_id are strings while id_key and vou_id are ints, so an unset q_id is null
             * but an unset id_key is 0.
             */
            private String q_id;
            private int s_index;
            private int vou_id;
            private String edStr;

            /**
             * An entry with no fields set prints as vou_id=0, id_key=0, s_title='null' and so on,
             * ending with isCheck=false and edStr='null'.
             */
            @Override
            public String toString() {
                return "ResultsBean{" +
                        "vou_id=" + vou_id +
                        ", id_key=" + id_key +
                        ", s_title='" + s_title + '\'' +
                        ", s_id='" + s_id + '\'' +
                        ", s_index=" + s_index +
                        ", q_id='" + q_id + '\'' +
                        ", isCheck=" + isCheck +
                        ", edStr='" + edStr + '\'' +
                        '}';
            }

            public String getEdStr() {
                return edStr;
            }

            public void setEdStr(String edStr) {
                this.edStr = edStr;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public int getVou_id() {
                return vou_id;
            }

            public void setVou_id(int vou_id) {
                this.vou_id = vou_id;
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

            public String getS_id() {
                return s_id;
            }

            public void setS_id(String s_id) {
                this.s_id = s_id;
            }

            public int getS_index() {
                return s_index;
            }

            public void setS_index(int s_index) {
                this.s_index = s_index;
            }

            public String getQ_id() {
                return q_id;
            }

            public void setQ_id(String q_id) {
                this.q_id = q_id;
            }


        }
    }
}
