/*
 * Gates entry to a statistics screen behind a per-user gesture pattern, with the login password as
 * a fallback. initViews reads the stored pattern and failure count from the "userInfo"
 * preferences. initListeners then either checks drawings against that pattern or, when none is
 * stored, records a new one that must be drawn twice. A stored lock flag or a failure count of
 * five forces password mode. After a successful check, password entry or setup, finishWithResult
 * routes by the form_id extra and always finishes the activity: 103 and 104 open a statistics
 * screen, or return RESULT_OK with the built bundle when SMS verification is still due today.
 */
package com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.ldcx.activity.ConditionStatisticsActivityOa;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.gesture.GestureLockViewGroup;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsCacheEntity;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class GestureActivity extends BaseActivity {
    /**
     * Read when the activity is constructed, so God.sLogin and its user info must already be set;
     * the key fields below append the user id so each user keeps a separate counter and lock flag.
     */
    private String userId = God.sLogin.getUsrinfo().getUsrid();
    private String prefsName = "userInfo";
    private String errKey = "gesture_err" + God.sLogin.getUsrinfo().getUsrid();
    private String errCountKey = "gesture_err_count" + God.sLogin.getUsrinfo().getUsrid();
    private TextView gestureTitle;
    private TextView messageView;
    private GestureLockViewGroup gestureView;
    private TextView gesture_wjmm;
    private TextView gesture_change;
    private TextView gesture_dlmm_qd;
    private EditText gesture_dlmm;
    /**
     * 1 waits for the first drawing of a new pattern, 2 waits for the confirming second drawing.
     */
    private int setupStep = 1;
    private boolean isModifying = false;
    /**
     * True while a new pattern is being recorded; setStatus then hides the switch and forgot links
     * whatever mode it shows.
     */
    private boolean isSetting = false;
    private Handler handler;
    private SharedPreferences prefs;
    private String savedGesture;
    /**
     * Persisted under errCountKey, and remaining tries are always shown as 5 minus this, so after
     * 2 failures the tip offers 3.
     */
    private int errorCount = 0;
    /**
     * Taken from the "form_id" extra; it picks the destination in finishWithResult.
     */
    private int formId;
    // 1: gesture password, 2: login password
    private int loginMode;

    @Override
    public void initData(Bundle savedInstanceState) {
        handler = new Handler();
        setTitleBar("验证密码", 0);

        gestureTitle = (TextView) findViewById(R.id.gesture_title);
        messageView = (TextView) findViewById(R.id.gesture_msg);
        gestureView = (GestureLockViewGroup) findViewById(R.id.gestureLockViewGroup);
        gesture_wjmm = (TextView) findViewById(R.id.gesture_wjmm);
        gesture_change = (TextView) findViewById(R.id.gesture_change);
        gesture_dlmm_qd = (TextView) findViewById(R.id.gesture_dlmm_qd);
        gesture_dlmm = (EditText) findViewById(R.id.gesture_dlmm);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initViews() {
        // Requires the launching intent to carry extras, since getExtras() returns null otherwise.
        formId = getIntent().getExtras().getInt("form_id");
        loginMode = 1;
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // An empty string means this user has no stored pattern, which sends initListeners into
        // setup mode.
        savedGesture = prefs.getString(userId, "");
        boolean err = prefs.getBoolean(errKey, false);
        errorCount = prefs.getInt(errCountKey, 0);
        // For example a stored count of 3 shows a tip with two tries left.
        if (errorCount > 0) {
            showTip("手势密码还有" + (5 - errorCount) + "次输入机会");
        }
        // Either the flag or a count of 5 locks the gesture; password mode is then shown without
        // the link back to gestures.
        if (err || errorCount == 5) {
            setStatus(2);
            gesture_change.setVisibility(View.INVISIBLE);
            showTip("输入错误5次,请先验证密码");
        }
    }

    @Override
    protected void initListeners() {
        gesture_wjmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startGestureSetup runs before setStatus(2) so isSetting is already true and the
                // switch and forgot links stay hidden; the setup listener is armed, but the
                // gesture view only reappears once the password is confirmed.
                isModifying = true;
                startGestureSetup();
                setStatus(2);   //转到密码登录
                showTip("请先验证登录密码");
            }
        });
        gesture_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginMode tracks which input is visible so each tap flips to the other one.
                if (loginMode == 1) {
                    setStatus(2);
                    loginMode = 2;
                } else {
                    setStatus(1);
                    loginMode = 1;
                }
            }
        });
        if (!TextUtils.isEmpty(savedGesture)) {
            // The stored digit string is turned back into an int array for the view to compare
            // against.
            gestureView.setAnswer(decodeGesture(savedGesture));
            // The view gets the number of mismatches left before it calls
            // onUnmatchedExceedBoundary; with 2 stored failures it allows 3 more.
            gestureView.setUnMatchExceedBoundary(5 - errorCount);
            gestureView.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
                @Override
                public void onBlockSelected(int cId) {

                }

                @Override
                public void onGestureEvent(boolean isMatched) {
                    if (isMatched) {
                        //验证成功
                        SharedPreferences.Editor edit = prefs.edit();
                        // Clearing both values means the next visit starts again with five tries
                        // and no lock.
                        edit.putBoolean(errKey, false);
                        edit.putInt(errCountKey, 0);
                        edit.apply();
                        finishWithResult(formId);
                    } else {
                        // Each mismatch is written at once, so closing and reopening the screen
                        // does not restore tries.
                        errorCount++;
                        int remained = 5 - errorCount;
                        showTip("手势密码错误,还有" + remained + "次机会");
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt(errCountKey, errorCount);
                        edit.apply();
                        //没匹配上,重置
                        gestureView.reset();
                    }
                }

                @Override
                public void onUnmatchedExceedBoundary() {
                    // Storing both the flag and a count of 5 makes initViews open in locked
                    // password mode next time.
                    Logger.toast(GestureActivity.this, "输入错误5次");
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean(errKey, true);
                    edit.putInt(errCountKey, 5);
                    edit.apply();
                    setStatus(2);
                    gesture_change.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            //没有手势密码时执行到这
            //直接跳到设置手势密码界面
            startGestureSetup();
            // With nothing stored there is no pattern to reset, so the forgot link is hidden while
            // the view records a new one.
            gesture_wjmm.setVisibility(View.INVISIBLE);
        }

        gesture_dlmm_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = gesture_dlmm.getText().toString();
                // The entered text must equal AppPaths.loginPassword exactly.
                if (pwd.equals(AppPaths.loginPassword)) {
                    // When modifying, the password only unlocks re-recording and the gesture view
                    // is shown again; otherwise it counts as a full success and clears the lock
                    // like a gesture match.
                    if (isModifying) {
                        startGestureSetup();
                        setStatus(1);
                    } else {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(errKey, false);
                        edit.putInt(errCountKey, 0);
                        edit.apply();
                        finishWithResult(formId);
                    }
                } else {
                    showTip("密码错误");
                }
            }
        });
    }

    /**
     * Mode 1 shows the gesture view and hides the password inputs, mode 2 does the reverse, and
     * any other value only makes the switch link visible; the isSetting check runs last so it
     * overrides what the branches set.
     */
    private void setStatus(int mode) {
        gesture_change.setVisibility(View.VISIBLE);
        if (mode == 1) {
            gestureView.reset();
            gestureTitle.setVisibility(View.VISIBLE);
            gestureView.setVisibility(View.VISIBLE);
            gesture_wjmm.setVisibility(View.VISIBLE);
            gesture_change.setText("使用登录密码→");
            gesture_dlmm.setVisibility(View.GONE);
            gesture_dlmm_qd.setVisibility(View.GONE);
        } else if (mode == 2) {
            gestureTitle.setVisibility(View.GONE);
            gestureView.setVisibility(View.GONE);
            gesture_wjmm.setVisibility(View.INVISIBLE);
            gesture_change.setText("←使用手势密码");
            gesture_dlmm.setVisibility(View.VISIBLE);
            gesture_dlmm_qd.setVisibility(View.VISIBLE);
        }
        if (isSetting) {
            gesture_change.setVisibility(View.INVISIBLE);
            gesture_wjmm.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Replaces the view's setup listener; firstGesture is captured by that listener and holds the
     * first drawing between the two calls.
     */
    private void startGestureSetup() {
        isSetting = true;
        if (isModifying) {
            gestureTitle.setText("修改手势密码");
        } else {
            gestureTitle.setText("设置手势密码");
        }
        final List<Integer> firstGesture = new ArrayList<>();
        gestureView.setSetUpGestureLockViewListener(new GestureLockViewGroup.SetUpGestureLockViewListener() {
            @Override
            public void onGestureSetUp(List<Integer> cIds) {
                // Step 2 succeeds only when both lists have the same length and every id matches
                // in order, e.g. [1,5,9] then [1,5,9].
                if (setupStep != 1) {
                    boolean isStep2Success = true;
                    for (int i = 0; i < firstGesture.size(); i++) {
                        if (!(firstGesture.size() == cIds.size() && firstGesture.get(i).equals(cIds.get(i)))) {
                            isStep2Success = false;
                            break;
                        }
                    }
                    // A mismatch sends setup back to step 1, where the next drawing replaces the
                    // kept first one.
                    if (!isStep2Success) {
                        gestureView.reset();
                        showTip("手势密码验证错误,请重新输入");
                        if (isModifying) {
                            gestureTitle.setText("修改手势密码");
                        } else {
                            gestureTitle.setText("设置手势密码");
                        }
                        setupStep = 1;
                        return;
                    }
                    if (isModifying) {
                        Logger.toast(GestureActivity.this, "手势密码修改成功");
                    } else {
                        Logger.toast(GestureActivity.this, "手势密码设置成功");
                    }
                    isModifying = false;
                    isSetting = false;
                    SharedPreferences.Editor edit = prefs.edit();
                    // Stored as concatenated ids, e.g. [1,5,9] becomes "159"; decodeGesture reads
                    // one digit per character, so the round trip holds for ids 0 to 9.
                    edit.putString(userId, encodeGesture(cIds));
                    edit.apply();
                    finishWithResult(formId);
                } else {
                    // Keeps the first drawing for comparison and asks for it again.
                    firstGesture.clear();
                    firstGesture.addAll(cIds);
                    setupStep = 2;
                    gestureTitle.setText("第二次验证手势密码");
                    gestureView.reset();
                }
            }
        });
    }


    /**
     * Each call schedules its own hide after 2000 ms and earlier hides stay pending, so a tip
     * shown soon after another may disappear early.
     */
    private void showTip(String msg) {

        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageView.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * For example [2,4,6] yields "246"; an empty list yields "".
     */
    private String encodeGesture(List<Integer> list) {
        String json = "";
        for (int i = 0; i < list.size(); i++) {
            json += String.valueOf(list.get(i));
        }
        return json;
    }

    /**
     * For example "246" yields {2,4,6}; any non-digit character makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int[] decodeGesture(String json) {
        int[] ret = new int[json.length()];
        char[] chars = json.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            ret[i] = Integer.parseInt(String.valueOf(chars[i]));
        }
        return ret;
    }

    private void finishWithResult(int type) {
        Bundle intent = new Bundle();
        // The grid title is passed on to whichever screen opens.
        String title = getIntent().getExtras().getString("grid_item_title");
        intent.putString("grid_item_title", title);
        switch (type) {
            case 103:
                //二级统计
                try {
                    // The SMS check date is kept per user in its own preferences file; a value
                    // equal to today means verification already happened today.
                    SharedPreferences prefs = getSharedPreferences("smsIsChecked" + God.sLogin.getUsrinfo().getUsrid(), MODE_PRIVATE);
                    String date = prefs.getString("date", "");
                    // For 103 the extra must be a SecondStatisticsCacheEntity; a failed cast or
                    // null is swallowed by the catch below, and the activity still finishes
                    // without opening anything.
                    StatisticsCacheEntity.SecondStatisticsCacheEntity statisticsSecondInfo = (StatisticsCacheEntity.SecondStatisticsCacheEntity) getIntent().getExtras().getSerializable("statisticsSecondInfo");
                    intent.putSerializable("statisticsSecondInfo", statisticsSecondInfo);
                    if ("1".equals(statisticsSecondInfo.is_sms_valid)) {
                        //需要短信验证
                        if (DateUtil.getToday().equals(date)) {
                            //今日已经验证过,跳转到统计页
                            navigateTo(StatisticsActivity.class, intent);
                        } else {
                            //今日未验证,带上参数返回
                            getIntent().putExtra("smsBundle", intent);
                            // The caller receives the bundle under "smsBundle" and is left to run
                            // the SMS step.
                            setResult(RESULT_OK, getIntent());
                        }
                    } else {
                        intent.putSerializable("statisticsSecondInfo", getIntent().getExtras().getSerializable("statisticsSecondInfo"));
                        navigateTo(StatisticsActivity.class, intent);
                    }
                } catch (Exception e) {
                }
                break;
            case 104:
                //三级统计
                String date = getSharedPreferences("smsIsChecked" + God.sLogin.getUsrinfo().getUsrid(), MODE_PRIVATE).getString("date", "");
                // For 104 the extra must be the nested item type, and nothing catches a wrong type
                // or a missing extra here.
                StatisticsCacheEntity.SecondStatisticsCacheEntity.StatisticsCacheItem statisticsSecondInfo = (StatisticsCacheEntity.SecondStatisticsCacheEntity.StatisticsCacheItem) getIntent().getExtras().getSerializable("statisticsSecondInfo");
                intent.putString("statisticsName", getIntent().getExtras().getString("statisticsName"));
                intent.putSerializable("statisticsSecondInfo", statisticsSecondInfo);
                if ("1".equals(statisticsSecondInfo.is_sms_valid)) {
                    //需要短信验证
                    if (DateUtil.getToday().equals(date)) {
                        //今日已经验证过
                        navigateTo(ConditionStatisticsActivityOa.class, intent);
                    } else {
                        //未验证过
                        getIntent().putExtra("smsBundle", intent);
                        setResult(RESULT_OK, getIntent());
                    }
                } else {
                    navigateTo(ConditionStatisticsActivityOa.class, intent);
                }
                break;
            default:
                break;
        }
        // Runs for every form id, so unknown ids just close the screen.
        finish();
    }
}
