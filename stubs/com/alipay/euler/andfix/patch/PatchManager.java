// Stand-in for AndFix's PatchManager (com.alipay.euler.andfix.patch). No real library code: hot
// fixing replaces methods in the running app through a native library, which cannot work here.
// This keeps the patch files as the app expects: addPatch copies a patch into the app's "apatch"
// folder, init drops the kept patches when the app version changed, removeAllPatch deletes them,
// and loadPatch applies nothing.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {

    private final File patchDir;
    private final SharedPreferences prefs;

    public PatchManager(Context context) {
        patchDir = new File(context.getFilesDir(), "apatch");
        prefs = context.getSharedPreferences("_andfix_", Context.MODE_PRIVATE);
    }

    public void init(String appVersion) {
        if (!appVersion.equals(prefs.getString("version", null))) {
            removeAllPatch();
            prefs.edit().putString("version", appVersion).apply();
        }
    }

    /** Copies the patch file into the patch folder. */
    public void addPatch(String path) throws IOException {
        File source = new File(path);
        if (!patchDir.exists() && !patchDir.mkdirs()) {
            throw new IOException("cannot make " + patchDir);
        }
        File target = new File(patchDir, source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Applies no patch: there is no native hot-fix engine here. */
    public void loadPatch() {
    }

    public void removeAllPatch() {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
