/*
 * Screen for recording a pig's breeding event, either adding one (openType 1) or editing the
 * record passed in as breedVO (openType 2). Form values live in String fields: validateInput
 * copies the widgets into them and checks them, then saveBreed or updateBreed builds a para_json
 * string from those fields and posts it on a worker thread. Replies come back to the main thread
 * through the Handler, keyed by message code: 9 and 11 for adds, 12 for updates and 10 for a pig
 * lookup. A successful save is followed by a ReferOrUnReferRecord request, whose reply lands in
 * onEntity. Pig and boar choices return from other activities through onActivityResult, the boars
 * by way of the static breedSelections map, and a TextWatcher recomputes the estrous interval
 * whenever the pig number or the breeding date changes.
 */
package com.ixrilia.slaughter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.ixrilia.slaughter.bean.Pregnant;
import com.ixrilia.slaughter.bean.SaveLocalEntity;
import com.ixrilia.slaughter.bean.breed_item;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.calendar.DateCompare;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DateUtils;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.ObjectFileWriter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.view.dialog.CustomProgressDialog;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.xcc.view.AddSubView;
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
 * Serves as the EntityIndexCallback of its RequestSender presenter, so replies to the
 * pregnancy-days and ReferOrUnReferRecord requests arrive in onEntity tagged with the int code
 * that was passed to request.
 */
public class NewBreedActivity extends BaseToolbarActivity implements EntityIndexCallback {


