/*
 * Static helpers for the approval workflow. Each request method starts from getBaseMap, which
 * reads the signed-in user's id, name, department and unit from God.sLogin and marks the client as
 * android. It then adds its own fields and hands the map to a PresenterInterfaceX, along with one
 * of the endpoint paths below and the entity type the reply is parsed into. God.sLogin and its
 * info must be set before any request method is called. Two other methods turn reply entities into
 * AuditProcessItem rows, and tjBc and toJsonArrStr assemble a nested JSON string by hand.
 */
package com.ixrilia.slaughter.widget.shz;

import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.module.grpt.entity.FuncOa;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 审核工具类
 */
public class Audit {

    /**
     * Endpoint paths are passed to the presenter exactly as written here.
     */
    public final static String SHZ_WSH = "Audit/noAduit";//待审核
    public final static String SHZ_SH = "Audit/audit";//审核
    public final static String SHZ_YSH = "/WkAudit/Aduited";//已审核
    public final static String SHZ_YSH_XS="/WkAudit/cancel";//撤销
    public final static String SHZ_MX = "Audit/noAduitId";//明细
    public final static String SH_XZBM = "Audit/get_dept";//获取行政部门
    public final static String SH_MX = "Audit/getAudGroupDetail";//审核详细
    public final static String SH_FYPZ_RY = "Audit/getStaffByFeeSh";//财务审核人选择
    public final static String SH_SHRXZ = "Audit/getPubStaff";//审核人选择
    public final static String SH_TDGX_RY = "Audit/getStaffByYwyY";//土地清单归属人

    public final static String SH_XX = "Audit/getAuditInfo";//审核信息
    public final static String SH_TJ_BC = "Audit/save";//审核提交保存
    public final static String SH_TJ = "Audit/submit";//提交
    public final static String SH_FTJ = "Audit/FTJ";//发起提交

    public final static String ZKSQ_FTJ = "/ZksqControll/unRefer";//折扣申请单发起提交
    public final static String ZKSQ_TJ = "/ZksqControll/refer";//折扣售价审核提交

    public final static String BJCGSQ = "BJCGSQ";
    public final static String SHZ_BTH_ZJTH = "/WkAudit/rollback";//逐级退回
    public final static String SHZ_BTH_QXTH = "/WkAudit/cancelrollback";//取消退回
    public final static String SHZ_YTH = "/WkAudit/rollbacked";//已退回


    /**
     * i 审核状态
     */
    public static final int SH = 1;
    /**
     * SH and TH are the auditType values that shzAudit switches on.
     */
    public static final int TH = 2;
    /**
     * s 审核类型
     */

    /*
     费用申请 feepay
     费用包销申请 feespecial
     员工报销 feebx
     营销费用提报 fee_hzb
     请假申请 kqleave
     借款申请 feejk
     采购合同审核 htaudit
     销售开票 sale_kp
     折扣申请单 feepaygc
     售价审核 csliuc
     */
    public static final String CGHTSH = "htaudit";
    /**
     * String codes, one for each document kind listed in the comment above.
     */
    public static final String SPSH = "csliuc";
    public static final String FYHZB = "fee_hzb";
    public static final String QJSQ = "kqleave";
    public static final String JKSH = "feejk";
    public static final String XSKP = "sale_kp";
    public static final String FKSQ = "feepay";
    public static final String GCKSQ = "feepaygc";
    public static final String FYBX = "feespecial";
    public static final String CLFBX = "feebx";


    /**
     * @Description 提交审核
     */

    public static void tj(final String unit_id,
                          final String voc_cd,
                          final String vou_id,
                          PresenterInterfaceX presenterX,
                          int requestCode,
                          int errorCode) {
        // Unit, document type and document id are added on top of the login fields. The reply is
        // parsed as TJEntity.
        Map<String, String> baseMap = getBaseMap();
        baseMap.put("unit_id", unit_id);
        baseMap.put("voc_cd", voc_cd);
        baseMap.put("vou_id", vou_id);
        presenterX.getObject(SH_TJ, TJEntity.class, baseMap, requestCode, errorCode);
    }

