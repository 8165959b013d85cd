/*
 * Reads and writes one string, the patch version, under key "patch_version" in the private
 * "apatch_version" preferences file.
 */
package com.ixrilia.slaughter.ad.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The version of the last hot patch that was downloaded; "0" before any.
 */
public class PatchPrefs {
    private static final String PREFS = "apatch_version";
    private static final String KEY = "patch_version";
    private final SharedPreferences prefs;

    public PatchPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getPatchVersion() {
        return prefs.getString(KEY, "0");
    }

    public void setPatchVersion(String version) {
        // apply() writes to disk in the background, but getPatchVersion sees the new value at
        // once.
        prefs.edit().putString(KEY, version).apply();
    }
}
