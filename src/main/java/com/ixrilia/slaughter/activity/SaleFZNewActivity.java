/*
 * Collects a pig sale entry (date, type code, customer, pen, breed, head count, weight, amount,
 * remarks and up to three photos) and submits it as JSON master and details maps through the
 * inherited requester. The launch intent picks the mode: openType 1 creates records, with a
 * save-and-add path that resets the form and requests an audit; openType 2 edits the passed
 * SalePigItem; a passed TTRecordItem prefills pen, count, weight and remarks. The button handlers
 * run validateInput, then buildSaveParams or buildUpdateParams fill the reused field maps, and
 * submitSale uploads any photos first and attaches the upload result as pic_Details. Photos live
 * in the static RequestUtils.imageItems list, which this activity clears on creation and
 * destruction. While that list holds fewer than three items, it ends with an "icon" placeholder
 * entry. Responses to requester calls come back through onEntity, keyed by the request code passed
 * with each call.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.bean.PCList;
import com.ixrilia.slaughter.bean.SaleClientEntity;
import com.ixrilia.slaughter.bean.SaleOneNoEntity;
import com.ixrilia.slaughter.bean.SalePigEntity;
import com.ixrilia.slaughter.bean.SaleZZImg;
import com.ixrilia.slaughter.bean.TTRecordEntity;
import com.ixrilia.slaughter.factory.BreedImageBucketChooseActivity;
import com.ixrilia.slaughter.factory.ImageZoomActivity;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.log.util.LogUtil;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.network.ApiClient;
import com.ixrilia.slaughter.network.LoadingSubscriber;
import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract.DangAnView;
import com.ixrilia.slaughter.xcc.datainput.dangan.di.DaggerDangAnComponent;
import com.ixrilia.slaughter.xcc.datainput.dangan.di.DangAnModule;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.ItemListBean;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;
import com.ixrilia.slaughter.xcc.utils.DebugLog;
import com.ixrilia.slaughter.xcc.utils.ImageEncoder;
import com.ixrilia.slaughter.xcc.utils.GlideLoader;
import com.ixrilia.slaughter.xcc.utils.ImageUploader;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.utils.ResponseParser;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.xcc.view.GridViewForScrollView;
import com.ixrilia.slaughter.xcc.view.ItemLayout;
import com.ixrilia.slaughter.xcc.view.dialog.DialogBForPickImg;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Acts as the view for the injected presenter: breed data from pigFarmInfoPresenter is shown in
 * showPigStrain, while requests sent through requester come back to onEntity with the code they
 * were sent under.
 */
public class SaleFZNewActivity extends BaseFormActivity implements MvpView, DangAnView {

    private SalePigEntity.SalePigItem editingItem;  //进入编辑模式,传入的实体
    private TTRecordEntity.TTRecordItem sourceTtItem; //从套淘-放栏跳转过来的实体

    private boolean deleteMode = false;   // 图片删除模式
    private EditText quantityEdit;   //猪只数量编辑框
    private GridViewForScrollView imageGridView;  //图片网格视图
    private CommonAdapter<ImageItem> imageAdapter;    //图片适配器
    private ItemLayout breedLayout;     //品种ItemLayout

    /**
     * Loads the breed list the first time the breed row is tapped; the picker for the loaded list
     * is shown in showPigStrain.
     */
    ZrscPresenter pigFarmInfoPresenter;

    /**
     * Aliases the static RequestUtils.imageItems list rather than holding a copy, so every add,
     * remove and clear here acts on that shared list, which getRemainingImageCount also reads
     * directly; initLayout and onDestroy clear it so one screen's photos do not carry into the
     * next.
     */
    private List<ImageItem> imageItems = RequestUtils.imageItems; //图片集合

    private MineEdLlView recordDateView;  //日期
    private MineEdLlView recordTypeView;  //转栏种类
    private MineEdLlView customerView;    //客户名称
    private MineEdLlView dormSpinnerView; //饲养舍(未启用舍栏时使用)
    private MineDormView dormView;        //饲养舍(启用舍栏时使用)
    private MineEdLlView weightView;      //销售重量
    private MineEdLlView moneyView;       //销售金额
    private MineEdLlView remarksView;     //备注
    private TextView saveButton;

    private String recordDate; //日期
    private ArrayList<LabelItem> ifSoloOptions = new ArrayList<>();  // 是否转栏 下拉选项
    /**
     * Detail row returned under request code 20 in edit mode; its current-pen fields preselect the
     * pen and its idkey becomes oneNoIdKey.
     */
    private SaleOneNoEntity.SaleOneNOItem oneNoItem;
    /**
     * Set when a photo is opened in the zoom screen so that onResume re-adds the placeholder and
     * redraws the grid once after returning.
     */
    private boolean needRefreshImages = false;
    /**
     * Breed id sent as z_breed_id; it is 0 when the chosen name matches no item, as findIdByName
     * returns.
     */
    private int breedId;
    /**
     * Cached breed items, filled inside the pick callback of showPigStrain; while null, tapping
     * the breed row reloads through the presenter instead of opening the picker.
     */
    private List<ItemListBean.Item> breedList;

    /**
     * These maps live as long as the activity and every build call reuses them, so a key written
     * for one submit stays until a later build overwrites or removes it; buildSaveParams removes
     * pic_Details for this reason.
     */
    private Map<String, String> saveParams = new HashMap<>();   //保存请求参数
    private Map<String, String> updateParams = new HashMap<>();  //修改请求参数
    /**
     * masterMap and detailMap are serialized to JSON and stored under master and details in
     * saveParams or updateParams.
     */
    private Map<String, String> masterMap = new HashMap<>();   //主表参数
    private Map<String, String> detailMap = new HashMap<>();   //明细参数
    /**
     * Id of the detail row from the request-20 response; it stays empty until that response
     * arrives and is sent as the detail id_key on update.
     */
    private String oneNoIdKey = "";  //猪只 id_key