    public static void ftj(final String voc_cd,
                           final String vou_id,
                           final String staff_id,
                           PresenterInterfaceX presenterX,
                           int requestCode,
                           int errorCode) {
        // ftj sends staff_id where tj sends unit_id, and its reply is parsed as MyEntity.
        Map<String, String> baseMap = getBaseMap();
        baseMap.put("voc_cd", voc_cd);
        baseMap.put("vou_id", vou_id);
        baseMap.put("staff_id", staff_id);
        presenterX.getObject(SH_FTJ, MyEntity.class, baseMap, requestCode, errorCode);
    }



    /**
     * @Description 审核明细
     */
    public static void shzMx(final String group_id,
                             final String dept_id,
                             final String unit_id,
                             final String voc_cd,
                             final String submit_id,
                             PresenterInterfaceX presenterX,
                             int rquestCode, int errorCode) {
        Map<String, String> baseMap = getBaseMap();
        // The dept_id put here replaces the login user's department that getBaseMap stored under
        // the same key.
        baseMap.put("group_id", group_id);
        baseMap.put("dept_id", dept_id);
        baseMap.put("unit_id", unit_id);
        baseMap.put("voc_cd", voc_cd);
        baseMap.put("submit_id", submit_id);
        presenterX.getTypeObject(SH_MX, BaseInfoEntityX.class, baseMap,
                rquestCode, errorCode, SHZDetailEntity.class);
    }

    /**
     * @Description 审核人员选择
     */
    public static void shRXz(final String group_id,
                             final String dept_id,
                             final String unit_id,
                             final String aud_prior,
                             final String staff_id,
                             final String post_id,
                             PresenterInterfaceX presenterX,
                             int rquestCode, int errorCode) {
        Map<String, String> baseMap = getBaseMap();
        baseMap.put("group_id", group_id);
        // Here too, the dept_id argument replaces the department that getBaseMap put in.
        baseMap.put("dept_id", dept_id);//创建人部门
        baseMap.put("unit_id", unit_id);
        baseMap.put("aud_prior", aud_prior);//审核级别
        baseMap.put("staff_id", staff_id);//申请id
        baseMap.put("post_id", post_id);//申请岗位
        presenterX.getTypeObject(SH_SHRXZ, BaseInfoEntityX.class, baseMap,
                rquestCode, errorCode, ShrEntity.class);
    }


    /**
     * @Description 审核信息
     */
    public static void shXx(final String vou_id,
                            final String voc_cd,
                            PresenterInterfaceX presenterX,
                            int requestCode,
                            int errorCode) {
        Map<String, String> baseMap = getBaseMap();
        baseMap.put("vou_id", vou_id);
        baseMap.put("voc_cd", voc_cd);
        presenterX.getTypeObject(SH_XX, BaseInfoEntityX.class,
                baseMap, requestCode,
                errorCode, ShXxEntity.class);
    }


    /**
     * @Description 审核提交保存
     */
    public static void tjBc(TjBcEntity entity,
                            PresenterInterfaceX presenterX,
                            int requestCode, int errorCode) {
        // find holds the header fields of the submission. It is a raw Map so it can be added to
        // data, a list of String maps.
        Map find = new HashMap<>();

        List<Map<String, String>> info = new ArrayList<>();
        // Builds one map per approval step from the entity's info list. An empty list yields
        // "info":[] in the request.
        for (int i = 0; i < entity.getInfo().size(); i++) {
            List<TjBcEntity.TjBcInfoEntity> infos = entity.getInfo();
            Map in = new HashMap<>();
            in.put("post_alias", infos.get(i).getPost_alias());
            in.put("is_use", infos.get(i).getIs_use());
            in.put("post_id", infos.get(i).getPost_id());
            in.put("staff", infos.get(i).getStaff());
            in.put("prior", infos.get(i).getPrior());
            in.put("vou_id", infos.get(i).getVou_id());
            in.put("staff_nm", infos.get(i).getStaff_nm());
            info.add(in);
        }
        find.put("groupId", entity.getGroupId());
        find.put("vouid", entity.getVouid());
        find.put("vou_no", entity.getVou_no());
        find.put("param", entity.getParam());
        find.put("vou_ty", entity.getVou_ty());
        find.put("tjren", entity.getTjren());


        Map<String, String> baseMap = getBaseMap();
        List<Map<String, String>> data = new ArrayList<>();
        data.add(find);
        // Example: if find serializes as [{"groupId":"g1"}] and there are two steps, the cut
        // leaves [{"groupId":"g1" and then ,"info":[{...},{...}]}] is appended. This makes the
        // steps a field of that single object. The cut assumes the text ends in }].
        String s = toJsonArrStr(data);
        // 去掉末尾的 "}]"，把明细以 info 字段拼进同一个对象
        baseMap.put("data", s.substring(0, s.length() - 2)
                + "," +
                "\"info\":" +
                toJsonArrStr(info) +
                "}]");
        // The data string built above is the only place the submission is sent; the reply is
        // parsed as MyEntity.
        presenterX.getObject(SH_TJ_BC, MyEntity.class,
                baseMap, requestCode, errorCode);
    }

