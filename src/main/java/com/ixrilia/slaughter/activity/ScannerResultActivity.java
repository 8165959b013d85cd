/*
 * Shows what can be recorded next for a pig whose code came from the scanner. onCreate checks the
 * code's shape, shows a progress dialog and posts the code to getPigStatus on a worker thread, and
 * the reply comes back through a main-thread Handler as message 10. The handler upper-cases the
 * reply's keys and reads the first INFO entry into the fields. It then compares the pig's org with
 * the session's and picks a message and the action rows to show from sex and status. Each row
 * opens its record screen with the pig code and closes this one.
 */
package com.ixrilia.slaughter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.view.dialog.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannerResultActivity extends BaseToolbarActivity {

    /**
     * Action rows: the handler makes them visible according to status, and each opens its own
     * record screen.
     */
    private RelativeLayout breedLayout, checkLayout, birthLayout,ablactationLayout,gatherLayout;
    private TextView infoText;

    /**
     * Filled by the handler from the reply; the empty defaults mean a missing sex or status falls
     * through to the generic status message.
     */
    private String orgId="", orgName="",sex="",status="" ,oneNo="",  zzdaId = "";
    private CustomProgressDialog progressDialog;
    private CustomDialog.CustomBuilder dialogBuilder;

    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner_result);

        // Built on the main thread in onCreate, so handleMessage runs there and may touch views
        // even though the request runs on the worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            // Every message cancels the dialog first, including the empty message 0 sent in the
            // ERROR branch, whose only effect is this.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
                if (msg.what == 10) {
                    String jsons = (String) msg.obj;
                    // Dropped once the screen is finishing: a dialog shown on a left screen has
                    // no window to go to.
                    if (!RequestUtils.handleConnectFailure(ScannerResultActivity.this, jsons) && !isFinishing()) {
                        // The lookups below use upper-case key names, so keys that arrive in lower
                        // case still match.
                        jsons = upperCaseJsonKeys(jsons);
                        DebugLog.log("json" + jsons);
                        try {
                            JSONObject json = new JSONObject(jsons);
                            String flag = json.getString("FLAG");
                            // FALSE and ERROR each show a dialog and return, which skips the org
                            // check and the status display.
                            if ("FALSE".equalsIgnoreCase(flag)) {
                                dialogBuilder = new CustomDialog.CustomBuilder(
                                        ScannerResultActivity.this);
                                dialogBuilder.setMessage(R.string.breed_get_data_failed);
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialogBuilder.create().show();
                                return;
                            } else if ("ERROR".equalsIgnoreCase(flag)) {
                                handler.sendEmptyMessage(0);
                                dialogBuilder = new CustomDialog.CustomBuilder(
                                        ScannerResultActivity.this);
                                dialogBuilder.setMessage("服务器异常！");
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialogBuilder.create().show();
                                return;
                            } else {
                                // Only the first INFO entry is read. An empty array or a missing
                                // key throws JSONException, which is printed and leaves unset
                                // fields at their earlier values, and the org check below still
                                // runs.
                                JSONArray array = json.getJSONArray("INFO");
                                JSONObject object = array.getJSONObject(0);
                               orgId  =  object.getString("Z_ORG_ID");
                               orgName =   object.getString("Z_ORG_NM");
                                // These search the whole reply text for the key name, not just
                                // this entry; when the key is absent, the field keeps its previous
                                // value.
                                if (jsons.contains("Z_SEX")) {
                                    sex = object.getString("Z_SEX");
                                }
                                if (jsons.contains("Z_DQ_STATUS_NM")) {
                                    status = object.getString("Z_DQ_STATUS_NM");
                                }
                                oneNo = object.getString("Z_ONE_NO");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            // A pig from another org is either in one of the session's
                            // comma-separated vindicator orgs, in which case the user is told to
                            // switch farm, or cannot be viewed at all. Both cases return before
                            // any row is shown.
                            if (!RequestUtils.session.getUsrinfo().getZ_org_id().equals(orgId)) {
                                String[] orgIdArr = RequestUtils.session.getUsrinfo().getVindicator().split(",");
                                for (int i = 0; i < orgIdArr.length; i++) {
                                    if (orgIdArr[i].equals(orgId)) {
                                        infoText.setText("该猪只在" + orgName + "，请先切换猪场！");
                                        return;
                                    }
                                }
                                infoText.setText("您没有权限查看该猪只！");
                                return;
                            } else if ("1".equals(sex)) {
                                infoText.setText("该猪只为公猪，可新增采精记录");
                                gatherLayout.setVisibility(View.VISIBLE);
                            } else if ("哺乳".equals(status)) {
                                infoText.setText("查询的种猪个体号：" + oneNo + "\n" + "查询结果：当前处于哺乳状态，可选择新增断奶记录");
                                ablactationLayout.setVisibility(View.VISIBLE);
                            } else if ("怀孕".equals(status)) {
                                infoText.setText("查询的种猪个体号：" + oneNo + "\n" + "查询结果：当前处于怀孕状态，可选择新增分娩记录或者新增妊检记录");
                                checkLayout.setVisibility(View.VISIBLE);
                                birthLayout.setVisibility(View.VISIBLE);
                            } else if ("断奶".equals(status)) {
                                infoText.setText("查询的种猪个体号：" + oneNo + "\n" + "查询结果：当前处于断奶状态，可选择新增配种记录");
                                breedLayout.setVisibility(View.VISIBLE);
                            } else if ("后备".equals(status)) {
                                infoText.setText("查询的种猪个体号：" + oneNo + "\n" + "查询结果：当前处于后备状态，可选择新增配种记录");
                                breedLayout.setVisibility(View.VISIBLE);
                            } else if ("空怀".equals(status)) {
                                infoText.setText("查询的种猪个体号：" + oneNo + "\n" + "查询结果：当前处于空怀状态，可选择新增配种记录");
                                breedLayout.setVisibility(View.VISIBLE);
                            } else {
                                infoText.setText("查询的种猪个体号：" + oneNo + "\n" + "查询结果：当前处于" + status + "状态");
                            }
                        }
                }

            }
        };

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoText = (TextView) findViewById(R.id.tv_info);

        breedLayout = (RelativeLayout) findViewById(R.id.new_breed);
        checkLayout = (RelativeLayout) findViewById(R.id.new_check);
        birthLayout = (RelativeLayout) findViewById(R.id.new_birth);
        ablactationLayout = (RelativeLayout) findViewById(R.id.new_ablaction);
        gatherLayout = (RelativeLayout) findViewById(R.id.new_gather);


        Intent intent = getIntent();

        try {
            // A missing extras bundle or an empty code throws here and is caught, leaving zzdaId
            // empty so no request is sent. A D or B prefix, or any non-digit, returns early, which
            // also skips setting the row click listeners below.
            zzdaId = intent.getExtras().getString("scanner_zzda_id");
            if (zzdaId.charAt(0) == 'D') {
                infoText.setText("该二维码是舍栏二维码");
                return;
            } else if (zzdaId.charAt(0) == 'B') {
                infoText.setText("该二维码是批次编号二维码");
                return;
            } else if (!isDigitsOnly(zzdaId)) {
                infoText.setText("扫码错误");
                return;
            }
        } catch (Exception e) {
            zzdaId = "";
        }
        if (!TextUtils.isEmpty(zzdaId)) {
            progressDialog = new CustomProgressDialog(this, "正在加载…",
                    R.anim.breed_frame);
            progressDialog.show();
            // The request runs off the main thread, and its raw reply is passed back as message 10
            // for the handler to parse.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> param = new HashMap<>();
                    param.put("id_key", zzdaId);
                    String result = RequestUtils.postRequest("getPigStatus", param);

                    Message message = Message.obtain();
                    message.what = 10;
                    message.obj = result;
                    handler.sendMessage(message);

                }
            }).start();

        }
        // Each row passes the code under new_zzda_id with openType 1, then closes this screen, so
        // going back does not return here.
        breedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScannerResultActivity.this,
                        NewBreedActivity.class);
                intent.putExtra("openType", 1);
                intent.putExtra("new_zzda_id", zzdaId);
                startActivity(intent);
                finish();
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScannerResultActivity.this,
                        NewCheckActivity.class);
                intent.putExtra("openType", 1);
                intent.putExtra("new_zzda_id", zzdaId);
                startActivity(intent);
                finish();
            }
        });
        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScannerResultActivity.this,
                        NewBirthActivity.class);
                intent.putExtra("openType", 1);
                intent.putExtra("new_zzda_id", zzdaId);
                startActivity(intent);
                finish();
            }
        });
        ablactationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScannerResultActivity.this,
                        NewAblactationActivity.class);
                intent.putExtra("openType", 1);
                intent.putExtra("new_zzda_id", zzdaId);
                startActivity(intent);
                finish();
            }
        });
        // The gathering screen instead gets the same keys ScanCodeActivity sends to its target,
        // scanner_zzda_id and submitIntface, plus main_scan set to 1.
        gatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScannerResultActivity.this,
                        NewCaiJingActivity.class);
                intent.putExtra("openType", 1);
                intent.putExtra("scanner_zzda_id", zzdaId);
                intent.putExtra("main_scan", 1);
                intent.putExtra("submitIntface", "referGather");
                startActivity(intent);
                finish();
            }
        });
    }
    //将Json中键名的小写字母转为大写
    private String upperCaseJsonKeys(String json) {
        // Copies the reply into an array so key letters can be changed in place, then rebuilds the
        // string. For example, {"flag":"x"} has its colon at index 7: the scan steps back to the
        // quote at 6, upper-cases g, a, l and f, stops at the quote at 1, and returns
        // {"FLAG":"x"}.
        char[] jsonChar = new char[json.length()];
        //将json字符串改为字符数组
        for (int i = 0; i < json.length(); i++) {
            jsonChar[i] = json.charAt(i);
        }
        // 扫描json，遇到冒号时，将其前面引号内的键名转为大写
        for (int i = 2; i < jsonChar.length - 3; i++) {
            if (jsonChar[i] == ':') {
                // From a colon, walks back to the nearest quote, taken as the key's closing quote,
                // then upper-cases letters until the opening quote. Digits and underscores are
                // left alone.
                for (int index = i; index >= 0; index--) {
                    if (jsonChar[index] == '"') {
                        index--;
                        for (; index >= 0; index--) {
                            // 97 to 122 is ASCII a to z; subtracting 32 gives the matching
                            // upper-case letter.
                            if (jsonChar[index] >= 97 && jsonChar[index] <= 122) {
                                jsonChar[index] -= 32;
                            }
                            if (jsonChar[index] == '"') {
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        return  new String(jsonChar);
    }

    /**
     * Whole-string match on ASCII digits, so an empty string passes.
     */
    public boolean isDigitsOnly(String str) {
        Pattern p = Pattern.compile("[0-9]*");
        java.util.regex.Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Left empty because all layout, views, data loading and listeners are set up in onCreate.
     */
    @Override
    public void initLayout() {

    }

    @Override
    public void initViews(){

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }
}
