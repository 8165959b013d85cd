/*
 * Screen for entering a new semen-collection record or editing an existing one, chosen by the
 * "openType" extra: 1 creates, and 2 edits the record passed as "modifyItem". The lifecycle hooks
 * run in order. initLayout reads the extras, initViews wires the inputs, fills the spinners and
 * preloads the form for an edit, and initPresenter attaches the click handlers. Text watchers keep
 * the per-portion volume derived from collection volume, diluent and portion count. On save,
 * showAddSuccess validates the form, then buildSaveParams or buildUpdateParams serialise it to
 * JSON under a "master" key for the requester, and onEntity clears the form after a successful
 * save-and-add. A global flag decides whether the dorm comes from the spinner or from the dorm
 * selector view.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.GatherRecordEntity;
import com.ixrilia.slaughter.bean.OneNoItem;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NewCaiJingActivity extends BaseFormActivity {

    private MineEdLlView dateView, oneNoView, dormView, smellView, colorView, mpBulkView, remarksView;
    private EditText bulkEdit, diluentEdit, densityEdit, activityEdit, fzpsEdit;
    private TextView saveButton;
    private MineDormView dormSelectView;
    /**
     * Individual set by the OneNoActivity result or by a result tagged 15; buildSaveParams reads
     * its id and number, so a new record needs it set before saving.
     */
    private one_no_item oneNoItem;
    /**
     * Today's date in yyyy-MM-dd, set once in initViews; it is the initial date field text and the
     * value handed to the date picker.
     */
    private String currentDate;
    private int mainScan;

    /**
     * Record being edited, read from the intent; null when creating. fillModifyData and
     * buildUpdateParams read from it.
     */
    private GatherRecordEntity.GatherRecordItem modifyItem;
    /**
     * Holds the single entry added in initViews; both builders send the code and label at index 0.
     */
    private ArrayList<LabelItem> pigTypes = new ArrayList<>();
    /**
     * Two options, codes "1" and "0", shared by the smell and colour spinners; fillModifyData
     * matches stored integers against these codes.
     */
    private ArrayList<LabelItem> statusItems = new ArrayList<>();
    private Map<String, String> masterParams = new HashMap<>();
    private Map<String, String> updateParams = new HashMap<>();
    /**
     * Both builders write into this one map and only add or replace keys, so it still holds every
     * key from the previous build.
     */
    private Map<String, String> paramsCache = new HashMap<>();
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * These four are refreshed from the inputs on each valid save tap, with an empty field read as
     * 0.
     */
    private double bulkValue = 0;
    private double densityValue = 0;
    private double activityValue = 0;
    private double mpBulkValue = 0;

    @Override
    public void initLayout() {
        //设置界面固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.initLayout();
        setContentView(R.layout.activity_new_caijing);
        // Defaults to -1 when the extra is absent, which matches neither the create (1) nor the
        // edit (2) branches below.
        openType = getIntent().getIntExtra("openType", -1);
        mainScan = getIntent().getIntExtra("main_scan", -1);
        modifyItem = (GatherRecordEntity.GatherRecordItem) getIntent().getSerializableExtra("modifyItem");
        scanType = 3;
        if (modifyItem != null) {
            // For an edit, the record id is wrapped as a string into the inherited selectedItem.
            selectedItem = new AddResultInfo().new AddResultInfoItem(String.valueOf(modifyItem.getId_key()));
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        AddSubView cjlAddsubview = findViewById(R.id.cjl_addsubview);
        bulkEdit = cjlAddsubview.getEditText();
        cjlAddsubview.setState(8, true, "ml");
        AddSubView xsyAddsubview = findViewById(R.id.xsy_addsubview);
        diluentEdit = xsyAddsubview.getEditText();
        xsyAddsubview.setState(8, true, "ml");
        AddSubView jzmdAddsubview = findViewById(R.id.jzmd_addsubview);
        densityEdit = jzmdAddsubview.getEditText();
        jzmdAddsubview.setState(8, true, "亿/ml");
        jzmdAddsubview.setMsgSize(12);
        AddSubView jzhlAddsubview = findViewById(R.id.jzhl_addsubview);
        activityEdit = jzhlAddsubview.getEditText();
        jzhlAddsubview.setState(8, true, "-1");
        AddSubView bzfsAddsubview = findViewById(R.id.bzfs_addsubview);
        fzpsEdit = bzfsAddsubview.getEditText();

        dateView = findViewById(R.id.cj_new_record_date);
        oneNoView = findViewById(R.id.cj_new_record_one);
        dormView = findViewById(R.id.cj_new_record_dorm);
        smellView = findViewById(R.id.cj_new_record_smell);
        colorView = findViewById(R.id.cj_new_record_color);
        mpBulkView = findViewById(R.id.cj_new_record_mp_bulk);
        remarksView = findViewById(R.id.cj_new_record_remarks);
        saveButton = findViewById(R.id.breed_save);

        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        dateView.getTextView().setText(currentDate);

        // The dorm list starts with a placeholder coded "-1", which validation rejects when the
        // spinner is in use.
        fillSpinner(dormView.getSpinner(), buildDormList());

        pigTypes.add(new LabelItem("500583", "种公猪"));
        // Order matters: position 0 is the normal option, which onEntity selects when it resets
        // the form.
        statusItems.add(new LabelItem("1", "正常"));
        statusItems.add(new LabelItem("0", "异常"));
        fillSpinner(smellView.getSpinner(), statusItems);
        fillSpinner(colorView.getSpinner(), statusItems);

        // Per-portion volume is not typed by the user; the watchers below write it.
        mpBulkView.setUnableClick(true);
        // Only collection volume, diluent and portion count are watched, because only they feed
        // the derived volume.
        bindCalcWatchers();
        // initDormView assigns dormSelectView, so it must run before fillModifyData, which writes
        // into it.
        initDormView();
        if (openType == 2) {
            ((MineTitleView) findViewById(R.id.mine_title)).setTitleName("修改采精记录");
            fillModifyData();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        dateView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded with today's date, not with the text currently shown.
                showDictPicker(dateView, currentDate);
            }
        });
        // Picking an individual is only possible when creating; the choice comes back through
        // onActivityResult with request code 1.
        if (openType == 1) {
            oneNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewCaiJingActivity.this, OneNoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("viewType", 6);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            oneNoView.setUnableClick(true);
        }

        // Save-and-add acts only when creating and tags its request 16, so onEntity clears the
        // form for the next entry.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess()) {
                    bulkValue = TextUtils.isEmpty(bulkEdit.getText().toString()) ? 0 : Double.parseDouble(bulkEdit.getText().toString());
                    densityValue = TextUtils.isEmpty(densityEdit.getText().toString()) ? 0 : Double.parseDouble(densityEdit.getText().toString());
                    activityValue = TextUtils.isEmpty(activityEdit.getText().toString()) ? 0 : Double.parseDouble(activityEdit.getText().toString());
                    mpBulkValue = TextUtils.isEmpty(mpBulkView.getTextView().getText().toString()) ? 0 : Double.parseDouble(mpBulkView.getTextView().getText().toString());

                    if (openType == 1) {
                        requester.request("saveGather", addResult, buildSaveParams(), 16);
                    }
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess()) {
                    bulkValue = TextUtils.isEmpty(bulkEdit.getText().toString()) ? 0 : Double.parseDouble(bulkEdit.getText().toString());
                    densityValue = TextUtils.isEmpty(densityEdit.getText().toString()) ? 0 : Double.parseDouble(densityEdit.getText().toString());
                    activityValue = TextUtils.isEmpty(activityEdit.getText().toString()) ? 0 : Double.parseDouble(activityEdit.getText().toString());
                    mpBulkValue = TextUtils.isEmpty(mpBulkView.getTextView().getText().toString()) ? 0 : Double.parseDouble(mpBulkView.getTextView().getText().toString());

                    if (openType == 1) {
                        // A plain save tags its request 1, and an update posts to resultEntity
                        // with tag 2; neither tag is handled in onEntity here.
                        requester.request("saveGather", addResult, buildSaveParams(), 1);
                    } else if (openType == 2) {
                        requester.request("updateGather", resultEntity, buildUpdateParams(), 2);
                    }
                }
            }
        });
    }

    /**
     * Validates the form: checks run in order, the first failure shows a dialog and returns false,
     * and true comes back only when all of them pass.
     */
    private boolean showAddSuccess() {
        //测试帐号不允许提交数据
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3).setTitleText("您是测试帐号，不允许数据操作！").show();
            return false;
        }
        if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("日期不能为空").show();
            return false;
        }
        // The individual number is required only when creating; an edit keeps the number taken
        // from the record.
        if (TextUtils.isEmpty(oneNoView.getTextView().getText().toString()) && openType == 1) {
            new SweetAlertDialog(this, 1).setTitleText("个体号不能为空").show();
            return false;
        }
        // With the flag set, the selector must hold a non-empty dorm id; otherwise the spinner
        // must not be on the placeholder coded "-1".
        if (PushMessageService.dormEnabled) {
            if (TextUtils.isEmpty(dormSelectView.getDormId())) {
                new SweetAlertDialog(this, 1).setTitleText("采精舍栏不能为空").show();
                return false;
            }
        } else {
            if (((LabelItem) dormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, 1).setTitleText("采精舍栏不能为空").show();
                return false;
            }
        }
        if (TextUtils.isEmpty(bulkEdit.getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("采精量不能为空").show();
            return false;
        }
        // Only a negative portion count is rejected; zero passes, and the builders then send
        // z_qualified as "0".
        if (RequestUtils.parseIntSafe(fzpsEdit.getText().toString()) < 0) {
            new SweetAlertDialog(this, 1).setTitleText("备制份数不能小于0").show();
            return false;
        }
        if (TextUtils.isEmpty(densityEdit.getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("精子密度不能为空").show();
            return false;
        }
        if (TextUtils.isEmpty(activityEdit.getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("精子活力不能为空").show();
            return false;
        }
        return true;
    }

    /**
     * With the flag set, the selector is shown, labelled, given a fixed code through
     * filterDormItems, and the dorm spinner is hidden; otherwise both views keep their layout
     * visibility and the spinner is the one validated.
     */
    private void initDormView() {
        dormSelectView = findViewById(R.id.mine_dorm);
        if (PushMessageService.dormEnabled) {
            dormSelectView.setVisibility(View.VISIBLE);
            dormSelectView.setTvText("采精舍栏：");
            dormSelectView.filterDormItems("513419");
            dormView.setVisibility(View.GONE);
        }
    }

    /**
     * Preloads an edit. Stored smell and colour integers are matched against the status codes, so
     * a z_smell of 0 selects position 1; if nothing matches, the spinner keeps its current
     * selection.
     */
    private void fillModifyData() {
        if (modifyItem != null) {
            dateView.getTextView().setText(modifyItem.getZ_gather_date());
            oneNoView.getTextView().setText(modifyItem.getZ_one_no());
            selectSpinnerById(dormView, modifyItem.getZ_dorm());
            for (int i = 0; i < statusItems.size(); i++) {
                if (Integer.parseInt(statusItems.get(i).getCode()) == modifyItem.getZ_smell()) {
                    smellView.getSpinner().setSelection(i, true);
                    break;
                }
            }
            for (int i = 0; i < statusItems.size(); i++) {
                if (Integer.parseInt(statusItems.get(i).getCode()) == modifyItem.getZ_color()) {
                    colorView.getSpinner().setSelection(i, true);
                    break;
                }
            }

            bulkEdit.setText(modifyItem.getZ_bulk() + "");
            diluentEdit.setText(modifyItem.getZ_diluent());
            densityEdit.setText(modifyItem.getZ_density() + "");
            activityEdit.setText(modifyItem.getZ_activity() + "");
            fzpsEdit.setText(modifyItem.getZ_fzps());
            mpBulkView.getTextView().setText(modifyItem.getZ_mp_bulk() + "");
            remarksView.getEditText().setText(modifyItem.getZ_rems());
            // The selector is filled whether or not the flag is set; the flagged block repeats the
            // id and also sets the dorm name.
            dormSelectView.setText(modifyItem.getZ_dorm_nm());
            dormSelectView.setDormId(modifyItem.getZ_dorm() + "");

            if (PushMessageService.dormEnabled) {
                dormSelectView.setDormId(modifyItem.getZ_dorm() + "");
                dormSelectView.setDormName(modifyItem.getZ_dorm_nm());
            }
        }
    }

    /**
     * Create payload: empty id_key and record number, organisation and staff from the session, the
     * individual from oneNoItem, every date from the date field, then the form values.
     */
    private Map<String, String> buildSaveParams() {
        paramsCache.put("id_key", "");
        paramsCache.put("z_record_num", "");
        paramsCache.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        paramsCache.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        paramsCache.put("z_zzda_id", oneNoItem.getId_key());
        paramsCache.put("z_pig_type", pigTypes.get(0).getCode());
        paramsCache.put("z_pig_type_nm", pigTypes.get(0).getLabel());
        paramsCache.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        paramsCache.put("z_dorm_nm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());
        paramsCache.put("z_approve_staff", RequestUtils.session.getUsrinfo().getId());
        paramsCache.put("z_approve_date", dateView.getTextView().getText().toString());
        paramsCache.put("z_entering_staff", RequestUtils.session.getUsrinfo().getId());
        paramsCache.put("z_entering_staff_nm", RequestUtils.session.getUsrinfo().getUsrdesc());
        paramsCache.put("z_entering_date", dateView.getTextView().getText().toString());
        paramsCache.put("audit_mark", "0");
        paramsCache.put("z_jz", "0");
        paramsCache.put("z_gather_date", dateView.getTextView().getText().toString());
        paramsCache.put("z_one_no", oneNoItem.getZ_one_no());
        // A portion count above zero marks the record qualified: "12" gives "1", and "0" gives
        // "0".
        paramsCache.put("z_qualified", RequestUtils.parseIntSafe(fzpsEdit.getText().toString()) > 0 ? "1" : "0");
        paramsCache.put("z_smell", ((LabelItem) smellView.getSpinner().getSelectedItem()).getCode());
        paramsCache.put("z_color", ((LabelItem) colorView.getSpinner().getSelectedItem()).getCode());
        paramsCache.put("z_bulk", bulkEdit.getText().toString());
        paramsCache.put("z_diluent", diluentEdit.getText().toString());
        paramsCache.put("z_density", densityEdit.getText().toString());
        paramsCache.put("z_activity", activityEdit.getText().toString());
        paramsCache.put("z_fzps", fzpsEdit.getText().toString());
        paramsCache.put("z_mp_bulk", mpBulkView.getTextView().getText().toString());
        paramsCache.put("z_rems", remarksView.getEditText().getText().toString());
        paramsCache.put("z_source", "1");

        // With the flag set, the selector's dorm id and name replace the spinner values written
        // above.
        if (PushMessageService.dormEnabled) {
            paramsCache.put("z_dorm", dormSelectView.getDormId());
            paramsCache.put("z_dorm_nm", dormSelectView.getDormName());
        }

        DebugLog.log("map--->" + RequestUtils.getGson().toJson(paramsCache));

        // The whole record travels as one JSON string under "master"; masterParams is reused, so
        // that key is overwritten on each call.
        masterParams.put("master", RequestUtils.getGson().toJson(paramsCache));
        return masterParams;
    }

    /**
     * Update payload: identity, organisation, entering staff and approval come from modifyItem,
     * then current form values follow. Because later puts replace earlier ones, z_smell, z_color,
     * z_diluent, z_fzps and z_mp_bulk end up holding the form values, not the stored ones.
     */
    private Map<String, String> buildUpdateParams() {
        paramsCache.put("id_key", modifyItem.getId_key() + "");
        paramsCache.put("z_record_num", modifyItem.getZ_record_num());
        paramsCache.put("z_org_id", modifyItem.getZ_org_id() + "");
        paramsCache.put("m_org_id", modifyItem.getM_org_id() + "");
        paramsCache.put("z_zzda_id", modifyItem.getZ_zzda_id() + "");
        paramsCache.put("z_entering_staff", modifyItem.getZ_entering_staff() + "");
        paramsCache.put("z_entering_staff_nm", modifyItem.getZ_entering_staff_nm());
        // The audit mark is sent as "0" on an update as well as on a create.
        paramsCache.put("audit_mark", "0");
        paramsCache.put("z_jz", modifyItem.getZ_jz() + "");
        paramsCache.put("z_one_no", modifyItem.getZ_one_no());
        paramsCache.put("z_smell", modifyItem.getZ_smell() + "");
        paramsCache.put("z_color", modifyItem.getZ_color() + "");
        paramsCache.put("z_diluent", modifyItem.getZ_diluent() + "");
        paramsCache.put("z_fzps", modifyItem.getZ_fzps());
        paramsCache.put("z_mp_bulk", modifyItem.getZ_mp_bulk() + "");
        paramsCache.put("z_approve_staff", modifyItem.getZ_approve_staff());
        paramsCache.put("z_approve_date", modifyItem.getZ_approve_date());

        paramsCache.put("z_pig_type", pigTypes.get(0).getCode());
        paramsCache.put("z_pig_type_nm", pigTypes.get(0).getLabel());
        paramsCache.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        paramsCache.put("z_dorm_nm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());

        if (PushMessageService.dormEnabled) {
            paramsCache.put("z_dorm", dormSelectView.getDormId());
            paramsCache.put("z_dorm_nm", dormSelectView.getDormName());
        }

        // Entering and gather dates both take the date field, while the approval date stays as
        // stored.
        paramsCache.put("z_entering_date", dateView.getTextView().getText().toString());
        paramsCache.put("z_gather_date", dateView.getTextView().getText().toString());
        paramsCache.put("z_qualified", RequestUtils.parseIntSafe(fzpsEdit.getText().toString()) > 0 ? "1" : "0");
        paramsCache.put("z_smell", ((LabelItem) smellView.getSpinner().getSelectedItem()).getCode());
        paramsCache.put("z_color", ((LabelItem) colorView.getSpinner().getSelectedItem()).getCode());
        paramsCache.put("z_bulk", bulkEdit.getText().toString());
        paramsCache.put("z_diluent", diluentEdit.getText().toString());
        paramsCache.put("z_density", densityEdit.getText().toString());
        paramsCache.put("z_activity", activityEdit.getText().toString());
        paramsCache.put("z_fzps", fzpsEdit.getText().toString());
        paramsCache.put("z_mp_bulk", mpBulkView.getTextView().getText().toString());
        paramsCache.put("z_rems", remarksView.getEditText().getText().toString());

        updateParams.put("master", RequestUtils.getGson().toJson(paramsCache));
        return updateParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            //返回个体号档案
            oneNoItem = data.getExtras().getParcelable("one_noVO");
            oneNoView.getTextView().setText(oneNoItem.getZ_one_no());
            // The individual's current dorm is stored as a string; it is parsed to an int for the
            // spinner and passed as-is to the selector.
            selectSpinnerById(dormView, Integer.parseInt(oneNoItem.getZ_dq_dorm()));
            dormSelectView.setDormId(oneNoItem.getZ_dq_dorm());
            dormSelectView.setText(oneNoItem.getZ_dq_dorm_nm());
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int flag) {
        super.onEntity(entity, flag);
        switch (flag) {
            case 15:
                OneNoItem oneNoResult = (OneNoItem) entity;
                if (oneNoResult.info.size() != 0) {
                    oneNoItem = oneNoResult.info.get(0);
                    oneNoView.getTextView().setText(oneNoItem.getZ_one_no());
                    selectSpinnerById(dormView, Integer.parseInt(oneNoItem.getZ_dq_dorm()));
                    dormSelectView.setDormId(oneNoItem.getZ_dq_dorm());
                    dormSelectView.setText(oneNoItem.getZ_dq_dorm_nm());
                }
                break;
            case 16:
                if ("true".equals(entity.flag)) {
                    // The audit is tagged 23 and is requested before the form is cleared.
                    requestAudit(((AddResultInfo) entity).info.get(0), 23);
                    // oneNoItem itself is left set, but validation checks this text, so a new
                    // individual must be picked before the next save.
                    oneNoView.getTextView().setText("");
                    // Position 0 is the dorm placeholder and, for smell and colour, the normal
                    // option.
                    dormView.getSpinner().setSelection(0, true);
                    smellView.getSpinner().setSelection(0, true);
                    colorView.getSpinner().setSelection(0, true);
                    bulkEdit.setText("");
                    diluentEdit.setText("");
                    densityEdit.setText("");
                    activityEdit.setText("");
                    fzpsEdit.setText("");
                    // Clearing volume, diluent and count fires the watchers, which write "0.0"
                    // here first; this line then empties the field.
                    mpBulkView.getTextView().setText("");
                    remarksView.getEditText().setText("");
                    dormSelectView.setText("");
                }
                break;

        }
    }

    private void bindCalcWatchers() {
        addCalcWatcher(bulkEdit);
        addCalcWatcher(diluentEdit);
        addCalcWatcher(fzpsEdit);
    }

    private void addCalcWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉开头多余的0（小数除外）
                int position = editText.getSelectionStart();
                if (editText.getText().toString().length() > 1 && editText.getText().toString().substring(0, 1).equals("0") &&
                        !editText.getText().toString().substring(1, 2).equals(".")) {
                    editText.setText(editText.getText().toString().substring(1, editText.getText().toString().length()));
                    // Math.max keeps the cursor at 0 or above when it was already at the start.
                    editText.setSelection(Math.max(position - 1, 0));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                //每份体积 = (采精量 + 稀释液) / 备制份数
                double v1 = parseOrZero(bulkEdit.getText().toString());
                double v2 = parseOrZero(diluentEdit.getText().toString());
                double v3 = parseOrZero(fzpsEdit.getText().toString());
                if (v3 != 0) {
                    mpBulkValue = (v1 + v2) / v3;
                    // US symbols keep "." as the decimal separator, so Double.parseDouble can read
                    // the formatted text whatever the device locale is.
                    DecimalFormat df = new DecimalFormat("000000.00", new DecimalFormatSymbols(Locale.US));
                    mpBulkValue = Double.parseDouble(df.format(mpBulkValue));
                } else {
                    mpBulkValue = 0;
                }
                mpBulkView.getTextView().setText(mpBulkValue + "");
            }
        });

    }

    /**
     * Returns 0 for empty or unparsable text, so a lone "." reads as 0 while "1." reads as 1.0.
     */
    private static double parseOrZero(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void setDormById(MineDormView dormView, int z_dorm) {
        ArrayList<LabelItem> items = buildDormList();
        for (int i = 0; i < items.size(); i++) {
            if (Integer.parseInt(items.get(i).getCode()) == z_dorm) {
                dormView.setDormId(z_dorm + "");
                dormView.setText(items.get(i).getLabel());
                break;
            }
        }
    }

    @Override
    protected ArrayList<LabelItem> buildDormList() {
        ArrayList<LabelItem> items = new ArrayList<>();
        items.add(new LabelItem("-1", "请选择舍栏"));
        RequestUtils.buildDormList("513419", items);
        RequestUtils.buildDormList("", items);
        return items;
    }
}
