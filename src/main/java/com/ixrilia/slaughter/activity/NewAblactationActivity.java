/*
 * Screen for adding a weaning record for one sow or editing an existing one, chosen by the
 * openType intent extra (1 add, 2 edit). In onCreate the dorm lists are filled and, in edit mode,
 * the passed record is copied into the form. An optional new_zzda_id extra starts a background
 * load whose reply arrives on the handler as message 12. Picking a pig in OneNoActivity (request
 * code 1) refreshes the same fields. On save, validateInput copies the views into the String
 * fields, a worker thread posts a hand-built JSON payload, and the reply returns to the handler
 * under the message code chosen by the button (9, 10 or 11). Success then sends
 * ReferOrUnReferRecord through the presenter, whose answer reaches onEntity.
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
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.SaveLocalEntity;
import com.ixrilia.slaughter.bean.ablactation_item;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.ObjectFileWriter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.zhy.view.MineDormView;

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

/**
 * Implements EntityIndexCallback so that replies to presenter.request calls come back through
 * onEntity, tagged with the number passed at request time.
 */
public class NewAblactationActivity extends BaseToolbarActivity implements EntityIndexCallback {
    private TextView oneNoView;
    private EditText dqStatusEdit;
    private EditText birthNumEdit;
    private Spinner duannaiDormSpinner;
    private Spinner transferDormSpinner;
    private TextView ablactationDateView;
    private EditText sumPigsEdit;
    private EditText nestWeightEdit;
    private EditText jrEdit;
    private EditText jcEdit;
    private EditText backfatEdit;

    private TextView saveAndAddButton;
    private TextView saveButton;
    private ImageView backImage;
    private Handler handler;
    /**
     * Shared builder field for every prompt on this screen; each prompt assigns a fresh builder
     * here before creating and showing its dialog.
     */
    private CustomDialog.CustomBuilder dialogBuilder;
    /**
     * Shown while a load or save request runs; the handler cancels it on any incoming message
     * unless the activity is finishing.
     */
    private Dialog loadingDialog;
    /**
     * Parsed reply of the last update request (message 11), produced by the shared Gson instance
     * from RequestUtils.
     */
    private MyBaseEntity response;
    /**
     * File name prefix for the offline copy of a failed request; saveLocalCopy sets it to this
     * class's name, and both writing and deleting append the user's organisation id.
     */
    private String localCacheKey;
    private String mapKey;
    private String mapValue;
    /**
     * Replies to each presenter.request call are handled in onEntity, which switches on the tag
     * given to that request.
     */
    private RequestSender presenter = new RequestSender(this, this);
    /**
     * Weaning dorm spinner entries; onCreate puts a placeholder with code "" at index 0, so a
     * selection still on index 0 yields an empty dormId and fails validation.
     */
    private ArrayList<com.ixrilia.slaughter.util.LabelItem> duannaiDormItems = new ArrayList<>();
    /**
     * Transfer dorm spinner entries with the same empty-code placeholder at index 0; an empty
     * transferDormId passes validation, since only the weaning dorm is checked.
     */
    private ArrayList<com.ixrilia.slaughter.util.LabelItem> transferDormItems = new ArrayList<>();
    private ArrayList<com.ixrilia.slaughter.util.LabelItem> allDormItems = new ArrayList<>();
    /**
     * Weaning method code sent as Z_ABLACTATION_WAY; in add mode it keeps this initial value, and
     * in edit mode fillFromDuannaiItem chooses it from the record's method name.
     */
    private String ablactationWay = "500259";
    /**
     * Id of the selected pig's record, sent as Z_ZZDA_ID; set by the load-by-id reply, by the
     * OneNoActivity result or from the edited record.
     */
    private String zzdaId = "";
    /**
     * Kept in step with oneNoView, but validateInput reads the view text back into this field, so
     * the view decides what is sent.
     */
    private String oneNo = "";
    private String birthNum = "";
    private String dqStatusName = "";
    /**
     * Weaning dorm id, the only dorm checked for emptiness; validateInput fills it from the
     * spinner or, when dorms are enabled, from the picker.
     */
    private String dormId = "";
    private String dormName = "";
    private String transferDormId = "";
    private String transferDormName = "";
    /**
     * Not shown anywhere on the form, yet validateInput rejects the save while it is empty; it
     * only gets a value from the load-by-id reply, the OneNoActivity result or the edited record.
     */
    private String breedNum = "";
    /**
     * Date text in yyyy-MM-dd form; initListeners sets it to today when still empty, and
     * validateInput reads it back from the date view.
     */
    private String ablactationDate = "";
    private String breedId = "";
    private String birthId = "";
    private String sumPigs = "";
    private String nestWeight = "";
    private String jrNum = "";
    private String jcNum = "";
    /**
     * Voucher id of the edited record; sent as Z_VOU_ID on update and as id_key on every
     * postRequest, so in add mode the empty initial value is sent.
     */
    private String vouId = "";
    private String idKey = "";
    private String backfat = "";
    /**
     * Value of the new_zzda_id intent extra; when non-empty it replaces zzdaId and triggers the
     * load-by-id request.
     */
    private String newZzdaId = "";
    // 修改前的原始值，更新时一并提交
    private String originalZzdaId = "";
    private String originalBirthNum = "";
    private String originalBirthId = "";
    private String originalDate = "";

