/*
 * Looks up localized text by resource name through IFResourceUtil.getStringId. Without a Context
 * the name itself is returned, and any failure during the lookup gives an empty string instead of
 * the name.
 */
package com.fr.android.ifbase;

import android.content.Context;

import com.fr.android.stable.IFResourceUtil;

public class IFInternationalUtil {
    public static String getString(Context context, String i) {
            String result;
            if (context != null) {
                try {
                    result = context.getString(IFResourceUtil.getStringId(context, i));
                } catch (Exception t) {
                    result = "";
                }
            } else {
                result = i;
            }
            return result;
    }


    /**
     * Uses the Context stored by IFContextHelper.registerDeviceContext, so before registration
     * every name comes back unchanged.
     */
    public static String getString(String i) {
        Context context = IFContextHelper.getDeviceContext();
        String result;
        if (context != null) {
            try {
                result = context.getString(IFResourceUtil.getStringId(context, i));
            } catch (Exception t) {
                result = "";
            }
        } else {
            result = i;
        }
        return result;
    }

}
