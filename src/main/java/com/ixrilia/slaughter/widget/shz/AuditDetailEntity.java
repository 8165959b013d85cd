/*
 * Holds one pending approval step as plain string fields, each with a getter and setter and no
 * other logic. getShzDetail names this class as the data type for its reply. shzAudit sends each
 * field back under a key equal to the field's name, except sumit_dt, whose key is filled from
 * submit_dt; idkey is sent a second time as curr_aud_id.
 */
package com.ixrilia.slaughter.widget.shz;

/**
 * @Description 审核详情实体
 */
public class AuditDetailEntity 
        extends BaseItemEntity {
    /**
     * Every field starts as null. shzAudit puts such null values into its map unchanged, leaving
     * them to the JSON writer.
     */
    private String vou_no;          //单据编号
    private String verify_mark;     //待审核通过（operate=1）/待审核退回（operate=2）
    /**
     * This field is separate from submit_dt below. shzAudit fills its sumit_dt key from submit_dt,
     * so the value held here is not the one sent.
     */
    private String sumit_dt;        //submit_dt
    /**
     * shRXz sends a value under the same aud_prior key, passed in as an argument.
     */
    private String aud_prior;     //aud_prior
    private String memo;            //说明
    /**
     * shzAudit sends this value twice, as idkey and as curr_aud_id.
     */
    private String idkey;           //当前审核ID
    /**
     * This value goes out under both the submit_dt and sumit_dt keys.
     */
    private String submit_dt;       //submit_dt
    private String staff_id;        //staff_id
    private String staff_nm;        //staff_nm
    private String is_old;          //is_old
    private String post_id;         //post_id
    private String cancel_dt;       //退回岗位
    private String zd_name;         //zd_name
    private String cancel_mark;     //cancel_状态
    private String verify_dtt;      //verify_dtt
    private String group_id;        //group_id
    private String aud_group_id;    //aud_group_id
    private String post_name;       //岗位名称
    private String wait_tip;        //wait_tip
    /**
     * tj, ftj, shXx and getShzDetail send a value under this same vou_id key, passed in as an
     * argument.
     */
    private String vou_id;          //单据id
    private String voc_nm;          //单据类型名称
    private String vou_url;         //vou_url
    /**
     * tj, ftj, shXx and getShzDetail likewise send voc_cd from an argument.
     */
    private String voc_cd;          //单据类型
    private String cancel_prior;    //cancel_prior
    private String vouagent;        //审核人名称（张三）
    private String audit_dt;        //审核时间
    private String zd_url;          //zd_url
    private String submit_staff_nm; //提交人名称（张三）
    /**
     * shzAudit sends this field under the key sumit_staff_id, spelled as the field is.
     */
    private String sumit_staff_id;  //提交人id
    private String finish_mark;     //出货完结状态代码
    private String finish_mark_nm;  //出货完结状态名称

    public String getVou_no() {
        return vou_no;
    }

    /**
     * Setters store the value as given, with no trimming or null check, so what is set here is
     * exactly what shzAudit sends.
     */
    public void setVou_no(String vou_no) {
        this.vou_no = vou_no;
    }

    public String getVerify_mark() {
        return verify_mark;
    }

    public void setVerify_mark(String verify_mark) {
        this.verify_mark = verify_mark;
    }

    public String getSumit_dt() {
        return sumit_dt;
    }

    public void setSumit_dt(String sumit_dt) {
        this.sumit_dt = sumit_dt;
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

    /**
     * This getter is read twice by shzAudit, once for each of its two keys.
     */
    public String getIdkey() {
        return idkey;
    }

    public void setIdkey(String idkey) {
        this.idkey = idkey;
    }

    /**
     * This getter, not getSumit_dt, feeds both submit date keys in shzAudit.
     */
    public String getSubmit_dt() {
        return submit_dt;
    }

    public void setSubmit_dt(String submit_dt) {
        this.submit_dt = submit_dt;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_nm() {
        return staff_nm;
    }

    public void setStaff_nm(String staff_nm) {
        this.staff_nm = staff_nm;
    }

    public String getIs_old() {
        return is_old;
    }

    public void setIs_old(String is_old) {
        this.is_old = is_old;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getCancel_dt() {
        return cancel_dt;
    }

    public void setCancel_dt(String cancel_dt) {
        this.cancel_dt = cancel_dt;
    }

    public String getZd_name() {
        return zd_name;
    }

    public void setZd_name(String zd_name) {
        this.zd_name = zd_name;
    }

    public String getCancel_mark() {
        return cancel_mark;
    }

    /**
     * Setting cancel_mark changes the cancel_mark key that shzAudit posts to SHZ_SH.
     */
    public void setCancel_mark(String cancel_mark) {
        this.cancel_mark = cancel_mark;
    }

    public String getVerify_dtt() {
        return verify_dtt;
    }

    public void setVerify_dtt(String verify_dtt) {
        this.verify_dtt = verify_dtt;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getAud_group_id() {
        return aud_group_id;
    }

    public void setAud_group_id(String aud_group_id) {
        this.aud_group_id = aud_group_id;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getWait_tip() {
        return wait_tip;
    }

    public void setWait_tip(String wait_tip) {
        this.wait_tip = wait_tip;
    }

    public String getVou_id() {
        return vou_id;
    }

    public void setVou_id(String vou_id) {
        this.vou_id = vou_id;
    }

    public String getVoc_nm() {
        return voc_nm;
    }

    public void setVoc_nm(String voc_nm) {
        this.voc_nm = voc_nm;
    }

    public String getVou_url() {
        return vou_url;
    }

    public void setVou_url(String vou_url) {
        this.vou_url = vou_url;
    }

    public String getVoc_cd() {
        return voc_cd;
    }

    public void setVoc_cd(String voc_cd) {
        this.voc_cd = voc_cd;
    }

    public String getCancel_prior() {
        return cancel_prior;
    }

    public void setCancel_prior(String cancel_prior) {
        this.cancel_prior = cancel_prior;
    }

    public String getVouagent() {
        return vouagent;
    }

    public void setVouagent(String vouagent) {
        this.vouagent = vouagent;
    }

    public String getAudit_dt() {
        return audit_dt;
    }

    public void setAudit_dt(String audit_dt) {
        this.audit_dt = audit_dt;
    }

    public String getZd_url() {
        return zd_url;
    }

    public void setZd_url(String zd_url) {
        this.zd_url = zd_url;
    }

    public String getSubmit_staff_nm() {
        return submit_staff_nm;
    }

    public void setSubmit_staff_nm(String submit_staff_nm) {
        this.submit_staff_nm = submit_staff_nm;
    }

    public String getSumit_staff_id() {
        return sumit_staff_id;
    }

    public void setSumit_staff_id(String sumit_staff_id) {
        this.sumit_staff_id = sumit_staff_id;
    }

    public String getFinish_mark() {
        return finish_mark;
    }

    /**
     * finish_mark and finish_mark_nm are set independently; nothing here keeps the code and its
     * name in step.
     */
    public void setFinish_mark(String finish_mark) {
        this.finish_mark = finish_mark;
    }

    public String getFinish_mark_nm() {
        return finish_mark_nm;
    }

    public void setFinish_mark_nm(String finish_mark_nm) {
        this.finish_mark_nm = finish_mark_nm;
    }
}
