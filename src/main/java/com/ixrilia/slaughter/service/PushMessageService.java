package com.ixrilia.slaughter.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.PushMessage;
import com.ixrilia.slaughter.callback.PushMessagesCallback;
import com.ixrilia.slaughter.net.PushMessageLoader;

import java.util.ArrayList;

/**
 * Started after login with the user's "idKey": fetches the user's messages (getInfoQueryStatus)
 * and shows each as a notification, then stops.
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loader.loadPushMessages(idKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return START_NOT_STICKY;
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
