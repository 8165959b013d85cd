/*
 * Holds a header of vou_no, vou_ty, vouid, param, groupId and tjren together with a list of
 * TjBcInfoEntity rows. Each row names a post, a staff member, a priority, an is_use value and a
 * vou_id. Both are plain beans whose accessors store and return values as given, with no checks,
 * and every scalar field is a String.
 */
package com.ixrilia.slaughter.widget.shz;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance includes the info rows, because TjBcInfoEntity
 * implements Serializable.
 */
public class TjBcEntity implements Serializable {

    /**
     * setInfo keeps the caller's list itself and getInfo returns it, so later changes to that list
     * show through this entity.
     */
    private List<TjBcInfoEntity> info ;
    private String vou_no  ;
    private String param  ;
    private String vou_ty  ;
    private String tjren  ;
    private String vouid  ;
    private String groupId ;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getVouid() {
        return vouid;
    }

    public void setVouid(String vouid) {
        this.vouid = vouid;
    }

    public String getVou_no() {
        return vou_no;
    }

    public void setVou_no(String vou_no) {
        this.vou_no = vou_no;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getVou_ty() {
        return vou_ty;
    }

    public void setVou_ty(String vou_ty) {
        this.vou_ty = vou_ty;
    }

    public String getTjren() {
        return tjren;
    }

    public void setTjren(String tjren) {
        this.tjren = tjren;
    }

    public List<TjBcInfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<TjBcInfoEntity> info) {
        this.info = info;
    }

    /**
     * Static, so rows can be built and serialized without an enclosing TjBcEntity; a non-static
     * inner class would carry its outer instance into serialization.
     */
    public static class TjBcInfoEntity implements Serializable {
        private String post_alias ;
        /**
         * is_use is text rather than a boolean, and nothing here interprets its value.
         */
        private String is_use ;
        private String post_id ;
        private String staff ;
        private String prior ;
        /**
         * Sits beside the header's vouid; nothing in these classes checks that the two agree.
         */
        private String vou_id ;
        private String staff_nm ;

        public String getPost_alias() {
            return post_alias;
        }

        public void setPost_alias(String post_alias) {
            this.post_alias = post_alias;
        }

        public String getIs_use() {
            return is_use;
        }

        public void setIs_use(String is_use) {
            this.is_use = is_use;
        }

        public String getPost_id() {
            return post_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public String getStaff() {
            return staff;
        }

        public void setStaff(String staff) {
            this.staff = staff;
        }

        public String getPrior() {
            return prior;
        }

        public void setPrior(String prior) {
            this.prior = prior;
        }

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }
    }
}
