package com.ixrilia.slaughter.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.DormCdItem;
import com.ixrilia.slaughter.bean.PushMessage;
import com.ixrilia.slaughter.callback.PushMessagesCallback;
import com.ixrilia.slaughter.net.PushMessageLoader;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Started after login with the user's "idKey": loads the farm's dorms (getDormLov) into the
 * tables the forms' dorm pickers read (DictTables.lineNames, DictTables.dormItems), fetches the
 * user's messages (getInfoQueryStatus) and shows each as a notification, then stops.
 * <p>
 * The static switches choose how the breeding forms pick dorms and pens; nothing sets them, so
 * the forms use their plain spinners.
 */
public class PushMessageService extends Service implements PushMessagesCallback {
    private static final String CHANNEL = "push_messages";

    public static boolean pushEnabled = false;
    public static boolean dormEnabled = false;
    public static boolean dormMode = false;
    public static boolean mineDormEnabled = false;
    public static boolean useDormView = false;
    public static boolean dormSelectEnabled = false;
    public static boolean zrDormEnabled = false;
    public static boolean useDormList = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String idKey = intent == null ? null : intent.getStringExtra("idKey");
        if (idKey == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Made here so that its answer comes back on the main thread; the request itself runs on
        // a worker thread.
        final PushMessageLoader loader = new PushMessageLoader(this);
        final Handler main = new Handler();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONArray dorms = new JSONObject(RequestUtils.postRequest("getDormLov", params)).getJSONArray("info");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            fillDorms(dorms);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    loader.loadPushMessages(idKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** Replaces both dorm tables with the reply's rows {id_key, z_dorm_nm, z_dept_type}. */
    private static void fillDorms(JSONArray dorms) {
        DictTables.lineNames.clear();
        DictTables.dormItems.clear();
        for (int i = 0; i < dorms.length(); i++) {
            JSONObject dorm = dorms.optJSONObject(i);
            String id = dorm.optString("id_key");
            DictTables.lineNames.put(id, dorm.optString("z_dorm_nm"));
            DictTables.dormItems.add(new DormCdItem(id, dorm.optString("z_dorm_nm"), "", 0, 0, dorm.optString("z_dept_type")));
        }
    }

    @Override
    public void onMessages(ArrayList<PushMessage> messages) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && messages != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
            for (int i = 0; i < messages.size(); i++) {
                PushMessage message = messages.get(i);
                manager.notify(i, new NotificationCompat.Builder(this, CHANNEL)
                        .setSmallIcon(R.drawable.icon_sn)
                        .setContentTitle(message.getTitle())
                        .setContentText(message.getContent())
                        .setAutoCancel(true)
                        .build());
            }
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