    /**
     * 1 means add and 2 means edit; the save buttons, the hidden rows and the prefill all branch
     * on it, and with any other value the save button does nothing after validation.
     */
    private int openType = -1;

    /**
     * Dorm picker views that take the place of the spinner rows when
     * PushMessageService.dormEnabled is set; validateInput then reads ids and names from them
     * instead of the spinners.
     */
    private MineDormView duannaiDorm;

    private MineDormView transferDorm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set and openType read before super.onCreate, so both are ready if the base
        // class setup calls initLayout or initListeners, which look up views and branch on
        // openType.
        setContentView(R.layout.newablactation);

        openType = getIntent().getIntExtra("openType", -1);

        super.onCreate(savedInstanceState);
        // The placeholders go in before buildDormList fills the lists below, keeping the empty
        // choice at index 0.
        duannaiDormItems.add(new com.ixrilia.slaughter.util.LabelItem("", "请选择舍栏"));
        transferDormItems.add(new com.ixrilia.slaughter.util.LabelItem("", "请选择舍栏"));

        // Created in onCreate, so it runs on the main thread's looper and is where results from
        // the worker threads touch the UI. Each branch matches one msg.what: 12 load by id, 11
        // update reply, 10 add reply from the save button, 9 add reply from save-and-add.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The loading dialog is cancelled before any branch, for every message code.
                if (!isFinishing() && loadingDialog != null) {
                    loadingDialog.cancel();
                }
                String flag;
                JSONObject jsonobj = null;
                JSONArray jsonarr = null;
                // Reply to ablactationInfoAddById; ignored once the activity is finishing.
                if (msg.what == 12 && !isFinishing()) {
                    String json = (String) msg.obj;
                    flag = "";
                    // A null body means the request failed; only the toast is shown and the
                    // handler returns.
                    if (json == null) {
                        Toast.makeText(NewAblactationActivity.this, R.string.breed_net_failed, Toast
                                .LENGTH_LONG).show();
                        return;
                    } else {
                        // When flag is false, info holds text, so getJSONArray throws after flag
                        // is already set; the exception is swallowed and the false branch reads
                        // info as a string. If the body does not parse at all, flag stays empty
                        // and jsonarr null, so the branches below change nothing.
                        try {
                            jsonobj = new JSONObject(json);
                            flag = jsonobj.getString("flag");
                            jsonarr = jsonobj.getJSONArray("info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // flag false shows the server's own message in a dialog; flag error shows
                        // a fixed server-error text.
                        if (flag.equals("false")) {
                            dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                            try {
                                dialogBuilder.setMessage(jsonobj.getString("info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dialogBuilder.setTitle("提示信息");

                            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }

                            });
                            dialogBuilder.create().show();
                        } else if (flag.equals("error")) {
                            dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                            dialogBuilder.setMessage("服务器异常");
                            dialogBuilder.setTitle("提示信息");

                            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }

                            });
                            dialogBuilder.create().show();
                        } else {
                            // Only the first info entry is used. Each optional key is found by a
                            // substring search on the entry's JSON text before reading, so a
                            // missing key leaves the field's earlier value untouched.
                            if (jsonarr != null && jsonarr.length() > 0) {
                                try {
                                    JSONObject jsonVO = jsonarr.getJSONObject(0);
                                    String content = jsonVO.toString();

                                    if (content.contains("z_zzda_id")) {
                                        zzdaId = jsonVO.getString("z_zzda_id");
                                    }
                                    if (content.contains("z_breed_id")) {
                                        breedId = jsonVO.getString("z_breed_id");
                                    }
                                    if (content.contains("z_birth_id")) {
                                        birthId = jsonVO.getString("z_birth_id");
                                    }
                                    // z_one_no is read without that check; if it is absent
                                    // getString throws and the catch below skips every later
                                    // field.
                                    oneNo = jsonVO.getString("z_one_no");
                                    if (oneNo != null && !"".equals(oneNo)) {
                                        oneNoView.setText(oneNo);
                                    }
                                    if (content.contains("z_birth_num")) {
                                        birthNum = jsonVO.getString("z_birth_num");
                                    }
                                    // Views are written only for non-empty values, so an empty
                                    // value in the reply leaves the view's previous text in place.
                                    if (birthNum != null && !"".equals(birthNum)) {
                                        birthNumEdit.setText(birthNum);
                                    }
                                    if (content.contains("z_breed_num")) {
                                        breedNum = jsonVO.getString("z_breed_num");
                                    }

                                    if (content.contains("z_dq_status_nm")) {
                                        dqStatusName = jsonVO.getString("z_dq_status_nm");
                                    }
                                    if (dqStatusName != null && !"".equals(dqStatusName)) {
                                        dqStatusEdit.setText(dqStatusName);
                                    }
                                    if (content.contains("z_dq_dorm")) {
                                        dormId = jsonVO.getString("z_dq_dorm");
                                    }
                                    if (content.contains("z_dq_dorm_nm")) {
                                        dormName = jsonVO.getString("z_dq_dorm_nm");
                                    }

                                    // Selects the first spinner entry whose code equals dormId;
                                    // with no match the selection stays as it was, and an empty
                                    // dormId matches the placeholder at index 0.
                                    for (int i = 0; i < duannaiDormItems.size(); i++) {
                                        if (duannaiDormItems.get(i).getCode().equals(dormId)) {
                                            duannaiDormSpinner.setSelection(i, true);
                                            break;
                                        }
                                    }
                                    // The picker is updated too, whether or not it is visible, so
                                    // both dorm inputs agree with the loaded pig.
                                    duannaiDorm.setDormId(dormId);
                                    duannaiDorm.setText(dormName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
                // Reply to UpdateAblactation from the edit-mode save. A null body shows nothing
                // beyond the cancelled loading dialog; a body Gson turns into null shows the
                // connect-failure toast.
                if (msg.what == 11) {
                    String jsonstr = (String) msg.obj;
                    if (jsonstr != null) {
                        response = com.ixrilia.slaughter.util.RequestUtils.getGson().fromJson(jsonstr, MyBaseEntity.class);
                        if (response != null) {
                            flag = response.flag;
                            // On success the dialog's OK button finishes the screen with
                            // RESULT_OK, handing back the edited record updated from the form
                            // under newDuannaiVO together with its list position.
                            if ("true".equals(flag)) {
                                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                                dialogBuilder.setMessage("保存成功！");
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = getIntent();
                                        Bundle data = intent.getExtras();
                                        // Edit mode is opened with duannaiVO and position extras;
                                        // when the record is absent, only position is put back.
                                        ablactation_item oldDuannaiVo = data.getParcelable("duannaiVO");
                                        int oldPosition = data.getInt("position");
                                        if (null != oldDuannaiVo) {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("idkey", oldDuannaiVo.getVou_id());
                                            params.put("type", "4");
                                            params.put("source", "1");
                                            // The record's voucher id goes to ReferOrUnReferRecord
                                            // with tag 11, so that reply is handled in onEntity
                                            // case 11.
                                            presenter.request("ReferOrUnReferRecord", new BaseEntity(), params, 11);
                                            oldDuannaiVo.setZ_dorm(dormId);
                                            oldDuannaiVo.setZ_dorm_zr(transferDormId);
                                            oldDuannaiVo.setZ_dorm_nm(dormName);
                                            oldDuannaiVo.setZ_dorm_zr_nm(transferDormName);
                                            oldDuannaiVo.setZ_ablactation_date(ablactationDate);
                                            // The record stores the display name of the method,
                                            // looked up from the code, which is the form
                                            // fillFromDuannaiItem converts back into a code.
                                            oldDuannaiVo.setZ_ablactation_way_nm(DictTables.weaningTypes.get(ablactationWay));
                                            oldDuannaiVo.setZ_breed_id(breedId);
                                            oldDuannaiVo.setZ_birth_num(birthNum);
                                            oldDuannaiVo.setZ_dn_sm(sumPigs);
                                            oldDuannaiVo.setZ_jr_num(jrNum);
                                            oldDuannaiVo.setZ_jc_num(jcNum);
                                            oldDuannaiVo.setZ_dn_nest_kg(nestWeight);
                                            oldDuannaiVo.setZ_birth_id(birthId);
                                            oldDuannaiVo.setZ_one_no(oneNo);
                                            oldDuannaiVo.setZ_zzda_id(zzdaId);
                                            oldDuannaiVo.setZ_backfat(backfat);
                                            data.putParcelable("newDuannaiVO", oldDuannaiVo);
                                        }
                                        // position is put back whether or not a record was
                                        // present, so the caller can locate the list row either
                                        // way.
                                        data.putInt("position", oldPosition);
                                        intent.putExtras(data);
                                        NewAblactationActivity.this.setResult(RESULT_OK, intent);
                                        NewAblactationActivity.this.finish();
                                    }
                                });
                                dialogBuilder.create().show();
                            } else if ("false".equals(flag)) {
                                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                                dialogBuilder.setMessage(response.message);
                                dialogBuilder.setTitle("提示信息");

                                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.create().show();
                            } else if ("error".equals(flag)) {
                                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                                dialogBuilder.setMessage("服务器异常！");
                                dialogBuilder.setTitle("提示信息");

                                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.create().show();
                            }
                        } else {
                            Toast.makeText(NewAblactationActivity.this, R.string.breed_connect_failed, Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                }
                // A reply to the save button in add mode is handled with tag 11, so once
                // ReferOrUnReferRecord answers, onEntity closes the screen with RESULT_OK.
                if (msg.what == 10) {
                    com.ixrilia.slaughter.debug.logging.DebugLog.log("obj--->" + msg.obj);
                    handleSaveResponse((String) msg.obj, 11);
                }
                // A reply to save-and-add keeps tag 9, so onEntity only shows a toast and the
                // cleared form stays open for the next record.
                if (msg.what == 9) {
                    handleSaveResponse((String) msg.obj, msg.what);
                }
            }
        };

        // Each list is filled from the dorm data for its filter code; initDormViews passes the
        // same two codes to MineDormView.filterDormItems.
        com.ixrilia.slaughter.util.RequestUtils.buildDormList("500286", duannaiDormItems);// 断奶舍栏
        com.ixrilia.slaughter.util.RequestUtils.buildDormList("531179", transferDormItems);// 转入舍栏

        // Both adapters depend on the weaning list having more than its placeholder. Without
        // adapters the spinners return null from getSelectedItem, which validateInput checks
        // before reading them.
        if (duannaiDormItems != null && duannaiDormItems.size() > 1) {
            ArrayAdapter<LabelItem> duannaiDormAdapter = new ArrayAdapter<LabelItem>(this,
                    R.layout.simple_spinner_item, duannaiDormItems);
            duannaiDormSpinner.setAdapter(duannaiDormAdapter);
            ArrayAdapter<LabelItem> transferDormAdapter = new ArrayAdapter<LabelItem>(this,
                    R.layout.simple_spinner_item, transferDormItems);
            transferDormSpinner.setAdapter(transferDormAdapter);
        }

        // Copies each weaning-type code and display name from DictTables.weaningTypes into
        // allDormItems as label items, in the map's iteration order.
        Iterator<String> iter = DictTables.weaningTypes.keySet().iterator();
        while (iter.hasNext()) {
            mapKey = iter.next();
            mapValue = DictTables.weaningTypes.get(mapKey);
            allDormItems.add(new com.ixrilia.slaughter.util.LabelItem(mapKey, mapValue));
        }

        ArrayAdapter<LabelItem> allDormAdapter = new ArrayAdapter<LabelItem>(this,
                R.layout.simple_spinner_item, allDormItems);

        // Must run before fillFromDuannaiItem, which writes into duannaiDorm and transferDorm when
        // dorms are enabled and needs both views already found.
        initDormViews();

        fillFromDuannaiItem();

        Intent intent = getIntent();
        // With no extras getExtras returns null and the call throws; the catch treats that the
        // same as having no id.
        try {
            newZzdaId = intent.getExtras().getString("new_zzda_id");
        } catch (Exception e) {
            newZzdaId = "";
        }
        // A passed id overrides zzdaId, and the pig's details are fetched off the main thread; the
        // reply comes back as message 12 and fills the form.
        if (newZzdaId != null && !"".equals(newZzdaId)) {
            zzdaId = newZzdaId;

            loadingDialog = LoadingDialogs.createLoadingDialog(NewAblactationActivity.this, "正在加载…");
            loadingDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> entityParams = new HashMap<String, String>();
                    entityParams.clear();
                    entityParams.put("z_zzda_id", zzdaId);
                    String response = RequestUtils.postRequest("ablactationInfoAddById", entityParams);
                    Message message = Message.obtain();
                    message.what = 12;
                    message.obj = response;
                    handler.sendMessage(message);
                }
            });
            thread.start();
        }

    }

    /**
     * Resets the form views after a successful add so the next record can be entered. Fields such
     * as zzdaId, breedNum and birthId keep their values and the date view is left as is; because
     * validateInput reads oneNo from the view, the next save still needs a pig to be picked.
     */
    private void clearForm() {
        oneNoView.setText("");
        dqStatusEdit.setText("");
        birthNumEdit.setText("");
        duannaiDormSpinner.setSelection(0, true);
        transferDormSpinner.setSelection(0, true);
        sumPigsEdit.setText("");
        nestWeightEdit.setText("");
        jrEdit.setText("");
        jcEdit.setText("");
        backfatEdit.setText("");
        duannaiDorm.setText("");
        transferDorm.setText("");
    }

    /**
     * Initialize all dorm views, according to the dormEnabled configuration.
     */
    private void initDormViews() {
        // When dorms are enabled the spinner rows are hidden and the pickers shown; otherwise the
        // pickers keep their layout visibility and the spinners are used.
        duannaiDorm = (MineDormView) findViewById(R.id.mine_dorm);
        transferDorm = (MineDormView) findViewById(R.id.mine_dorm_r);
        if (PushMessageService.dormEnabled) {
            duannaiDorm.setVisibility(View.VISIBLE);
            transferDorm.setVisibility(View.VISIBLE);
            duannaiDorm.setTvText("断奶舍栏：");
            transferDorm.setTvText("转入舍栏：");
            duannaiDorm.filterDormItems("500286");
            transferDorm.filterDormItems("531179");
            findViewById(R.id.duannai_dorm_linearlayout).setVisibility(View.GONE);
            findViewById(R.id.duannai_dorm_r_linearlayout).setVisibility(View.GONE);
        }
    }

    /**
     * 修改模式下用传入的断奶记录填充表单
     */
    private void fillFromDuannaiItem() {
        // Only edit mode (openType 2) prefills, and it expects a duannaiVO extra. The current
        // status row is hidden by hiding the parent of its edit text.
        if (2 == openType) {
            ((View) dqStatusEdit.getParent()).setVisibility(View.GONE);
            ablactation_item entityObject = getIntent().getExtras().getParcelable("duannaiVO");

            vouId = entityObject.getVou_id();
            idKey = entityObject.getId_key();
            breedId = entityObject.getZ_breed_id();
            birthId = entityObject.getZ_birth_id();
            // The pre-edit birth id, zzda id, birth number and date are captured here and later
            // sent under the _ORI keys of the update payload, next to the possibly changed current
            // values.
            originalBirthId = birthId;
            breedNum = entityObject.getZ_breed_num();
            oneNo = entityObject.getZ_one_no();
            if (oneNo != null && !"".equals(oneNo)) {
                oneNoView.setText(oneNo);
            }
            originalZzdaId = entityObject.getZ_zzda_id();
            zzdaId = originalZzdaId;
            dormId = entityObject.getZ_dorm();
            dormName = entityObject.getZ_dorm_nm();
            // Same matching rule as in the handler: the first entry with an equal code is
            // selected, and with no match the selection stays unchanged.
            for (int i = 0; i < duannaiDormItems.size(); i++) {
                if (duannaiDormItems.get(i).getCode().equals(dormId)) {
                    duannaiDormSpinner.setSelection(i, true);
                    break;
                }
            }
            transferDormId = entityObject.getZ_dorm_zr();
            transferDormName = entityObject.getZ_dorm_zr_nm();
            for (int i = 0; i < transferDormItems.size(); i++) {
                if (transferDormItems.get(i).getCode().equals(transferDormId)) {
                    transferDormSpinner.setSelection(i, true);
                    break;
                }
            }
            originalBirthNum = entityObject.getZ_birth_num();
            birthNum = originalBirthNum;
            if (originalBirthNum != null && !"".equals(originalBirthNum)) {
                birthNumEdit.setText(originalBirthNum);
            }

            ablactationDate = entityObject.getZ_ablactation_date();
            originalDate = ablactationDate;
            if (ablactationDate != null && !"".equals(ablactationDate)) {
                ablactationDateView.setText(ablactationDate);
            }

            // 断奶方式名称转换为方式编码
            if (entityObject.getZ_ablactation_way_nm().equals("母仔同时断奶")) {
                ablactationWay = "500259";
            } else {
                // Any other non-null method name gives this code.
                ablactationWay = "500260";
            }

            sumPigs = entityObject.getZ_dn_sm();
            if (sumPigs != null && !"".equals(sumPigs)) {
                sumPigsEdit.setText(sumPigs);
            }
            nestWeight = entityObject.getZ_dn_nest_kg();
            if (nestWeight != null && !"".equals(nestWeight)) {
                nestWeightEdit.setText(nestWeight);
            }
            jrNum = entityObject.getZ_jr_num();
            if (jrNum != null && !"".equals(jrNum)) {
                jrEdit.setText(jrNum);
            }
            jcNum = entityObject.getZ_jc_num();
            if (jcNum != null && !"".equals(jcNum)) {
                jcEdit.setText(jcNum);
            }
            backfat = entityObject.getZ_backfat();
            if (backfat != null && !"".equals(backfat)) {
                backfatEdit.setText(backfat);
            }
            // The pickers receive the record's ids and names only when they are in use; the
            // spinner selections above are set either way.
            if (PushMessageService.dormEnabled) {
                duannaiDorm.setText(dormName);
                transferDorm.setText(transferDormName);
                duannaiDorm.setDormId(dormId);
                transferDorm.setDormId(transferDormId);
            }
        }
    }

    @Override
    public void initListeners() {
        // Opens OneNoActivity with view type 4; the chosen pig comes back through onActivityResult
        // under request code 1.
        oneNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAblactationActivity.this, OneNoActivity.class);
                Bundle data = new Bundle();
                data.putInt("viewType", 4);
                intent.putExtras(data);
                startActivityForResult(intent, 1);
            }
        });

        // Date Picker
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults the date to today only when nothing has set it yet; on a fresh add it becomes
        // the current date in yyyy-MM-dd form.
        if ("".equals(ablactationDate)) {
            ablactationDate = sdf.format(new Date());
        }
        ablactationDateView.setText(ablactationDate);
        ablactationDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date travels to and from DatePickerPopup through the static
                // DictTables.currentKey: it is seeded with the current date, and whatever it holds
                // when the popup is dismissed becomes the new date.
                DictTables.currentKey = ablactationDate;
                DatePickerPopup picker = new DatePickerPopup(NewAblactationActivity.this, ablactationDateView);
                picker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ablactationDate = DictTables.currentKey;
                        ablactationDateView.setText(ablactationDate);
                    }
                });
            }
        });

        nestWeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values that parse to 1000 or more are rejected: typing 1200 parses to 1200,
                // shows the range dialog and empties the field.
                int enteredWeight = RequestUtils.parseIntSafe(nestWeightEdit.getText().toString());
                if (enteredWeight >= 1000l) {
                    dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                    dialogBuilder.setMessage("请输入1-1000内整数或小数！");
                    dialogBuilder.setTitle("提示信息");

                    dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                    nestWeightEdit.setText("");
                }
            }
        });
        saveAndAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save-and-add only submits in add mode; in edit mode its row is also hidden by
                // initLayout.
                if (validateInput() && 1 == openType) {
                    submitAddAblactation(9);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must run first because it copies the views into the fields that the
                // submit methods serialise.
                if (!validateInput()) return;
                if (1 == openType) {
                    submitAddAblactation(10);
                } else if (2 == openType) {
                    submitUpdateAblactation(11);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its dialog and returns
     * false. Besides checking, it copies the current form values into the String fields, so it has
     * to run right before each submit.
     */
    private boolean validateInput() {
        // 测试帐号不允许数据操作
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
            dialogBuilder.setMessage("您是测试帐号，不允许数据操作！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }

            });
            dialogBuilder.create().show();
            return false;
        } else {
            // The spinner choice is read first; when dorms are enabled the picker values below
            // replace it.
            if (duannaiDormSpinner.getSelectedItem() != null) {
                dormId = ((LabelItem) duannaiDormSpinner.getSelectedItem()).getCode();
                dormName = ((LabelItem) duannaiDormSpinner.getSelectedItem()).getLabel();
            }
            if (transferDormSpinner.getSelectedItem() != null) {
                transferDormId = ((LabelItem) transferDormSpinner.getSelectedItem()).getCode();
                transferDormName = ((LabelItem) transferDormSpinner.getSelectedItem()).getLabel();
            }

            if (PushMessageService.dormEnabled) {// 如果启用舍栏
                dormId = duannaiDorm.getDormId();
                dormName = duannaiDorm.getDormName();
                transferDormId = transferDorm.getDormId();
                transferDormName = transferDorm.getDormName();
            }
            // Only the weaning dorm is required; the transfer dorm may be left empty.
            if ("".equals(dormId)) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                dialogBuilder.setMessage("请选择断奶舍栏！");
                dialogBuilder.setTitle("提示信息");

                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                return false;
            }

            // oneNo is taken from the view, not the field, so a blank view fails this check even
            // if a pig id was loaded earlier.
            oneNo = oneNoView.getText().toString();
            if ("".equals(oneNo)) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                dialogBuilder.setMessage("请选择个体号！");
                dialogBuilder.setTitle("提示信息");

                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                return false;
            }
            /**
             * 必须要有分娩记录
             */
            if (TextUtils.isEmpty(breedNum)) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                dialogBuilder.setMessage("该猪只未做分娩记录");
                dialogBuilder.setTitle("提示信息");
                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }

                });
                dialogBuilder.create().show();
                return false;
            }
            // The date is read from its view, which initListeners and the date picker keep in step
            // with the field.
            ablactationDate = ablactationDateView.getText().toString();
            if (ablactationDate.equals("")) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                dialogBuilder.setMessage("请选择断奶日期！");
                dialogBuilder.setTitle("提示信息");

                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                return false;
            }
            // The total only has to be non-empty text; its value is not range-checked here.
            sumPigs = sumPigsEdit.getText().toString();
            if (sumPigs.equals("")) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                dialogBuilder.setMessage("请输入断奶仔猪总数！");
                dialogBuilder.setTitle("提示信息");

                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                return false;
            }
            // jrNum, jcNum and backfat are taken as typed, with no emptiness check.
            jrNum = jrEdit.getText().toString();
            jcNum = jcEdit.getText().toString();
            nestWeight = nestWeightEdit.getText().toString();
            if (nestWeight.equals("")) {
                dialogBuilder = new CustomDialog.CustomBuilder(NewAblactationActivity.this);
                dialogBuilder.setMessage("请输入断奶窝重！");
                dialogBuilder.setTitle("提示信息");

                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                return false;
            }
            backfat = backfatEdit.getText().toString();
            return true;
        }
    }

    /**
     * Builds the add payload on a worker thread from the fields validateInput has just filled,
     * adding the organisation ids and the entering staff id from the session. postTypeId becomes
     * the handler message code, 9 for save-and-add or 10 for save.
     */
    private void submitAddAblactation(final int postTypeId) {
        loadingDialog = LoadingDialogs.createLoadingDialog(NewAblactationActivity.this, "正在保存…");
        loadingDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                String para_json = "{\"M_ORG_ID\":\""
                        + RequestUtils.session.getUsrinfo().getM_org_id()
                        + "\",\"Z_ORG_ID\":\"" + RequestUtils.session.getUsrinfo().getZ_org_id() + "\",\"Z_DQ_JC\":\""
                        + RequestUtils.session.getUsrinfo().getZ_dj_jc()
                        + "\",\"Z_ZZDA_ID\":\"" + zzdaId
                        + "\",\"Z_ONE_NO\":\"" + oneNo
                        + "\",\"Z_DORM\":\"" + dormId
                        + "\",\"Z_DORM_R\":\"" + transferDormId
                        + "\",\"Z_ABLACTATION_DATE\":\"" + ablactationDate
                        + "\",\"Z_ABLACTATION_WAY\":\"" + ablactationWay
                        + "\",\"Z_BIRTH_NUM\":\"" + birthNum
                        + "\",\"Z_BREED_ID\":\"" + breedId
                        + "\",\"Z_BIRTH_ID\":\"" + birthId
                        + "\",\"Z_SUM_ZZ\":\"" + sumPigs
                        + "\",\"Z_JR\":\"" + jrNum
                        + "\",\"Z_JC\":\"" + jcNum
                        + "\",\"Z_ABLACTATION_WZ\":\"" + nestWeight
                        + "\",\"Z_BACKFAT\":\"" + backfat
                        + "\",\"Z_ENTERING_STAFF\":\"" + RequestUtils.session.getUsrinfo().getId_key()
                        + "\",\"Z_SOURCE\":\"1\"}";

                // postRequest runs on this worker thread, keeping the network call off the main
                // thread; the UI is reached only through the handler message it posts.
                postRequest("AddAblactation", para_json, postTypeId);
            }
        });
        thread.start();
    }

    /**
     * Same thread and message flow as submitAddAblactation, for the edited record; the save button
     * passes 11.
     */
    private void submitUpdateAblactation(final int postTypeId) {
        loadingDialog = LoadingDialogs.createLoadingDialog(NewAblactationActivity.this, "正在保存…");
        loadingDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                hideKeyboard();
                // A null transfer dorm id, which the edited record or the picker can supply, is
                // replaced so the payload carries an empty string instead of the text null.
                if (transferDormId == null) {
                    transferDormId = "";
                }

                // The _ORI keys carry the values captured by fillFromDuannaiItem before editing;
                // Z_VOU_ID and Z_ID_KEY identify the record being updated.
                String para_json = "{\"P_Z_BIRTH_ID_ORI\":\"" + originalBirthId
                        + "\",\"P_Z_ABLACTATION_DATE_ORI\":\"" + originalDate
                        + "\",\"P_Z_ZZDA_ID_ORI\":\"" + originalZzdaId
                        + "\",\"P_Z_BIRTH_NUM_ORI\":\"" + originalBirthNum
                        + "\",\"Z_VOU_ID\":\"" + vouId
                        + "\",\"Z_ID_KEY\":\"" + idKey
                        + "\",\"Z_ZZDA_ID\":\"" + zzdaId
                        + "\",\"Z_ONE_NO\":\"" + oneNo
                        + "\",\"Z_DORM\":\"" + dormId
                        + "\",\"Z_DORM_R\":\"" + transferDormId
                        + "\",\"Z_ABLACTATION_DATE\":\"" + ablactationDate
                        + "\",\"Z_ABLACTATION_WAY\":\"" + ablactationWay
                        + "\",\"Z_BIRTH_NUM\":\"" + birthNum
                        + "\",\"Z_BREED_ID\":\"" + breedId
                        + "\",\"Z_BIRTH_ID\":\"" + birthId
                        + "\",\"Z_SUM_ZZ\":\"" + sumPigs
                        + "\",\"Z_JR\":\"" + jrNum
                        + "\",\"Z_JC\":\"" + jcNum
                        + "\",\"Z_ABLACTATION_WZ\":\"" + nestWeight
                        + "\",\"Z_BACKFAT\":\"" + backfat
                        + "\",\"Z_SOURCE\":\"1\"}";

                DebugLog.log("para_json" + para_json);
                postRequest("UpdateAblactation", para_json, postTypeId);
            }
        });
        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 from OneNoActivity is handled; a cancelled pick leaves the form
        // unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The picked pig replaces the zzda id, birth and breed ids and numbers,
                    // current status and current dorm; the weaning dorm defaults to the pig's
                    // current dorm in both the spinner and the picker.
                    one_no_item retEntity = data.getExtras().getParcelable("one_noVO");
                    oneNo = retEntity.getZ_one_no();
                    if (oneNo != null && !"".equals(oneNo)) {
                        oneNoView.setText(oneNo);
                    }
                    zzdaId = retEntity.getZ_zzda_id();
                    birthId = retEntity.getZ_birth_id();
                    birthNum = retEntity.getZ_birth_num();
                    if (birthNum != null && !"".equals(birthNum)) {
                        birthNumEdit.setText(birthNum);
                    }
                    dqStatusName = retEntity.getZ_dq_status_nm();
                    if (dqStatusName != null && !"".equals(dqStatusName)) {
                        dqStatusEdit.setText(dqStatusName);
                    }
                    dormId = retEntity.getZ_dq_dorm();
                    dormName = retEntity.getZ_dq_dorm_nm();
                    for (int i = 0; i < duannaiDormItems.size(); i++) {
                        if (duannaiDormItems.get(i).getCode().equals(dormId)) {
                            duannaiDormSpinner.setSelection(i, true);
                            break;
                        }
                    }
                    duannaiDorm.setDormId(dormId);
                    duannaiDorm.setText(dormName);

                    breedId = retEntity.getZ_breed_id();
                    breedNum = retEntity.getZ_breed_num();
                }
                break;
        }
    }

    @Override
    public void initLayout() {
        UiUtils.hideKeyboard(findViewById(R.id.bar), this);

        // Each numeric field is an AddSubView; the screen keeps only its inner EditText and reads
        // and writes text through it.
        AddSubView addSub = (AddSubView) findViewById(R.id.zzzs_addsubview);
        sumPigsEdit = addSub.getEditText();

        addSub = (AddSubView) findViewById(R.id.dnwz_addsubview);
        nestWeightEdit = addSub.getEditText();
        // The nest weight and backfat fields are given the unit labels Kg and mm.
        addSub.setState(8, true, "Kg");

        addSub = (AddSubView) findViewById(R.id.jrs_addsubview);
        jrEdit = addSub.getEditText();

        addSub = (AddSubView) findViewById(R.id.jcs_addsubview);
        jcEdit = addSub.getEditText();

        addSub = (AddSubView) findViewById(R.id.bb_addsubview);
        backfatEdit = addSub.getEditText();
        addSub.setState(8, true, "mm");

        oneNoView = (TextView) findViewById(R.id.e_one_no);
        dqStatusEdit = (EditText) findViewById(R.id.e_dq_status);
        birthNumEdit = (EditText) findViewById(R.id.e_birth_num);
        duannaiDormSpinner = (Spinner) findViewById(R.id.duannai_dorm);
        transferDormSpinner = (Spinner) findViewById(R.id.duannai_dorm_r);
        ablactationDateView = (TextView) findViewById(R.id.e_dt_duannai);

        saveAndAddButton = (TextView) findViewById(R.id.save_and_add_btn);
        saveButton = (TextView) findViewById(R.id.breed_save);
        backImage = (ImageView) findViewById(R.id.back);

        LinearLayout saveAndHirer = (LinearLayout) findViewById(R.id.save_add_add_ll);
        // Edit mode hides the save-and-add row, leaving only the save button.
        if (2 == openType) {
            saveAndHirer.setVisibility(View.GONE);
        }

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    /**
     * 断奶功能数据提交/更新
     *
     * @param fs         接口名称
     * @param stringjson 提交的 json 参数
     * @param type       结果消息类型
     */
    private void postRequest(String fs, String stringjson, int type) {
        // Called on a submit worker thread. An empty payload sends nothing and posts no message.
        Map<String, String> entityParams = new HashMap<String, String>();

        if (!TextUtils.isEmpty(stringjson)) {
            entityParams.put("para_json", stringjson);
            // vouId is sent as id_key on both add and update; in add mode it is still its empty
            // initial value.
            entityParams.put("id_key", vouId);
            String responseResult = RequestUtils.postRequest(fs, entityParams);
            // 请求失败时保存到本地
            if (responseResult == null)
                saveLocalCopy(entityParams, fs);
            // The result is posted even when null, so for codes 9 and 10 handleSaveResponse shows
            // the connect-failure toast.
            Message message = Message.obtain();
            message.what = type;
            message.obj = responseResult;
            handler.sendMessage(message);
        }
    }

    public void saveLocalCopy(Object obj, String type) {
        // The file name is this class's name plus the user's organisation id, the same name
        // handleSaveResponse deletes after a successful add; the stored entity pairs the interface
        // name with the request parameters, so obj must be that parameter map.
        localCacheKey = this.getClass().getName();
        ObjectFileWriter<Object> saver = new ObjectFileWriter<>();
        saver.writeToFile(this, localCacheKey + RequestUtils.session.getUsrinfo().getZ_org_id(), new SaveLocalEntity(type, (Map<String, String>) obj));
    }

    /**
     * Handles an add reply. On success it sends ReferOrUnReferRecord for the new record's id_key
     * (empty if info is empty), passing type as the tag so onEntity decides whether to finish (11)
     * or stay (9). It then drops the local copy and clears the form. Any exception here shows
     * the connection failure message.
     */
    private void handleSaveResponse(String responseResult, int type) {
        try {
            if (responseResult == null) {
                Toast.makeText(this, R.string.breed_connect_failed, Toast.LENGTH_SHORT).show();
            } else {
                // A body that is not valid JSON makes Gson throw, which lands in the catch below.
                MyBaseEntity baseEntity = RequestUtils.getGson().fromJson(responseResult, MyBaseEntity.class);
                if ("true".equals(baseEntity.flag)) {
                    Map<String, String> params = new HashMap<String, String>();
                    List<MyBaseEntity.DataBean> info = baseEntity.info;
                    // The new record's id_key comes from the first info entry; with an empty list
                    // an empty id is sent.
                    params.put("idkey", info.size() > 0 ? info.get(0).id_key : "");
                    params.put("type", "4");
                    params.put("source", "1");
                    presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), params, type);
                    // 保存成功之后清除本地保存
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Removes the file saveLocalCopy writes under the same name.
                    this.deleteFile(localCacheKey + RequestUtils.session.getUsrinfo().getZ_org_id());
                    clearForm();
                } else {
                    dialogBuilder = new CustomDialog.CustomBuilder(this);
                    dialogBuilder.setMessage(baseEntity.message);
                    dialogBuilder.setTitle("提示信息");

                    dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.breed_connect_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int tag) {
        // Tags match the codes handleSaveResponse and the update dialog pass in: 9 only shows the
        // server message, 11 shows it, returns RESULT_OK with the launching intent and finishes.
        switch (tag) {
            case 9:
                Toast.makeText(this, ((MyBaseEntity) entity).message, Toast.LENGTH_SHORT).show();
                break;
            case 11:
                Toast.makeText(this, ((MyBaseEntity) entity).message, Toast.LENGTH_SHORT).show();
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
