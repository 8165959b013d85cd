package com.ixrilia.slaughter.module.ldcx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.entity.God;
import com.fr.Login;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.BackendServer;

/** Logs the leader in through the app's own login call against the stand-in, and waits on replies. */
final class Leader {

    static void login() throws Exception {
        BackendServer.start();
        Map<String, String> map = new HashMap<>();
        map.put("logid", "lisi");
        map.put("pwd", "123456");
        String reply = RetrofitManager.createService(RuntimeEnvironment.getApplication()).login(map)
                .toBlocking().first().string();
        God.sLogin = new Gson().fromJson(reply, Login.class);
    }

    /** Runs the main looper until the condition holds; replies arrive from an I/O thread. */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
