/*
 * Holds a list of image records in the public info field, on top of whatever BaseEntity carries.
 * Each ImageManagerItem keeps seven string fields behind plain getters and setters with no checks,
 * so null, empty or malformed values pass through unchanged. The items are a non-static inner
 * class, so code outside ImageManager must create one through an enclosing instance, as in
 * outer.new ImageManagerItem().
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class ImageManager extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Public and without an initializer, so it is null, not an empty list, until something assigns
     * it.
     */
    public List<ImageManagerItem> info;

    public class ImageManagerItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id_key;
        private String z_pic_url; // 图片路径
        private String z_pic_name; // 图片名称
        private String z_remark; // 备注
        private String z_use_tag; // 使用标志
        private String z_update_dt; // 更新日期
        private String z_org_nm; // 公司名称

        public ImageManagerItem() {
        }

        /**
         * The arguments are not in field order: remark comes last, after the org name, so a call
         * written in field order puts values into the wrong fields.
         */
        public ImageManagerItem(String id_key, String z_pic_url, String z_pic_name, String z_use_tag, String z_update_dt, String z_org_nm, String z_remark) {
            this.id_key = id_key;
            this.z_pic_url = z_pic_url;
            this.z_pic_name = z_pic_name;
            this.z_use_tag = z_use_tag;
            this.z_update_dt = z_update_dt;
            this.z_org_nm = z_org_nm;
            this.z_remark =z_remark;
        }

        public String getZ_remark() {
            return z_remark;
        }

        public void setZ_remark(String z_remark) {
            this.z_remark = z_remark;
        }

        public String getZ_pic_name() {
            return z_pic_name;
        }

        public void setZ_pic_name(String z_pic_name) {
            this.z_pic_name = z_pic_name;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getZ_pic_url() {
            return z_pic_url;
        }

        public void setZ_pic_url(String z_pic_url) {
            this.z_pic_url = z_pic_url;
        }

        public String getZ_use_tag() {
            return z_use_tag;
        }

        public void setZ_use_tag(String z_use_tag) {
            this.z_use_tag = z_use_tag;
        }

        public String getZ_update_dt() {
            return z_update_dt;
        }

        public void setZ_update_dt(String z_update_dt) {
            this.z_update_dt = z_update_dt;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
        }
    }
}
