/*
 * Lets the user add or edit one pregnancy-check record, chosen by the openType extra: 1 adds a
 * record, 2 edits the check_item passed as "checkVO". onCreate fills the result, metritis and pen
 * lists and copies an edited item into the views. Given a "new_zzda_id" extra, it also fetches
 * that animal's data on a worker thread. Saving runs validateInput, which copies the views into
 * string fields; then saveRecord or updateRecord post JSON from a worker thread and hand the reply
 * to the handler by what code: 9 save-and-add, 10 update, 11 lookup, 12 save. A successful save or
 * update sends ReferOrUnReferRecord, whose reply onEntity handles, and a null POST reply is cached
 * to a file.
 */
package com.ixrilia.slaughter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.SaveLocalEntity;
import com.ixrilia.slaughter.bean.check_item;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.ObjectFileWriter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.zhy.view.MineDormView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EntityIndexCallback so the ReferOrUnReferRecord replies come back to onEntity. The
 * form state lives in string fields that are shared by the UI thread and the worker threads
 * started in onCreate, saveRecord and updateRecord.
 */
public class NewCheckActivity extends BaseToolbarActivity implements EntityIndexCallback {
    /**
     * Choices for spinnerDorm. onCreate adds a placeholder with an empty code before buildDormList
     * adds the rest, and validateInput treats an empty code as no pen chosen.
     */
    private ArrayList<LabelItem> dormList = new ArrayList<LabelItem>();
    /**
     * Choices for spinnerDormZr, built the same way as dormList but with a wider filter string.
     * validateInput accepts an empty code from this list.
     */
    private ArrayList<LabelItem> dormListRight = new ArrayList<LabelItem>();
    /**
     * Check-result choices copied from DictTables.pregnancyStatuses in the map's iteration order.
     * No placeholder is added here, so the first entry is whichever key that order yields first.
     */
    private ArrayList<LabelItem> resultList = new ArrayList<LabelItem>();
    /**
     * Holds three fixed entries: index 0 has an empty code, index 1 code "0" and index 2 code "1".
     * loadCheckItem selects by these indexes, so their order must not change.
     */
    private ArrayList<LabelItem> metritisList = new ArrayList<LabelItem>();// 子宫炎
    /**
     * Loading dialog shared by the lookup and both save paths. The handler cancels it on every
     * message, whatever the what code.
     */
    private Dialog progressDialog;
    private CustomDialog.CustomBuilder dialogBuilder;
    private int openType = -1;// 1-新增,2-修改

    private String moduleCode = "zcgl";

    private Handler handler;
    /**
     * Taken from the "new_zzda_id" extra. When it is non-empty, it replaces zzdaId and starts the
     * checkInfoAddById lookup.
     */
    private String newZzdaId = "";
    /**
     * The record being edited in mode 2, read from the "checkVO" extra by loadCheckItem.
     */
    private check_item checkItem;
    private int position;// 修改记录所在位置
    private TextView  breedTitleView;
    private ImageView backImage;
    private MineDormView dormView, dormViewRight;

    /**
     * vouId and idKey are only set from the edited item. updateRecord sends them as Z_VOU_ID and
     * Z_ID_KEY, and vouId also goes as the separate id_key parameter.
     */
    private String vouId = "";
    private String idKey = "";
    private String pendingValue = "";
    private String zzdaId = "";
    private String oneNo = "";
    private String checkDate = "";
    private String statusName = "";
    private String birthNum = "";
    private String breedId = "";
    /**
     * Has no input view. It is set only by the lookup, the animal picker or the edited item, and
     * validateInput refuses to save while it is empty.
     */
    private String recordNum = "";
    private String breedDate = "";
    /**
     * Holds the result label while loadCheckItem matches the spinner, then the result code once
     * validateInput runs. checkResultName keeps the label that is handed back to the caller after
     * an update.
     */
    private String checkResult = "";
    private String checkResultName = "";
    private String dorm = "";
    private String dormName = "";
    private String dormZr = "";
    private String dormZrName = "";
    private String remarks = "";
    private ImageView oneNoIcon;
    private TextView saveAndAddButton, saveButton, checkDateView, oneNoView;
    private LinearLayout numLayout;
    private EditText currentStatusEdit, birthNumEdit, remarksEdit;
    private Spinner resultSpinner;
    private Spinner spinnerDorm, spinnerDormZr, spinnerMetritis;
    /**
     * Scratch values used only while copying pregnancyStatuses into resultList.
     */
    private String dictKey = "";
    private String dictValue = "";
    /**
     * Code "", "0" or "1" from spinnerMetritis, set by validateInput and sent as Z_METRITIS.
     */
    private String metritis;
    private String metritisName;// 返回显示用
    private RequestSender requestSender;
    /**
     * Stays empty until cacheData sets it to the class name. The cache file name is this key
     * followed by the session's z_org_id.
     */
    protected String cacheKey = "";

