package com.fr.android.stable;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks the SDK's resources up by name in the application package, so the SDK needs no R class.
 * A name that is not there gives 0 (and a null drawable).
 */
public class IFResourceUtil {

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static Drawable getDrawableById(Context context, String name) {
        int id = getDrawableId(context, name);
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id);
        } catch (Exception e) {
            IFLogger.error("Error in IFResourceUtil.getDrawableById(): " + e.getMessage());
            return null;
        }
    }
}
