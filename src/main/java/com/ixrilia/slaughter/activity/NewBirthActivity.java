/*
 * Records a sow's farrowing. In add mode (openType 1) the animal is picked through OneNoActivity,
 * or looked up on the server when a new_zzda_id extra arrives; in edit mode (openType 2) the form
 * is filled from a birth_item passed in. Two text watchers keep the derived piglet totals in step
 * with the counts the user types. On save, validateInput checks the fields and copies them into
 * instance strings. saveBirth or updateBirth then build a JSON string on a worker thread, and
 * postAndNotify posts it and hands the reply to the handler by a message code. The batch spinner
 * is refilled through presenter request 1234 whenever a dorm is chosen.
 */
package com.ixrilia.slaughter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixrilia.slaughter.bean.FenmianPCEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.SaveLocalEntity;
import com.ixrilia.slaughter.bean.birth_item;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.calendar.DateCompare;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.ObjectFileWriter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//分娩登记
public class NewBirthActivity extends BaseToolbarActivity implements EntityIndexCallback, MineDormView.RootDormListener, MineDormView.SubDormListener {

    /**
     * Its spinner shows the batches list; validateInput refuses to save while that list is empty,
     * and the save methods read the selected item's code and label.
     */
    private MineEdLlView batchView;
    /**
     * Batch id of the record being edited; onEntity uses it to reselect that batch once the batch
     * list for the dorm arrives.
     */
    private String batchIdOri;
    private TextView breedTitleView;
    private ImageView backImage;
    private TextView saveAndAddButton;
    private TextView saveButton;
    private TextView birthDateView;
    private ImageView oneNoIcon;
    private TextView oneNoView;
    private LinearLayout statusLayout;
    private EditText statusView;
    private EditText birthNumView;
    private Spinner birthStateSpinner;
    private Spinner dormSpinner;
    private EditText liveZzTotalEdit;
    private EditText weakDieEdit;
    private EditText liveZzEdit;
    private EditText weakZzEdit;
    private EditText deformityEdit;
    private EditText liveDieEdit;
    private EditText dieEdit;
    private EditText mummyEdit;
    private EditText sumZzEdit;
    private EditText syZzEdit;
    private EditText firstWEdit;
    private EditText backfatEdit;
    /**
     * Set only by saveLocal; handleSaveResponse uses it with the org id to name the local backup
     * file it deletes after a successful save.
     */
    private String saveKey;

    /**
     * Replies to its requests come back through onEntity, tagged with the what code given to
     * request.
     */
    private RequestSender presenter = new RequestSender(this,this);

    /**
     * Temporary holders for the loop in onCreate that copies DictTables.farrowTypes into
     * birthStates.
     */
    private String dictKey = "";
    private String dictValue = "";

    /**
     * Farrow-state options for birthStateSpinner; fillFromBirthVO matches them by code and
     * selectStateByRatio matches them by label.
     */
    private ArrayList<LabelItem> birthStates = new ArrayList<LabelItem>();
    /**
     * Starts with a placeholder whose code is empty; selecting it leaves dormZr empty, and
     * validateInput rejects an empty dorm.
     */
    private ArrayList<LabelItem> dormItems = new ArrayList<LabelItem>();
    /**
     * The birth date and breed id as they were when an edit began; updateBirth sends them as the
     * _ORI fields next to the possibly changed values.
     */
    private String oldBirthDate = "";
    private String oldBreedId = "";
    /**
     * Animal id taken from the new_zzda_id extra; when it is present, onCreate starts a server
     * lookup whose reply arrives as message 10.
     */
    private String newZzdaId = "";
    /**
     * These strings mirror the form. Lookups, fillFromBirthVO and onActivityResult fill them,
     * validateInput refreshes them from the views, and the save methods and the message-12 success
     * path read them.
     */
    private String zzdaId = "", breedId = "", idKey = "", birthDate = "";
    private String oneNo = "", dqStatusNm = "", birthNum = "", breedNum = "", breedDate = "", ycDate = "";
    private String birthState = "", birthStateNm = "";
    private String dormZr = "", dormNm = "", qualified = "", weakZz = "", deformity = "",liveDie = "";
    private String liveZz = "", die = "", mummy = "", weakDie = "", sumZz = "", firstW = "", backfat = "", syZz = "";
    /**
     * 1 means add and 2 means edit; any other value shows the form without prefilling, and neither
     * save button acts on it.
     */
    private int openType = -1;
    /**
     * Receives every background result by its what code: 9 and 11 are save replies, 10 is the
     * animal lookup, 12 is the update reply, and 0 only cancels the progress dialog.
     */
    private Handler handler;
    private CustomDialog.CustomBuilder dialogBuilder;
    private MineDormView dormView;
    /**
     * Shared by the initial lookup and by saves; handleMessage cancels it on every message,
     * whatever its code.
     */
    private Dialog progressDialog;
    /**
     * While true, countWatcher lets the culled-live count exceed weak plus deformed. Save-and-add
     * sets it, while Save, clearForm and handleSaveResponse clear it.
     */
    private boolean forceSave;