    /**
     * The activity itself is passed as both RequestSender arguments. As an EntityIndexCallback it
     * receives the replies in onEntity.
     */
    public NewCheckActivity() {
        requestSender = new RequestSender(this, this);
    }

    /**
     * Order matters here. The extras are read first, the spinner lists are filled before
     * loadCheckItem selects inside them, and the lookup thread starts last so that its reply finds
     * the pen list already built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.newcheck);
        UiUtils.hideKeyboard(findViewById(R.id.bar), this);

        Intent intent = getIntent();
        // Read before super.onCreate so that openType is already set for anything that call runs.
        // A missing extra gives -1, which matches neither the add (1) nor the edit (2) branches,
        // so neither save button then sends anything.
        openType = intent.getIntExtra("openType", -1);
        position = intent.getIntExtra("position", -1);// 记录所在位置
        super.onCreate(savedInstanceState);
        dormList.add(new LabelItem("", "请选择舍栏"));
        dormListRight.add(new LabelItem("", "请选择舍栏"));// 转入舍栏
        // Created on the main thread, so the worker threads hand their results back here for every
        // view update. Each branch is chosen by msg.what.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                // Cancelled before any branch, so even a message with an unknown what code closes
                // the loading dialog.
                if (progressDialog != null)
                    progressDialog.cancel();

                // 12 is a plain save. handleResponse reuses the same id for its follow-up request,
                // and onEntity closes the screen for that id.
                if (msg.what == 12) {
                    handleResponse((String) msg.obj, msg.what);
                }
                // The lookup reply is skipped while the activity is finishing, so no dialog is
                // built for a closing window.
                if (msg.what == 11 && !isFinishing()) {
                    String json = (String) msg.obj;
                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // flag is compared with "false", "error" and "true", and any other
                            // value shows nothing. A missing flag throws JSONException, which the
                            // catch below prints.
                            String success = jsonObject.getString("flag");
                            if ("false".equals(success)) {
                                dialogBuilder = new CustomDialog.CustomBuilder(
                                        NewCheckActivity.this);
                                dialogBuilder
                                        .setMessage(R.string.breed_get_data_failed);
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                    }
                                });
                                dialogBuilder.create().show();

                            } else if ("error".equals(success)) {
                                dialogBuilder = new CustomDialog.CustomBuilder(
                                        NewCheckActivity.this);
                                dialogBuilder.setMessage("服务器异常！");
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                    }
                                });
                                dialogBuilder.create().show();

                            } else if ("true".equals(success)) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("info");
                                // Only the first element of info is used. An empty array leaves
                                // every field unchanged.
                                if (jsonArray.length() > 0) {
                                    JSONObject json_entity = jsonArray.getJSONObject(0);
                                    String jsonStr = json_entity.toString();
                                    // Each key is tested with contains on the serialized object,
                                    // so a value is read only when its name appears somewhere in
                                    // that text. Otherwise the field keeps its earlier value.
                                    if (jsonStr.contains("z_zzda_id")) {
                                        zzdaId = json_entity
                                                .getString("z_zzda_id");
                                    }
                                    if (jsonStr.contains("z_one_no")) {
                                        oneNo = json_entity
                                                .getString("z_one_no");
                                    }
                                    // The view is written only when a non-empty number arrived, so
                                    // earlier text on screen stays otherwise.
                                    if (oneNo != null && !"".equals(oneNo)) {
                                        oneNoView.setText(oneNo);
                                    }
                                    if (jsonStr.contains("z_breed_date")) {
                                        breedDate = json_entity
                                                .getString("z_breed_date");
                                    }
                                    if (jsonStr.contains("z_record_num")) {
                                        recordNum = json_entity
                                                .getString("z_record_num");
                                    }
                                    if (jsonStr.contains("z_dq_status_nm")) {
                                        statusName = json_entity
                                                .getString("z_dq_status_nm");
                                    }
                                    if (statusName != null
                                            && !"".equals(statusName)) {
                                        currentStatusEdit
                                                .setText(statusName);
                                    }
                                    if (jsonStr.contains("z_dq_dorm")) {
                                        dorm = json_entity
                                                .getString("z_dq_dorm");
                                    }
                                    if (jsonStr.contains("z_dq_dorm_nm")) {
                                        dormName = json_entity
                                                .getString("z_dq_dorm_nm");
                                    }
                                    // Selects the spinner entry whose code equals the looked-up
                                    // pen. For codes "", "A", "B" and dorm "B" the loop selects
                                    // index 2; with no match the selection is left as it was.
                                    for (int i = 0; i < dormList.size(); i++) {
                                        if (dormList.get(i).getCode()
                                                .equals(dorm)) {
                                            spinnerDorm.setSelection(i,
                                                    true);
                                            break;
                                        }
                                    }
                                    // Both pen controls are filled because initDormViews shows the
                                    // MineDormView pickers instead of the spinner rows when
                                    // mineDormEnabled is set. dormViewRight gets whatever dormZr
                                    // already held.
                                    dormView.setText(dormName);
                                    dormView.setDormId(dorm);
                                    dormViewRight.setDormId(dormZr);

                                    if (jsonStr.contains("z_birth_num")) {
                                        birthNum = json_entity
                                                .getString("z_birth_num");
                                    }
                                    // 胎次
                                    if (birthNum != null && !"".equals(birthNum)) {
                                        birthNumEdit.setText(birthNum);
                                    }
                                    if (jsonStr.contains("z_breed_id")) {
                                        breedId = json_entity
                                                .getString("z_breed_id");
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(NewCheckActivity.this,
                                R.string.breed_net_failed, Toast.LENGTH_LONG)
                                .show();
                    }
                }
                if (msg.what == 10) {// 修改记录返回
                    MyBaseEntity entity = (MyBaseEntity) msg.obj;
                    if (entity == null) {
                        Toast.makeText(NewCheckActivity.this,
                                R.string.breed_connect_failed,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        String flag = entity.flag;
                        // On "true", the record is handed back only after the user confirms the
                        // dialog.
                        if ("true".equals(flag)) {
                            dialogBuilder = new CustomDialog.CustomBuilder(
                                    NewCheckActivity.this);
                            dialogBuilder.setMessage("保存成功！");
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // --- 修改
                                    Intent intent = getIntent();
                                    Bundle e = intent.getExtras();// 得到传过来的bundle
                                    // The edited item is read again from the launching intent
                                    // rather than from the checkItem field. It is updated with the
                                    // values validateInput collected and put back as "newcheckVO"
                                    // for the caller.
                                    check_item checkItem = (check_item) e
                                            .getSerializable("checkVO");
                                    int position = e.getInt("position");
                                    if (checkItem != null) {
                                        Map<String, String> para = new HashMap<String, String>();
                                        para.put("idkey", checkItem.getVou_id());
                                        para.put("type", "2");
                                        para.put("source", "1");
                                        // This request uses task id 12, so when its reply arrives
                                        // onEntity also sets RESULT_OK and finishes the screen.
                                        requestSender.request("ReferOrUnReferRecord", new BaseEntity(), para, 12);
                                        checkItem
                                                .setZ_check_date(checkDate);
                                        checkItem
                                                .setZ_record_nm(recordNum);
                                        checkItem
                                                .setZ_check_result_nm(checkResultName);
                                        checkItem.setZ_dorm(dorm);
                                        checkItem.setZ_dorm_nm(dormName);
                                        checkItem
                                                .setZ_dorm_zr(dormZr);
                                        checkItem.setZ_dorm_zr_nm(dormZrName);
                                        checkItem.setZ_remarks(remarks);
                                        checkItem
                                                .setZ_metritis(metritis);
                                        checkItem
                                                .setZ_metritis_nm(metritisName);
                                        e
                                                .putSerializable(
                                                        "newcheckVO",
                                                        checkItem);
                                    }
                                    // position is copied back whether or not checkItem was
                                    // present, so the result carries the index given at launch.
                                    e.putInt("position", position);
                                    intent.putExtras(e);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                            dialogBuilder.create().show();
                        } else if ("false".equals(flag)) {
                            dialogBuilder = new CustomDialog.CustomBuilder(
                                    NewCheckActivity.this);
                            // On "false", the server's message text is shown as it came.
                            dialogBuilder.setMessage(entity.message);
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();

                                }
                            });
                            dialogBuilder.create().show();
                        } else if ("error".equals(flag)) {
                            dialogBuilder = new CustomDialog.CustomBuilder(
                                    NewCheckActivity.this);
                            dialogBuilder.setMessage("服务器异常！");
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();

                                }
                            });
                            dialogBuilder.create().show();
                        }
                    }

                }
                // 9 is save-and-add. handleResponse clears the form and onEntity only shows a
                // toast for this id, so the screen stays open for the next entry.
                if (msg.what == 9) {
                    handleResponse((String) msg.obj, msg.what);

                }
            }
        };
        // Each key/value pair becomes one entry, with the key as the code and the value as the
        // label. validateInput sends the code, while loadCheckItem matches on the label.
        Iterator<String> it = DictTables.pregnancyStatuses.keySet().iterator();
        while (it.hasNext()) {
            dictKey = it.next();
            dictValue = DictTables.pregnancyStatuses.get(dictKey);
            resultList.add(new LabelItem(dictKey, dictValue));
        }
        // 下拉列表
        ArrayAdapter<LabelItem> arrayAdapter = new ArrayAdapter<LabelItem>(
                NewCheckActivity.this, R.layout.simple_spinner_item,
                resultList);
        // resultSpinner and the other views used here are assigned only in initLayout, so
        // initLayout must have run before this point.
        resultSpinner.setAdapter(arrayAdapter);
        // 下拉列表- 子宫炎
        metritisList.add(new LabelItem("", "请选择"));
        metritisList.add(new LabelItem("0", "否"));
        metritisList.add(new LabelItem("1", "是"));
        ArrayAdapter<LabelItem> arrayAdapter1 = new ArrayAdapter<LabelItem>(
                NewCheckActivity.this, R.layout.simple_spinner_item,
                metritisList);
        spinnerMetritis.setAdapter(arrayAdapter1);
        // The same filter strings go to MineDormView.filterDormItems in initDormViews, and the
        // right-hand list uses a comma-joined pair. Change them together so the spinners and the
        // pickers stay in step.
        RequestUtils.buildDormList("500285", dormList);// 添加舍栏数据
        RequestUtils.buildDormList("531179,500285", dormListRight);// 添加舍栏数据

        ArrayAdapter<LabelItem> dormAdapter = new ArrayAdapter<LabelItem>(
                NewCheckActivity.this, R.layout.simple_spinner_item,
                dormList);
        spinnerDorm.setAdapter(dormAdapter);
        ArrayAdapter<LabelItem> dormRightAdapter = new ArrayAdapter<LabelItem>(
                NewCheckActivity.this, R.layout.simple_spinner_item,
                dormListRight);
        spinnerDormZr.setAdapter(dormRightAdapter);
        // Must run before loadCheckItem, because loadCheckItem writes into dormView and
        // dormViewRight when mineDormEnabled is set.
        initDormViews();
        // 修改时带入原数据
        loadCheckItem();
        // An intent without extras makes getExtras return null. The catch turns that into an empty
        // id, so no lookup starts.
        Intent addIntent = getIntent();
        try {
            newZzdaId = addIntent.getExtras().getString("new_zzda_id");
        } catch (Exception e) {
            newZzdaId = "";
        }
        // Only a non-empty id starts the lookup, and it overwrites zzdaId, even one that
        // loadCheckItem set for an edited record.
        if (newZzdaId != null && !"".equals(newZzdaId)) {
            zzdaId = newZzdaId;
            // 显示正在加载的进度条
            progressDialog = LoadingDialogs.createLoadingDialog(
                    NewCheckActivity.this, "正在加载…");
            progressDialog.show();
            // The POST runs off the main thread, and the raw reply goes to the handler as what 11.
            // The handler treats a null reply as a network failure.
            new Thread(new Runnable() {
                public void run() {
                    HashMap<String, String> params = new HashMap<String, String>();// 请求参数
                    params.clear();
                    params.put("z_zzda_id", zzdaId);
                    String json = RequestUtils.postRequest(
                            "checkInfoAddById", params);
                    DebugLog.log("json" + json);
                    Message msgMessage = Message.obtain();
                    msgMessage.what = 11;
                    msgMessage.obj = json;
                    handler.sendMessage(msgMessage);
                }
            }).start();

        }

    }

    /**
     * Only the views are reset; the backing string fields keep their values. Because oneNoView is
     * emptied, validateInput refuses the next save until another animal is picked. The date view
     * is left as it is, so the date carries over.
     */
    private void clearForm() {
        oneNoView.setText("");
        currentStatusEdit.setText("");
        birthNumEdit.setText("");
        resultSpinner.setSelection(0, true);
        spinnerMetritis.setSelection(0, true);
        spinnerDorm.setSelection(0, true);
        spinnerDormZr.setSelection(0, true);
        remarksEdit.setText("");
        // 开关舍栏
        dormView.setText("");
        dormViewRight.setText("");
    }

