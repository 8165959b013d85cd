package com.fr.android.app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFContextHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The directory entries with a pushed update not yet opened, kept per server and user in the
 * "fr_push" shared preferences.
 */
public class IFPushManager {
    private static final String PREFERENCES = "fr_push";
    private static final String KEY_UPDATED = "updated_entries";

    private static SharedPreferences preferences() {
        Context context = IFContextHelper.getDeviceContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key() {
        return KEY_UPDATED + IFBaseFSConfig.getCurrentServer() + IFBaseFSConfig.getCurrentUser();
    }

    public static boolean hasPushUpdate(String entryId) {
        SharedPreferences pref = preferences();
        return pref != null && pref.getStringSet(key(), Collections.<String>emptySet()).contains(entryId);
    }

    /**
     * The entry was opened: its update is no longer new.
     */
    public static void removeUpdate(String entryId) {
        SharedPreferences pref = preferences();
        if (pref == null) {
            return;
        }
        Set<String> ids = new HashSet<String>(pref.getStringSet(key(), Collections.<String>emptySet()));
        if (ids.remove(entryId)) {
            pref.edit().putStringSet(key(), ids).apply();
        }
    }
}
