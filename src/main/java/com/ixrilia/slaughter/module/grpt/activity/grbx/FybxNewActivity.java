package com.ixrilia.slaughter.module.grpt.activity.grbx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.adapter.FpbxEditAdapter;
import com.ixrilia.slaughter.module.grpt.adapter.FpbxListAdapter;
import com.ixrilia.slaughter.module.grpt.adapter.FybxListAdapter;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.activity.ImageBucketChooseActivity;
import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenter;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.FpMergerFy;
import com.ixrilia.slaughter.module.grpt.entity.FpbxDetailsEnty;
import com.ixrilia.slaughter.module.grpt.entity.FybxAddPag;
import com.ixrilia.slaughter.module.grpt.entity.FybxDetailsEnty;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.ui.dialog.DialogBForPickImg;
import com.ixrilia.slaughter.util2.CallbackHolder;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.SdCardUtil;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.ListViewForScrollView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for creating a new expense reimbursement or editing an existing one. A null fpMergerData
 * means create mode. Network results come back through onFirstPair, and the flag string chosen at
 * each request tells them apart.
 */
public class FybxNewActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {

    private ImageView addInvoiceImage;
    /**
     * Extras key whose value is an FpMergerFy serialized as JSON. When the extra is absent, Gson
     * returns null for a null string and the screen opens in create mode.
     */
    public static String jsonDetailsKey = "jsondetiails";
    private FybxListAdapter detailAdapter;
    private FpbxListAdapter invoiceAdapter;
    private List<FybxDetailsEnty> fybxDetails = new ArrayList<>();
    private List<FpbxDetailsEnty> fpbxDetails = new ArrayList<FpbxDetailsEnty>();
    private Button commitButton;
    private Button addButton;
    private Button deleteButton;
    private ItemLayout deptItem;
    private ItemLayout dateItem;
    private ItemLayout staffItem;
    private ItemLayout amountItem;
    private ListViewForScrollView fybaList;
    private ListViewForScrollView fpDetailList;
    private FpMergerFy fpMergerData;
    private String voucherId = "";
    /**
     * 图片显示网格
     */
    private GridViewForS imageGrid;

    /**
     * 图片适配器
     */
    private PicGridAdapter pictureAdapter;

    private List<QueryPicGzrbDetails.InfoBean> pictureInfos = new ArrayList<>();

    /**
     * 上限图片数
     */
    private int maxImageCount = 3;

    /**
     * 当前拍张保存的位置
     */
    private String imagePath;

    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Injected by the component built in initData. Every request below goes through it, so
     * injection has to happen before any listener can fire.
     */
    Callback2 httpPresenter;

