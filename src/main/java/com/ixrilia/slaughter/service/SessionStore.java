package com.ixrilia.slaughter.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The signed-in user's session values (id_key, ...) kept in private preferences, so the push
 * message service can be started for that user.
 */
public class SessionStore {

    private static final String PREFS_NAME = "session_store";

    private final SharedPreferences prefs;

    public SessionStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public Map<String, ?> loadAll() {
        return prefs.getAll();
    }
}