    public static String toJsonArrStr(List<Map<String, String>> arr) {
        // Joins the Gson JSON of each map with commas inside brackets. An empty list gives [] and
        // a single map gives [{...}].
        String s = "[";
        for (int i = 0; i < arr.size(); i++) {
            if (i < (arr.size() - 1)) {
                s += new Gson().toJson(arr.get(i)) + ",";
            } else {
                s += new Gson().toJson(arr.get(i));
            }
        }
        s += "]";
        return s;
    }

    /**
     * @Description 审核流程Item
     */
    public static List<AuditProcessItem> getAuditProcessItem(final List<ShXxEntity> entity) {
        // Copies post, name, verify date, verify mark and memo for each step, and flags only the
        // final row as the last item. An empty input gives an empty list.
        List<AuditProcessItem> items = new ArrayList<>();
        for (int i = 0; i < entity.size(); i++) {
            AuditProcessItem item = new AuditProcessItem();
            item.setJob(entity.get(i).getPost_name());
            item.setName(entity.get(i).getStaff_name());
            item.setTime(entity.get(i).getVerify_dt());
            item.setState(entity.get(i).getVerify_mark());
            item.setSuggestion(entity.get(i).getMemo());
            if (i == entity.size() - 1) {
                item.setLastItem(true);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * @Description 折扣申请单
     */
    public static List<AuditProcessItem> getClientAuditProcessItem(final ClientOrZkShEntity entity) {
        // Same conversion for the rows of a ClientOrZkShEntity. These rows carry no post or memo,
        // so those fields of each item stay unset.
        List<AuditProcessItem> items = new ArrayList<>();
        for (int i = 0; i < entity.getDetails().size(); i++) {
            AuditProcessItem item = new AuditProcessItem();
            item.setName(entity.getDetails().get(i).getAudit_nm());
            item.setTime(entity.getDetails().get(i).getAudit_dt());
            item.setState(entity.getDetails().get(i).getAudit_desc());
            if (i == entity.getDetails().size() - 1) {
                item.setLastItem(true);
            }
            items.add(item);
        }
        return items;
    }





    /**
     * @Description 审核详细
     */
    public static void getShzNoAudit(String vouId) {

    }

    /**
     * @Description 审核明细
     */
    public static void getShzDetail(final String voc_cd,
                                    final String vou_id,
                                    PresenterInterfaceX presenterInterfaceX,
                                    int requestCode,
                                    int errorCode) {
        Map<String, String> baseMap = getBaseMap();
        baseMap.put("voc_cd", voc_cd);//单据类型
        baseMap.put("vou_id", vou_id);//单据ID
        // sUrid is set to the same login id that getBaseMap already stored, so the map does not
        // change.
        baseMap.put("sUrid", God.sLogin.getInfo().getUsrid());
        presenterInterfaceX.getTypeObject(SHZ_MX, BaseInfoEntityX1.class,
                baseMap, requestCode, AuditDetailEntity.class);
    }

    /**
     * @Description 审核提交(通过 退回)
     */
    public static void shzAudit(final AuditDetailEntity entity,
                                PresenterInterfaceX presenterInterfaceX,
                                int requestCode,
                                int errorCode,
                                int auditType) {
        // A null entity sends no request at all.
        if (entity == null) {
            return;
        }
        // This map is the payload, not the request. It gets every field of the entity, is
        // serialized whole under data in a second map built by getBaseMap, and so the login fields
        // appear both inside the JSON and beside it.
        Map<String, String> baseMap = getBaseMap();
        baseMap.put("vou_no", entity.getVou_no());
        baseMap.put("verify_mark", entity.getVerify_mark());
        // Both sumit_dt and submit_dt carry getSubmit_dt, and the curr_aud_id and idkey keys below
        // both carry getIdkey.
        baseMap.put("sumit_dt", entity.getSubmit_dt());
        baseMap.put("aud_prior", entity.getAud_prior());//审核级别
        baseMap.put("memo", entity.getMemo());
        baseMap.put("curr_aud_id", entity.getIdkey());
        baseMap.put("idkey", entity.getIdkey());
        baseMap.put("submit_dt", entity.getSubmit_dt());
        baseMap.put("staff_id", entity.getStaff_id());
        baseMap.put("staff_nm", entity.getStaff_nm());
        baseMap.put("is_old", entity.getIs_old());
        baseMap.put("post_id", entity.getPost_id());
        baseMap.put("cancel_dt", entity.getCancel_dt());//退回岗位
        baseMap.put("zd_name", entity.getZd_name());
        baseMap.put("cancel_mark", entity.getCancel_mark());//退回审核状态
        baseMap.put("verify_dtt", entity.getVerify_dtt());
        baseMap.put("group_id", entity.getGroup_id());
        baseMap.put("aud_group_id", entity.getAud_group_id());
        baseMap.put("post_name", entity.getPost_name());
        baseMap.put("wait_tip", entity.getWait_tip());
        baseMap.put("vou_id", entity.getVou_id());
        baseMap.put("voc_nm", entity.getVoc_nm());//单据类型名称
        baseMap.put("vou_url", entity.getVou_url());
        baseMap.put("voc_cd", entity.getVoc_cd());//单据类型
        baseMap.put("cancel_prior", entity.getCancel_prior());
        baseMap.put("vouagent", entity.getVouagent());
        baseMap.put("audit_dt", entity.getAudit_dt());//审核时间
        baseMap.put("zd_url", entity.getZd_url());
        baseMap.put("submit_staff_nm", entity.getSubmit_staff_nm());
        baseMap.put("sumit_staff_id", entity.getSumit_staff_id());
        baseMap.put("finish_mark", entity.getFinish_mark());//完结状态代码
        baseMap.put("finish_mark_nm", entity.getFinish_mark_nm());//完结状态名称


        Map<String, String> stringStringMap = getBaseMap();
        Gson gson = FuncOa.getGson();
        stringStringMap.put("data", gson.toJson(baseMap));
        // SH and TH post the same payload to SHZ_SH; any other auditType sends nothing.
        switch (auditType) {
            case SH:
                presenterInterfaceX.getObject(SHZ_SH, MyEntity.class, stringStringMap,
                        requestCode, errorCode);
                break;
            case TH:
                presenterInterfaceX.getObject(SHZ_SH, MyEntity.class, stringStringMap,
                        requestCode, errorCode);
                break;
        }
    }

    /**
     * Each call builds a fresh map, so a caller that overwrites a key such as dept_id affects only
     * its own request.
     */
    private static Map<String, String> getBaseMap() {
        Map<String, String> baseMap = new HashMap<>();
        baseMap.put("sUrid", God.sLogin.getInfo().getUsrid());
        baseMap.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs());
        // Adding "" turns the value into text; a null object would become the word null.
        baseMap.put("c_unitname_id_hs", God.sLogin.getInfo().getC_unitname_id_hs() + "");
        baseMap.put("dept_id", God.sLogin.getInfo().getDept_id());
        baseMap.put("s_phone_type", "android");
        baseMap.put("sUname", God.sLogin.getInfo().getStaff_name());
        return baseMap;
    }
}
