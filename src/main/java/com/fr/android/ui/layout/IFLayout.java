/*
 * Base for layout widgets, with default behaviour that subclasses override as needed: no renderer
 * view, no text, and no-op hooks for fragment returns, results, link handlers, jumps and
 * refreshes. The only state it keeps is the scroll listener, which subclasses may also pass on to
 * their native view.
 */
package com.fr.android.ui.layout;

import android.content.Context;
import android.view.View;

import com.fr.android.parameter.data.IFWidgetLinkHandler;
import com.fr.android.ui.IFLayoutWidget;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 布局容器的基类
 */
public abstract class IFLayout extends IFLayoutWidget {
    protected LayoutScrollListener layoutScrollListener;

    public IFLayout(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID, int layoutWidgetW) {
        super(context, cx, parentScope, options, sessionID, layoutWidgetW);
    }

    public IFLayout(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID,
                    int layoutWidgetW, int mParentHeight, int entryInfoID) {
        super(context, cx, parentScope, options, sessionID, layoutWidgetW, mParentHeight, entryInfoID);
    }

    /**
     * Returns null; a layout that shows a view must override this.
     */
    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
        return null;
    }

    public void onFragReturn(String data){}

    public void getResult(int belongLayoutId, String varName, String v_oldValue) {}

    public void setHandler(IFWidgetLinkHandler handler) { }

    public void jump2Widget(String widgetId) {}

    public void refreshLayout(String json) {}

    public String getText() {
        return null;
    }

    public void setText(String d) {}

    /**
     * Only stored here; subclasses that own a native view also forward it there.
     */
    public void setLayoutScrollListener(LayoutScrollListener layoutScrollListener) {
        this.layoutScrollListener = layoutScrollListener;
    }
}
