package com.fr.android.app.push;

import android.content.Context;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFEntryNode;
import com.fr.android.ifbase.IFContextHelper;

import java.util.Collections;
import java.util.Set;

/**
 * Which directory entries have a pushed update the user has not opened yet. The ids of such
 * entries are kept per server and user in the "fr_push" shared preferences (string set
 * "updated_entries").
 */
public class IFPushHelper {
    public static final String PREFERENCES = "fr_push";
    public static final String KEY_UPDATED = "updated_entries";

    public static boolean needRedDot(IFEntryNode node) {
        Context context = IFContextHelper.getDeviceContext();
        if (node == null || context == null) {
            return false;
        }
        Set<String> ids = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getStringSet(KEY_UPDATED + IFBaseFSConfig.getCurrentServer() + IFBaseFSConfig.getCurrentUser(),
                        Collections.<String>emptySet());
        return ids.contains(node.getId());
    }
}