    @Override
    public void initData(Bundle bundle) {
        // CurrencyModule is given this activity as its callback, which is how responses reach
        // onFirstPair and onSecondPair.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
        // Paired with the unregister in onDestroy. While registered, this activity receives every
        // BaseEvent posted on the default bus.
        EventBus.getDefault().register(this);
        deptItem = (ItemLayout) findViewById(R.id.il_bxbm);
        dateItem = (ItemLayout) findViewById(R.id.il_sqrq);
        staffItem = (ItemLayout) findViewById(R.id.il_bxr);
        amountItem = (ItemLayout) findViewById(R.id.il_bxje);
        commitButton = (Button) findViewById(R.id.btn_commit);

        addButton = (Button) findViewById(R.id.btn_tj);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        addInvoiceImage = (ImageView) findViewById(R.id.img_fp_add);
        fybaList = (ListViewForScrollView) findViewById(R.id.lv_fyba_new);
        fpDetailList = (ListViewForScrollView) findViewById(R.id.lv_fpmx_new);
        // 将图片显示网格
        imageGrid = (GridViewForS) findViewById(R.id.grd_img);
        // A hidden grid also disables picture loading, because initViews queries pictures only
        // when the grid is visible.
        if (!ItemUtil.enabled()) {
            imageGrid.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        String json = extras.getString(jsonDetailsKey);
        fpMergerData = new Gson().fromJson(json, FpMergerFy.class);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fybx_new;
    }

    @Override
    protected void initViews() {
        // Create mode: header fields come from the logged-in user and today's date, and one blank
        // detail row is added. That row fails validateDetails until it is filled in.
        if (fpMergerData == null) {
            setTitleBar("新增费用报销", 0);
            deleteButton.setVisibility(View.GONE);

            fybxDetails.add(FybxListAdapter.createEntry("", "", "", ""));
            amountItem.setTvContent("0.0");
            deptItem.setTvContent(God.sLogin.getInfo().getS_dept_name());
            dateItem.setTvContent(DateUtil.getToday());
            staffItem.setTvContent(God.sLogin.getInfo().getStaff_name());
            // 显示图片列表
            setupPictureAdapter();
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            String cn_mark = fpMergerData.getItem().getCn_mark();
            String audit_mark = fpMergerData.getItem().getAudit_mark();
            // The record is read-only, with no delete and no commit, when audit_mark is "9", when
            // cn_mark is "1", or when cn_mark is "0" and audit_mark is "1".
            if (fpMergerData.getItem().getAudit_mark().equals("9") || fpMergerData.getItem().getCn_mark().equals("1")
                    || (fpMergerData.getItem().getCn_mark().equals("0") && fpMergerData.getItem().getAudit_mark().equals("1"))) {
                deleteButton.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
            }

            setTitleBar("修改费用报销", 0);
            commitButton.setText("修改");

            deptItem.setTvContent(fpMergerData.getItem().getDept_name());
            dateItem.setTvContent(fpMergerData.getItem().getIn_date());
            staffItem.setTvContent(fpMergerData.getItem().getStaff_nm());
            List<FpMergerFy.FyBean> fy = fpMergerData.getFy();

            for (FpMergerFy.FyBean fyItem : fy) {
                FybxDetailsEnty en = new FybxDetailsEnty(fyItem.getPay_item(), fyItem.getMoney(), fyItem.getAmount(), fyItem.getRemark(), fyItem.getId_key(),
                        fyItem.getCcode(), fyItem.getApp_money(), fyItem.getVou_id());
                fybxDetails.add(en);
            }

            // The displayed total is recomputed from the loaded rows, not taken from a stored
            // total.
            amountItem.setTvContent(ItemUtil.sumMoney(fybxDetails)+"");
            List<FpMergerFy.FpBean> fp = fpMergerData.getFp();

            for (FpMergerFy.FpBean fpItem : fp) {
                FpbxDetailsEnty entry = new FpbxDetailsEnty(fpItem.getInfotypecode(), fpItem.getInfonumber(), fpItem.getInfodate(), fpItem.getInfomoney(),
                        fpItem.getVou_id(), fpItem.getId_key());
                fpbxDetails.add(entry);
            }
            // In edit mode the invoice adapter is created here. In create mode it is created on
            // the first tap of the add-invoice image.
            invoiceAdapter = new FpbxListAdapter(fpbxDetails, this, true);
            fpDetailList.setAdapter(invoiceAdapter);

            // Pictures are keyed by the first fee row's vou_id. It is kept in voucherId so the
            // upload after an update uses the same key.
            if (imageGrid.getVisibility() == View.VISIBLE && fy.get(0) != null ) {
                voucherId = fy.get(0).getVou_id();
                queryPictures(voucherId);
            }
        }
    }

    @Override
    protected void initListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete identifies the record by the first fee row's vou_id, which is sent as
                // id_key.
                if (fpMergerData.getFy().get(0) != null) {
                    String idKey = fpMergerData.getFy().get(0).getVou_id();
                    Map<String, String> parms = buildDeleteParams(idKey);
                    httpPresenter.onResponse(createPresenter().deleteReimbursement(God.TOKEN, parms), "fybxDelete");
                }
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invoices are checked before fee rows. The first failing check shows its own
                // toast and stops the commit.
                if (validateInvoices() && validateDetails()) {
                    if (fpMergerData == null) {
                        // buildCreateParams and buildUpdateParams both return base params plus "data",
                        // "detail" and "invoice".
                        Map<String, String> map = buildCreateParams();
                        httpPresenter.onResponse(RetrofitManager.createService(FybxNewActivity.this).addReimbursement(God.TOKEN, map),
                                "fybxAddPag");
                    } else {
                        Map<String, String> parmas = buildUpdateParams();

                        httpPresenter.onResponse(RetrofitManager.createService(FybxNewActivity.this).updateReimbursement(God.TOKEN, parmas),
                                "fybxUpdate");
                    }
                }

            }
        });
        addInvoiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list returned by appendEntry is stored back into fpbxDetails and handed to
                // the adapter, so the adapter and the field keep referring to the same list.
                fpbxDetails = FpbxEditAdapter.appendEntry(fpbxDetails, "", "", "", "");
                if (invoiceAdapter == null) {
                    invoiceAdapter = new FpbxListAdapter(fpbxDetails, FybxNewActivity.this, false);

                    fpDetailList.setAdapter(invoiceAdapter);
                } else {
                    invoiceAdapter.setEntries(fpbxDetails);
                    invoiceAdapter.notifyDataSetChanged();
                }
            }
        });
        dateItem.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {
                new DatePickerPopup(FybxNewActivity.this, commonBar)
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (!TextUtils.isEmpty(DateUtil.emptyString)) {
                                    dateItem.setTvContent(DateUtil.emptyString);
                                }
                            }
                        });
            }
        });
        // The adapter wraps the same fybxDetails instance that initViews fills, so rows added
        // there appear in this list.
        detailAdapter = new FybxListAdapter(fybxDetails, this);
        fybaList.setAdapter(detailAdapter);
    }

    private Map<String, String> buildIdKeyParams(String key) {
        Map<String, String> map = getCommonParams();
        map.put("id_key", key);
        return map;
    }

    /**
     * Base params plus "data" holding a JSON object with a single key. For example, idKey "A1"
     * gives data = {"id_key":"A1"}.
     */
    private Map<String, String> buildDeleteParams(String idKey) {
        Map<String, String> map = new HashMap<>();
        map.put("id_key", idKey);
        Map<String, String> params = getCommonParams();
        String data = new Gson().toJson(map);

        params.put("data", data);
        Logger.log(TAG, params.toString());
        return params;
    }

    /**
     * Create payload. Header fields come from the logged-in user, id_key is blank, and audit_mark
     * and cn_mark both start at "0". Each fee row is sent with the user's department and blank
     * ccode and dept_u8_id. Each invoice row is sent with blank id_key and vou_id.
     */
    private Map<String, String> buildCreateParams() {
        Map<String, String> map = new HashMap<>();
        map.put("dept_name", God.sLogin.getInfo().getDept_nm());
        map.put("in_date", dateItem.getTextStr());
        map.put("maker_nm", God.sLogin.getInfo().getStaff_name());
        map.put("staff_nm", God.sLogin.getInfo().getStaff_name());
        map.put("input_num", "");
        map.put("js_type", "");
        map.put("jk_money", "");
        map.put("th_money", "");
        map.put("lg_staff_nm", "");
        map.put("total_money", ItemUtil.sumMoney(fybxDetails)+"");
        map.put("approve_money", "");
        map.put("url", "");
        map.put("org_name", God.sLogin.getInfo().getOrg_name());
        map.put("id_key", "");
        map.put("org_code", God.sLogin.getInfo().getOrg_code());
        map.put("dept_id", God.sLogin.getInfo().getDept_id());
        map.put("dept_u8_id", God.sLogin.getInfo().getDept_id());
        map.put("m_org_code", God.sLogin.getInfo().getOrg_code());
        map.put("m_org_name", God.sLogin.getInfo().getOrg_name());
        map.put("k_org_code", God.sLogin.getInfo().getOrg_code());
        map.put("k_org_name", God.sLogin.getInfo().getOrg_name());
        map.put("k_dept_id", God.sLogin.getInfo().getDept_id());
        map.put("k_dept_nm", God.sLogin.getInfo().getDept_nm());
        map.put("audit_mark", "0");
        map.put("audit_dt", "");
        map.put("lg_staff_id", "");
        map.put("staff_id", God.sLogin.getInfo().getUsrid());
        map.put("jk_id", "");
        map.put("u8_pz", "");
        map.put("cn_mark", "0");
        map.put("xh", "");
        map.put("s_source", "");
        List<Map<String, String>> list = new ArrayList<>();
        for (FybxDetailsEnty fybxDetail : fybxDetails) {
            Map<String, String> item = new HashMap<>();
            item.put("pay_item", fybxDetail.getPay_item());
            item.put("dept_id", God.sLogin.getInfo().getDept_id());
            item.put("dept_nm", God.sLogin.getInfo().getDept_nm());
            item.put("k_dept_id", God.sLogin.getInfo().getDept_id());
            item.put("k_dept_nm", God.sLogin.getInfo().getDept_nm());
            item.put("cashflow", "");
            item.put("cashflow_nm", "");
            item.put("dept_u8_id", "");
            item.put("money", fybxDetail.getMoney() + "");
            item.put("amount", fybxDetail.getAmount());
            item.put("remark", fybxDetail.getRemark());
            item.put("ccode", "");
            item.put("app_money", fybxDetail.getApp_money());

            list.add(item);
        }
        List<Map<String, String>> listFpzl = new ArrayList<>();
        for (FpbxDetailsEnty invoiceItem : fpbxDetails) {
            Map<String, String> item = new HashMap<>();
            item.put("id_key", "");
            item.put("vou_id", "");
            item.put("infotypecode", invoiceItem.getFplxdm());
            item.put("infonumber", invoiceItem.getFphm());
            item.put("infodate", invoiceItem.getKpri());
            item.put("infomoney", invoiceItem.getFpje());
            listFpzl.add(item);
        }
        Map<String, String> params = getCommonParams();

        String data = new Gson().toJson(map);
        String detailInfo = new Gson().toJson(list);

        params.put("data", data);
        params.put("detail", detailInfo);
        // With no invoice rows, "invoice" is sent as an empty string here. The update payload
        // omits the key instead.
        if (listFpzl.size() > 0) {
            params.put("invoice", new Gson().toJson(listFpzl));
        } else {
            params.put("invoice", "");
        }

        params.put("dept_id", God.sLogin.getInfo().getDept_id());
        params.put("dept_nm", God.sLogin.getInfo().getDept_nm());
        params.put("dept_num", God.sLogin.getInfo().getDept_num());
        params.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs() + "");
        params.put("c_name", God.sLogin.getInfo().getStaff_name());

        Logger.log(TAG, params.toString());
        return params;

    }

    /**
     * Update payload. Header fields are carried over from the loaded record, including id_key,
     * input_num, approve_money and cn_mark, while audit_mark is reset to "0". Fee and invoice rows
     * keep their own id_key and vou_id.
     */
    private Map<String, String> buildUpdateParams() {
        Map<String, String> map = new HashMap<>();
        map.put("dept_name", fpMergerData.getItem().getDept_name());
        map.put("in_date", dateItem.getTextStr());
        map.put("maker_nm", fpMergerData.getItem().getStaff_nm());
        map.put("staff_nm", fpMergerData.getItem().getStaff_nm());
        map.put("input_num", fpMergerData.getItem().getInput_num());
        map.put("js_type", "");
        map.put("jk_money", "");
        map.put("th_money", "");
        map.put("lg_staff_nm", "");
        map.put("total_money", ItemUtil.sumMoney(fybxDetails)+"");
        map.put("approve_money", fpMergerData.getItem().getApprove_money());
        map.put("url", "");
        map.put("org_name", fpMergerData.getItem().getOrg_name());
        map.put("id_key", fpMergerData.getItem().getId_key());
        map.put("org_code", fpMergerData.getItem().getOrg_code());
        map.put("dept_id", fpMergerData.getItem().getDept_id());
        map.put("dept_u8_id", "");
        map.put("m_org_code", fpMergerData.getItem().getM_org_code());
        map.put("m_org_name", fpMergerData.getItem().getOrg_name());
        map.put("k_org_code", fpMergerData.getItem().getM_org_code());
        map.put("k_org_name", fpMergerData.getItem().getOrg_name());
        map.put("k_dept_id", fpMergerData.getItem().getDept_id());
        map.put("k_dept_nm", fpMergerData.getItem().getDept_name());
        map.put("audit_mark", "0");
        map.put("audit_dt", "");
        map.put("lg_staff_id", "");
        map.put("staff_id", fpMergerData.getItem().getStaff_id());
        map.put("jk_id", "");
        map.put("u8_pz", "");
        map.put("cn_mark", fpMergerData.getItem().getCn_mark() + "");
        map.put("xh", "");
        map.put("s_source", "");
        List<Map<String, String>> list = new ArrayList<>();
        for (FybxDetailsEnty fybxDetail : fybxDetails) {
            Map<String, String> item = new HashMap<>();
            item.put("pay_item", fybxDetail.getPay_item());
            item.put("dept_id", God.sLogin.getInfo().getDept_id());
            item.put("dept_nm", God.sLogin.getInfo().getDept_nm());
            item.put("k_dept_id", God.sLogin.getInfo().getDept_id());
            item.put("k_dept_nm", God.sLogin.getInfo().getDept_nm());
            item.put("cashflow", "");
            item.put("cashflow_nm", "");
            item.put("dept_u8_id", "");
            // Rows added during this session have no idKey. Sending "" keeps the id_key entry
            // present with a string value.
            if (fybxDetail.getIdKey() == null) {
                item.put("id_key", "");
            } else {
                item.put("id_key", fybxDetail.getIdKey());
            }
            item.put("money", fybxDetail.getMoney() + "");
            item.put("amount", fybxDetail.getAmount());
            item.put("remark", fybxDetail.getRemark());
            item.put("ccode", fybxDetail.getCcode());
            item.put("app_money", fybxDetail.getApp_money());
            item.put("vou_id", fybxDetail.getVou_id() + "");
            list.add(item);
        }
        List<Map<String, String>> listFpzl = new ArrayList<>();
        for (FpbxDetailsEnty invoiceItem : fpbxDetails) {
            Map<String, String> item = new HashMap<>();
            item.put("id_key", invoiceItem.getIdKey());
            item.put("vou_id", invoiceItem.getVouId());
            item.put("infotypecode", invoiceItem.getFplxdm());
            item.put("infonumber", invoiceItem.getFphm());
            item.put("infodate", invoiceItem.getKpri());
            item.put("infomoney", invoiceItem.getFpje());
            listFpzl.add(item);
        }
        Map<String, String> params = getCommonParams();

        String data = new Gson().toJson(map);
        String detailInfo = new Gson().toJson(list);

        params.put("data", data);
        params.put("detail", detailInfo);
        if (listFpzl.size() > 0) {
            params.put("invoice", new Gson().toJson(listFpzl));
        }

        params.put("dept_id", God.sLogin.getInfo().getDept_id());
        params.put("dept_nm", God.sLogin.getInfo().getDept_nm());
        params.put("dept_num", God.sLogin.getInfo().getDept_num());
        params.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs() + "");
        params.put("c_name", God.sLogin.getInfo().getStaff_name());

        Logger.log(TAG, params.toString());
        return params;
    }

    /**
     * At least one fee row is required, and every row needs non-empty money, pay_item and amount.
     * Only one toast is shown, for the first bad row.
     */
    private boolean validateDetails() {
        if (fybxDetails.size() != 0) {

            for (FybxDetailsEnty item : fybxDetails) {
                if (item.getMoney().equals("") || item.getPay_item().equals("") || item.getAmount().equals("")) {
                    Logger.toast(FybxNewActivity.this, "请填写必填项");
                    return false;
                }
            }
        } else {
            Logger.toast(FybxNewActivity.this, "费用明细至少一条");
            return false;
        }
        return true;
    }

    /**
     * Invoices are optional, so an empty list passes. Each row needs type, number and amount.
     * Duplicates are detected on the concatenation number+type, so number "12" with type "3" and
     * number "1" with type "23" both give "123" and are rejected as the same invoice.
     */
    private boolean validateInvoices() {
        if (fpbxDetails.size() != 0) {

            for (int i = 0; i < fpbxDetails.size(); i++) {
                FpbxDetailsEnty item = fpbxDetails.get(i);
                if (item.getFplxdm().equals("") || item.getFpje().equals("") || item.getFphm().equals("")) {
                    Logger.toast(FybxNewActivity.this, "请填写必填项");
                    return false;
                }
                for (int j = 0; j < fpbxDetails.size(); j++) {
                    FpbxDetailsEnty items = fpbxDetails.get(j);
                    if (i != j) {
                        if ((item.getFphm() + "\u0000" + item.getFplxdm()).equals(items.getFphm() + "\u0000" + items.getFplxdm())) {
                            Logger.toast(FybxNewActivity.this, "电子发票的发票类型和发票号不能相同");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onFirstPair(String result, String flag) {
        // Create, update and delete share one response shape. The message is shown whenever status
        // is "200", but the follow-up steps run only when flag is also "true".
        if (flag.equals("fybxAddPag") || flag.equals("fybxUpdate") || flag.equals("fybxDelete")) {
            FybxAddPag fybxAddPag = new Gson().fromJson(result, FybxAddPag.class);
            String status = fybxAddPag.getStatus();
            if (status.equals("200")) {
                Logger.toast(FybxNewActivity.this, fybxAddPag.getMessage());
                if (fybxAddPag.getFlag().equals("true")) {
                    if (flag.equals("fybxDelete")) {
                        // Other screens listen for these exact type strings, "fybxdelte" after a
                        // delete and "fybxrefrush" after a create or update. Renaming either one
                        // breaks their refresh.
                        EventBus.getDefault().post(new BaseEvent<>("fybxdelte", ""));
                    } else {
                        EventBus.getDefault().post(new BaseEvent<>("fybxrefrush", ""));
                    }
                    if (flag.equals("fybxDelete")) {
                        finish();
                    } else {
                        // Only pictures not yet stored are uploaded. When there are some, the
                        // screen closes after the upload completes; otherwise it closes
                        // immediately.
                        pictureInfos = ItemUtil.filterNewItems(pictureInfos);
                        if (pictureInfos.size() > 0) {
                            // After an update, the picture key is the first fee row's vou_id taken
                            // at load time. After a create, it is the id_key returned by the
                            // server.
                            if (flag.equals("fybxUpdate"))
                                fybxAddPag.setId_key(voucherId);

                            UploadImgPresenter.UploadInfo uploadInfo = new UploadImgPresenter
                                    .UploadInfo("6", fybxAddPag.getId_key());
                            new UploadImgPresenter(FybxNewActivity.this, pictureInfos, uploadInfo)
                                    .setListener(new UploadImgPresenter.OnCompleteListener() {
                                        @Override
                                        public void onComplete() {
                                            Logger.toast(FybxNewActivity.this, "图片上传完成");
                                            finish();

                                        }
                                    }).upload();
                        } else {
                            finish();
                        }
                    }
                }
            }
        }
        // The flag has the form "deleteInvoice@<id_key>". For "deleteInvoice@K9", the local row
        // whose idKey is "K9" is removed. If no row matches, the list stays unchanged but is still
        // redrawn.
        if (flag.contains("deleteInvoice")) {
            CommonEntity entity = new Gson().fromJson(result, CommonEntity.class);
            if (entity.getStatus().equals("200")) {
                Logger.toast(FybxNewActivity.this, entity.getMessage());
                if (entity.getFlag().equals("true")) {
                    String flagcond = ViewUtils.substringAfter(flag, "@");
                    int flagIndex = -1;
                    for (int i = 0; i < fpbxDetails.size(); i++) {
                        FpbxDetailsEnty item = fpbxDetails.get(i);
                        if (item.getIdKey().equals(flagcond)) {
                            flagIndex = i;
                            break;
                        }
                    }
                    if (flagIndex != -1) {

                        fpbxDetails.remove(flagIndex);
                    }
                    invoiceAdapter.notifyDataSetChanged();
                }
            }
        }

        // This switch runs for every flag. Flags handled above, including "deleteInvoice@…", fall
        // through to default.
        switch (flag) {
            case "queryPicture":
                QueryPicGzrbDetails SrdDetails = new Gson().fromJson(result, QueryPicGzrbDetails.class);

                if (SrdDetails.getStatus() != null) {
                    if (SrdDetails.getStatus().equals("200")) {
                        pictureInfos = SrdDetails.getInfo();
                        if (pictureInfos != null) {
                            // fillAddIcon pads the loaded pictures with an add tile, up to
                            // maxImageCount.
                            pictureAdapter = new PicGridAdapter(FybxNewActivity.this, R.layout.item_publish, PicGridAdapter.fillAddIcon(pictureInfos, maxImageCount), maxImageCount);
                            imageGrid.setAdapter(pictureAdapter);

                        }
                    }
                }
                break;
            case "deletePicture":
                CommonEntity entity = new Gson().fromJson(result, CommonEntity.class);
                if (entity.getStatus().equals("200")) {
                    Logger.toast(FybxNewActivity.this, entity.getMessage());


                    // The local grid entry is removed only after the server answers "200".
                    pictureAdapter.removeSelectedItem();
                }
                break;
            default:
        }
    }

    @Override
    public void onSecondPair(String result, String flag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下载图片信息
     */
    private void queryPictures(String vouId) {
        httpPresenter.onResponse(RetrofitManager.createService(this).queryPicture(God.TOKEN, getPicParams(vouId, "6")),
                "queryPicture");
    }

    /**
     * 设置图片适配器
     */
    private void setupPictureAdapter() {
        pictureAdapter = new PicGridAdapter(this, R.layout.item_publish, pictureInfos, false, 1,
                maxImageCount);
        imageGrid.setAdapter(pictureAdapter);
    }

    /**
     * 处理金额变化、发票删除、拍照选图和图片删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        switch (baseEvent.getType()) {
            case "price":
                // Fee rows post "price" when an amount changes, so the header total stays equal to
                // the sum of the rows.
                amountItem.setTvContent(ItemUtil.sumMoney(fybxDetails)+"");
                break;
            case "deletefp":
                httpPresenter.onResponse(RetrofitManager.createService(this).deleteReimbursementInvoice(God.TOKEN,
                        buildIdKeyParams(baseEvent.getKey())), "deleteInvoice@" + baseEvent.getKey());
                break;
            case "takepic":
                new DialogBForPickImg(this).showWithListener(new DialogBForPickImg.PickImgListener() {
                    @Override
                    public void onTakePicture() {
                        try {
                            if (SdCardUtil.isAvailable()) {
                                File file = new File(AppPaths.IMAGE_DIR); // 拍照来源
                                if (!file.exists()) {
                                    // The directory must exist before the camera app writes to
                                    // imagePath.
                                    file.mkdirs(); // 如果文件的目录结构不存在，则直接创建
                                }
                                // 保存图片的路径
                                imagePath = AppPaths.IMAGE_DIR
                                        + UUID.randomUUID().toString()
                                        + ".jpg";
                                Logger.log(TAG, "path=" + imagePath);

                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(imagePath)));
                                // Request code 123 is matched in onActivityResult.
                                startActivityForResult(intent, 123);
                            } else {
                                Toast.makeText(FybxNewActivity.this, "检测到SD卡不可用", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(FybxNewActivity.this, "摄像头不可用", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void onPickPhoto() {
                        Intent intent = new Intent(FybxNewActivity.this, ImageBucketChooseActivity.class);

                        // 传入允许选择的图片最大数量
                        int canSelectedImageCount =
                                ItemUtil.availableSize(pictureInfos, maxImageCount);

                        intent.putExtra("can_add_image_size", canSelectedImageCount);

                        setResult(RESULT_OK, intent);
                        // Request code 149 is matched in onActivityResult.
                        startActivityForResult(intent, 149);
                    }
                });
                break;
            case "picIdKey":
                // This local variable shadows the voucherId field, which stays unchanged. The key
                // here identifies the picture to delete.
                String voucherId = baseEvent.getKey();
                httpPresenter.onResponse(RetrofitManager.createService(this)
                        .deletePicture(God.TOKEN, getParams(voucherId, "6")), "deletePicture");
                break;
            default:
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("imagePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照或选图后返回，更新图片列表
        switch (requestCode) {
            case 123:
                Logger.log(TAG, "path=" + imagePath);
                // The picture is added only when the camera reported success. A cancelled capture
                // leaves the grid as it was.
                if (resultCode == Activity.RESULT_OK && !imagePath.equals("")) {
                    pictureAdapter.setData(PicGridAdapter.appendPathAndFill(pictureInfos, imagePath, maxImageCount));
                }
                break;
            case 149:
                // The picker returns its selection under "image_list_return". Each entry becomes
                // an InfoBean carrying only its source path.
                if (data != null && (List<ImageItem>) data
                        .getSerializableExtra("image_list_return") != null) {
                    selectedImages.clear();
                    selectedImages
                            .addAll((List<ImageItem>) data
                                    .getSerializableExtra("image_list_return"));

                    List<QueryPicGzrbDetails.InfoBean> pathList = new ArrayList<>();
                    for (ImageItem item : selectedImages) {
                        QueryPicGzrbDetails.InfoBean bean = new QueryPicGzrbDetails.InfoBean();
                        bean.setSourcePath(item.getSourcePath());
                        pathList.add(bean);
                    }

                    // The picked images are appended to pictureInfos, and the grid is rebuilt from
                    // that list with an empty extra path.
                    pictureInfos.addAll(pathList);
                    pictureAdapter.setData(PicGridAdapter.appendPathAndFill(pictureInfos, "", maxImageCount));
                }
            // Case 149 falls through to here, and this case only breaks.
            default:
                break;
        }
    }
}
