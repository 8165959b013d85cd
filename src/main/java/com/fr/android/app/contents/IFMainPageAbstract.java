package com.fr.android.app.contents;

import com.fr.android.app.IFVersionHelper;
import com.fr.android.base.IFBaseViewActivity;
import com.fr.android.utils.IFBroadCastManager;

/**
 * Hooks of the SDK's main page that other screens call.
 */
public abstract class IFMainPageAbstract {

    /**
     * A report opened from the main page with "toCheckVertion" asks the main page to look for a
     * newer version, unless updates are switched off.
     */
    public static void dealNewVersion(IFBaseViewActivity activity) {
        if (IFVersionHelper.allowUpdate) {
            IFBroadCastManager.sendBroadCast(activity, "check_new_version");
        }
    }
}
