/*
 * Holds one verification record: the verify mark and date, the verifying staff's id and name, the
 * post's id, name and alias, the group's number and name, a priority and a memo, all as strings.
 * It also keeps the integer counts level_all and post_all. Accessors read and write their fields
 * directly with no checks, and toString prints every field declared here.
 */
package com.ixrilia.slaughter.widget.shz;

public class ShXxEntity extends BaseItemEntity {

    /**
     * verify_dt is plain text; nothing here parses it, so its format is whatever the source
     * supplied.
     */
    private String verify_mark;
    /**
     * Kept as a String, as in SHZDetailEntity, so any ordering by it compares text, where "10"
     * sorts before "9".
     */
    private String aud_prior;
    private String memo;
    private String group_no;
    /**
     * Spelled idkey here but id_key in SHZEntity and SHZDetailEntity, so a mapper that matches by
     * field name needs a differently spelled key for this class.
     */
    private String idkey;
    private String staff_id;
    private String post_id;
    private String staff_name;
    private String group_nm;
    /**
     * level_all and post_all are primitive ints and read 0 when never set, unlike the string
     * fields, which read null.
     */
    private int level_all;
    private String post_alias;
    private int post_all;
    private String post_name;
    private String verify_dt;

    /**
     * Only fields of this class appear, not those of BaseItemEntity; strings are single-quoted, so
     * null prints as 'null' and an empty string as ''.
     */
    @Override
    public String toString() {
        return "ShXxEntity{" +
                "verify_mark='" + verify_mark + '\'' +
                ", aud_prior='" + aud_prior + '\'' +
                ", memo='" + memo + '\'' +
                ", group_no='" + group_no + '\'' +
                ", idkey='" + idkey + '\'' +
                ", staff_id='" + staff_id + '\'' +
                ", post_id='" + post_id + '\'' +
                ", staff_name='" + staff_name + '\'' +
                ", group_nm='" + group_nm + '\'' +
                ", level_all=" + level_all +
                ", post_alias='" + post_alias + '\'' +
                ", post_all=" + post_all +
                ", post_name='" + post_name + '\'' +
                ", verify_dt='" + verify_dt + '\'' +
                '}';
    }

    public String getVerify_mark() {
        return verify_mark;
    }

    public void setVerify_mark(String verify_mark) {
        this.verify_mark = verify_mark;
    }

    public String getAud_prior() {
        return aud_prior;
    }

    public void setAud_prior(String aud_prior) {
        this.aud_prior = aud_prior;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public String getIdkey() {
        return idkey;
    }

    public void setIdkey(String idkey) {
        this.idkey = idkey;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getGroup_nm() {
        return group_nm;
    }

    public void setGroup_nm(String group_nm) {
        this.group_nm = group_nm;
    }

    public int getLevel_all() {
        return level_all;
    }

    public void setLevel_all(int level_all) {
        this.level_all = level_all;
    }

    public String getPost_alias() {
        return post_alias;
    }

    public void setPost_alias(String post_alias) {
        this.post_alias = post_alias;
    }

    public int getPost_all() {
        return post_all;
    }

    public void setPost_all(int post_all) {
        this.post_all = post_all;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getVerify_dt() {
        return verify_dt;
    }

    public void setVerify_dt(String verify_dt) {
        this.verify_dt = verify_dt;
    }
}