    /**
     * Reads the launch extras that initViews and the click handlers branch on; openType falls back
     * to -1 when absent, a value that neither save handler acts on.
     */
    @Override
    public void initLayout() {
        super.initLayout();
        // Empties the shared photo list left by any earlier screen before the grid is built; the
        // size check only skips clearing a list that is already empty.
        if (imageItems.size() > 0) {
            imageItems.clear();
        }
        setContentView(R.layout.activity_sale_fznew);

        openType = getIntent().getIntExtra("openType", -1);
        editingItem = (SalePigEntity.SalePigItem) getIntent().getSerializableExtra("modifyItem");
        sourceTtItem = (TTRecordEntity.TTRecordItem) getIntent().getSerializableExtra("fromTTFZItem");

        // In edit mode the inherited selectedItem is seeded with the edited record's id_key.
        if (editingItem != null) {
            selectedItem = new AddResultInfo().new AddResultInfoItem(editingItem.getId_key());
        }
    }

    /**
     * Binds the form, fills the spinners, applies edit or prefill data, and builds the photo
     * adapter last; initDormView must run before fillFromTtRecord because that method writes to
     * dormView.
     */
    @Override
    public void initViews() {
        super.initViews();

        // Performs the Dagger injection through DangAnModule, passing this activity as both
        // arguments.
        DaggerDangAnComponent.builder()
                .dangAnModule(new DangAnModule(this, this))
                .build().inject(this);
        breedLayout = (ItemLayout) findViewById(R.id.item_pz);
        breedLayout.setLeftText("");

        imageGridView = (GridViewForScrollView) findViewById(R.id.gv_fz_img);
        // The count is read from the EditText inside the AddSubView, so validation and the save
        // maps take whatever text it holds.
        quantityEdit = ((AddSubView) findViewById(R.id.as_shuliang)).getEditText();

        recordDateView = (MineEdLlView) findViewById(R.id.sale_fz_new_record_date);
        recordTypeView = (MineEdLlView) findViewById(R.id.sale_fz_new_record_type);
        customerView = (MineEdLlView) findViewById(R.id.sale_fz_new_record_customer);
        dormSpinnerView = (MineEdLlView) findViewById(R.id.sale_fz_new_record_dorm);
        weightView = (MineEdLlView) findViewById(R.id.sale_fz_new_record_weight);
        moneyView = (MineEdLlView) findViewById(R.id.sale_fz_new_record_money);
        remarksView = (MineEdLlView) findViewById(R.id.sale_fz_new_record_rems);
        saveButton = (TextView) findViewById(R.id.breed_save);

        // Defaults the date to today as yyyy-MM-dd; recordDate keeps this value as the starting
        // point handed to the date picker.
        this.recordDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        recordDateView.getTextView().setText(this.recordDate);

        // Type options in spinner order, with empty labels; their codes are sent as if_solo.
        // Positions matter: index 3 holds code 10, the default selected below and again after each
        // save-and-add.
        ifSoloOptions.add(new LabelItem("3", ""));
        ifSoloOptions.add(new LabelItem("4", ""));
        ifSoloOptions.add(new LabelItem("6", ""));
        ifSoloOptions.add(new LabelItem("10", ""));
        ifSoloOptions.add(new LabelItem("7", ""));
        ifSoloOptions.add(new LabelItem("2", ""));
        ifSoloOptions.add(new LabelItem("8", ""));
        ifSoloOptions.add(new LabelItem("9", ""));
        fillSpinner(recordTypeView.getSpinner(), ifSoloOptions);
        recordTypeView.getSpinner().setSelection(3, true);
        //如果基础数据没有装载,则重新加载基础数据
        if (DictTables.saleItems.size() == 0) {
            requestSaleClients();
        } else {
            fillSpinner(customerView.getSpinner(), DictTables.saleItems);
        }

        // Pen spinner for setups without pen tracking; its positions follow the list from
        // buildDormList, which the listener below rebuilds to turn a position back into a code.
        fillSpinner(dormSpinnerView.getSpinner(), buildDormList());
        dormSpinnerView.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: picking position 2 takes the third entry of a fresh buildDormList and
                // sends its code as z_dorm, with the user's z_org_id, under request code 19; the
                // switch in onEntity has no case for 19.
                String s = ((LabelItem) buildDormList().get(position)).getCode();
                Map<String, String> params = new HashMap<String, String>();
                params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
                params.put("z_dorm", s);
                requester.request("", new PCList(), params, 19);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Must come before fillFromTtRecord, which sets the pen id and label on dormView.
        initDormView(); // 饲养舍
        if (openType == 2) {
            MineTitleView editMineTitleView = (MineTitleView) findViewById(R.id.mine_title);
            editMineTitleView.setTitleName("");
            // Edit mode: fillSaleData copies the record into the form and requests its detail row,
            // and loadSaleImages fetches its stored photos into the grid.
            fillSaleData();
            loadSaleImages();
        }

        // The prefill from a transferred record runs after the edit branch, so its count, weight,
        // remarks and pen win when both extras are present.
        if (sourceTtItem != null) {
            fillFromTtRecord();
        }

        // Built last, so the placeholder for a new record is appended after any prefill.
        initImageAdapter();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        //品种点击事件，各种品种的上拉数据展示和赋值
        breedLayout.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                if (breedList == null) {
                    Map<String, String> params = new HashMap<>();
                    params = ReportRows.addSessionParams(params);
                    pigFarmInfoPresenter.load(params, "");
                } else {
                    final List<String> list = toNameList(breedList);
                    UiUtils.showBottomPicker(SaleFZNewActivity.this, list, 0, new ResponseParser.DataCallback() {
                        @Override
                        public void onData(String data) {
                            breedLayout.setTvContent(data);
                            breedId = findIdByName(data, breedList);
                            DebugLog.debug(pageName, breedId + "");
                            DebugLog.debug(pageName, "" + data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // 点击日期
        recordDateView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDictPicker(recordDateView, recordDate);
            }
        });

        // Save-and-add acts only when creating (openType 1) and submits under code 16, whose
        // branch in onEntity clears the form for the next entry and requests an audit.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openType == 1 && validateInput()) {
                    buildSaveParams();
                    submitSale(16);
                }
            }
        });

        // openType 1 builds new-record params and submits under code 1; openType 2 builds update
        // params and submits under code 2. Params are built before submitSale because it sends
        // them as they stand when there are no photos.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openType == 1 && validateInput()) {  //添加
                    buildSaveParams();
                    submitSale(1);
                } else if (openType == 2 && validateInput()) {//修改
                    buildUpdateParams();
                    submitSale(2);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one dialog: test account
     * (empty user id_key), date, customer, pen, count, then amount. Weight, remarks, type and
     * breed are not checked. Update paths in submitSale call this again.
     */
    private boolean validateInput() {
        if (RequestUtils.session.getUsrinfo().getId_key().equals("")) {
            new SweetAlertDialog(this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            return false;
        }
        if (TextUtils.isEmpty(recordDateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("销售时间不能为空").show();
            return false;
        } else if (customerView.getSpinner().getSelectedItem() == null ||
                TextUtils.isEmpty(((SaleClientEntity.SaleClientItem) customerView.getSpinner().getSelectedItem()).getClient_nm())) {
            new SweetAlertDialog(this, 1).setTitleText("客户名称不能为空").show();
            return false;
        }
        // The pen check follows the same switch as the screen: dormView's id when pen tracking is
        // on, otherwise the spinner, where an empty code or -1 counts as no choice.
        if (PushMessageService.dormEnabled) {
            if (TextUtils.isEmpty(dormView.getDormId())) {
                new SweetAlertDialog(this, 1).setTitleText("舍栏不能为空").show();
                return false;
            }
        } else if (TextUtils.isEmpty(((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getCode()) ||
                "-1".equals(((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getCode())) {
            new SweetAlertDialog(this, 1).setTitleText("舍栏不能为空").show();
            return false;
        }
        if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("销售数量不能为空").show();
            return false;
        } else if (TextUtils.isEmpty(moneyView.getEditText().getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("总销售金额不能为空").show();
            return false;
        }
        return true;
    }

    /**
     * Pen tracking decides which pen control is used; without it dormView keeps its layout
     * visibility and the spinner stays shown.
     */
    private void initDormView() {
        dormView = (MineDormView) findViewById(R.id.mine_dorm);
        if (PushMessageService.dormEnabled) {//启用舍栏时显示舍栏选择
            dormView.setVisibility(View.VISIBLE);
            dormView.setTvText("");
            dormSpinnerView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the edited record into the form and, under request code 20, asks for its detail row,
     * whose pen and id arrive later in onEntity. The type and customer loops select every matching
     * index, so the last match wins; if the customer list is still empty here, onEntity case 17
     * reselects once it loads.
     */
    private void fillSaleData() {
        Map<String, String> map = new HashMap<>();
        map.put("idks", editingItem.getId_key());
        requester.request("getNoUpdateSale", new SaleOneNoEntity(), map, 20);

        recordDateView.getTextView().setText(editingItem.getZ_entering_date());

        for (int i = 0; i < ifSoloOptions.size(); i++) {
            if (ifSoloOptions.get(i).getCode().equals(editingItem.getIf_solo())) {
                recordTypeView.getSpinner().setSelection(i, true);
            }
        }

        for (int i = 0; i < DictTables.saleItems.size(); i++) {
            if (editingItem.getZ_client_id().equals(DictTables.saleItems.get(i).getClient_id())) {
                customerView.getSpinner().setSelection(i, true);
            }
        }

        // Values are set as the stored text, so an empty field leaves the input blank.
        quantityEdit.setText(editingItem.getSum_number());
        weightView.getEditText().setText(editingItem.getSum_weight());
        moneyView.getEditText().setText(editingItem.getZ_money_cg());
        remarksView.getEditText().setText(editingItem.getZ_remark());

        String breedName = editingItem.getZ_breed_nm();
        if (breedName != null) {
            String breedIdStr = editingItem.getZ_breed_id();
            breedLayout.setTvContent(breedName);//赋值给品种,品种名称
            // Runs only when a breed name exists; Integer.parseInt throws NumberFormatException if
            // the stored breed id is not a plain integer.
            breedId = Integer.parseInt(breedIdStr);
            DebugLog.debug(pageName, "z_breed_id=" + breedIdStr);
        }

    }

    /**
     * Prefills from a transferred record. A non-zero z_one_no fixes the type to code 10 and hides
     * its row, and buildSaveParams then sends if_solo 10 because the row is GONE.
     */
    private void fillFromTtRecord() {
        if (sourceTtItem.getZ_one_no() != 0) {
            for (int i = 0; i < ifSoloOptions.size(); i++) {
                if (ifSoloOptions.get(i).getCode().equals("10")) {
                    recordTypeView.getSpinner().setSelection(i, true);
                }
            }
            recordTypeView.setVisibility(View.GONE);
        } else {
            recordTypeView.setVisibility(View.VISIBLE);
        }

        MineTitleView addMtv = (MineTitleView) findViewById(R.id.mine_title);
        addMtv.setTitleName("");

        ArrayList<LabelItem> dormList = buildDormList();
        // Pen choice prefers z_zr_dorm and falls back to z_dorm when the first is empty or 0.
        // Example: z_zr_dorm 0 and z_dorm 12 give 12, which selects the spinner entry whose code
        // is 12 and shows its label on dormView.
        String currentDormId = String.valueOf(sourceTtItem.getZ_zr_dorm());
        if (TextUtils.isEmpty(currentDormId) || "0".equals(currentDormId)) {
            currentDormId = sourceTtItem.getZ_dorm() + "";
        }
        for (int i = 0; i < dormList.size(); i++) {
            if (currentDormId.equals(dormList.get(i).getCode())) {
                dormSpinnerView.getSpinner().setSelection(i, true);
                dormView.setText(dormList.get(i).getLabel());
                break;
            }
        }

        // Set outside the loop, so dormView holds the id whether or not a list entry matched.
        dormView.setDormId(currentDormId);
        quantityEdit.setText(sourceTtItem.getZ_number());
        weightView.getEditText().setText(sourceTtItem.getZ_weight());
        remarksView.getEditText().setText(sourceTtItem.getZ_rems());
    }


    /**
     * Fills masterMap and detailMap for a new record and stores them as JSON under master and
     * details in saveParams. Count goes to boar_number and sum_number, and amount to boar_price,
     * sum_money and z_money_cg; the sow fields are fixed at 0. Callers ignore the returned map and
     * rely on the saveParams field.
     */
    private Map<String, String> buildSaveParams() {
        // A missing customer is replaced with an empty SaleClientItem so the getters below can be
        // called; validateInput rejects that case before the button handlers get here.
        SaleClientEntity.SaleClientItem clientItem = (SaleClientEntity.SaleClientItem) customerView.getSpinner().getSelectedItem();
        if (clientItem == null) {
            clientItem = new SaleClientEntity().new SaleClientItem();
        }
        String weight = weightView.getEditText().getText().toString();
        if (TextUtils.isEmpty(weightView.getEditText().getText().toString())) {
            weight = "";
        }
        masterMap.put("id_key", "");
        masterMap.put("z_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterMap.put("", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterMap.put("z_client_id", clientItem.getClient_id());
        masterMap.put("z_entering_id", RequestUtils.session.getUsrinfo().getId());
        masterMap.put("z_entering_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterMap.put("z_entering_date", recordDateView.getTextView().getText().toString());
        masterMap.put("audit_mark", "0");
        masterMap.put("audit_id", "");
        masterMap.put("audit_date", RequestUtils.getToday());
        masterMap.put("", "0");
        masterMap.put("", RequestUtils.session.getUsrinfo().getZ_org_nm());
        masterMap.put("", "");
        masterMap.put("z_date", recordDateView.getTextView().getText().toString());
        masterMap.put("z_type", clientItem.getClient_type());

        // A hidden type row means a prefill with a z_one_no fixed the type, so code 10 is sent
        // whatever the spinner shows.
        if (recordTypeView.getVisibility() == View.GONE) {
            masterMap.put("if_solo", "10");
        } else {
            masterMap.put("if_solo", ((LabelItem) recordTypeView.getSpinner().getSelectedItem()).getCode());
        }

        masterMap.put("z_unit", "1");
        masterMap.put("z_client_id", clientItem.getClient_id());
        masterMap.put("z_client_nm", clientItem.getClient_nm());
        masterMap.put("z_client_tel", clientItem.getClient_tel());
        masterMap.put("z_client_address", clientItem.getClinet_address());
        masterMap.put("boar_number", quantityEdit.getText().toString());
        masterMap.put("boar_weight", weight);
        masterMap.put("boar_price", moneyView.getEditText().getText().toString());
        masterMap.put("sow_number", "0");
        masterMap.put("sow_weight", "0");
        masterMap.put("sow_price", "0");
        masterMap.put("sum_number", quantityEdit.getText().toString());
        masterMap.put("sum_weight", weight);
        masterMap.put("avg_price", "");
        masterMap.put("sum_money", moneyView.getEditText().getText().toString());
        masterMap.put("z_genlis", "");
        masterMap.put("z_money_cg", moneyView.getEditText().getText().toString());
        masterMap.put("z_money_dx", "");
        masterMap.put("z_remark", remarksView.getEditText().getText().toString());

        detailMap.put("id_key", "");
        detailMap.put("", "");
        detailMap.put("z_wight", weight);
        // Pen id and name come from whichever control initDormView made active.
        if (PushMessageService.dormEnabled) {
            detailMap.put("z_dorm_id", dormView.getDormId());
            detailMap.put("", dormView.getDormName());
        } else {
            detailMap.put("z_dorm_id", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getCode());
            detailMap.put("", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getLabel());
        }
        detailMap.put("z_unit", "");
        detailMap.put("z_number", quantityEdit.getText().toString());
        detailMap.put("z_weight", weight);
        detailMap.put("z_pirce", "");
        detailMap.put("z_money", moneyView.getEditText().getText().toString());
        detailMap.put("", "0");

        // Breed is optional: with no name shown, this call writes neither z_breed_id nor
        // z_breed_nm.
        if (!breedLayout.getTextStr().equals("")) {//设置的不为空
            detailMap.put("z_breed_id", "" + breedId);
            detailMap.put("z_breed_nm", breedLayout.getTextStr());
        }

        // Drops picture data left from a previous save-and-add so a record without photos does not
        // resend it; submitSale adds it back after a successful upload.
        saveParams.remove("pic_Details");
        saveParams.put("master", RequestUtils.getGson().toJson(masterMap));
        // details is serialized with RequestUtils.toJsonString(..., 1) while master uses Gson
        // directly.
        saveParams.put("details", RequestUtils.toJsonString(detailMap, 1));
        return saveParams;
    }

    /**
     * 编辑销售
     */
    private Map<String, String> buildUpdateParams() {
        // Builds updateParams from the form plus values kept from editingItem: entry date, audit
        // id and date, unit, phone, average price and other fields the form does not show. The
        // detail id_key comes from the request-20 response, so that response should arrive before
        // an update is built.
        SaleClientEntity.SaleClientItem clientItem = (SaleClientEntity.SaleClientItem) customerView.getSpinner().getSelectedItem();
        if (clientItem == null) {
            clientItem = new SaleClientEntity().new SaleClientItem();
        }
        String weight = weightView.getEditText().getText().toString();
        if (TextUtils.isEmpty(weightView.getEditText().getText().toString())) {
            weight = "";
        }

        masterMap.put("id_key", editingItem.getId_key());
        masterMap.put("z_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterMap.put("", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterMap.put("z_client_id", clientItem.getClient_id());
        masterMap.put("z_entering_id", RequestUtils.session.getUsrinfo().getId());
        masterMap.put("z_entering_nm", RequestUtils.session.getUsrinfo().getUsername());
        // The original entry date is kept; the form's date goes only to z_date.
        masterMap.put("z_entering_date", editingItem.getZ_entering_date());
        masterMap.put("audit_mark", "0");
        masterMap.put("audit_id", editingItem.getAudit_id());
        masterMap.put("audit_date", editingItem.getAudit_date());
        LogUtil.log("master" + editingItem.getZ_jz());
        masterMap.put("", editingItem.getZ_jz());
        masterMap.put("", RequestUtils.session.getUsrinfo().getZ_org_nm());
        masterMap.put("", editingItem.getZ_no());
        masterMap.put("z_date", recordDateView.getTextView().getText().toString());
        masterMap.put("z_type", clientItem.getClient_type());  //客户类别
        masterMap.put("if_solo", ((LabelItem) recordTypeView.getSpinner().getSelectedItem()).getCode());
        masterMap.put("z_unit", editingItem.getZ_unit());
        masterMap.put("z_client_nm", clientItem.getClient_nm()); //客户名称
        masterMap.put("z_client_tel", editingItem.getZ_client_tel());//联系方式
        masterMap.put("z_client_address", clientItem.getClinet_address());//客户的地址
        masterMap.put("boar_number", quantityEdit.getText().toString());  //数量
        masterMap.put("boar_weight", weight);  //重量
        masterMap.put("boar_price", moneyView.getEditText().getText().toString());  //公猪的价格
        masterMap.put("sow_number", "0");
        masterMap.put("sow_weight", "0");
        masterMap.put("sow_price", "0");
        masterMap.put("sum_number", quantityEdit.getText().toString());  //总数量
        masterMap.put("sum_weight", weight);
        masterMap.put("avg_price", editingItem.getAvg_price());  //平均价格
        masterMap.put("sum_money", moneyView.getEditText().getText().toString());
        masterMap.put("z_genlis", editingItem.getZ_genlis());
        masterMap.put("z_money_cg", moneyView.getEditText().getText().toString());
        masterMap.put("z_money_dx", editingItem.getZ_money_dx());
        masterMap.put("z_remark", remarksView.getEditText().getText().toString());  //备注

        // Empty if the request-20 response has not arrived yet.
        detailMap.put("id_key", oneNoIdKey);
        detailMap.put("z_wight", weight);
        detailMap.put("", editingItem.getId_key());
        detailMap.put("z_unit", editingItem.getZ_unit());
        detailMap.put("z_number", quantityEdit.getText().toString());
        detailMap.put("z_weight", weight);
        detailMap.put("z_pirce", "");
        detailMap.put("z_money", moneyView.getEditText().getText().toString());
        detailMap.put("", "0");
        detailMap.put("", "0");
        if (!breedLayout.getTextStr().equals("")) {
            detailMap.put("z_breed_id", "" + breedId);
            detailMap.put("z_breed_nm", breedLayout.getTextStr());
        }

        if (PushMessageService.dormEnabled) {
            detailMap.put("z_dorm_id", dormView.getDormId());
            detailMap.put("", dormView.getDormName());
        } else {
            detailMap.put("z_dorm_id", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getCode());
            detailMap.put("", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getLabel());
        }
        // updateParams keeps any pic_Details and user metadata that submitSale stored before
        // calling this method.
        updateParams.put("master", RequestUtils.getGson().toJson(masterMap));
        updateParams.put("details", RequestUtils.toJsonString(detailMap, 1));
        LogUtil.log("master" + RequestUtils.getGson().toJson(masterMap));
        LogUtil.log("details" + RequestUtils.toJsonString(detailMap, 1));
        return updateParams;
    }

    /**
     * Runs the base handling first, then branches on the request code: 16 resets the form after
     * save-and-add, 17 fills the customer list, and 20 applies the edited record's detail row.
     */
    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        super.onEntity(entity, requestCode);
        switch (requestCode) {
            case 16://保存成功
                // Only a flag of true resets the form; otherwise the entered values stay so the
                // user can retry.
                if ("true".equals(entity.flag)) {
                    AddResultInfo addResultInfo = (AddResultInfo) entity;
                    // Audits the first returned id under code 23, then resets each input: type
                    // index 3 (code 10) made visible again, the first customer and pen, empty
                    // fields, and a grid holding only the placeholder.
                    requestAudit(addResultInfo.info.get(0), 23);
                    recordTypeView.setVisibility(View.VISIBLE);
                    recordTypeView.getSpinner().setSelection(3, true);
                    customerView.getSpinner().setSelection(0, true);
                    dormSpinnerView.getSpinner().setSelection(0, true);
                    quantityEdit.setText("");
                    weightView.getEditText().setText("");
                    moneyView.getEditText().setText("");
                    remarksView.getEditText().setText("");
                    // submitSale removed the placeholder before sending, so the list is cleared
                    // and the placeholder re-added here.
                    imageItems.clear();
                    addIconPlaceholder();
                    refreshImages();
                }
                break;
            case 17://基础数据客户-加载
                fillSpinner(customerView.getSpinner(), DictTables.saleItems);
                // Reapplies the edited record's customer now that the list exists; the last
                // matching index wins.
                if (editingItem != null) {
                    for (int i = 0; i < DictTables.saleItems.size(); i++) {
                        if (editingItem.getZ_client_id().equals(DictTables.saleItems.get(i).getClient_id())) {
                            customerView.getSpinner().setSelection(i, true);
                        }
                    }
                }

                break;
            case 20://获取销售的信息
                // Response to the request sent by fillSaleData; an empty info list changes
                // nothing.
                if (((SaleOneNoEntity) entity).info.size() != 0) {
                    oneNoItem = ((SaleOneNoEntity) entity).info.get(0);
                    oneNoIdKey = oneNoItem.getIdkey();
                    ArrayList<LabelItem> list = buildDormList();
                    // The detail row's current pen (z_dq_dorm) selects the spinner entry with that
                    // code and, with pen tracking on, also sets dormView's id and name.
                    String z_rem_dorm = oneNoItem.getZ_dq_dorm();
                    if (!TextUtils.isEmpty(z_rem_dorm)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (z_rem_dorm.equals(list.get(i).getCode())) {
                                dormSpinnerView.getSpinner().setSelection(i, true);
                                break;
                            }
                        }
                    }
                    if (PushMessageService.dormEnabled) {
                        dormView.setDormId(z_rem_dorm);
                        dormView.setText(oneNoItem.getZ_dq_dorm_nm());
                    }
                }
                break;
        }
    }

    /**
     * Shows breeds loaded by the presenter in a bottom picker. The list is cached in breedList
     * only inside the pick callback, so until a name is picked the next tap loads again.
     */
    @Override
    public void showPigStrain(ItemListBean bean, final String strain) {
        if (bean != null && bean.getItems() != null) {
            final List<ItemListBean.Item> items = bean.getItems();
            final List<String> list = toNameList(items);
            UiUtils.showBottomPicker(this, list, 0, new ResponseParser.DataCallback() {
                @Override
                public void onData(String data) {
                    // Only an empty strain argument updates the breed row; for other values the
                    // picker still opens but the choice is ignored.
                    if (strain.equals("")) {
                        breedLayout.setTvContent(data);
                        breedList = items;
                        breedId = findIdByName(data, items);
                        DebugLog.debug(pageName, breedId + "");
                    }
                }
            });
        }
    }

    @Override
    public void showAddSuccess() {

    }

    @Override
    public void showSaveSuccess() {

    }

    @Override
    public void showEditSuccess() {

    }

    /**
     * Labels in list order, so picker positions line up with the items.
     */
    private List<String> toNameList(List<ItemListBean.Item> list) {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            data.add(list.get(i).getLabel());
        }
        return data;
    }

    /**
     * Returns the count of the first item whose label equals the name, used as the breed id, or 0
     * when none matches. Example: items [{label A, count 5}, {label B, count 7}] with name B give
     * 7.
     */
    private int findIdByName(String s, List<ItemListBean.Item> list) {
        int breedId = 0;
        for (int i = 0; i < list.size(); i++) {
            if (s.equals(list.get(i).getLabel())) {
                breedId = list.get(i).getCount();
                break;
            }
        }
        return breedId;
    }

    //图片操作
    private boolean hasIconPlaceholder() {
        // Scans the whole list for an item whose sourcePath is exactly icon.
        for (ImageItem item : imageItems) {
            if (item.sourcePath.equals("icon")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the shared static photo list so it does not outlive this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageItems.clear();
    }

    /**
     * Edit mode only. Queries the record's stored photos by its id_key and appends each one as an
     * ImageItem whose sourcePath is its URL, then adds the placeholder when under three and
     * redraws. A null response or a flag other than true leaves the grid unchanged.
     */
    private void loadSaleImages() {
        if (null == editingItem) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("session_key", RequestUtils.session.getInfo());
        params.put("", editingItem.getId_key());

        ApiClient.subscribe(ApiClient.createApiService().queryPicInfo(params), new LoadingSubscriber<ResponseBody>(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                String response = readResponseBody(responseBody);
                SaleZZImg info = RequestUtils.fromJson(response, SaleZZImg.class);
                if (info == null || !info.getFlag().equals("true")) {
                    return;
                }
                // pic_id_key marks a photo as stored on the server; the delete handler uses it to
                // decide whether to call deletePicture.
                for (SaleZZImg.InfosBean picInfo : info.getInfos()) {
                    ImageItem item = new ImageItem();
                    item.setSourcePath("" + picInfo.getZ_pic_url());
                    item.setZ_pic_url(picInfo.getZ_pic_url());
                    item.setPic_id_key("" + picInfo.getId_key());
                    imageItems.add(item);
                }
                addIconPlaceholder();
                refreshImages();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * New records start with only the placeholder, while edit mode gets its placeholder when
     * loadSaleImages finishes. The adapter is built over the shared imageItems list.
     */
    private void initImageAdapter() {
        if (openType == 1) {  //如果打开类型为1，则增加图标，新增
            addIconPlaceholder();
        }
        imageAdapter = new CommonAdapter<ImageItem>(this, R.layout.breed_item_gv_img_pick, imageItems) {
            @Override
            public void convert(final ViewHolder holder, final ImageItem item) {
                ImageView img = (ImageView) holder.getView(R.id.img_item);
                // The add tile is any item whose path ends in icon; it never shows a delete badge
                // and loads a drawable instead of a URL or file path.
                final boolean isIcon = item.sourcePath.endsWith("icon");//是否是添加图标
                if (deleteMode && !isIcon) {//删除模式
                    holder.getView(R.id.img_delete).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.img_delete).setVisibility(View.GONE);
                }

                if (isIcon) {//设置显示添加图标的点击事件
                    GlideLoader.loadResourceImage(SaleFZNewActivity.this, R.drawable.breed_add_img, img);
                } else {
                    GlideLoader.loadUrlImage(SaleFZNewActivity.this, item.sourcePath, img);
                }
                //点击后的事件
                holder.getView(R.id.gv_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile opens a dialog offering camera or gallery; other items open
                        // the zoom screen at their position.
                        if (isIcon) {//添加图片
                            DialogBForPickImg dialog = new DialogBForPickImg(SaleFZNewActivity.this);
                            dialog.setPickImgListener(new DialogBForPickImg.PickImgListener() {
                                @Override
                                public void takePicture() {
                                    // Camera capture writes to a new UUID-named jpg under
                                    // imageDir, creating the directory if needed; cameraImagePath
                                    // keeps the path so onActivityResult can add it. An unmounted
                                    // card or any exception shows a toast instead.
                                    try {
                                        if (ImageEncoder.isSdCardMounted()) {
                                            File file = new File(imageDir);
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            cameraImagePath = imageDir + UUID.randomUUID().toString() + ".jpg";
                                            DebugLog.debug(pageName, "path=" + cameraImagePath);
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                                            startActivityForResult(intent, cameraRequestCode);//调用系统拍照
                                        } else {
                                            Toast.makeText(SaleFZNewActivity.this, "检测到SD卡不可用", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(SaleFZNewActivity.this, "摄像头不可用", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void pickFromGallery() {
                                    // The gallery picker is told how many more photos fit, from
                                    // getRemainingImageCount; its result is read from
                                    // image_list_return in onActivityResult under pickRequestCode.
                                    Intent intent = new Intent(SaleFZNewActivity.this, BreedImageBucketChooseActivity.class);
                                    intent.putExtra("can_add_image_size", getRemainingImageCount());
                                    SaleFZNewActivity.this.setResult(RESULT_OK, intent);
                                    startActivityForResult(intent, pickRequestCode);
                                }
                            });
                            dialog.show();
                        } else {//显示图片详情或删除
                            // open_type is 1 when creating and 100 otherwise, and the position
                            // comes from the holder.
                            Intent intent = new Intent(SaleFZNewActivity.this, ImageZoomActivity.class);
                            intent.putExtra("current_img_position", holder.getPosition());
                            if (openType == 1) {
                                intent.putExtra("open_type", 1);
                            } else {
                                intent.putExtra("open_type", 100);
                            }
                            intent.putExtra("delete_add", true);
                            startActivity(intent);
                            // Makes onResume redraw the grid on return, picking up any change to
                            // the shared list.
                            needRefreshImages = true;
                        }
                    }
                });

                holder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode, a photo with a pic_id_key is deleted on the server first
                        // and removed locally only when that call delivers a response. Photos
                        // without one, and every photo when creating, are removed locally at once.
                        // Each removal re-adds the placeholder if the list drops below three.
                        if (openType == 2) {
                            if (item.getPic_id_key() == null) {
                                imageItems.remove(holder.getPosition());
                                addIconPlaceholder();
                                refreshImages();
                            } else { //删除对应的图片
                                Map<String, String> params = new HashMap<>();
                                params.put("session_key", RequestUtils.session.getInfo());
                                params.put("", item.getPic_id_key());
                                ApiClient.subscribe(ApiClient.createApiService().deletePicture(params), new LoadingSubscriber<ResponseBody>(SaleFZNewActivity.this) {
                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                        super.onNext(responseBody);
                                        imageItems.remove(holder.getPosition());
                                        addIconPlaceholder();
                                        refreshImages();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                    }
                                });
                            }
                        } else {
                            imageItems.remove(holder.getPosition());
                            addIconPlaceholder();
                            refreshImages();
                        }
                    }
                });

                //长按后能删除
                holder.getView(R.id.gv_item).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!isIcon) {//不是那个添加图标按钮
                            // Long-pressing any photo toggles delete badges for the whole grid by
                            // redrawing every cell.
                            deleteMode = !deleteMode;
                            imageAdapter.notifyDataSetChanged();//刷新一下
                            return false;
                        }
                        return false;
                    }
                });
            }
        };
        imageGridView.setAdapter(imageAdapter);
    }

    /**
     * Hands the same shared list back to the adapter and redraws; call it after every change to
     * imageItems.
     */
    private void refreshImages() {
        imageAdapter.setData(imageItems);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Counts free photo slots out of three, treating the placeholder as free. Example: placeholder
     * plus two photos (size 3) gives 3 - 3 + 1 = 1; three photos and no placeholder give 0;
     * negative results clamp to 0.
     */
    private int getRemainingImageCount() {
        int remainingSize = 0;
        if (hasIconPlaceholder()) {
            remainingSize = 3 - RequestUtils.imageItems.size() + 1;
        } else {
            remainingSize = 3 - RequestUtils.imageItems.size();
        }
        if (remainingSize < 0) {
            remainingSize = 0;
        }
        return remainingSize;
    }

    /**
     * Keeps at most one placeholder, appended at the end, and only while the list holds fewer than
     * three items, so a full grid shows no add tile. Example: two photos become [photo, photo,
     * icon]; three photos add nothing.
     */
    private void addIconPlaceholder() {
        if (imageItems.size() < 3 && !hasIconPlaceholder()) {  //并不存在添加图标，且图片数量小于3
            ImageItem placeholderItem = new ImageItem();
            placeholderItem.sourcePath = "icon";
            imageItems.add(placeholderItem);
        }
    }

    /**
     * Request codes that tell camera and gallery results apart in onActivityResult.
     */
    private final int cameraRequestCode = 123;
    public final int pickRequestCode = 149;

    /**
     * Saves the pending camera path so a recreated activity can still add the photo when the
     * camera returns.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    /**
     * Restores that path, falling back to empty, which onActivityResult treats as nothing to add.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImagePath = savedInstanceState.getString("cameraImagePath", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case cameraRequestCode://拍照回调
                // Camera result: with RESULT_OK and a pending path, the last entry, where the
                // placeholder sits, is replaced by the new photo. The placeholder is re-added
                // below three, and the path is reset so the same result is not added twice.
                // Example: [photo, icon] becomes [photo, new, icon].
                if (imageItems.size() < 4 && resultCode == RESULT_OK && !cameraImagePath.equals("")) {
                    ImageItem item = new ImageItem();
                    item.sourcePath = cameraImagePath;
                    imageItems.remove(imageItems.size() - 1);//去掉那个icon
                    imageItems.add(item);
                    if (imageItems.size() < 3) {
                        addIconPlaceholder();
                    }
                    refreshImages();
                    cameraImagePath = "";
                }
                break;
            case pickRequestCode://图片库选取
                // The gallery result needs data and a resultCode of 1, or the method returns. The
                // placeholder is removed before appending so that addIconPlaceholder puts it last
                // again.
                if (data == null || 1 != resultCode) {
                    return;
                }
                if (hasIconPlaceholder()) {
                    imageItems.remove(imageItems.size() - 1);
                }
                imageItems.addAll((List<ImageItem>) data.getSerializableExtra("image_list_return"));
                addIconPlaceholder();
                refreshImages();
                break;
        }
    }

    /**
     * Directory for camera files; takePicture creates it when missing.
     */
    private String imageDir = "/sdcard/myImage/";
    private String cameraImagePath = "";


    /**
     * 提交保存或修改，有图片时先上传图片
     *
     * @param requestCode 请求码
     */
    private void submitSale(final int requestCode) {
        // Strips the placeholder so that imageItems holds only real photos from here on. Without
        // photos, the params prepared by the caller are sent as they stand.
        if (hasIconPlaceholder()) {  //如果存在添加图标
            imageItems.remove(imageItems.size() - 1);
        }
        if (imageItems.size() == 0) {
            // Update requests need openType 2 and a fresh pass of validateInput; any other case is
            // sent as a new record.
            if (openType == 2 && validateInput()) {  //更新
                requester.request("updateSalePig", resultEntity, updateParams, requestCode);
            } else {
                requester.request("saveSalePig", addResult, saveParams, requestCode);
            }
        } else {
            Toast.makeText(SaleFZNewActivity.this, "正在压缩图片", Toast.LENGTH_SHORT).show();
            // With photos, ImageUploader uploads them and returns a result string. A non-empty
            // result is attached as pic_Details, along with user metadata from buildUserParams.
            // Updates then rebuild updateParams so the form's current values go out.
            ImageUploader.uploadImages(imageItems, new ResponseParser.TextResultCallback() {
                @Override
                public void onSuccess(String result) {
                    if (openType == 2 && validateInput()) {
                        if (!result.equals("")) {
                            updateParams.put("", RequestUtils.getGson().toJson(buildUserParams()));
                            updateParams.put("pic_Details", result);
                        }
                        requester.request("updateSalePig", resultEntity, buildUpdateParams(), requestCode);
                    } else {
                        if (!result.equals("")) {
                            saveParams.put("", RequestUtils.getGson().toJson(buildUserParams()));
                            saveParams.put("pic_Details", result);
                        }
                        requester.request("saveSalePig", addResult, saveParams, requestCode);
                    }
                }

                // An upload failure still submits the record, just without pic_Details.
                @Override
                public void onFailure(String message) {
                    if (openType == 2 && validateInput()) {
                        requester.request("updateSalePig", resultEntity, buildUpdateParams(), requestCode);
                    } else {
                        requester.request("saveSalePig", addResult, saveParams, requestCode);
                    }
                }
            });
        }
    }

    /**
     * User and org metadata that accompanies uploaded pictures; z_phone_type is fixed to android
     * and z_update_dt is left empty.
     */
    private Map<String, String> buildUserParams() {//这里的内容是请求的图片的参数
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        params.put("", RequestUtils.session.getUsrinfo().getZ_org_id());//取当前登录用户的猪场信息
        params.put("", RequestUtils.session.getUsrinfo().getZ_org_nm());
        params.put("z_update_dt", "");
        params.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        params.put("z_updater_id", RequestUtils.session.getUsrinfo().getId());
        params.put("z_updater_nm", RequestUtils.session.getUsrinfo().getUsername());
        params.put("z_phone_type", "android");
        return params;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after returning from the zoom screen: re-adds the placeholder if the list is
        // under three and redraws.
        if (needRefreshImages) {
            needRefreshImages = false;
            addIconPlaceholder();
            refreshImages();
        }
    }
}