    /**
     * Picks the farrow state again each time the birth date text changes, but only once an
     * expected date is known.
     */
    private TextWatcher birthDateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(ycDate) && !TextUtils.isEmpty(birthDateView.getText().toString())) {
                selectStateByRatio(ycDate, birthDateView.getText().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Compares the expected date with the birth date through DateCompare.daysBetween and selects
     * the spinner entry whose label matches the band. A difference above 3 selects 晚产, below −3
     * selects 早产, and anything from −3 to 3 inclusive selects 正常. For example, 5 selects 晚产 and −2
     * selects 正常. If no entry has the matching label, the current selection stays.
     */
    private void selectStateByRatio(String ycDate, String birthDate){
        DateCompare dateCompare = new DateCompare(ycDate, birthDate);
        double dateCount= dateCompare.daysBetween();
        if(dateCount>3){//晚产
            for(int i=0;i<birthStates.size();i++){
                if(birthStates.get(i).getLabel().equals("晚产")){
                    birthStateSpinner.setSelection(i,true);
                    break;
                }
            }
        }else if(dateCount<-3){//早产
            for(int i=0;i<birthStates.size();i++){
                if(birthStates.get(i).getLabel().equals("早产")){
                    birthStateSpinner.setSelection(i,true);
                    break;
                }
            }
        }else if(dateCount>=-3 && dateCount<=3){//正常
            for(int i=0;i<birthStates.size();i++){
                if(birthStates.get(i).getLabel().equals("正常")){
                    birthStateSpinner.setSelection(i,true);
                    break;
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // openType is read before super.onCreate, and initLayout and initListeners both branch on
        // openType, so it must be set before either of them runs.
        setContentView(R.layout.newbirth);
        Intent getIntent = getIntent();
        openType = getIntent.getIntExtra("openType", -1);

        super.onCreate(savedInstanceState);

        // Added before buildDormList fills the list, so the placeholder always sits at index 0,
        // where clearForm resets the spinner.
        dormItems.add(new LabelItem("", "请选择舍栏"));

        // Created on the main thread in onCreate, so worker threads post their results here and
        // all view updates happen on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message, including the empty message 0 sent below, dismisses the loading
                // dialog first.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // Reply to updateBirth. On "true", the OK button writes the saved values back into
                // the birthVO item and returns it as newBirthVO. On "false" the server message is
                // shown, and on "error" a generic server error.
                if (msg.what == 12) {
                    String udpateBirthStr = (String) msg.obj;
                    if (udpateBirthStr != null) {
                        response = RequestUtils.getGson().fromJson(udpateBirthStr, MyBaseEntity.class);
                        if (response != null) {
                            if (response.flag.equals("true")) {
                                dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                                dialogBuilder.setMessage("保存成功！");
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Reuses the launching intent, so the result carries back
                                        // the same extras with newBirthVO and position added.
                                        Intent toIntent = getIntent();
                                        Bundle birthBundle = toIntent.getExtras();
                                        birth_item birthItem = birthBundle.getParcelable("birthVO");
                                        int from = birthBundle.getInt("position");
                                        if (null != birthItem) {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("idkey", birthItem.getId_key());
                                            params.put("type", "3");
                                            params.put("source", "1");
                                            // Asks the server to refer the edited record; the
                                            // reply reaches onEntity as code 11, which also sets
                                            // the result and finishes.
                                            presenter.request("ReferOrUnReferRecord", new BaseEntity(), params, 11);
                                            birthItem.setZ_birth_date(birthDate);
                                            birthItem.setZ_breed_id(breedId);
                                            birthItem.setZ_birth_state(birthState);
                                            birthItem.setZ_birth_state_nm(birthStateNm);
                                            birthItem.setZ_dorm_zr(dormZr);
                                            birthItem.setZ_live_zz(liveZz);
                                            birthItem.setZ_weak_zz(weakZz);
                                            birthItem.setZ_qualified(qualified);
                                            birthItem.setZ_deformity(deformity);
                                            birthItem.setZ_mummy(mummy);
                                            birthItem.setZ_die(die);
                                            birthItem.setZ_sum_zz(sumZz);
                                            birthItem.setZ_weak_die(weakDie);
                                            birthItem.setZ_first_w(firstW);
                                            birthItem.setZ_backfat(backfat);
                                            birthItem.setZ_live_die(liveDie);
                                            birthItem.setZ_sy_zz(syZz);
                                            birthBundle.putParcelable("newBirthVO", birthItem);
                                        }
                                        birthBundle.putInt("position", from);
                                        toIntent.putExtras(birthBundle);
                                        setResult(RESULT_OK, toIntent);
                                        finish();
                                    }
                                });
                                dialogBuilder.create().show();
                            } else if (response.flag.equals("false")) {
                                // Message 0 matches no branch; re-entering handleMessage only
                                // cancels the progress dialog.
                                handler.sendEmptyMessage(0);
                                dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                                dialogBuilder.setMessage(response.message);
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.create().show();
                            } else if (response.flag.equals("error")) {
                                handler.sendEmptyMessage(0);
                                dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                                dialogBuilder.setMessage("服务器异常！");
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.create().show();
                            }
                        }
                    } else {
                        Toast.makeText(NewBirthActivity.this, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 11) {
                    handleSaveResponse((String) msg.obj, msg.what);
                } else if (msg.what == 10 && !isFinishing()) {// 根据配种ID获取配种信息
                    String oneNoStr = (String) msg.obj;
                    // Starts empty so that, if parsing fails, neither the "false" nor the "error"
                    // branch matches and only the info array check is left.
                    String flag = "";
                    if (oneNoStr != null) {
                        JSONObject oneNoObj = null;
                        JSONArray oneNoArray = null;
                        try {
                            oneNoObj = new JSONObject(oneNoStr);
                            flag = oneNoObj.getString("flag");
                            oneNoArray = oneNoObj.getJSONArray("info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(0);
                        if (flag.equals("false")) {
                            handler.sendEmptyMessage(0);
                            dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                            try {
                                dialogBuilder.setMessage(oneNoObj.getString("info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.create().show();
                        } else if (flag.equals("error")) {
                            handler.sendEmptyMessage(0);
                            dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                            dialogBuilder.setMessage("服务器异常！");
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.create().show();
                        } else if (oneNoArray != null && oneNoArray.length() > 0) {

                            try {
                                JSONObject oneNoInfo = oneNoArray.getJSONObject(0);
                                String str = oneNoInfo.toString();
                                if (str.contains("z_zzda_id")) {
                                    zzdaId = oneNoInfo.getString("z_zzda_id");
                                }
                                if (str.contains("z_one_no")) {
                                    oneNo = oneNoInfo.getString("z_one_no");
                                }
                                if (oneNo != null && !"".equals(oneNo)) {
                                    oneNoView.setText(oneNo);
                                }
                                if (str.contains("z_dq_status_nm")) {
                                    dqStatusNm = oneNoInfo.getString("z_dq_status_nm");
                                }
                                if (dqStatusNm != null && !"".equals(dqStatusNm)) {
                                    statusView.setText(dqStatusNm);
                                }
                                if (str.contains("z_record_num")) {
                                    breedNum = oneNoInfo.getString("z_record_num");
                                }
                                if (str.contains("z_dq_dorm")) {
                                    dormZr = oneNoInfo.getString("z_dq_dorm");
                                }
                                // Selects the spinner entry whose code equals the sow's current
                                // dorm and takes its label as dormNm; with no match, dormNm keeps
                                // its earlier value.
                                if (dormZr != null && !"".equals(dormZr)) {
                                    for (int i = 0; i < dormItems.size(); i++) {
                                        if (dormItems.get(i).getCode().equals(dormZr)) {
                                            dormSpinner.setSelection(i, true);
                                            dormNm = dormItems.get(i).getLabel();
                                            break;
                                        }
                                    }
                                }
                                // Both dorm widgets are kept in step, because validateInput reads
                                // dormView instead of the spinner when dormEnabled is set.
                                dormView.setDormId(dormZr);
                                dormView.setText(dormNm);
                                if (str.contains("z_birth_num")) {
                                    birthNum = oneNoInfo.getString("z_birth_num");
                                }
                                if (birthNum != null && !"".equals(birthNum)) {
                                    birthNumView.setText(birthNum);
                                }
                               if(str.contains("z_breed_id")){
									breedId=oneNoInfo.getString("z_breed_id");
								}
								if(str.contains("z_breed_date")){
									breedDate=oneNoInfo.getString("z_breed_date");
								}
                               // The expected date is stored but the state is not chosen here;
                               // birthDateWatcher picks it the next time the date text changes.
                               if(str.contains("z_yc_date")){
									ycDate=oneNoInfo.getString("z_yc_date");
								}

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(NewBirthActivity.this, R.string.breed_net_failed, Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 9) {
                    handleSaveResponse((String) msg.obj, msg.what);
                }
            }
        };
        // Appends the dorms for this fixed code after the placeholder.
        RequestUtils.buildDormList("500286", dormItems);
        // A size above 1 means at least one real dorm besides the placeholder; otherwise no
        // adapter is set and the spinner stays empty.
        if (dormItems != null && dormItems.size() > 1) {
            ArrayAdapter<LabelItem> dormAdapter = new ArrayAdapter<LabelItem>(this, R.layout.simple_spinner_item, dormItems);
            dormSpinner.setAdapter(dormAdapter);
        }
        // The farrow states follow the map's own iteration order, so spinner index 0 is whatever
        // key that order yields first.
        Iterator<String> it = DictTables.farrowTypes.keySet().iterator();
        while (it.hasNext()) {
            dictKey = it.next();
            dictValue = DictTables.farrowTypes.get(dictKey);
            birthStates.add(new LabelItem(dictKey, dictValue));
        }

        // 分娩状况
        ArrayAdapter<LabelItem> birthStateAdapter = new ArrayAdapter<LabelItem>(
                this, R.layout.simple_spinner_item, birthStates);
        // birthStates must be filled before fillFromBirthVO runs, because it searches the list by
        // code to restore the saved state.
        birthStateSpinner.setAdapter(birthStateAdapter);

        // Must run before fillFromBirthVO, which writes into dormView in edit mode.
        initDormView();//抽离获取栋舍的条件

        fillFromBirthVO();//填充页面信息，并查询批次


        Intent addBirthIntent = getIntent();
        try {
            // getExtras can return null when the intent has no extras; the resulting exception
            // falls back to an empty id, and then no lookup starts.
            newZzdaId = addBirthIntent.getExtras().getString("new_zzda_id");
        } catch (Exception e) {
            newZzdaId = "";
        }
        if (newZzdaId != null && !"".equals(newZzdaId)) {
            zzdaId = newZzdaId;
            // 开启进度
            progressDialog = LoadingDialogs.createLoadingDialog(this, "正在加载…");
            progressDialog.show();
            // 获取分娩信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.clear();
                    params.put("z_zzda_id", zzdaId);
                    String birthInfoByIdStr = RequestUtils.postRequest("birthInfoAddById", params);
                    Message msg = Message.obtain();
                    msg.obj = birthInfoByIdStr;
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Used after a successful save-and-add so another sow can be entered. The birth date, batch
     * choice, dormView and ids such as zzdaId and breedNum are not reset here.
     */
    private void clearForm()
    {
        oneNoView.setText("");
        statusView.setText("");
        birthNumView.setText("");
        birthStateSpinner.setSelection(0,true);
        dormSpinner.setSelection(0,true);
        liveZzEdit.setText("");
        weakZzEdit.setText("");
        deformityEdit.setText("");
        liveZzTotalEdit.setText("");
        dieEdit.setText("");
        mummyEdit.setText("");
        weakDieEdit.setText("");
        sumZzEdit.setText("");
        syZzEdit.setText("");
        liveDieEdit.setText("");
        firstWEdit.setText("");
        backfatEdit.setText("");
        forceSave = false;
    }

    /**
     * When PushMessageService.dormEnabled is set, the tree-style dorm picker, filtered to the same
     * code as the spinner list, replaces the spinner row. Its root and sub selections both reload
     * the batch list.
     */
    private void initDormView() {
        dormView = findViewById(R.id.mine_dorm);
        dormView.setOnRootDormListListener(this);
        dormView.setOnSubDormListListener(this);
        if (PushMessageService.dormEnabled) {
            dormView.setVisibility(View.VISIBLE);
            dormView.setTvText("分娩舍栏：");
            dormView.filterDormItems("500286");
            findViewById(R.id.birth_dorm_zr_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Only edit mode (openType 2) reads the birthVO parcel. It fills every field and view from it
     * and starts the batch lookup for the record's dorm. Any other openType leaves the form empty.
     */
    private void fillFromBirthVO() {
        switch (openType) {
            case 2:// 修改分娩记录
                Intent updateBirthIntent = getIntent();
                Bundle updateBirthBundle = updateBirthIntent.getExtras();
                birth_item birthItem = updateBirthBundle.getParcelable("birthVO");
                // Kept so onEntity can reselect this batch after loadBatchInfos below returns.
                batchIdOri = birthItem.getZ_batch_id();
                loadBatchInfos(birthItem.getZ_dorm_zr());
                idKey = birthItem.getId_key();
                birthDate = birthItem.getZ_birth_date();
                // Captured before the user edits anything; updateBirth sends it as
                // P_Z_BIRTH_DATE_ORI.
                oldBirthDate = birthDate;//重点
                if (birthDate != null && !"".equals(birthDate)) {
                    birthDateView.setText(birthDate);
                }
                oneNo = birthItem.getZ_one_no();
                if (oneNo != null && !"".equals(oneNo)) {
                    oneNoView.setText(oneNo);
                }
                zzdaId = birthItem.getZ_zzda_id();
                birthNum = birthItem.getZ_birth_num();
                if (birthNum != null && !"".equals(birthNum)) {
                    birthNumView.setText(birthNum);
                }
                breedId = birthItem.getZ_breed_id();
                oldBreedId = breedId;//重点
                breedNum = birthItem.getZ_breed_num();
                breedDate = birthItem.getZ_breed_date();
                ycDate = birthItem.getZ_yc_date();
                birthState = birthItem.getZ_birth_state();
                birthStateNm = birthItem.getZ_birth_state_nm();
                // A saved code with no matching entry leaves the spinner on its default selection.
                for (int i = 0; i < birthStates.size(); i++) {
                    // 分娩状况
                    if (birthStates.get(i).getCode().equals(birthState)) {
                        birthStateSpinner.setSelection(i, true);
                        break;
                    }
                }
                dormZr = birthItem.getZ_dorm_zr();
                dormNm = birthItem.getZ_dorm_nm();
                // Restores the dorm into whichever widget is in use: the spinner by matching code,
                // or dormView by id and name.
                if (!PushMessageService.dormEnabled) {//使用Spinner选择舍栏
                    if (dormZr != null && !"".equals(dormZr)) {
                        for (int i = 0; i < dormItems.size(); i++) {
                            if (dormItems.get(i).getCode().equals(dormZr)) {
                                dormSpinner.setSelection(i, true);
                                break;
                            }
                        }
                    }
                } else {
                    dormView.setText(dormNm);
                    dormView.setDormId(dormZr);
                }
                qualified = birthItem.getZ_qualified();
                if (qualified != null && !"".equals(qualified)) {
                    liveZzEdit.setText(qualified);
                }
                weakZz = birthItem.getZ_weak_zz();
                if (weakZz != null && !"".equals(weakZz)) {
                    weakZzEdit.setText(weakZz);
                }
                deformity = birthItem.getZ_deformity();
                if (deformity != null && !"".equals(deformity)) {
                    deformityEdit.setText(deformity);
                }
                liveZz = birthItem.getZ_live_zz();
                if (liveZz != null && !"".equals(liveZz)) {
                    liveZzTotalEdit.setText(liveZz);
                }
                die = birthItem.getZ_die();
                if (die != null && !"".equals(die)) {
                    dieEdit.setText(die);
                }
                mummy = birthItem.getZ_mummy();
                if (mummy != null && !"".equals(mummy)) {
                    mummyEdit.setText(mummy);
                }
                weakDie = birthItem.getZ_weak_die();
                if (weakDie != null && !"".equals(weakDie)) {
                    weakDieEdit.setText(weakDie);
                }
                sumZz = birthItem.getZ_sum_zz();
                if (sumZz != null && !"".equals(sumZz)) {
                    sumZzEdit.setText(sumZz);
                }
                firstW = birthItem.getZ_first_w();
                if (firstW != null && !"".equals(firstW)) {
                    firstWEdit.setText(firstW);
                }
                backfat = birthItem.getZ_backfat();
                if (backfat != null && !"".equals(backfat)) {
                    backfatEdit.setText(backfat);
                }
                liveDie = birthItem.getZ_live_die();
                if (liveDie != null && !"".equals(liveDie)) {
                    liveDieEdit.setText(liveDie);
                }
                syZz = birthItem.getZ_sy_zz();
                if (syZz != null && !"".equals(syZz)) {
                    syZzEdit.setText(syZz);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Wires clicks and watchers. birthDate holds the edit-mode value here when one was loaded, and
     * defaults to today otherwise.
     */
    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置日期格式
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        //获取日期时间
        if (birthDate.equals("")) {
            birthDate = df1.format(new Date());
        }
        birthDateView.setText(birthDate);
        // DictTables.currentKey is shared with DatePickerPopup. It is seeded with the current date
        // before the popup opens and read back on dismiss as the picked date.
        birthDateView.setOnClickListener(new View.OnClickListener() {//设置分娩日期

            @Override
            public void onClick(View arg0) {
                DictTables.currentKey = birthDate;
                DatePickerPopup datePop = new DatePickerPopup(
                        NewBirthActivity.this, birthDateView);

                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        birthDate = DictTables.currentKey;
                        birthDateView.setText(birthDate);
                    }
                });
            }

        });
        // Added after the initial setText, so showing the starting date does not run
        // selectStateByRatio; later edits from the picker do.
        birthDateView.addTextChangedListener(birthDateWatcher);

        // Only add mode lets the user choose the animal; the result comes back in onActivityResult
        // with request code 1.
        if (1 == openType) {//新增分娩
            oneNoIcon.setVisibility(View.VISIBLE);
            oneNoView.setOnClickListener(new View.OnClickListener() {//开启个体号查询

                @Override
                public void onClick(View arg0) {
                    Intent oneNoIntent = new Intent(NewBirthActivity.this, OneNoActivity.class);
                    Bundle oneNoBundle = new Bundle();
                    oneNoBundle.putInt("viewType", 3);
                    oneNoIntent.putExtras(oneNoBundle);
                    startActivityForResult(oneNoIntent, 1);
                }
            });
        }

        // Any change to the live, weak, deformed or culled-live counts recomputes the live total,
        // overall total and remaining count in countWatcher.
        liveZzEdit.addTextChangedListener(countWatcher);
        weakZzEdit.addTextChangedListener(countWatcher);
        deformityEdit.addTextChangedListener(countWatcher);
        liveDieEdit.addTextChangedListener(countWatcher);
        // Stillborn and mummy changes go to dieWatcher, which rewrites weakDieEdit and the overall
        // total.
        dieEdit.addTextChangedListener(dieWatcher);
        mummyEdit.addTextChangedListener(dieWatcher);
        saveAndAddButton.setOnClickListener(new View.OnClickListener() {//保存并添加

            @Override
            public void onClick(View arg0) {

                // validateInput also copies the form into the instance fields, so it must run
                // before saveBirth reads them.
                boolean validationPassed = validateInput();
                if (validationPassed) {
                    // forceSave turns off the liveDieEdit cap in countWatcher until the save
                    // reply has been handled.
                    forceSave = true;
                    // Save and Add only acts in add mode; its layout is hidden in edit mode by
                    // initLayout.
                    switch (openType) {
                        case 1://新增
                            saveBirth(9);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {//保存按钮

            @Override
            public void onClick(View arg0) {

                boolean validationPassed = validateInput();
                if (validationPassed) {
                    // A plain save keeps the cap on the culled-live count.
                    forceSave = false;
                    switch (openType) {
                        case 1://新增
                            saveBirth(11);
                            break;
                        case 2://修改
                            updateBirth(12);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Checks the inputs in order and stops at the first failure, showing a dialog or toast; every
     * failure falls through to return false. As it goes it copies each field into the instance
     * strings the save methods send. Empty count fields become "0", but the total and birth weight
     * are required, and backfat may stay empty.
     */
    private boolean validateInput() {
        // Refuses to save for this one fixed user id key.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
            dialogBuilder.setMessage("您是测试帐号，不允许数据操作！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        } else {
            oneNo = oneNoView.getText().toString();
            if (oneNo.equals("")) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                dialogBuilder.setMessage("请选择个体号！");
                dialogBuilder.setTitle("提示信息");
                dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
            }else if(TextUtils.isEmpty(breedNum) ){
                dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                dialogBuilder.setMessage("该猪只未做配种记录");
                dialogBuilder.setTitle("提示信息");
                dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
            }else {
                birthDate = birthDateView.getText().toString();
                if (birthDate.equals("")) {
                    dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                    dialogBuilder.setMessage("请选择分娩日期！");
                    dialogBuilder.setTitle("提示信息");
                    dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                } else {
                    birthNum = birthNumView.getText().toString();
                    if (birthNum.equals("")) {
                        dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                        dialogBuilder.setMessage("胎次不能为空！");
                        dialogBuilder.setTitle("提示信息");
                        dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.create().show();
                    } else {
                        // With no selected item, birthState keeps its earlier value, which is
                        // empty unless it was set elsewhere.
                        if (birthStateSpinner.getSelectedItem() != null) {
                            birthState = ((LabelItem) birthStateSpinner.getSelectedItem()).getCode();
                            birthStateNm = ((LabelItem) birthStateSpinner
                                    .getSelectedItem()).getLabel();
                        }
                        if (birthState.equals("")) {
                            dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                            dialogBuilder.setMessage("请选择分娩状况！");
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.create().show();
                        } else {
                            // The spinner code is read first; when dormEnabled is set, dormView's
                            // id overrides it.
                            if (dormSpinner.getSelectedItem() != null) {
                                dormZr = ((LabelItem) dormSpinner.getSelectedItem()).getCode();
                            }
                            if (PushMessageService.dormEnabled) {
                                dormZr = dormView.getDormId();
                            }
                            if (dormZr.equals("")) {
                                dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                                dialogBuilder.setMessage("请选择分娩舍栏！");
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.create().show();
                            } else {
                                // Blank counts are sent as "0", so the server always receives a
                                // number string for these fields.
                                qualified = liveZzEdit.getText().toString();
                                if (qualified.equals("")) {
                                    qualified = "0";
                                }
                                weakZz = weakZzEdit.getText().toString();
                                if (weakZz.equals("")) {
                                    weakZz = "0";
                                }
                                deformity = deformityEdit.getText().toString();
                                if (deformity.equals("")) {
                                    deformity = "0";
                                }
                                liveZz = liveZzTotalEdit.getText().toString();
                                if (liveZz.equals("")) {
                                    liveZz = "0";
                                }
                                die = dieEdit.getText().toString();
                                if (die.equals("")) {
                                    die = "0";
                                }
                                mummy = mummyEdit.getText().toString();
                                if (mummy.equals("")) {
                                    mummy = "0";
                                }
                                weakDie = weakDieEdit.getText().toString();
                                if (weakDie.equals("")) {
                                    weakDie = "0";
                                }
                                liveDie = liveDieEdit.getText().toString();
                                if (liveDie.equals("")) {
                                    liveDie = "0";
                                }
                                syZz = syZzEdit.getText().toString();
                                if (syZz.equals("")) {
                                    syZz = "0";
                                }

                                // The total is filled in by the watchers; an empty total means no
                                // count has been entered or derived yet.
                                sumZz = sumZzEdit.getText().toString();
                                if (sumZz.equals("")) {
                                    dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                                    dialogBuilder.setMessage("总仔数不能为空！");
                                    dialogBuilder.setTitle("提示信息");
                                    dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialogBuilder.create().show();
                                } else {
                                    // Counts characters, not value, so "99" passes and "100" is
                                    // refused.
                                    if (sumZz.length() > 2) {
                                        dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                                        dialogBuilder.setMessage("总仔数不能超过两位数！");
                                        dialogBuilder.setTitle("提示信息");
                                        dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialogBuilder.create().show();
                                    } else {
                                        firstW = firstWEdit.getText().toString();
                                        if (firstW.equals("")) {
                                            dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                                            dialogBuilder.setMessage("请填写出生窝重！");
                                            dialogBuilder.setTitle("提示信息");
                                            dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialogBuilder.create().show();
                                        } else {
                                            backfat = backfatEdit.getText().toString();

                                            // The save methods read the batch spinner's selected
                                            // item, and saveBirth does so without a size check, so
                                            // an empty batch list must stop the save here.
                                            if (batches.size() == 0) {
                                                Toast.makeText(this, "分娩批次不能为空，请在后台维护批次！", Toast.LENGTH_LONG).show();
                                                return false;
                                            }

                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs after validateInput has passed. It shows a loading dialog and, on a worker thread,
     * builds the add payload from the session's org and user ids plus the validated fields.
     * postAndNotify then posts it, and the what code (9 or 11) picks how the handler treats the
     * reply.
     */
    private void saveBirth(final int what) {
        // 分娩数据上传时加进度框
        progressDialog = LoadingDialogs.createLoadingDialog(this, "正在保存…");
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                // The JSON is built by string concatenation; each value goes between quotes
                // exactly as it stands in the field.
                String para_json = "{" +
                        "\"M_ORG_ID\":\"" + RequestUtils.session.getUsrinfo().getM_org_id()
                        + "\",\"Z_ORG_ID\":\""
                        + RequestUtils.session.getUsrinfo().getZ_org_id();
                String z_dj_jc = RequestUtils.session.getUsrinfo().getZ_dj_jc();
                // Reading the selected batch relies on validateInput having refused an empty batch
                // list.
                String batchId_ = ((LabelItem) batchView.getSpinner().getSelectedItem()).getCode();
                String batchNm_ = ((LabelItem) batchView.getSpinner().getSelectedItem()).getLabel();
                para_json += "\",\"Z_DQ_JC\":\"" + z_dj_jc
                        + "\",\"Z_ZXR\":\"" + RequestUtils.session.getUsrinfo().getId_key()
                        + "\",\"Z_APPROVE_STAFF\":\"" + RequestUtils.session.getUsrinfo().getId_key()

                        + "\",\"Z_ZZDA_ID\":\"" + zzdaId
                        + "\",\"Z_ONE_NO\":\"" + oneNo
                        + "\",\"Z_BIRTH_DATE\":\"" + birthDate
                        + "\",\"Z_BREED_ID\":\"" + breedId
                        + "\",\"Z_BIRTH_STATE\":\"" + birthState
                        + "\",\"Z_DORM_ZR\":\"" + dormZr
                        + "\",\"Z_LIVE_ZZ\":\"" + liveZz
                        + "\",\"Z_WEAK_ZZ\":\"" + weakZz
                        + "\",\"Z_DEFORMITY\":\"" + deformity
                        + "\",\"Z_QUALIFIED\":\"" + qualified
                        + "\",\"Z_DIE\":\"" + die
                        + "\",\"Z_MUMMY\":\"" + mummy
                        + "\",\"Z_WEAK_DIE\":\"" + weakDie
                        + "\",\"Z_SUM_ZZ\":\"" + sumZz
                        + "\",\"Z_FIRST_W\":\"" + firstW
                        + "\",\"Z_ENTERING_STAFF\":\"" + RequestUtils.session.getUsrinfo().getId_key()
                        + "\",\"Z_BIRTH_NUM\":\"" + birthNum + "\",\"Z_SOURCE\":\"1"
                        + "\",\"Z_BACKFAT\":\"" + backfat
                        + "\",\"Z_BATCH_ID\":\"" + batchId_
                        + "\",\"Z_BATCH_NM\":\"" + batchNm_
                        +"\",\"Z_LIVE_DIE\":\"" + liveDie
                        +"\",\"Z_SY_ZZ\":\"" + syZz
                        + "\"}";
                DebugLog.log("para_json:\n" + para_json);
                // Blocks this worker thread until the server replies, then hands the reply to the
                // handler.
                postAndNotify("AddBirth", para_json, what);
            }
        }).start();
    }

    /**
     * Builds the edit payload with both the original and the current birth date and breed id, plus
     * the record key. It posts to UpdateBirth on a worker thread, and the reply arrives as message
     * 12.
     */
    private void updateBirth(final int what) {
        // 分娩数据上传时加进度框
        progressDialog = LoadingDialogs.createLoadingDialog(this, "正在保存…");
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                String batchId_ = "";
                String batchNm_ = "";
                // Unlike saveBirth, this guards the spinner read; with no batches the batch id and
                // name go out empty.
                if (batches.size() > 0) {
                    batchId_ = ((LabelItem) batchView.getSpinner().getSelectedItem()).getCode();
                    batchNm_ = ((LabelItem) batchView.getSpinner().getSelectedItem()).getLabel();
                }
                String update_json = "{\"P_Z_BIRTH_DATE_ORI\":\"" + oldBirthDate
                        + "\",\"P_Z_BREED_ID_ORI\":\"" + oldBreedId
                        + "\",\"Z_ID_KEY\":\"" + idKey
                        + "\",\"Z_ZZDA_ID\":\"" + zzdaId
                        + "\",\"Z_BIRTH_DATE\":\"" + birthDate
                        + "\",\"Z_BREED_ID\":\"" + breedId
                        + "\",\"Z_BIRTH_STATE\":\"" + birthState
                        + "\",\"Z_DORM_ZR\":\"" + dormZr
                        + "\",\"Z_LIVE_ZZ\":\"" + liveZz
                        + "\",\"Z_WEAK_ZZ\":\"" + weakZz
                        + "\",\"Z_DEFORMITY\":\"" + deformity
                        + "\",\"Z_QUALIFIED\":\"" + qualified
                        + "\",\"Z_DIE\":\"" + die
                        + "\",\"Z_MUMMY\":\"" + mummy
                        + "\",\"Z_WEAK_DIE\":\"" + weakDie
                        + "\",\"Z_SUM_ZZ\":\"" + sumZz
                        + "\",\"Z_FIRST_W\":\"" + firstW
                        + "\",\"Z_BIRTH_NUM\":\"" + birthNum + "\",\"Z_SOURCE\":\"1"
                        + "\",\"Z_BACKFAT\":\"" + backfat
                        + "\",\"Z_BATCH_ID\":\"" + batchId_
                        + "\",\"Z_BATCH_NM\":\"" + batchNm_
                        +"\",\"Z_LIVE_DIE\":\"" + liveDie
                        +"\",\"Z_SY_ZZ\":\"" + syZz
                        + "\"}";
                DebugLog.log("para_json:\n" + update_json);
                // idKey is also sent as a separate id_key parameter by postAndNotify.
                postAndNotify("UpdateBirth", update_json, what);
            }
        }).start();
    }

    /**
     * Holds the parsed update reply from message 12; only that branch uses it.
     */
    private MyBaseEntity response;


    /**
     * Recomputes the derived counts after each edit of live, weak, deformed or culled-live. Every
     * field must hold an integer, since Integer.parseInt is used and blank means 0. Example: live
     * 8, weak 2, deformed 1 and weakDieEdit 3 give total live 11, overall 14, and with culled 2 a
     * remaining 9.
     */
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String liveZzContent = liveZzEdit.getText().toString();
            int liveZz = 0;
            if (liveZzContent != null && !liveZzContent.equals("")) {
                liveZz = Integer.parseInt(liveZzContent);
            }
            String weakZzContent = weakZzEdit.getText().toString();
            int weakZz = 0;
            if (weakZzContent != null && !weakZzContent.equals("")) {
                weakZz = Integer.parseInt(weakZzContent);
            }
            String deformContent = deformityEdit.getText().toString();
            int deform = 0;
            if (deformContent != null && !deformContent.equals("")) {
                deform = Integer.parseInt(deformContent);
            }
            int weakDie = 0;
            String content_dieWeak = weakDieEdit.getText().toString();
            if (content_dieWeak != null && !content_dieWeak.equals("")) {
                weakDie = Integer.parseInt(content_dieWeak);
            }


            // Total live is live plus weak plus deformed; liveZzTotalEdit has no watcher, so
            // writing it does not loop.
            int countLive = liveZz + weakZz + deform;

            liveZzTotalEdit.setText(countLive + "");

            //处死活仔数
            String liveDieConent = liveDieEdit.getText().toString().trim();
            int liveDie = TextUtils.isEmpty(liveDieConent)? 0 : Integer.parseInt(liveDieConent);
            // Clearing liveDieEdit re-enters this watcher; that second pass reads 0 and passes the
            // check, so it does not repeat.
            if(liveDie>weakZz+deform && !forceSave){
                Toast.makeText(NewBirthActivity.this, "处死活仔数不得超过弱仔数和畸形数之和！请重新输入", Toast.LENGTH_LONG).show();
                liveDie = 0;
                liveDieEdit.setText("");
            }

            // weakDieEdit holds stillborn plus mummies from dieWatcher, so this overall total
            // matches the one dieWatcher writes.
            int countSum = countLive + weakDie;
            sumZzEdit.setText(countSum + "");
            // Remaining piglets are total live minus culled live, for example 11 − 2 = 9.
            int syZz_ = countLive - liveDie;
            syZzEdit.setText(syZz_+"");

        }
    };



    /**
     * Adds stillborn and mummies into weakDieEdit, then adds the current live total to get the
     * overall count. Example: 2 stillborn and 1 mummy give 3, and with 11 live the overall total
     * is 14.
     */
    private TextWatcher dieWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String dieCnt = dieEdit.getText().toString();
            int die = 0;
            if (dieCnt != null && !dieCnt.equals("")) {
                die = Integer.parseInt(dieCnt);
            }
            String mummyCnt = mummyEdit.getText().toString();
            int mummy = 0;
            if (mummyCnt != null && !mummyCnt.equals("")) {
                mummy = Integer.parseInt(mummyCnt);
            }
            String content_live_zz = liveZzTotalEdit.getText().toString();
            int liveZz = 0;
            if (content_live_zz != null && !content_live_zz.equals("")) {
                liveZz = Integer.parseInt(content_live_zz);
            }

            int dieCount = die + mummy;
            weakDieEdit.setText(dieCount + "");

            // Uses liveZzTotalEdit as countWatcher last wrote it, so both watchers produce the
            // same overall total.
            int countSum = liveZz + dieCount;
            sumZzEdit.setText(countSum + "");
        }
    };

    /**
     * Only request code 1 from OneNoActivity is handled; a cancelled or empty result changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:// 打开个体号查询页面设置个体号信息
                if (resultCode == RESULT_OK) {
                    // The parcel is read without a null check, so OneNoActivity must put one_noVO
                    // in its result extras.
                    if (data == null) {
                        return;
                    }
                    Bundle oneNoBundle = data.getExtras();
                    one_no_item oneNoItem = oneNoBundle.getParcelable("one_noVO");
                    oneNo = oneNoItem.getZ_one_no();
                    if (oneNo != null && !"".equals(oneNo)) {
                        oneNoView.setText(oneNo);
                    }
                    zzdaId = oneNoItem.getZ_zzda_id();
                    // The batch list is loaded for the chosen animal's dorm; its reply refills the
                    // batch spinner through onEntity code 1234.
                    loadBatchInfos(oneNoItem.getZ_dorm_zr());
                    birthNum = oneNoItem.getZ_birth_num();
                    if (birthNum != null && !"".equals(birthNum)) {
                        birthNumView.setText(birthNum);
                    }
                    dqStatusNm = oneNoItem.getZ_dq_status_nm();
                    if (dqStatusNm != null && !"".equals(dqStatusNm)) {
                        statusView.setText(dqStatusNm);
                    }
                    dormZr = oneNoItem.getZ_dorm_zr();
                    dormNm = oneNoItem.getZ_dorm_nm();
                    // Selects the spinner entry for the animal's dorm, and also sets dormView, so
                    // whichever widget validateInput reads holds it.
                    for (int i = 0; i < dormItems.size(); i++) {
                        if (dormItems.get(i).getCode().equals(dormZr)) {
                            dormSpinner.setSelection(i, true);
                            break;
                        }
                    }
                    dormView.setDormId(dormZr);
                    dormView.setText(dormNm);
                    breedId = oneNoItem.getZ_breed_id();
                    breedNum = oneNoItem.getZ_record_num();
                    breedDate = oneNoItem.getZ_breed_date();
                    ycDate = oneNoItem.getZ_yc_date();
                    // The farrow state is picked right away from the new expected date and the
                    // date already shown, without waiting for a date change.
                    selectStateByRatio(ycDate,birthDateView.getText().toString());
                }
                break;
        }

    }

    /**
     * Requests the batches of one dorm in the user's org; the reply reaches onEntity as code 1234.
     */
    private void loadBatchInfos(String z_dorm_zr) {
        Map<String, String> params = new HashMap();
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        // The key is spelled z_drom_id here and is sent as written.
        params.put("z_drom_id", z_dorm_zr);//z_dorm_zr

        presenter.request("getBatchInfos",new FenmianPCEntity(),params,1234);
    }

    /**
     * Refilled on every code-1234 reply; validateInput and updateBirth check its size before
     * touching the batch spinner.
     */
    private ArrayList<LabelItem> batches = new ArrayList<>();

    /**
     * Binds every view the other methods use, so it must run before onCreate's own code reaches
     * the spinners.
     */
    @Override
    public void initLayout() {
        breedTitleView = (TextView) findViewById(R.id.breed_title);
        breedTitleView.setText("分娩记录");
        backImage = (ImageView) findViewById(R.id.back);
        batchView =  findViewById(R.id.mine_ed_pc);
        saveAndAddButton = (TextView) findViewById(R.id.save_and_add_btn);
        saveButton = (TextView) findViewById(R.id.breed_save);
        birthDateView = (TextView) findViewById(R.id.birth_date);
        oneNoView = (TextView) findViewById(R.id.birth_one_no);
        oneNoIcon = (ImageView) findViewById(R.id.img_one_no);
        statusLayout = (LinearLayout) findViewById(R.id.current_status_linearlayout);
        statusView = (EditText) findViewById(R.id.current_status);
        birthNumView = (EditText) findViewById(R.id.birth_num);
        birthStateSpinner = (Spinner) findViewById(R.id.sp_birth_state);
        dormSpinner = (Spinner) findViewById(R.id.sp_birth_dorm);
        liveZzTotalEdit = (EditText) findViewById(R.id.birth_live_zz);
        weakDieEdit = (EditText) findViewById(R.id.birth_weak_die);

        // 隐藏输入法
        UiUtils.hideKeyboard(findViewById(R.id.bar), NewBirthActivity.this);

        // The count fields are the EditTexts inside AddSubView widgets; the watchers attach to
        // these inner fields.
        liveZzEdit = ((AddSubView) findViewById(R.id.jzs_addsubview)).getEditText();
        weakZzEdit = ((AddSubView) findViewById(R.id.rzs_addsubview)).getEditText();
        deformityEdit = ((AddSubView) findViewById(R.id.jxs_addsubview)).getEditText();
        liveDieEdit = ((AddSubView) findViewById(R.id.cshzs_addsubview)).getEditText();
        dieEdit = ((AddSubView) findViewById(R.id.sts_addsubview)).getEditText();
        mummyEdit = ((AddSubView) findViewById(R.id.mny_addsubview)).getEditText();
        sumZzEdit = ((AddSubView) findViewById(R.id.zczs_addsubview)).getEditText();
        syZzEdit = ((AddSubView) findViewById(R.id.ksyzzs_addsubview)).getEditText();
        firstWEdit = ((AddSubView) findViewById(R.id.cswz_addsubview)).getEditText();
        backfatEdit = ((AddSubView) findViewById(R.id.bb_addsubview)).getEditText();

        ((AddSubView) findViewById(R.id.zczs_addsubview)).setState(View.GONE, false, "-1");
        ((AddSubView) findViewById(R.id.ksyzzs_addsubview)).setState(View.GONE, false, "-1");
        ((AddSubView) findViewById(R.id.cswz_addsubview)).setState(View.GONE, true, "Kg");
        ((AddSubView) findViewById(R.id.bb_addsubview)).setState(View.GONE, true, "mm");


        LinearLayout saveAddLayout = (LinearLayout) findViewById(R.id.save_add_add_ll);


        // Edit mode hides Save and Add, leaving only Save, which routes to updateBirth.
        switch (openType) {
            case 2:
                saveAddLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }


    /**
     * Runs on the calling worker thread. It posts the payload with id_key, keeps a local copy when
     * the reply is null, and always sends the reply (null included) to the handler under the given
     * code.
     */
    private void postAndNotify(final String Url, final String jsonParse,
                               final int what) {
        Map<String, String> params = new HashMap<>();
        params.put("para_json", jsonParse);
        // idKey is empty in add mode and holds the record key in edit mode.
        params.put("id_key", idKey);
        String responseStr = RequestUtils.postRequest(Url, params);
        // A null reply is treated as a failed connection, and the request is stored so it can be
        // sent later.
        if (responseStr == null) {
            saveLocal(params, Url);
        }
        // The message is sent even for a null reply, so the handler still dismisses the progress
        // dialog and reports the failure.
        Message msg = Message.obtain();
        msg.obj = responseStr;
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Writes the URL and parameters to a file named after this class plus the org id, so a newer
     * failed save for the same org overwrites the older one.
     */
    public void saveLocal(Object params, String url) {
        saveKey = getClass().getName();
        new ObjectFileWriter<>().writeToFile(this, saveKey + RequestUtils.session.getUsrinfo().getZ_org_id(), new SaveLocalEntity(url, (Map<String, String>) params));
    }

    /**
     * Handles add replies for codes 9 and 11. On success it refers the new record, deletes any
     * local backup and, for code 9, clears the form. Otherwise it shows the server's message. Any
     * exception while parsing is caught and ignored, and forceSave is reset in every case.
     */
    private void handleSaveResponse(final String response, final int what) {
        try {
            if (response == null) {
                Toast.makeText(NewBirthActivity.this,
                        R.string.breed_connect_failed, Toast.LENGTH_SHORT).show();
            } else {
                MyBaseEntity saveBirthResponse = RequestUtils.getGson().fromJson(response, MyBaseEntity.class);
                if ("true".equals(saveBirthResponse.flag)) {
                    Map<String, String> params = new HashMap<String, String>();
                    // The referral uses the id_key of the first info element returned for the new
                    // record.
                    params.put("idkey", saveBirthResponse.info.get(0).id_key);
                    params.put("type", "3");
                    params.put("source", "1");
                    presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), params, what);
                    // The backup name uses saveKey as set by saveLocal in this activity instance.
                    deleteFile(saveKey + RequestUtils.session.getUsrinfo().getZ_org_id());
                    Toast.makeText(NewBirthActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Only Save and Add (code 9) stays on the screen for another entry; code 11
                    // leaves through onEntity after the referral reply.
                    if (what == 9) {
                        clearForm();
                    }
                } else {
                    dialogBuilder = new CustomDialog.CustomBuilder(NewBirthActivity.this);
                    dialogBuilder.setMessage(saveBirthResponse.message);
                    dialogBuilder.setTitle("提示信息");
                    dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        } catch (Exception e) {

        }
        forceSave = false;
    }


    /**
     * Handles presenter replies by code. Code 11 shows the message, sets the result and finishes;
     * code 9 only shows the message; code 1234 rebuilds the batch list and spinner.
     */
    @Override
    public void onEntity(BaseEntity entity, int what) {
        switch (what)
        {
            case 11:
                Toast.makeText(NewBirthActivity.this, ((MyBaseEntity)entity).message, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, getIntent());
                finish();
                break;

            case 9:
                Toast.makeText(NewBirthActivity.this, ((MyBaseEntity)entity).message, Toast.LENGTH_SHORT).show();

                break;
            // The old list is cleared first so batches from a previously chosen dorm do not
            // remain.
            case 1234:
                batches.clear();
                for (FenmianPCEntity.InfoBean infoBean : ((FenmianPCEntity)entity).getInfo()) {
                    String id = infoBean.getZ_batch_id();
                    String nm = infoBean.getZ_batch_nm();
                    batches.add(new LabelItem(id, nm));
                }

                fillSpinner(batchView.getSpinner(),batches);

                // In edit mode the record's original batch is reselected by id; if it is not in
                // the new list, the spinner keeps its first entry.
                if (openType == 2 ) {
                    for (int i = 0; i < batches.size(); i++) {
                        // 原批次
                        if (batches.get(i).getCode().equals(batchIdOri)) {
                            batchView.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                }
        }


    }

    /**
     * Sets an adapter over the given list and returns true. A null list gets an adapter over a
     * fresh empty list and returns false.
     */
    protected boolean fillSpinner(Spinner sp, List<LabelItem> items) {
        boolean clearSp = false;
        if (items == null) {
            clearSp = false;
            items = new ArrayList<LabelItem>();
            ArrayAdapter<LabelItem> spBreedStateAdapter = new ArrayAdapter<LabelItem>(
                    this, R.layout.simple_spinner_item, items);
            sp.setAdapter(spBreedStateAdapter);
        } else {
            clearSp = true;
            ArrayAdapter<LabelItem> spBreedStateAdapter = new ArrayAdapter<LabelItem>(
                    this, R.layout.simple_spinner_item, items);
            sp.setAdapter(spBreedStateAdapter);
        }
        return clearSp;

    }

    /**
     * Choosing a root or sub dorm in dormView reloads the batch list for that dorm.
     */
    @Override
    public void onRootDormSelected(String dormId) {
        loadBatchInfos(dormId);
    }

    @Override
    public void onSubDormSelected(String dormId) {
        loadBatchInfos(dormId);
    }
}
