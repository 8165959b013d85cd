package com.ixrilia.slaughter.module.grpt.activity.grbx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixrilia.slaughter.module.grpt.activity.ImageBucketChooseActivity;
import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenter;
import com.ixrilia.slaughter.module.grpt.adapter.FpbxEditAdapter;
import com.ixrilia.slaughter.module.grpt.adapter.FpbxListAdapter;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.ClfFpItemMerge;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.FpbxDetailsEnty;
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

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
*
* 差旅费报销 新增
* */

public class ClfbxNewActivity extends BaseActivity
        implements TextWatcher, CallbackContracts.TwoArgCallback {


    private EditText reasonEdit;//出差事由

    private ItemLayout startDateItem, invoiceDateItem, endDateItem, jpMoneyItem, ccpMoneyItem, hcMoneyItem, jtMoneyItem, bzMoneyItem, zsfMoneyItem, qtMoneyItem, daysItem, adjunctItem;
    private ItemLayout totalMoneyItem;

    private ListViewForScrollView invoiceListView;
    private List<FpbxDetailsEnty> invoiceList = new ArrayList<>();
    private FpbxListAdapter invoiceAdapter;
    private ImageView addInvoiceView;
    private ClfFpItemMerge clfData;
    private ClfFpItemMerge.ItemBean currentItem;//当前数据

    private Button deleteButton;
    private Button commitButton;
    /**
     * This stays "" unless an edited record with invoices is loaded. Picture query and upload on
     * update use it.
     */
    private String vouId = "";
    private GridViewForS pictureGridView;
    private String capturePath;//每次打开摄像头都会赋值
    private List<QueryPicGzrbDetails.InfoBean> pictureList = new ArrayList<>();
    /**
     * This caps how many pictures the grid holds. The remaining count is passed to the picker.
     */
    private int maxPictureCount = 3;
    private List<ImageItem> selectedImages = new ArrayList<>();
    private PicGridAdapter pictureAdapter;


    @Inject
    Callback2 presenter;

    public static String jsonDetailsKey = "jsondetiails";

    @Override
    public void initData(Bundle savedInstanceState) {


        // Injection must run before any click handler uses presenter. This activity receives the
        // callbacks as TwoArgCallback.
        SlaughterComponentImpl
                .builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
        // This registration is paired with the unregister in onDestroy. Events "deletefp",
        // "takepic" and "picIdKey" arrive on the main thread.
        EventBus.getDefault().register(this);
        invoiceDateItem = (ItemLayout) this.findViewById(R.id.il_lrsj);
        reasonEdit = (EditText) this.findViewById(R.id.et_ccsy);//出差事由
        totalMoneyItem = (ItemLayout) this.findViewById(R.id.il_bxje);
        startDateItem = (ItemLayout) this.findViewById(R.id.il_ksrq);
        endDateItem = (ItemLayout) this.findViewById(R.id.il_jsrq);
        daysItem = (ItemLayout) this.findViewById(R.id.il_ts);//天数
        adjunctItem = (ItemLayout) this.findViewById(R.id.il_djzs);//单据张数

        jpMoneyItem = (ItemLayout) this.findViewById(R.id.il_jps);
        ccpMoneyItem = (ItemLayout) this.findViewById(R.id.il_ccf);
        hcMoneyItem = (ItemLayout) this.findViewById(R.id.il_hcf);
        jtMoneyItem = (ItemLayout) this.findViewById(R.id.il_snjtf);
        bzMoneyItem = (ItemLayout) this.findViewById(R.id.il_ccbz);
        zsfMoneyItem = (ItemLayout) this.findViewById(R.id.il_zsf);
        qtMoneyItem = (ItemLayout) this.findViewById(R.id.il_qt);

        commitButton = (Button) this.findViewById(R.id.btn_commit);
        deleteButton = (Button) this.findViewById(R.id.btn_delete);
        invoiceListView = (ListViewForScrollView) this.findViewById(R.id.lv_fpmx_new);
        addInvoiceView = (ImageView) this.findViewById(R.id.img_fp_add);

        pictureGridView = (GridViewForS) this.findViewById(R.id.grd_img);

        // A hidden grid also stops the picture query in edit mode.
        if (!ItemUtil.enabled()) {
            pictureGridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        // When this extra is absent, Gson returns null, clfData stays null, and initViews runs in
        // add mode.
        String json = extras.getString(jsonDetailsKey);
        clfData = new Gson().fromJson(json, ClfFpItemMerge.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clfbx_new;
    }

    @Override
    protected void initViews() {

        jpMoneyItem.getEditText().addTextChangedListener(this);
        ccpMoneyItem.getEditText().addTextChangedListener(this);
        hcMoneyItem.getEditText().addTextChangedListener(this);
        jtMoneyItem.getEditText().addTextChangedListener(this);
        bzMoneyItem.getEditText().addTextChangedListener(this);
        zsfMoneyItem.getEditText().addTextChangedListener(this);
        qtMoneyItem.getEditText().addTextChangedListener(this);


        // A null clfData means a new record. Only this branch fills in default dates and the empty
        // picture adapter.
        if (clfData == null) {//新增界面
            setTitleBar("新增差旅费报销", 0);
            invoiceDateItem.setTvContent(DateUtil.getCurrentDateTime());
            startDateItem.setTvContent(DateUtil.getFirstDayOfMonth());
            endDateItem.setTvContent(DateUtil.getToday());
            deleteButton.setVisibility(View.GONE);
            initPictureAdapter();
        } else {//修改界面

            commitButton.setText("修改");
            deleteButton.setVisibility(View.VISIBLE);
            // Edit mode becomes read-only when audit_mark is "9", when cn_mark is "1", or when
            // cn_mark is "0" and audit_mark is "1". In those cases both buttons are hidden. These
            // getters must not return null, or equals throws.
            if (clfData.getItem().getAudit_mark().equals("9") || clfData.getItem().getCn_mark().equals("1") || (clfData.getItem().getCn_mark().equals("0") && clfData.getItem().getAudit_mark().equals("1"))) {
                deleteButton.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
            }

            setTitleBar("修改差旅费报销", 0);
            currentItem = clfData.getItem();
            invoiceDateItem.setTvContent(currentItem.getInvoice_date());
            reasonEdit.setText(currentItem.getReason());
            totalMoneyItem.setTvContent(currentItem.getHf_money());

            startDateItem.setTvContent(currentItem.getStart_date());
            endDateItem.setTvContent(currentItem.getEnd_date());
            daysItem.setEditText(currentItem.getDays());
            adjunctItem.setEditText(currentItem.getAdjunct());

            jpMoneyItem.setEditText(currentItem.getJp_money());
            ccpMoneyItem.setEditText(currentItem.getCcp_money());
            hcMoneyItem.setEditText(currentItem.getHc_money());
            jtMoneyItem.setEditText(currentItem.getJt_money());
            bzMoneyItem.setEditText(currentItem.getBz_money());
            zsfMoneyItem.setEditText(currentItem.getZsf_money());
            qtMoneyItem.setEditText(currentItem.getQt_money());

            List<ClfFpItemMerge.FpBean> fplist = clfData.getFp();
            // The invoice adapter, vouId and the picture query are set up only when the record has
            // an invoice list. Otherwise vouId stays "" and the adapter is created on the first
            // add click.
            if (fplist != null) {
                for (ClfFpItemMerge.FpBean bean : fplist) {
                    FpbxDetailsEnty enty = new FpbxDetailsEnty(bean.getInfotypecode(), bean.getInfonumber(),
                            bean.getInfodate(), bean.getInfomoney(), bean.getVou_id(), bean.getId_key());
                    invoiceList.add(enty);
                }
                invoiceAdapter = new FpbxListAdapter(invoiceList, this, true);
                invoiceListView.setAdapter(invoiceAdapter);
                vouId = clfData.getVouid();
                // Pictures are queried only when the grid is visible, which depends on
                // ItemUtil.enabled() in initData.
                if (pictureGridView.getVisibility() == View.VISIBLE)
                    queryPictures(vouId);
            }

        }

    }

    @Override
    protected void initListeners() {
        addInvoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // appendEntry returns the list to use from now on, so the field is reassigned. The
                // adapter is built lazily here with false, while edit mode builds it with true.
                invoiceList = FpbxEditAdapter.appendEntry(invoiceList, "", "", "", "");
                if (invoiceAdapter == null) {
                    invoiceAdapter = new FpbxListAdapter(invoiceList, ClfbxNewActivity.this, false);
                    invoiceListView.setAdapter(invoiceAdapter);
                } else {
                    invoiceAdapter.setEntries(invoiceList);
                    invoiceAdapter.notifyDataSetChanged();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentItem is set only in edit mode, which is the only mode where this button
                // is shown.
                presenter.onResponse(RetrofitManager.createService(ClfbxNewActivity.this).deleteTravelExpense(God.TOKEN,
                        buildDeleteParams(currentItem.getId_key())), "clfDelete");
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkRequiredFields())
                    return;
                // The request is chosen by the button label, and initViews sets it to "修改" only in
                // edit mode. Changing that label also changes which endpoint gets called.
                if (commitButton.getText().toString().equals("修改")) {
                    presenter.onResponse(RetrofitManager.createService(ClfbxNewActivity.this).updateTravelExpense(God.TOKEN,
                            buildSaveParams()), "clfUpdate");

                } else {
                    presenter.onResponse(RetrofitManager.createService(ClfbxNewActivity.this).addTravelExpense(God.TOKEN,
                            buildSaveParams()), "clfAddPag");
                }

            }
        });
        startDateItem.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {

                final DatePickerPopup datePickerPopup = new DatePickerPopup(ClfbxNewActivity.this,
                        commonBar);
                datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        if (!TextUtils.isEmpty(DateUtil.emptyString)) {
                            startDateItem.setTvContent(DateUtil.emptyString);
                        }
                    }
                });
            }
        });
        endDateItem.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {

                final DatePickerPopup datePickerPopup = new DatePickerPopup(ClfbxNewActivity.this,
                        commonBar);
                datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        if (!TextUtils.isEmpty(DateUtil.emptyString)) {
                            endDateItem.setTvContent(DateUtil.emptyString);
                        }
                    }
                });
            }
        });
    }

    /**
     * The id is wrapped as JSON under "data", for example data={"id_key":"..."}. buildIdParams
     * below puts id_key directly instead.
     */
    private Map<String, String> buildDeleteParams(String id_key) {
        Map<String, String> map = new HashMap<>();
        map.put("id_key", id_key);
        Map<String, String> param = getCommonParams();
        param.put("data", new Gson().toJson(map));
        Logger.log(TAG, param.toString());
        return param;
    }

    /**
     * This builds the add/update request. The header fields go as JSON under "data", the invoices
     * as a JSON array under "invoice", and the department and staff fields go at the top level.
     */
    private Map<String, String> buildSaveParams() {


        Map<String, String> map = new HashMap<>();
        // In add mode there is no stored record yet, so id_key and invoice_num go out empty and
        // invoice_date is today. In edit mode all three come from the loaded item.
        if (clfData == null) {
            map.put("invoice_num", "");
            map.put("id_key", "");
            map.put("invoice_date", DateUtil.getToday());
        } else {
            map.put("invoice_date", clfData.getItem().getInvoice_date());
            map.put("invoice_num", clfData.getItem().getInvoice_num());
            map.put("id_key", clfData.getItem().getId_key());
        }
        map.put("c_post_nm", God.sLogin.getInfo().getPost_nm());
        map.put("reason", reasonEdit.getText().toString().trim());
        map.put("type", "出差");
        map.put("start_date", startDateItem.getTextStr());
        map.put("end_date", endDateItem.getTextStr());

        map.put("days", daysItem.getEditTextStr());
        map.put("adjunct", adjunctItem.getEditTextStr());


        map.put("jp_money", jpMoneyItem.getEditTextStr());
        map.put("ccp_money", ccpMoneyItem.getEditTextStr());
        map.put("hc_money", hcMoneyItem.getEditTextStr());
        map.put("jt_money", jtMoneyItem.getEditTextStr());
        map.put("bz_money", bzMoneyItem.getEditTextStr());
        map.put("zsf_money", zsfMoneyItem.getEditTextStr());
        map.put("qt_money", qtMoneyItem.getEditTextStr());

        if (totalMoneyItem.getTextStr().equals(""))
            map.put("money", "0");
        else
            map.put("money", totalMoneyItem.getTextStr());

        // The value sent overwrites the one put just above. It is the parsed amount turned into a
        // string.
        map.put("money", ViewUtils.parseDoubleSafe(totalMoneyItem.getTextStr()) + "");

        // Both add and update always send audit_mark "0".
        map.put("audit_mark", "0");

        List<Map<String, String>> fplist = new ArrayList<Map<String, String>>();
        for (FpbxDetailsEnty enty : invoiceList) {
            Map<String, String> fpmap = new HashMap<>();

            fpmap.put("id_key", enty.getIdKey());
            fpmap.put("vou_id", enty.getVouId());

            fpmap.put("infotypecode", enty.getFplxdm());
            fpmap.put("infonumber", enty.getFphm());
            fpmap.put("infodate", enty.getKpri());
            fpmap.put("infomoney", enty.getFpje());
            fplist.add(fpmap);
        }

        Map<String, String> params = getCommonParams();
        params.put("data", new Gson().toJson(map));
        // An empty invoice list is sent as an empty string, not as "[]".
        if (fplist.size() > 0)
            params.put("invoice", new Gson().toJson(fplist));
        else
            params.put("invoice", "");

        params.put("dept_id", God.sLogin.getInfo().getDept_id());
        params.put("dept_nm", God.sLogin.getInfo().getDept_nm());
        params.put("dept_num", God.sLogin.getInfo().getDept_num());

        params.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs());
        params.put("c_name", God.sLogin.getInfo().getStaff_name());

        Logger.log(TAG, params.toString());

        return params;

    }


    /**
     * 验证必填项不能为空
     */
    private boolean checkRequiredFields() {

        // The reason (after trimming), days and document count are required. Any blank shows the
        // toast and returns false.
        if (ViewUtils.getTrimmedText(reasonEdit).equals("") || daysItem.getEditTextStr().equals("") || adjunctItem.getEditTextStr().equals("")) {
            Logger.toast(this, "请填写必填项");
        } else {
            // Every invoice is checked against every other one, so the cost grows with the square
            // of the list size. The first empty field or duplicate found stops the check.
            for (int i = 0; i < invoiceList.size(); i++) {
                FpbxDetailsEnty enty = invoiceList.get(i);
                if (enty.getFplxdm().equals("") || enty.getFpje().equals("") || enty.getFphm().equals("")) {
                    Logger.toast(this, "请填写必填项");
                    return false;
                }
                for (int j = 0; j < invoiceList.size(); j++) {
                    FpbxDetailsEnty enty2 = invoiceList.get(j);
                    if (i != j) {
                        // Two invoices count as duplicates when number plus type code match as one
                        // joined string. A separator keeps number "12" with type "3" apart from
                        // number "1" with type "23".
                        String sign = enty.getFphm() + "\u0000" + enty.getFplxdm();
                        String sign2 = enty2.getFphm() + "\u0000" + enty2.getFplxdm();
                        if (sign.equals(sign2)) {
                            Logger.toast(this, "电子发票的发票类型和发票号不能相同");
                            return false;
                        }
                    }
                }

            }
            return true;
        }
        // This is reached only when the header check failed above.
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BaseEvent event) {

        switch (event.getType()) {

            case "deletefp":

                presenter.onResponse(RetrofitManager.createService(ClfbxNewActivity.this).deleteReimbursementInvoice(God.TOKEN,
                        buildIdParams(event.getKey())), "deleteInvoice" + "@" + event.getKey());
                break;
            case "takepic":

                new DialogBForPickImg(this).showWithListener(new DialogBForPickImg.PickImgListener() {
                    @Override
                    public void onTakePicture() {
                        try {
                            if (SdCardUtil.isAvailable()) {
                                File out = new File(AppPaths.imageDir);
                                if (!out.exists()) {
                                    out.mkdirs();
                                }
                                // Each capture gets a new UUID file name, so earlier photos are
                                // not overwritten. onActivityResult reads this path back for
                                // request 123.
                                capturePath = AppPaths.imageDir + UUID.randomUUID().toString() + ".jpg";
                                Logger.log(TAG, "path=" + capturePath);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                                startActivityForResult(intent, 123);
                            } else {


                                Toast.makeText(ClfbxNewActivity.this, "检测到SD卡不可用", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ClfbxNewActivity.this, "摄像头不可用", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPickPhoto() {

                        Intent intent = new Intent(ClfbxNewActivity.this, ImageBucketChooseActivity.class);

                        // The picker is told how many slots remain under maxPictureCount.
                        intent.putExtra("can_add_image_size", ItemUtil.availableSize(pictureList, maxPictureCount));

                        setResult(RESULT_OK, intent);
                        startActivityForResult(intent, 149);
                    }
                });

                break;

            case "picIdKey":

                String key = event.getKey();
                Map<String, String> btnParams = getParams(key, "6");
                presenter.onResponse(RetrofitManager.createService(ClfbxNewActivity.this).deletePicture(God.TOKEN,
                        btnParams), "deletePicture");
                break;
        }

    }

    private Map<String, String> buildIdParams(String idKey) {
        Map<String, String> map = getCommonParams();
        map.put("id_key", idKey);
        return map;
    }

    @Override
    public void onFirstPair(String response, String tag) {

        // Add, update and delete share one response path. Delete posts "clfdelte" and closes
        // without touching pictures. Add and update post "clfrefrush" so other screens can reload.
        if (tag.equals("clfAddPag") || tag.equals("clfUpdate") || tag.equals("clfDelete")) {
            CommonEntity entity = new Gson().fromJson(response, CommonEntity.class);
            if (entity.getStatus().equals("200")) {

                Logger.toast(this, entity.getMessage());

                if (entity.getFlag().equals("true")) {
                    if (tag.equals("clfDelete")) {
                        EventBus.getDefault().post(new BaseEvent<>("clfdelte", ""));
                    } else {
                        EventBus.getDefault().post(new BaseEvent<>("clfrefrush", ""));
                    }

                    if (tag.equals("clfDelete")) {
                        finish();
                        return;
                    }


                    // Only pictures not yet on the server are kept. If none are left, the screen
                    // closes at once. Otherwise it closes when the upload completes.
                    pictureList = ItemUtil.filterNewItems(pictureList);
                    if (pictureList.size() > 0) {

                        // On update, the pictures attach to vouId. On add, they attach to the
                        // id_key the server returned. With no id to attach to, the screen closes
                        // without uploading.
                        if (tag.equals("clfUpdate"))
                            entity.setId_key(vouId);
                        if (entity.getId_key() == null || entity.getId_key().equals("")) {
                            finish();
                            return;
                        }
                        new UploadImgPresenter(ClfbxNewActivity.this, pictureList,
                                new UploadImgPresenter.UploadInfo("5", entity.getId_key())).
                                setListener(new UploadImgPresenter.OnCompleteListener() {
                                    @Override
                                    public void onComplete() {

                                        Logger.toast(ClfbxNewActivity.this, "图片上传完成");
                                        finish();
                                    }
                                }).upload();
                    } else {

                        finish();
                    }
                }
            }
        }


        // This uses contains rather than equals because the tag carries the key suffix. The
        // exact-match switch below never sees these tags.
        if (tag.contains("deleteInvoice")) {
            CommonEntity entity = new Gson().fromJson(response, CommonEntity.class);
            if (entity.getStatus().equals("200")) {
                Logger.toast(this, entity.getMessage());
                if (entity.getFlag().equals("true")) {
                    String invoiceKey = ViewUtils.substringAfter(tag, "@");
                    Logger.log(TAG, "发票=" + invoiceKey);
                    int deleteIndex = -1;
                    // Only the first row with a matching id_key is removed. If none matches, the
                    // list is unchanged but the adapter is still refreshed.
                    for (int i = 0; i < invoiceList.size(); i++) {
                        FpbxDetailsEnty enty = invoiceList.get(i);
                        if (enty.getIdKey().equals(invoiceKey)) {
                            deleteIndex = i;
                            break;
                        }
                    }
                    if (deleteIndex != -1) {
                        invoiceList.remove(deleteIndex);
                    }

                    invoiceAdapter.notifyDataSetChanged();
                }

            }
        }
        switch (tag) {

            case "queryPicture":

                QueryPicGzrbDetails qpgd = new Gson().fromJson(response, QueryPicGzrbDetails.class);
                if (qpgd.getStatus() != null && qpgd.getStatus().equals("200")) {

                    // The server list replaces the local one. A null list leaves the grid without
                    // an adapter.
                    this.pictureList = qpgd.getInfo();
                    if (pictureList != null) {
                        pictureAdapter = new PicGridAdapter(this, R.layout.item_publish,
                                PicGridAdapter.fillAddIcon(pictureList, maxPictureCount), maxPictureCount);
                        pictureGridView.setAdapter(pictureAdapter);
                    }

                }
                break;
            case "deletePicture":

                CommonEntity entity1 = new Gson().fromJson(response, CommonEntity.class);
                if (entity1.getStatus().equals("200")) {
                    Logger.toast(this, entity1.getMessage());
                    // The picture is removed from the grid only after the server answers "200".
                    pictureAdapter.removeSelectedItem();

                }
                break;
        }
    }

    @Override
    public void onSecondPair(String response, String tag) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturePath = savedInstanceState.getString("capturePath");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initData, so this activity stops receiving events
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // This runs after any edit to any of the seven amount fields. The total is rebuilt from
        // all of them rather than adjusted, and shown as a double string. For example, 100 and
        // 50.5 give "150.5", and 10 and 20 give "30.0".
        double total = ItemUtil.sumEditValues(jpMoneyItem, ccpMoneyItem, hcMoneyItem, jtMoneyItem,
                bzMoneyItem, zsfMoneyItem, qtMoneyItem);
        totalMoneyItem.setTvContent(total + "");
    }

    private void queryPictures(String VOU_ID) {
        Map<String, String> param = getPicParams(VOU_ID, "5");
        presenter.onResponse(createPresenter().queryPicture(God.TOKEN, param), "queryPicture");
    }

    private void initPictureAdapter() {

        pictureAdapter = new PicGridAdapter(this, R.layout.item_publish, pictureList,
                false, 1, maxPictureCount);
        pictureGridView.setAdapter(pictureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 123:
                // capturePath is set by onTakePicture before it starts request 123, and restored
                // from the saved state if the activity was recreated.
                if (resultCode == RESULT_OK && capturePath != null && !capturePath.equals("")) {
                    pictureAdapter.setData(PicGridAdapter.appendPathAndFill(pictureList, capturePath, maxPictureCount));

                }
                break;
            case 149:
                // Each returned ImageItem becomes an InfoBean carrying only its source path. These
                // are appended to pictureList, and the grid is refilled without adding a new
                // capture path.
                if (data != null && (List<ImageItem>) data.getSerializableExtra("image_list_return") != null) {
                    selectedImages.clear();
                    selectedImages.addAll((List<ImageItem>) data.getSerializableExtra("image_list_return"));

                    List<QueryPicGzrbDetails.InfoBean> tempList = new ArrayList<>();
                    for (final ImageItem item : selectedImages) {
                        QueryPicGzrbDetails.InfoBean infoBean = new QueryPicGzrbDetails.InfoBean();

                        infoBean.setSourcePath(item.getSourcePath());
                        tempList.add(infoBean);
                    }
                    pictureList.addAll(tempList);
                    pictureAdapter.setData(PicGridAdapter.appendPathAndFill(pictureList, "", maxPictureCount));
                }
                break;

        }
    }
}
