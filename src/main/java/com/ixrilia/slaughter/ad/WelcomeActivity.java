package com.ixrilia.slaughter.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.ad.update.UpdateManager;

/**
 * Start screen of the update job: asks the server's version.xml whether a new apk or new hot
 * patches exist, installs them, and otherwise goes on to the login screen. UpdateManager starts
 * it again once patches are loaded.
 */
public class WelcomeActivity extends Activity {
    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateManager = new UpdateManager(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean newApk = updateManager.checkUpdate();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (newApk) {
                            updateManager.promptUpdate();
                        } else if (UpdateManager.apatchVersion > UpdateManager.localVersion) {
                            updateManager.downloadPatches(UpdateManager.localVersion, UpdateManager.apatchVersion);
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateManager.exit();
    }
}
