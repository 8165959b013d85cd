package com.fr.android.ui.layout;

import android.content.Context;
import android.view.View;

import com.fr.android.ui.layout.core.CoreAutoLayout;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * A phone layout of boxes one under the other; one box at a time is chosen (active).
 */
public class IFAutoLayout4Phone extends IFLayout {

    private CoreAutoLayout layout;
    private IFBoxView active;

    public IFAutoLayout4Phone(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID,
                              int layoutWidgetW, int parentHeight, int entryInfoID) {
        super(context, cx, parentScope, options, sessionID, layoutWidgetW, parentHeight, entryInfoID);
    }

    @Override
    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
        if (layout == null) {
            layout = new CoreAutoLayout(context);
            layout.setContainer(this);
        }
        return layout;
    }

    /**
     * Chooses the box; the one chosen before is let go.
     */
    public void doActive(IFBoxView box) {
        if (active != null && active != box) {
            active.setChosenState(false);
        }
        box.setChosenState(true);
        active = box;
    }
}
