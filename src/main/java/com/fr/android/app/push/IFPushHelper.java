package com.fr.android.app.push;

import com.fr.android.base.IFEntryNode;

/**
 * Whether a directory entry shows the red dot of a pushed update not yet opened.
 */
public class IFPushHelper {

    public static boolean needRedDot(IFEntryNode node) {
        return node != null && IFPushManager.hasPushUpdate(node.getId());
    }
}