    /**
     * When PushMessageService.mineDormEnabled is set, the two MineDormView pickers replace the
     * spinner rows, and validateInput then reads the pen ids from them. Otherwise their visibility
     * is left as the layout sets it.
     */
    private void initDormViews() {
        dormView = (MineDormView) findViewById(R.id.mine_dorm);
        dormViewRight = (MineDormView) findViewById(R.id.mine_dorm_r);
        if (PushMessageService.mineDormEnabled) {
            dormView.setVisibility(View.VISIBLE);
            dormViewRight.setVisibility(View.VISIBLE);
            dormView.setTvText("妊检舍栏：");
            dormViewRight.setTvText("转入舍栏：");
            dormView.filterDormItems("500285");
            dormViewRight.filterDormItems("531179,500285");
            // 隐藏公共设置
            findViewById(R.id.check_dorm_linearlayout).setVisibility(View.GONE);
            findViewById(R.id.check_dorm_r_linearlayout).setVisibility(View.GONE);
        }
    }

    /**
     * 获取要修改的数据
     */
    private void loadCheckItem() {
        // Acts only in edit mode and expects a check_item under "checkVO" in the extras.
        if (2 == openType) {
            Intent intent = getIntent();
            Bundle e = intent.getExtras();// 得到传过来的bundle
            checkItem = (check_item) e.getSerializable("checkVO");
            zzdaId = checkItem.getZ_zzda_id();
            vouId = checkItem.getVou_id();
            idKey = checkItem.getId_key();
            checkDate = checkItem.getZ_check_date();
            // Each value is shown only when it is non-empty, so views keep their layout text for
            // missing data.
            if (checkDate != null && !"".equals(checkDate)) {
                checkDateView.setText(checkDate);
            }
            breedDate = checkItem.getZ_breed_date();
            oneNo = checkItem.getZ_one_no();
            if (oneNo != null && !"".equals(oneNo)) {
                oneNoView.setText(oneNo);
            }
            recordNum = checkItem.getZ_record_nm();
            // Here breedId comes from getZ_record, whereas the lookup and the picker use their
            // z_breed_id values.
            breedId = checkItem.getZ_record();
            dorm = checkItem.getZ_dorm();
            // The pen is written to the spinner or to the picker depending on mineDormEnabled,
            // matching whichever one initDormViews left visible.
            if (!PushMessageService.mineDormEnabled) {
                for (int i = 0; i < dormList.size(); i++) {
                    if (dormList.get(i).getCode().equals(dorm)) {
                        spinnerDorm.setSelection(i, true);
                        break;
                    }
                }
            } else {
                dormView.setText(checkItem.getZ_dorm_nm());
                dormView.setDormId(dorm);// id
            }
            //胎次
            birthNum = checkItem.getZ_birth_num();
            if (birthNum != null && !"".equals(birthNum)) {
                birthNumEdit.setText(birthNum);
            }
            // The stored result is a label, so the match uses getLabel. A label that is not in
            // resultList leaves the selection unchanged.
            checkResult = checkItem.getZ_check_result_nm();
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).getLabel().equals(checkResult)) {
                    resultSpinner.setSelection(i, true);
                    break;
                }
            }
            metritis = checkItem.getZ_metritis();
            metritisName = checkItem.getZ_metritis_nm();
            // Either the code or the label is enough. "1" or 是 selects index 2, "0" or 否 selects
            // index 1, and anything else leaves the placeholder.
            if ("1".equals(metritis) || "是".equals(metritisName)) {
                spinnerMetritis.setSelection(2);
            } else if ("0".equals(metritis) || "否".equals(metritisName)) {
                spinnerMetritis.setSelection(1);
            }
            dormZr = checkItem.getZ_dorm_zr();
            if (!PushMessageService.mineDormEnabled) {
            for (int i = 0; i < dormListRight.size(); i++) {
                if (dormListRight.get(i).getCode().equals(dormZr)) {
                    spinnerDormZr.setSelection(i, true);
                    break;
                }
            }} else {
                dormViewRight.setText(checkItem.getZ_dorm_zr_nm());
                dormViewRight.setDormId(dormZr);
            }
            remarks = checkItem.getZ_remarks();
            if (remarks != null && !"".equals(remarks)) {
                remarksEdit.setText(remarks);
            }
        }

    }

    /**
     * Wires the buttons and pickers. The add-only parts check openType, so it must already hold
     * the launch value when this runs.
     */
    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                NewCheckActivity.this.finish();
            }
        });
        // Only a new record can change the animal. The picker opens OneNoActivity with viewType 2,
        // and its reply arrives in onActivityResult under request code 1.
        if (1 == openType) {
            oneNoIcon.setVisibility(View.VISIBLE);

            oneNoView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(NewCheckActivity.this,
                            OneNoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("viewType", 2);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });
        }

        // An empty checkDate is replaced with today's date in yyyy-MM-dd form; a non-empty one is
        // kept as it is.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        if (checkDate.equals("")) {
            checkDate = formatter.format(new Date());
        }
        checkDateView.setText(checkDate);// 默认显示当天
        checkDateView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The popup exchanges its value through the static DictTables.currentKey. The key
                // is seeded with the current date before opening and read back on dismiss, so the
                // view shows whatever the key holds when the popup closes.
                DictTables.currentKey = checkDate;
                new DatePickerPopup(NewCheckActivity.this,
                        checkDateView).setOnDismissListener(new PopupWindow.OnDismissListener() {

                    public void onDismiss() {
                        checkDate = DictTables.currentKey;
                        checkDateView.setText(checkDate);
                    }
                });
            }
        });
        // --- 保存
        saveAndAddButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // validateInput runs first in every mode, but the save happens only for a new
                // record. saveRecord(9) keeps the screen open after success.
                if (validateInput() && 1 == openType) {
                    saveRecord(9);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The same button updates in edit mode and saves with what 12 in add mode; the
                // latter closes the screen once the follow-up reply arrives.
                if (validateInput()) {
                    if (2 == openType) {
                        updateRecord();
                    } else if (1 == openType) {
                        saveRecord(12);
                    }

                }

            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a dialog and
     * returning false. Along the way it copies each view's value into its string field, and
     * saveRecord and updateRecord read only those fields. A later failure leaves the earlier
     * fields already updated.
     */
    private boolean validateInput() {
        // 账户判断
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904") ) {
            dialogBuilder = new CustomDialog.CustomBuilder(
                            NewCheckActivity.this);
                    dialogBuilder.setMessage("您是测试帐号，不允许数据操作！");
                    dialogBuilder.setTitle("提示信息");
                    dialogBuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.create().show();
            return false;
        }

        // The date is taken from the view, which holds what the date picker or initListeners last
        // wrote.
        checkDate = checkDateView.getText().toString();
        if (checkDate.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(
                    NewCheckActivity.this);
            dialogBuilder.setMessage("请选择妊检日期！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();

                        }
                    });
            dialogBuilder.create().show();
            return false;
        }
        // clearForm empties this view after each save-and-add, which forces a new pick here.
        oneNo = oneNoView.getText().toString();
        if (oneNo.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(
                    NewCheckActivity.this);
            dialogBuilder.setMessage("请选择个体号！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();

                        }
                    });
            dialogBuilder.create().show();
            return false;
        }
        // recordNum is checked here because it has no view. Only the lookup, the picker or the
        // edited item can set it.
        if(TextUtils.isEmpty(recordNum)) {
            dialogBuilder = new CustomDialog.CustomBuilder(
                    NewCheckActivity.this);
            dialogBuilder.setMessage("该猪只未做配种记录");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();

                        }
                    });
            dialogBuilder.create().show();
            return false;
        }
        // The value can be typed or filled by the lookup or the picker. Only emptiness is checked,
        // not the format.
        birthNum = birthNumEdit.getText().toString();
        if (birthNum.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(
                    NewCheckActivity.this);
            dialogBuilder.setMessage("胎次不能为空！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();

                        }
                    });
            dialogBuilder.create().show();
            return false;
        }
        // Both the code and the label come from the selected entry. The code is sent, and the
        // label goes back to the caller after an update.
        checkResult = ((LabelItem) resultSpinner.getSelectedItem()).getCode();
        checkResultName = ((LabelItem) resultSpinner.getSelectedItem()).getLabel();
        if (checkResult.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(
                    NewCheckActivity.this);
            dialogBuilder.setMessage("请选择妊检结果！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();

                        }
                    });
            dialogBuilder.create().show();
            return false;
        }
        // 妊娠和子宫炎判断
        metritis = ((LabelItem) spinnerMetritis.getSelectedItem()).getCode();

            // Result code 500074 may not be paired with metritis "1". Any other pairing passes,
            // including an empty metritis choice.
            if ("500074".equals(checkResult) && "1".equals(metritis)) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewCheckActivity.this);
                dialogBuilder.setMessage("妊检结果为怀孕，子宫炎选项请选择否！");
                dialogBuilder.setTitle("提示信息");
                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.create().show();
                return false;
            }

            // The spinner values are read first, then replaced by the pickers' ids and names when
            // mineDormEnabled is set, so the control that is visible decides.
            dorm = ((LabelItem) spinnerDorm.getSelectedItem()).getCode();
            dormName = ((LabelItem) spinnerDorm.getSelectedItem()).getLabel();
            dormZr = ((LabelItem) spinnerDormZr.getSelectedItem()).getCode();
            dormZrName = ((LabelItem) spinnerDormZr.getSelectedItem()).getLabel();
            if (PushMessageService.mineDormEnabled) {
                dorm = dormView.getDormId();
                dormName = dormView.getDormName();
                dormZr = dormViewRight.getDormId();
                dormZrName = dormViewRight.getDormName();
            }
            // Only the check pen is required; an empty second pen passes.
            if (dorm.equals("")) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewCheckActivity.this);
                dialogBuilder.setMessage("请选择妊检舍栏！");
                dialogBuilder.setTitle("提示信息");
                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.create().show();
                return false;
            }
            // Remarks may be empty. They are quoted when the JSON is built.
            remarks = remarksEdit.getText().toString();
            return true;

    }

    /**
     * mode becomes the handler's what code, 9 or 12. handleResponse then passes it on as the task
     * id for the follow-up request, which decides whether the screen closes.
     */
    private void saveRecord(final int mode) {
        // 显示正在保存的进度条
        progressDialog = LoadingDialogs.createLoadingDialog(
                NewCheckActivity.this, "正在保存…");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {

                hideKeyboard();// --- 隐藏键盘

                // String concatenation would turn a null breedId into the text null, so it is
                // replaced by an empty string first.
                if (breedId == null) {
                    breedId = "";
                }

                // The JSON is built by concatenation. Only remarks goes through JSONObject.quote,
                // which adds the surrounding quotes and escapes characters such as a quote,
                // turning a"b into "a\"b"; that is why the template has no quotes of its own
                // around Z_REMS. The organisation and staff values come from the session user.
                String para_json = "{\"M_ORG_ID\":\""
                        + RequestUtils.session.getUsrinfo()
                                .getM_org_id()
                        + "\",\"Z_ORG_ID\":\""
                        + RequestUtils.session.getUsrinfo()
                                .getZ_org_id()
                        + "\",\"Z_DQ_JC\":\""
                        + RequestUtils.session.getUsrinfo().getZ_dj_jc()
                        + "\",\"Z_ZZDA_ID\":\"" + zzdaId
                        + "\",\"Z_ONE_NO\":\"" + oneNo
                        + "\",\"Z_BREED_ID\":\"" + breedId
                        + "\",\"Z_CHECK_DATE\":\"" + checkDate
                        + "\",\"Z_DORM\":\"" + dorm + "\",\"Z_DORM_ZR\":\""
                        + dormZr + "\",\"Z_CHECK_RESULT\":\""
                        + checkResult + "\",\"Z_REMS\":" + JSONObject.quote(remarks)
                        + ",\"Z_BIRTH_NUM\":\"" + birthNum
                        + "\",\"Z_ENTERING_STAFF\":\""
                        + RequestUtils.session.getUsrinfo().getId_key()
                        + "\",\"Z_METRITIS\":\"" + metritis
                        + "\",\"Z_SOURCE\":\"1\"}";
                DebugLog.log(para_json);
                Map<String, String> map = new HashMap<String, String>();
                map.put("para_json", para_json);
                String message = RequestUtils.postRequest("AddCheck", map);
                // A null reply means no response arrived, so the parameters are written to the
                // local cache under the name "AddCheck". The null still reaches the handler, where
                // handleResponse shows a connection-failure toast.
                if (null == message) {
                    cacheData(map, "AddCheck");
                }
                Message msgMessage = Message.obtain();
                msgMessage.what = mode;
                msgMessage.obj = message;

                handler.sendMessage(msgMessage);
            }
        }).start();

    }

    /**
     * Sends only the editable fields plus the record's ids; the animal, birth number and
     * organisation are not part of the update. The reply reaches the handler as what 10.
     */
    private void updateRecord() {
        // 显示正在保存的进度条
        progressDialog = LoadingDialogs.createLoadingDialog(
                NewCheckActivity.this, "正在保存…");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {

                hideKeyboard();// --- 隐藏键盘

                if (breedId == null) {
                    breedId = "";
                }
                // 拼装成Json字符串
                String para_json = "{\"Z_VOU_ID\":\"" + vouId
                        + "\",\"Z_ID_KEY\":\"" + idKey
                        + "\",\"Z_BREED_ID\":\"" + breedId
                        + "\",\"Z_CHECK_DATE\":\"" + checkDate
                        + "\",\"Z_DORM\":\"" + dorm + "\",\"Z_DORM_ZR\":\""
                        + dormZr + "\",\"Z_CHECK_RESULT\":\"" + checkResult
                        + "\",\"Z_REMS\":" + JSONObject.quote(remarks)
                        + ",\"Z_METRITIS\":\"" + metritis
                        + "\",\"Z_SOURCE\":\"1\"}";
                DebugLog.log(para_json);
                Map<String, String> map = new HashMap<String, String>();
                map.put("para_json", para_json);
                map.put("id_key", vouId);
                String jsonStr = RequestUtils.postRequest("UpdateCheck", map);
                if (null == jsonStr) {
                    cacheData(map, "UpdateCheck");
                }
                // 返回的entity对象
                MyBaseEntity entity = RequestUtils.getGson().fromJson(jsonStr,
                        MyBaseEntity.class);
                Message msgMessage = Message.obtain();
                msgMessage.what = 10;// --- 10-修改记录
                msgMessage.obj = entity;

                handler.sendMessage(msgMessage);
            }
        }).start();

    }

    /**
     * 缓存断网时数据
     * @param map
     * @param taskName
     */
    public void cacheData(Object map, String taskName) {
        // The file name is the class name plus the session's z_org_id, the same name
        // handleResponse deletes after a successful save. The map is cast to Map<String, String>,
        // so callers must pass one.
        cacheKey = getClass().getName();
        ObjectFileWriter<SaveLocalEntity> writer = new ObjectFileWriter<SaveLocalEntity>();
        SaveLocalEntity addLocal = new SaveLocalEntity(taskName, (Map<String, String>) map);
        writer.writeToFile(this, cacheKey + RequestUtils.session.getUsrinfo().getZ_org_id(), addLocal);
    }


    /**
     * Handles the animal picker started in initListeners under request code 1. A cancel or null
     * data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && null != data) {
                    // Every field the save needs is copied from the picked one_no_item, including
                    // recordNum and breedId, which have no views.
                    one_no_item vo = (one_no_item) data.getExtras().getParcelable(
                            "one_noVO");
                    oneNo = vo.getZ_one_no();
                    if (oneNo != null && !"".equals(oneNo)) {
                        oneNoView.setText(oneNo);
                    }
                    zzdaId = vo.getZ_zzda_id();
                    birthNum = vo.getZ_birth_num();
                    if (birthNum != null && !"".equals(birthNum)) {
                        birthNumEdit.setText(birthNum);
                    }
                    statusName = vo.getZ_dq_status_nm();
                    if (statusName != null && !"".equals(statusName)) {
                        currentStatusEdit.setText(statusName);
                    }
                    dorm = vo.getZ_dq_dorm();
                    dormName = vo.getZ_dq_dorm_nm();
                    for (int i = 0; i < dormList.size(); i++) {
                        if (dormList.get(i).getCode().equals(dorm)) {
                            spinnerDorm.setSelection(i, true);
                            break;
                        }
                    }
                    // Both the spinner and the picker receive the animal's current pen, as in the
                    // handler's lookup branch.
                    dormView.setText(dormName);
                    breedId = vo.getZ_breed_id();
                    recordNum = vo.getZ_record_num();
                    breedDate = vo.getZ_breed_date();
                    dormView.setDormId(dorm);
                }
                break;
        }
    }

    /**
     * Finds every view. In edit mode the save_add_add_ll row is hidden, which depends on openType
     * being read before this runs.
     */
    @Override
    public void initLayout() {
        breedTitleView = (TextView) findViewById(R.id.breed_title);
        breedTitleView.setText("妊检记录");
        backImage = (ImageView) findViewById(R.id.back);
        oneNoIcon = (ImageView) findViewById(R.id.img_one_no);
        checkDateView = (TextView) findViewById(R.id.dt_check_date);
        oneNoView = (TextView) findViewById(R.id.check_one_no);
        numLayout = (LinearLayout) findViewById(R.id.breed_num_linearlayout);
        currentStatusEdit = (EditText) findViewById(R.id.currentStatus);
        birthNumEdit = (EditText) findViewById(R.id.birthNum);
        resultSpinner = (Spinner) findViewById(R.id.sp_check_result);
        spinnerMetritis = (Spinner) findViewById(R.id.sp_check_zgy);// 子宫炎
        spinnerDorm = (Spinner) findViewById(R.id.check_dorm);
        spinnerDormZr = (Spinner) findViewById(R.id.sp_check_dorm_r);
        remarksEdit = (EditText) findViewById(R.id.breed_remarks);
        saveAndAddButton = (TextView) findViewById(R.id.save_and_add_btn);
        saveButton = (TextView) findViewById(R.id.breed_save);
        LinearLayout saveLayout = (LinearLayout) findViewById(R.id.save_add_add_ll);
        if ((2) == openType) {
            saveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    /**
     * Shared by what 9 and 12. On flag "true" it sends ReferOrUnReferRecord for the first info id
     * with the same task id, deletes the cached request file, shows a toast and clears the form;
     * onEntity then decides whether the screen closes. Any exception, such as an empty info list,
     * is caught and nothing is shown.
     */
    private void handleResponse(String json, int taskId) {
        try {
            if (json == null) {
                Toast.makeText(NewCheckActivity.this,
                        R.string.breed_connect_failed, Toast.LENGTH_SHORT).show();
            } else {
                MyBaseEntity entity = RequestUtils.getGson().fromJson(json,
                        MyBaseEntity.class);
                    // Any flag other than "true" shows the server's message in a dialog.
                    if ("true".equals(entity.flag)) {
                        Map<String, String> para = new HashMap<String, String>();
                        para.put("idkey", entity.info.get(0).id_key);
                        para.put("type", "2");
                        para.put("source", "1");
                        requestSender.request("ReferOrUnReferRecord", new MyBaseEntity(), para, taskId);
                        // 保存成功后删除本地缓存
                        deleteFile(cacheKey + RequestUtils.session.getUsrinfo().getZ_org_id());
                        Toast.makeText(NewCheckActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        clearForm();

                    } else {
                        dialogBuilder = new CustomDialog.CustomBuilder(
                                NewCheckActivity.this);
                        dialogBuilder.setMessage(entity.message);
                        dialogBuilder.setTitle("提示信息");
                        dialogBuilder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();

                                    }
                                });
                        dialogBuilder.create().show();
                    }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the ReferOrUnReferRecord replies. Task 12 (a plain save or an update) sets
     * RESULT_OK and closes the screen, while task 9 (save-and-add) only shows a toast so entry can
     * continue. An empty message falls back to a fixed success text.
     */
    @Override
    public void onEntity(BaseEntity entity, int taskId) {
        switch (taskId) {
            case 12:
                String message = ((MyBaseEntity)entity).message;
                Toast.makeText(this, TextUtils.isEmpty(message) ? "提交成功！" : message, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case 9:
                String message2 = ((MyBaseEntity)entity).message;
                Toast.makeText(this, TextUtils.isEmpty(message2) ? "提交成功！" : message2, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