    /**
     * Attached to both oneNoText and breedDateText in initListeners, so choosing a pig or changing
     * the date recomputes the estrous interval. lastBreedDate is passed before it is updated,
     * which lets calcEstrousInterval see the previous date and the new one together.
     */
    private TextWatcher dateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(java.lang.CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The breedDate field, not the text view, supplies the new date; the picker's dismiss
            // listener and fillBreedData both assign the field before calling setText, so it
            // already holds the new value when this runs.
            calcEstrousInterval(lastBreedDate, breedDate);

            // Remembering the shown date sends the next call into the branch that adds the day
            // shift to the current interval instead of counting from dateFromOneNo;
            // onActivityResult clears it again when a new pig is chosen.
            lastBreedDate = breedDateText.getText().toString();
        }
    };
    /**
     * Boar choices keyed by slot 1, 2 or 3, each holding a code and a label. The map is public and
     * static, so other classes can reach it; onDestroy sets it to null and onCreate recreates it,
     * so code running outside this screen's lifetime can find it null.
     */
    public static Map<Integer, LabelItem> breedSelections = new HashMap<>();
    private EditText estrousEdit;
    private EditText gradeEdit;
    private EditText grade2Edit;
    private EditText grade3Edit;
    private EditText backfatEdit;
    private MineDormView dormView;
    private MineDormView dormViewR;
    /**
     * Both dorm lists start with a placeholder whose code is empty, added in onCreate before
     * buildDormList appends to them; validateInput treats an empty dormId as no selection.
     */
    private ArrayList<LabelItem> dormItems = new ArrayList<>();
    private ArrayList<LabelItem> secondDormItems = new ArrayList<>();
    private ArrayList<LabelItem> inseminationItems = new ArrayList<>();
    private ArrayList<LabelItem> remItems = new ArrayList<>();
    private TextView breedDateText;

    private TextView oneNoText;
    private ImageView oneNoImage;
    private EditText statusEdit;
    private Spinner dormSpinner;
    private Spinner remSpinner;
    private Spinner secondDormSpinner;

    private EditText birthNumEdit;

    private LinearLayout firstPigLayout;
    private LinearLayout secondPigLayout;
    private LinearLayout thirdPigLayout;
    private TextView firstPigText;
    private TextView secondPigText;
    private TextView thirdPigText;

    private TextView saveButton;
    private TextView saveAndAddButton;
    private ImageView backImage;

    private CustomDialog.CustomBuilder dialogBuilder;
    private Dialog progressDialog;
    private Handler handler;
    /**
     * Optional new_zzda_id extra; when it is non-empty, onCreate fetches that pig's details with
     * breedInfoAddById.
     */
    private String zzdaIdParam = "";

    private String zzdaIdOrig = "";
    private String dqStatusNm = "";
    /**
     * Breeding date as loaded in edit mode, sent unchanged as P_Z_BREED_DATE_ORI beside the
     * possibly edited Z_BREED_DATE.
     */
    private String breedDateOrig = "";
    private String voucherId = "";
    private String idKey = "";
    private String breedDate = "";
    /**
     * Date last shown in breedDateText as seen by dateWatcher; while it is empty, the next estrous
     * calculation counts from dateFromOneNo.
     */
    private String lastBreedDate = "";
    /**
     * Expected date, derived in validateInput as breedDate plus pregnantDays and sent as
     * Z_YC_DATE.
     */
    private String ycDate = "";
    private String oneNo = "";
    private String zzdaId = "";
    private String dormId = "";
    private String dormName;
    private String birthNum = "";
    private String remId = "";
    private String remNm = "";
    private String estrous = "";
    private String dormRId = "";
    private String dormRNm = "";
    /**
     * Sent as Z_BREED_MODE; no widget changes it, and edit mode replaces this default with the
     * record's own value.
     */
    private String breedMode = "500070";
    private String gz1Id = "";
    private String gz1Nm = "";
    private String grade1 = "";
    private String gz2Id = "";
    private String gz2Nm = "";
    private String grade2 = "";
    private String gz3Id = "";
    private String gz3Nm = "";
    private String grade3 = "";
    /**
     * Date delivered with the chosen pig (z_date), used as the starting point for the estrous
     * interval when no earlier breeding date has been seen.
     */
    private String dateFromOneNo = "";
    /**
     * Set in validateInput from remId for five codes only; any other remId leaves the previous
     * value in place, which is empty at first.
     */
    private String pigType = "";
    private String backfat = "";

    /**
     * 1 opens the screen for adding and 2 for editing the breedVO extra. It is -1 when the extra
     * is missing, in which case neither save branch sends anything.
     */
    private int openType = -1;
    /**
     * Index supplied by the caller and handed back in the result bundle after a successful edit.
     */
    private int position;

    /**
     * Scratch slots used while copying dictionary entries into the label lists in onCreate.
     */
    private String tmpKey = "";
    private String tmpValue = "";

    private RequestSender presenter = new RequestSender(this, this);
    private Pregnant pregnant = new Pregnant();
    /**
     * Days added to the breeding date to get ycDate; starts at 114, and onEntity replaces it with
     * the organisation's value from getZcPregnantDays.
     */
    private int pregnantDays = 114;

    /**
     * Request codes for presenter calls. requestSave + 1 (that is, 3) is the save-and-add variant:
     * onEntity finishes the screen for requestSave but only shows a toast for 3.
     */
    private int requestPregnant = 1, requestSave = 2;
    /**
     * Set in saveLocal to the class name; with the organisation id appended it names the local
     * cache file that handleSaveResult deletes after a successful add.
     */
    protected String cacheKey = "";
    /**
     * Record received in edit mode; only fillBreedData assigns it.
     */
    private breed_item.breed_item1 breedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and openType must be in place before super.onCreate. The views used further
        // down are bound in initViews, and both initViews and initListeners branch on openType.
        setContentView(R.layout.newbreed);
        // onDestroy nulls the static map, so a later launch of the screen has to recreate it here.
        if (breedSelections == null) {
            breedSelections = new HashMap<>();
        }
        Intent intent = getIntent();
        openType = intent.getIntExtra("openType", -1);
        position = intent.getIntExtra("position", -1);
        super.onCreate(savedInstanceState);
        // The placeholders go in first so they stay at index 0, ahead of whatever buildDormList
        // appends; resetForm relies on index 0 when it clears the spinners.
        secondDormItems.add(new LabelItem("", "请选择舍栏"));
        dormItems.add(new LabelItem("", "请选择舍栏"));

        // Created on the main thread, this handler receives the results of the worker threads: 12
        // from updateBreed, 11 and 9 from saveBreed, and 10 from the pig lookup. The loading
        // dialog is cancelled first, whatever the code.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // Message 12 carries an already parsed MyBaseEntity; updateBreed passes null when
                // the post got no reply, which produces the connection-failed toast.
                if (msg.what == 12) {
                    MyBaseEntity result = (MyBaseEntity) msg.obj;
                    if (result == null) {
                        Toast.makeText(NewBreedActivity.this, R.string.breed_connect_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        String flag = "";
                        if (result != null) {
                            flag = result.flag;
                        }
                        // flag is compared as a string; only "true" confirms the update and leads
                        // to the record being handed back.
                        if (flag.equals("true")) {
                            dialogBuilder = new CustomDialog.CustomBuilder(NewBreedActivity.this);
                            dialogBuilder.setMessage("保存成功！");
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // getExtras returns a copy, so the bundle is edited and then
                                    // written back with putExtras; this is the Intent that
                                    // onEntity passes to setResult for requestSave, carrying
                                    // newbreedVO and position.
                                    Intent data = getIntent();
                                    Bundle returnBundle = data.getExtras();
                                    breed_item.breed_item1 breedVO = (breed_item.breed_item1) returnBundle.getSerializable("breedVO");
                                    if (breedVO != null) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("idkey", breedVO.getVou_id());
                                        map.put("type", "1");
                                        map.put("source", "1");
                                        // Using requestSave makes onEntity show the reply's
                                        // message, return RESULT_OK and finish this screen.
                                        presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), map, requestSave);

                                        // Copies the values gathered by validateInput into the
                                        // record, so the caller receives the edited version under
                                        // newbreedVO; the ids and names come from the same fields
                                        // that were posted.
                                        breedVO.setZ_breed_dorm(dormId);
                                        breedVO.setZ_breed_dorm_nm(dormName);
                                        breedVO.setZ_breed_rem(remId);
                                        breedVO.setZ_breed_rem_nm(remNm);
                                        breedVO.setZ_estrous(estrous);
                                        breedVO.setZ_breed_dorm_r(dormRId);
                                        breedVO.setZ_breed_dorm_r_nm(dormRNm);

                                        breedVO.setZ_breed_gz(gz1Id);
                                        breedVO.setZ_breed_gz2(gz2Id);
                                        breedVO.setZ_breed_gz3(gz3Id);
                                        breedVO.setZ_one_no(oneNo);
                                        breedVO.setZ_breed_gz_nm(gz1Nm);
                                        breedVO.setZ_breed_gz_nm2(gz2Nm);
                                        breedVO.setZ_breed_gz_nm3(gz3Nm);

                                        breedVO.setZ_grade(grade1);
                                        breedVO.setZ_grade2(grade2);
                                        breedVO.setZ_grade3(grade3);
                                        breedVO.setZ_backfat(backfat);
                                        breedVO.setZ_breed_date(breedDate);
                                        breedVO.setZ_breed_mode(breedMode);
                                        returnBundle.putSerializable("newbreedVO", breedVO);
                                    }
                                    returnBundle.putInt("position", position);
                                    data.putExtras(returnBundle);
                                }
                            });
                            dialogBuilder.create().show();
                        } else if (flag.equals("false")) {
                            dialogBuilder = new CustomDialog.CustomBuilder(NewBreedActivity.this);
                            dialogBuilder.setMessage(result.message);
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.create().show();
                        } else {
                            dialogBuilder = new CustomDialog.CustomBuilder(NewBreedActivity.this);
                            dialogBuilder.setMessage(result.message);
                            dialogBuilder.setTitle("提示信息");
                            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.create().show();
                        }
                    }
                } else if (msg.what == 11) {
                    String strResult = (String) msg.obj;
                    handleSaveResult(strResult, requestSave);
                } else if (msg.what == 10 && !isFinishing()) {
                    String strResult = (String) msg.obj;
                    if (strResult != null) {
                        try {
                            JSONObject mErrInfo = new JSONObject(strResult);
                            String flag = mErrInfo.getString("flag");
                            // "false" shows a load-failed message and "error" a server-error
                            // message; only "true" fills the form.
                            if (flag.equals("false")) {
                                dialogBuilder = new CustomDialog.CustomBuilder(NewBreedActivity.this);
                                dialogBuilder.setMessage(R.string.breed_get_data_failed);
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.create().show();
                            } else if (flag.equals("error")) {
                                dialogBuilder = new CustomDialog.CustomBuilder(NewBreedActivity.this);
                                dialogBuilder.setMessage("服务器异常！");
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.create().show();
                            } else if ("true".equals(flag)) {
                                JSONArray infoArrs = mErrInfo.getJSONArray("info");
                                if (infoArrs.length() > 0) {//根据个体号解析到 栏舍等信息
                                    // Only the first entry is used. An optional key is read only
                                    // when its name occurs in the entry's JSON text; when it is
                                    // absent, the field keeps its earlier value.
                                    JSONObject obj = infoArrs.getJSONObject(0);
                                    String info = obj.toString();
                                    if (info.contains("z_date")) {
                                        dateFromOneNo = obj.getString("z_date");
                                    }
                                    if (info.contains("z_zzda_id")) {
                                        zzdaId = obj.getString("z_zzda_id");
                                    }

                                    oneNo = obj.getString("z_one_no");
                                    if (oneNo != null && !"".equals(oneNo)) {
                                        // dateFromOneNo is assigned above (when present) before
                                        // this setText, so the dateWatcher that the setText fires
                                        // can count the estrous interval from the pig's date.
                                        oneNoText.setText(oneNo);
                                    }
                                    if (info.contains("z_dq_status_nm")) {
                                        dqStatusNm = obj.getString("z_dq_status_nm");
                                    }
                                    if (dqStatusNm != null && !"".equals(dqStatusNm)) {
                                        statusEdit.setText(dqStatusNm);
                                    }
                                    if (info.contains("z_breed_dorm")) {
                                        dormId = obj.getString("z_breed_dorm");
                                    }

                                    // Selects the spinner entry whose code matches and copies its
                                    // label into dormView. With no match the spinner keeps its
                                    // selection, but dormView still receives the id.
                                    for (int i = 0; i < dormItems.size(); i++) {
                                        if (dormItems.get(i).getCode().equals(dormId)) {
                                            dormSpinner.setSelection(i, true);
                                            dormView.setText(dormItems.get(i).getLabel());
                                            break;
                                        }
                                    }
                                    dormView.setDormId(dormId);

                                    if (info.contains("z_breed_rem")) {
                                        remId = obj.getString("z_breed_rem");
                                    }
                                    // The breeding-type list has no placeholder, so an unmatched
                                    // remId leaves the current type selected.
                                    for (int i = 0; i < remItems.size(); i++) {
                                        if (remItems.get(i).getCode().equals(remId)) {
                                            remSpinner.setSelection(i, true);
                                            break;
                                        }
                                    }
                                    if (info.contains("z_birth_num")) {
                                        birthNum = obj.getString("z_birth_num");
                                    }
                                    if (birthNum != null && !"".equals(birthNum)) {
                                        birthNumEdit.setText(birthNum);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(NewBreedActivity.this, R.string.breed_net_failed, Toast.LENGTH_LONG).show();
                    }

                } else if (msg.what == 9) {
                    String strResult = (String) msg.obj;
                    handleSaveResult(strResult, requestSave + 1);

                }
            }
        };

        // Copies every insemination dictionary entry into inseminationItems as a code and label
        // pair.
        Iterator<String> it = DictTables.inseminationTypes.keySet().iterator();
        while (it.hasNext()) {
            tmpKey = it.next();
            tmpValue = DictTables.inseminationTypes.get(tmpKey);
            inseminationItems.add(new LabelItem(tmpKey, tmpValue));
        }

        DictTables.lineNames.keySet();
        // The comma-separated lists are passed to buildDormList as they stand; initDormViews
        // passes the same strings to the MineDormView filters, so both ways of choosing a dorm are
        // filtered alike.
        RequestUtils.buildDormList("531179,500285", dormItems);
        Log.d("tagtag", "dorm=" + dormItems.toString());
        RequestUtils.buildDormList("500286", secondDormItems);
        ArrayAdapter<LabelItem> adapter = new ArrayAdapter<LabelItem>(this, R.layout.simple_spinner_item, dormItems);
        dormSpinner.setAdapter(adapter);

        ArrayAdapter<LabelItem> secondDormAdapter = new ArrayAdapter<LabelItem>(this, R.layout.simple_spinner_item, secondDormItems);
        secondDormSpinner.setAdapter(secondDormAdapter);

        // Breeding types fill remItems without a placeholder, so the first dictionary entry is
        // selected by default.
        it = DictTables.breedingTypes.keySet().iterator();
        while (it.hasNext()) {
            tmpKey = it.next();
            tmpValue = DictTables.breedingTypes.get(tmpKey);
            remItems.add(new LabelItem(tmpKey, tmpValue));
        }
        ArrayAdapter<LabelItem> remAdapter = new ArrayAdapter<LabelItem>(this, R.layout.simple_spinner_item, remItems);
        remSpinner.setAdapter(remAdapter);
        // Binds dormView and dormViewR; later code writes to them even when the spinners are the
        // visible choice.
        initDormViews();

        // Must run after every adapter is set, because fillBreedData selects positions in these
        // lists and writes to the dorm views bound just above.
        fillBreedData();

        Intent newZzdaIdIntent = getIntent();
        try {
            // getExtras can be null when no extras were passed; the catch turns that case into an
            // empty id.
            Bundle bundle = newZzdaIdIntent.getExtras();
            zzdaIdParam = bundle.getString("new_zzda_id");
        } catch (Exception ex) {
            zzdaIdParam = "";
        }
        // A non-empty id triggers a lookup on a worker thread; its reply arrives as message 10 and
        // fills the pig's fields much as choosing the pig would.
        if (zzdaIdParam != null && !"".equals(zzdaIdParam)) {
            zzdaId = zzdaIdParam;
            progressDialog = LoadingDialogs.createLoadingDialog(this, "正在加载…");
            progressDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.clear();
                    map.put("z_zzda_id", zzdaId);

                    String jsonResult = RequestUtils.postRequest("breedInfoAddById", map);
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = jsonResult;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Clears the visible fields after a successful add so the next record can be entered. Widgets
     * and the boar selections are reset here.
     */
    private void resetForm() {
        // Clearing oneNoText fires dateWatcher while estrousEdit still holds its old value;
        // estrousEdit is emptied further down, so it ends up blank.
        oneNoText.setText("");
        statusEdit.setText("");
        birthNumEdit.setText("");
        dormSpinner.setSelection(0, true);
        remSpinner.setSelection(0, true);
        estrousEdit.setText("");
        secondDormSpinner.setSelection(0, true);
        gradeEdit.setText("");
        firstPigText.setText("");
        secondPigText.setText("");
        thirdPigText.setText("");
        grade2Edit.setText("");
        grade3Edit.setText("");
        backfatEdit.setText("");
        // breedDateText and lastBreedDate are left untouched, so the next record starts with the
        // same breeding date.
        dormView.setText("");
        dormViewR.setText("");
        // Both the map and the gz fields are cleared, because restoreSelectedBoars only overwrites
        // slots that are present in the map and would otherwise keep the previous record's boars.
        breedSelections.clear();
        gz1Id = "";
        gz1Nm = "";
        gz2Id = "";
        gz2Nm = "";
        gz3Id = "";
        gz3Nm = "";
    }

    /**
     * Always binds both MineDormViews; only when mineDormEnabled is set are they shown with their
     * captions and filters and the spinner rows hidden.
     */
    private void initDormViews() {
        dormView = (MineDormView) findViewById(R.id.mine_dorm);
        dormViewR = (MineDormView) findViewById(R.id.mine_dorm_r);

        // 启用时用 MineDormView 代替下拉列表选择栏舍
        if (PushMessageService.mineDormEnabled) {
            dormView.setVisibility(View.VISIBLE);
            dormView.filterDormItems("531179,500285");
            dormView.setTvText("配种舍栏：");
            findViewById(R.id.breed_dorm_linearlayout).setVisibility(View.GONE);

            dormViewR.setVisibility(View.VISIBLE);
            dormViewR.filterDormItems("500286");
            dormViewR.setTvText("转入舍栏：");
            findViewById(R.id.breed_dorm_r_linearlayout).setVisibility(View.GONE);
        }

    }

    /**
     * Runs in edit mode only, loading the breedVO extra into the fields and widgets and keeping
     * the original zzdaId and breed date aside. Dorms go to the spinners or to the MineDormViews
     * depending on mineDormEnabled. If dateWatcher is already attached, the setText calls on the
     * date and the pig number fire calcEstrousInterval, but estrousEdit is set from the record
     * afterwards, so the stored interval is what remains.
     */
    private void fillBreedData() {
        if (2 == openType) {
            breedItem = (breed_item.breed_item1) getIntent().getExtras().getSerializable("breedVO");
            zzdaId = breedItem.getZ_zzda_id();
            zzdaIdOrig = zzdaId;
            voucherId = breedItem.getVou_id();
            idKey = breedItem.getId_key();
            breedDate = breedItem.getZ_breed_date();
            breedDateOrig = breedDate;
            if (breedDate != null && !"".equals(breedDate)) {
                breedDateText.setText(breedDate);
            }

            oneNo = breedItem.getZ_one_no();
            if (oneNo != null && !"".equals(oneNo)) {
                oneNoText.setText(oneNo);
            }
            dormId = breedItem.getZ_breed_dorm();
            dormRId = breedItem.getZ_breed_dorm_r();
            if (!PushMessageService.mineDormEnabled) {
                for (int i = 0; i < dormItems.size(); i++) {
                    if (dormItems.get(i).getCode().equals(dormId)) {
                        dormSpinner.setSelection(i, true);
                        break;
                    }
                }

                for (int i = 0; i < secondDormItems.size(); i++) {
                    if (secondDormItems.get(i).getCode().equals(dormRId)) {
                        secondDormSpinner.setSelection(i, true);
                        break;
                    }
                }
            } else {
                dormView.setText(breedItem.getZ_breed_dorm_nm());
                dormView.setDormId(dormId);
                dormViewR.setText(breedItem.getZ_breed_dorm_r_nm());
                dormViewR.setDormId(dormRId);
            }

            birthNum = breedItem.getZ_birth_num();
            if (birthNum != null && !"".equals(birthNum)) {
                birthNumEdit.setText(birthNum);
            }
            remId = breedItem.getZ_breed_rem();
            for (int i = 0; i < remItems.size(); i++) {
                if (remItems.get(i).getCode().equals(remId)) {
                    remSpinner.setSelection(i, true);
                    break;
                }
            }

            estrous = breedItem.getZ_estrous();
            if (estrous != null && !"".equals(estrous)) {
                estrousEdit.setText(estrous);
            }
            breedMode = breedItem.getZ_breed_mode();
            this.gz1Id = breedItem.getZ_breed_gz();
            this.gz1Nm = breedItem.getZ_breed_gz_nm();
            firstPigText.setText(gz1Nm);
            grade1 = breedItem.getZ_grade();
            if (grade1 != null && !"".equals(grade1)) {
                gradeEdit.setText(grade1);
                // A stored grade of "无" is shown as an empty field.
                if ("无".equals(grade1)) {
                    gradeEdit.setText("");
                }
            }
            this.gz2Id = breedItem.getZ_breed_gz2();
            this.gz2Nm = breedItem.getZ_breed_gz_nm2();
            secondPigText.setText(gz2Nm);
            grade2 = breedItem.getZ_grade2();
            if (grade2 != null && !"".equals(grade2)) {
                grade2Edit.setText(grade2);
            }

            gz3Id = breedItem.getZ_breed_gz3();
            gz3Nm = breedItem.getZ_breed_gz_nm3();
            thirdPigText.setText(gz3Nm);

            // Each boar slot that has an id is put into breedSelections, so that
            // restoreSelectedBoars in validateInput keeps it. An empty or null id is turned into
            // empty strings for both id and name.
            if (!TextUtils.isEmpty(gz1Id)) {
                NewBreedActivity.breedSelections.put(1, new LabelItem(gz1Id, gz1Nm));
            } else {
                gz1Id = "";
                gz1Nm = "";
            }

            if (!TextUtils.isEmpty(gz2Id)) {
                NewBreedActivity.breedSelections.put(2, new LabelItem(gz2Id, gz2Nm));
            } else {
                gz2Id = "";
                gz2Nm = "";
            }

            if (!TextUtils.isEmpty(gz3Id)) {
                NewBreedActivity.breedSelections.put(3, new LabelItem(gz3Id, gz3Nm));
            } else {
                gz3Id = "";
                gz3Nm = "";
            }

            grade3 = breedItem.getZ_grade3();
            if (grade3 != null && !"".equals(grade3)) {
                grade3Edit.setText(grade3);
            }
            backfat = breedItem.getZ_backfat();
            if (backfat != null && !"".equals(backfat)) {
                backfatEdit.setText(backfat);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns from OneNoActivity with the chosen pig; request 2 returns from
        // GZSearchActivity after a boar was picked.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    one_no_item onoVO = (one_no_item) b.getParcelable("one_noVO");
                    if (onoVO != null) {
                        // Clearing lastBreedDate and setting dateFromOneNo before
                        // oneNoText.setText makes the dateWatcher that it fires count the interval
                        // from the pig's own date to the current breeding date.
                        lastBreedDate = "";
                        dateFromOneNo = onoVO.getZ_date();
                        zzdaId = onoVO.getZ_zzda_id();
                        oneNo = onoVO.getZ_one_no();

                        dqStatusNm = onoVO.getZ_dq_status_nm();
                        if (dqStatusNm != null && !"".equals(dqStatusNm)) {
                            statusEdit.setText(dqStatusNm);
                        }
                        if (oneNo != null && !"".equals(oneNo)) {
                            oneNoText.setText(oneNo);
                        }
                        dormId = onoVO.getZ_breed_dorm();
                        for (int i = 0; i < dormItems.size(); i++) {
                            if (dormItems.get(i).getCode().equals(dormId)) {
                                dormSpinner.setSelection(i, true);
                                break;
                            }
                        }
                        // dormView is updated even when the spinner is in use; it is only visible
                        // when mineDormEnabled is set.
                        dormView.setText(onoVO.getZ_breed_dorm_nm());
                        dormView.setDormId(dormId);

                        remId = onoVO.getZ_breed_rem();
                        for (int i = 0; i < remItems.size(); i++) {
                            if (remItems.get(i).getCode().equals(remId)) {
                                remSpinner.setSelection(i, true);
                                break;
                            }
                        }
                        birthNum = onoVO.getZ_birth_num();
                        if (birthNum != null && !"".equals(birthNum)) {
                            birthNumEdit.setText(birthNum);
                        }
                    }
                }
                break;
            case 2:
                // Only a non-null result Intent is checked, not resultCode; the boars themselves
                // are read back from breedSelections rather than from data.
                if (data != null) {
                    restoreSelectedBoars();
                    firstPigText.setText(gz1Nm);
                    secondPigText.setText(gz2Nm);
                    thirdPigText.setText(gz3Nm);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the date picker, the two text watchers, the buttons and the boar slots. An empty
     * breedDate defaults to today's date in yyyy-MM-dd. The text is set before the watcher is
     * attached, so this first assignment does not start an estrous calculation.
     */
    @Override
    public void initListeners() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (breedDate.equals("")) {
            breedDate = sdf.format(new Date());
        }
        breedDateText.setText(breedDate);

        breedDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // DictTables.currentKey is a shared static slot: it carries the current date into
                // the picker and is read back as the chosen date when the popup closes.
                DictTables.currentKey = breedDate;
                DatePickerPopup datePickerPopup = new DatePickerPopup(NewBreedActivity.this, breedDateText);
                datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        breedDate = DictTables.currentKey;
                        breedDateText.setText(breedDate);
                    }
                });
            }
        });
        oneNoText.addTextChangedListener(dateWatcher);
        breedDateText.addTextChangedListener(dateWatcher);

        // The pig can be chosen only in add mode, by opening OneNoActivity with viewType 1; in
        // edit mode the pig number stays as loaded.
        if (openType == 1) {
            oneNoImage.setVisibility(View.VISIBLE);

            oneNoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(NewBreedActivity.this, OneNoActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("viewType", 1);
                    it.putExtras(b);
                    startActivityForResult(it, 1);
                }
            });
        }

        // Save-and-add acts only in add mode, where its row is visible. It uses message code 9,
        // which keeps the screen open and clears the form after a successful save.
        saveAndAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    if (1 == openType) {
                        confirmSave(9);
                    }
                }
            }
        });
        // In add mode, save uses code 11, whose follow-up finishes the screen. Edit mode goes
        // straight to updateBreed, without the initial-mating suggestion in confirmSave.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    if (1 == openType) {
                        confirmSave(11);
                    } else if (2 == openType) {
                        updateBreed();
                    }
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For each slot, both the row and its text open the same boar search for that slot number.
        firstPigLayout.setOnClickListener(new PigPositionClickListener(1));
        firstPigText.setOnClickListener(new PigPositionClickListener(1));

        secondPigLayout.setOnClickListener(new PigPositionClickListener(2));
        secondPigText.setOnClickListener(new PigPositionClickListener(2));

        thirdPigLayout.setOnClickListener(new PigPositionClickListener(3));
        thirdPigText.setOnClickListener(new PigPositionClickListener(3));
    }

    /**
     * Copies each form value into its field and checks them in order, stopping at the first
     * failure with a message dialog and returning false. The save methods read only the fields, so
     * a widget change takes effect only after passing through here. For example, with birth number
     * "2" and remId 500063, every earlier check can pass and the last one still rejects.
     */
    private boolean validateInput() {
        boolean validated = false;
        // One fixed user id_key is refused any data operation before the form is read at all.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
            dialogBuilder.setMessage("您是测试帐号，不允许数据操作！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        }

        breedDate = breedDateText.getText().toString();
        if (breedDate.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
            dialogBuilder.setMessage("请选择配种日期！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        }
        // ycDate follows directly from the date: the breeding date plus pregnantDays, which is 114
        // unless getZcPregnantDays replied with another count.
        ycDate = DateUtils.addDays(breedDate, pregnantDays);
        oneNo = oneNoText.getText().toString();
        if (oneNo.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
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
        // The dorms are read from whichever widgets initDormViews made visible. A null selection
        // in the second spinner leaves dormRId and dormRNm as they were.
        if (!PushMessageService.mineDormEnabled) {
            dormId = ((LabelItem) dormSpinner.getSelectedItem()).getCode();
            dormName = ((LabelItem) dormSpinner.getSelectedItem()).getLabel();
            LabelItem labelItem = (LabelItem) secondDormSpinner.getSelectedItem();
            if (labelItem != null) {
                dormRId = labelItem.getCode();
                dormRNm = labelItem.getLabel();
            }
        } else {
            dormId = dormView.getDormId();
            dormRId = dormViewR.getDormId();
            dormName = dormView.getDormName();
            dormRNm = dormViewR.getDormName();
        }

        // In spinner mode the placeholder has an empty code, so leaving it selected stops
        // validation here.
        if (dormId.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
            dialogBuilder.setMessage("请选择配种舍栏！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        }
        birthNum = birthNumEdit.getText().toString();
        if (birthNum.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
            dialogBuilder.setMessage("胎次不能为空！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        }
        remId = ((LabelItem) remSpinner.getSelectedItem()).getCode();
        remNm = ((LabelItem) remSpinner.getSelectedItem()).getLabel();

        // 按配种说明确定猪只类型
        if ("500062".equals(remId)) {
            pigType = "500589";
        } else if ("500063".equals(remId)) {
            pigType = "500582";
        } else if ("500066".equals(remId)) {
            pigType = "500588";
        } else if ("500065".equals(remId)) {
            pigType = "500587";
        } else if ("500064".equals(remId)) {
            pigType = "500586";
        }

        // The interval is usually filled in by calcEstrousInterval but can also be typed; only
        // emptiness is checked here.
        estrous = estrousEdit.getText().toString();
        if (estrous.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
            dialogBuilder.setMessage("发情间隔不能为空！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        }

        // Pulls the boar slots from breedSelections into the gz fields; only the first boar is
        // required, and the second and third may stay empty.
        restoreSelectedBoars();

        if (gz1Id.equals("")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
            dialogBuilder.setMessage("请选择首配公猪！");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        }

        // Grades and backfat are optional and are sent as empty strings when left blank.
        grade1 = gradeEdit.getText().toString();
        grade2 = grade2Edit.getText().toString();
        grade3 = grade3Edit.getText().toString();

        backfat = backfatEdit.getText().toString();

        //胎次不为1时不能选择初配（500063）
        if (!birthNum.equals("1") && remId.equals("500063")) {
            dialogBuilder = new CustomDialog.CustomBuilder(this);
            dialogBuilder.setMessage("胎次不为1，配种说明不能选择初配");
            dialogBuilder.setTitle("提示信息");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
            return false;
        }

        validated = true;
        return validated;
    }

    /**
     * Shows a loading dialog and posts AddBreed on a worker thread, with para_json built from the
     * fields that validateInput filled and session values supplying the organisation ids and the
     * entering staff. When the post returns null, the request map is cached by saveLocal. Either
     * way, the raw reply or null goes to the handler under requestCode, which is 9 or 11.
     */
    private void saveBreed(final int requestCode) {
        progressDialog = LoadingDialogs.createLoadingDialog(NewBreedActivity.this, "正在保存…");
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonResult = "";
                hideKeyboard();
                // The JSON text is assembled by concatenation, so each value is placed between
                // quotes exactly as it stands in its field.
                String info = "{\"M_ORG_ID\":" + "\"" + RequestUtils.session.getUsrinfo().getM_org_id() + "\"" + ","
                        + "\"Z_ORG_ID\":" + "\"" + RequestUtils.session.getUsrinfo().getZ_org_id() + "\"" + ","
                        + "\"Z_DQ_JC\":" + "\"" + RequestUtils.session.getUsrinfo().getZ_dj_jc() + "\"" + ","
                        + "\"Z_ZZDA_ID\":" + "\"" + zzdaId + "\"" + ","
                        + "\"Z_ONE_NO\":" + "\"" + oneNo + "\"" + ","
                        + "\"Z_BREED_DORM\":" + "\"" + dormId + "\"" + ","
                        + "\"Z_BIRTH_NUM\":" + "\"" + birthNum + "\"" + ","
                        + "\"Z_BREED_MODE\":" + "\"" + breedMode + "\"" + ","
                        + "\"Z_BREED_REM\":" + "\"" + remId + "\"" + ","
                        + "\"Z_PIG_TYPE\":" + "\"" + pigType + "\"" + ","
                        + "\"Z_ESTROUS\":" + "\"" + estrous + "\"" + ","
                        + "\"Z_BREED_DORM_R\":" + "\"" + dormRId + "\"" + ","
                        + "\"Z_ENTERING_STAFF\":" + "\"" + RequestUtils.session.getUsrinfo().getId_key() + "\"" + ","
                        + "\"Z_BACKFAT\":" + "\"" + backfat + "\"" + ","
                        + "\"Z_SOURCE\":\"1\","
                        + "\"Z_BREED_GZ\":" + "\"" + gz1Id + "\"" + ","
                        + "\"Z_GRADE\":" + "\"" + grade1 + "\"" + ","
                        + "\"Z_BREED_GZ2\":" + "\"" + gz2Id + "\"" + ","
                        + "\"Z_GRADE2\":" + "\"" + grade2 + "\"" + ","
                        + "\"Z_BREED_GZ3\":" + "\"" + gz3Id + "\"" + ","
                        + "\"Z_GRADE3\":" + "\"" + grade3 + "\"" + ","
                        + "\"Z_BREED_DATE\":" + "\"" + breedDate + "\"" + ","
                        + "\"Z_YC_DATE\":" + "\"" + ycDate + "\"}";
                DebugLog.log("para_json" + info);
                Map<String, String> map = new HashMap<String, String>();
                map.put("para_json", info);
                jsonResult = RequestUtils.postRequest("AddBreed", map);
                // A null reply means the post got no answer; the cache entry pairs the request map
                // with the method name AddBreed.
                if (jsonResult == null) {
                    saveLocal(map, "AddBreed");
                }
                Message msg = Message.obtain();
                msg.what = requestCode;
                msg.obj = jsonResult;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Sits between validation and saveBreed in add mode. For birth number "1", status "后备" and a
     * breeding type other than 500063 (the 初配 code), it asks whether to keep the choice.
     * Continuing saves with the same requestCode; the other button only closes the dialog so the
     * type can be changed.
     */
    private void confirmSave(final int requestCode) {
        if (birthNum.equals("1") && "后备".equals(dqStatusNm) && !remId.equals("500063")) {
            new SweetAlertDialog(NewBreedActivity.this)
                    .setTitleText("配种说明建议选择初配")
                    .setConfirmText("继续保存")
                    .setCancelText("前去设置")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            saveBreed(requestCode);
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            }).show();
        } else {
            saveBreed(requestCode);
        }
    }

    /**
     * Edit-mode save: posts UpdateBreed with the record's voucher and key ids, the original breed
     * date and the edited values, plus id_key set to the voucher id. Unlike saveBreed, it sends no
     * organisation ids, pig number or birth number. The reply is parsed with Gson on the worker
     * thread; a null reply parses to null, which message 12 turns into a connection-failed toast.
     */
    private void updateBreed() {
        progressDialog = new CustomProgressDialog(this, "正在保存…", R.anim.breed_frame);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonResult = "";
                hideKeyboard();
                // dormRId can be null when the record had none; it is then sent as an empty
                // string.
                if (dormRId == null) {
                    dormRId = "";
                }
                String info = "{\"P_Z_BREED_DATE_ORI\":" + "\"" + breedDateOrig + "\"" + ","
                        + "\"Z_VOU_ID\":" + "\"" + voucherId + "\"" + ","
                        + "\"Z_ID_KEY\":" + "\"" + idKey + "\"" + ","
                        + "\"Z_ZZDA_ID\":" + "\"" + zzdaId + "\"" + ","
                        + "\"Z_BREED_DORM\":" + "\"" + dormId + "\"" + ","
                        + "\"Z_BREED_MODE\":" + "\"" + breedMode + "\"" + ","
                        + "\"Z_BREED_REM\":" + "\"" + remId + "\"" + ","
                        + "\"Z_PIG_TYPE\":" + "\"" + pigType + "\"" + ","
                        + "\"Z_ESTROUS\":" + "\"" + estrous + "\"" + ","
                        + "\"Z_BREED_DORM_R\":" + "\"" + dormRId + "\"" + ","
                        + "\"Z_BACKFAT\":" + "\"" + backfat + "\"" + ","
                        + "\"Z_SOURCE\":" + "\"" + "1" + "\"" + ","
                        + "\"Z_BREED_GZ\":" + "\"" + gz1Id + "\"" + ","
                        + "\"Z_GRADE\":" + "\"" + grade1 + "\"" + ","
                        + "\"Z_BREED_GZ2\":" + "\"" + gz2Id + "\"" + ","
                        + "\"Z_GRADE2\":" + "\"" + grade2 + "\"" + ","
                        + "\"Z_BREED_GZ3\":" + "\"" + gz3Id + "\"" + ","
                        + "\"Z_GRADE3\":" + "\"" + grade3 + "\"" + ","
                        + "\"Z_BREED_DATE\":" + "\"" + breedDate + "\"" + ","
                        + "\"Z_YC_DATE\":" + "\"" + ycDate + "\"}";
                DebugLog.log(info);
                Map<String, String> map = new HashMap<String, String>();
                map.put("para_json", info);
                map.put("id_key", voucherId);
                jsonResult = RequestUtils.postRequest("UpdateBreed", map);
                if (jsonResult == null) {
                    saveLocal(map, "UpdateBreed");
                }
                MyBaseEntity result = RequestUtils.getGson().fromJson(jsonResult, MyBaseEntity.class);
                Message msg = Message.obtain();
                msg.what = 12;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Writes the method name and the request map to a per-organisation file named by the class
     * name plus z_org_id. The argument must be a Map<String, String>, because it is cast to one
     * without a check.
     */
    public void saveLocal(Object strResult, String method) {
        cacheKey = this.getClass().getName();
        ObjectFileWriter<SaveLocalEntity> writer = new ObjectFileWriter<>();
        writer.writeToFile(this, cacheKey + RequestUtils.session.getUsrinfo().getZ_org_id(), new SaveLocalEntity(method, (Map<String, String>) strResult));
    }


    @Override
    public void initLayout() {

    }

    /**
     * Binds the widgets; the interval, grade and backfat fields are the EditTexts inside
     * AddSubView controls.
     */
    @Override
    public void initViews() {
        UiUtils.hideKeyboard(findViewById(R.id.bar), NewBreedActivity.this);
        estrousEdit = ((AddSubView) findViewById(R.id.fqjg_addsubview)).getEditText();

        gradeEdit = ((AddSubView) findViewById(R.id.sppf_addsubview)).getEditText();
        grade2Edit = ((AddSubView) findViewById(R.id.eppf_addsubview)).getEditText();
        grade3Edit = ((AddSubView) findViewById(R.id.sanppf_addsubview)).getEditText();
        AddSubView bbAddsubview = (AddSubView) findViewById(R.id.bb_addsubview);
        backfatEdit = bbAddsubview.getEditText();
        bbAddsubview.setState(8, true, "mm");
        bbAddsubview.setMsgSize(14);

        breedDateText = (TextView) findViewById(R.id.dt_breed_date);

        oneNoText = (TextView) findViewById(R.id.one_no);
        statusEdit = (EditText) findViewById(R.id.et_status);

        oneNoImage = (ImageView) findViewById(R.id.img_one_no);
        dormSpinner = (Spinner) findViewById(R.id.breed_dorm);
        birthNumEdit = (EditText) findViewById(R.id.birth_num);
        remSpinner = (Spinner) findViewById(R.id.sp_breed_rem);

        secondDormSpinner = (Spinner) findViewById(R.id.breed_dorm_r);

        firstPigLayout = (LinearLayout) findViewById(R.id.firstPig_dorm_r_linearlayout);
        secondPigLayout = (LinearLayout) findViewById(R.id.secondPig_dorm_r_linearlayout);
        thirdPigLayout = (LinearLayout) findViewById(R.id.thirdPig_dorm_r_linearlayout);

        firstPigText = (TextView) findViewById(R.id.tv_first_pig);
        secondPigText = (TextView) findViewById(R.id.tv_two_pig);
        thirdPigText = (TextView) findViewById(R.id.tv_third_pig);

        saveAndAddButton = (TextView) findViewById(R.id.save_and_add_btn);
        saveButton = (TextView) findViewById(R.id.breed_save);
        backImage = (ImageView) findViewById(R.id.back);

        LinearLayout ll = (LinearLayout) findViewById(R.id.save_add_add_ll);
        // The save-and-add row is hidden when editing, since that button acts only in add mode.
        if (2 == openType) {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the organisation's pregnancy days; the reply updates pregnantDays in onEntity under
     * requestPregnant. Until it arrives, ycDate uses the default of 114.
     */
    public void loadData() {

        HashMap<String, String> map = new HashMap<>();

        map.clear();

        map.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());

        presenter.request("getZcPregnantDays", pregnant, map, requestPregnant);
        presenter.dismissDialog(true);
    }

    @Override
    public void initData() {
        loadData();
    }


    /**
     * Drops the static boar map, so a later screen starts without this screen's selections.
     */
    @Override
    protected void onDestroy() {
        breedSelections = null;
        super.onDestroy();
    }

    /**
     * Copies slots 1 to 3 of breedSelections into the gz id and name fields. Slots missing from
     * the map leave their fields unchanged, and other keys are ignored. For example, a map holding
     * only slot 2 updates gz2Id and gz2Nm and keeps whatever gz1 and gz3 held.
     */
    private void restoreSelectedBoars() {
        for (Map.Entry<Integer, LabelItem> stringStringEntry : breedSelections.entrySet()) {
            if (stringStringEntry.getKey() == 1) {
                gz1Id = stringStringEntry.getValue().getCode();
                gz1Nm = stringStringEntry.getValue().getLabel();
            } else if (stringStringEntry.getKey() == 2) {
                gz2Id = stringStringEntry.getValue().getCode();
                gz2Nm = stringStringEntry.getValue().getLabel();
            } else if (stringStringEntry.getKey() == 3) {
                gz3Id = stringStringEntry.getValue().getCode();
                gz3Nm = stringStringEntry.getValue().getLabel();
            }
        }
    }

    /**
     * Handles replies from presenter requests. For requestPregnant, pregnantDays comes from the
     * first info entry's day, and a parse result of -1 falls back to 114. For requestSave, it
     * shows the message, returns RESULT_OK with the screen's own Intent (carrying newbreedVO after
     * an edit) and finishes. For requestSave + 1 it only shows a toast, so save-and-add stays on
     * the form.
     */
    @Override
    public void onEntity(BaseEntity result, int currentReq) {
        if (requestPregnant == currentReq) {
            pregnant = (Pregnant) result;
            pregnantDays = RequestUtils.parseIntSafe(pregnant.getInfo().get(0).getDay());
            if (-1 == pregnantDays) {
                pregnantDays = 114;
            }
        } else if (requestSave == currentReq) {
            Toast.makeText(this, ((MyBaseEntity) result).message, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (requestSave + 1 == currentReq) {
            Toast.makeText(this, ((MyBaseEntity) result).message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills estrousEdit with the interval in days. With a pig date and no previous breeding date,
     * it uses the day count DateCompare gives from dateFromOneNo to breedDate. With a previous
     * date, it adds the shift between the old and new date to the number already shown: a field
     * showing 21 with a shift of 3 becomes 24, and with a shift of -5 becomes 16. A result of 1000
     * or more is not written; the field gets focus and a red 1-999 hint instead.
     */
    private void calcEstrousInterval(String lastDate, String breedDate) {
        int estrousInterval;
        String estrousIntervalStr;

        if (!TextUtils.isEmpty(dateFromOneNo) && TextUtils.isEmpty(lastDate)) {
            estrousInterval = (int) new DateCompare(dateFromOneNo, breedDate).daysBetween();
            // A negative first count shows 0, whereas in the shift branch a negative total clears
            // the field.
            if (estrousInterval < 0) {
                estrousEdit.setText("0");
            } else if (estrousInterval >= 1000) {
                estrousEdit.requestFocus();
                estrousEdit.setHint("1-999");
                estrousEdit.setHintTextColor(Color.RED);
            } else {
                estrousEdit.setText("" + estrousInterval);
            }
        } else if (!TextUtils.isEmpty(lastDate)) {
            estrousInterval = (int) new DateCompare(lastDate, breedDate).daysBetween();
            estrousIntervalStr = estrousEdit.getText().toString();
            // An empty field counts as 0, so only the shift is shown; for example, an empty field
            // with a shift of 3 becomes 3.
            if (!TextUtils.isEmpty(estrousIntervalStr)) {
                estrousInterval += Integer.parseInt(estrousIntervalStr);
            }
            if (estrousInterval < 0) {
                estrousEdit.setText("");
            } else if (estrousInterval >= 1000) {
                estrousEdit.requestFocus();
                estrousEdit.setHint("1-999");
                estrousEdit.setHintTextColor(Color.RED);
            } else {
                estrousEdit.setText(estrousInterval + "");
            }
        } else if (TextUtils.isEmpty(dateFromOneNo) && TextUtils.isEmpty(lastDate)) {
            // With neither a pig date nor a previous date there is nothing to count from, so the
            // field takes focus and asks for input with a red hint.
            estrousEdit.requestFocus();
            estrousEdit.setHint("发情间隔");
            estrousEdit.setHintTextColor(Color.RED);
        }
    }

    /**
     * Opens GZSearchActivity with the slot number as pig_position under request 2;
     * onActivityResult then reads the chosen boars from breedSelections.
     */
    private class PigPositionClickListener implements View.OnClickListener {

        private int pigPosition;//1:first pig; 2:second pig;3:third pig;

        private PigPositionClickListener(int pigPosition) {
            this.pigPosition = pigPosition;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NewBreedActivity.this, GZSearchActivity.class);
            intent.putExtra("pig_position", pigPosition);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Handles the raw AddBreed reply for both add buttons. On flag "true" it requests
     * ReferOrUnReferRecord with the given request code, deletes the local cache file, shows a
     * toast and clears the form; onEntity then decides from that code whether the screen closes. A
     * null reply gives the connection-failed toast, and any other flag shows the server's message.
     */
    private void handleSaveResult(String strResult, int requestCode) {
        try {
            if (strResult == null) {
                Toast.makeText(NewBreedActivity.this, R.string.breed_connect_failed, Toast.LENGTH_SHORT).show();
            } else {
                MyBaseEntity result = RequestUtils.getGson().fromJson(strResult, MyBaseEntity.class);
                if ("true".equals(result.flag)) {
                    Map<String, String> map = new HashMap<>();
                    // The first info entry of the reply carries the id_key of the record that was
                    // just added.
                    map.put("idkey", result.info.get(0).id_key);
                    map.put("type", "1");
                    map.put("source", "1");
                    presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), map, requestCode);

                    deleteFile(cacheKey + RequestUtils.session.getUsrinfo().getZ_org_id());

                    Toast.makeText(NewBreedActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    resetForm();
                } else {
                    dialogBuilder = new CustomDialog.CustomBuilder(this);
                    dialogBuilder.setMessage(result.message);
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

        }
    }
}
