/*
 * Turns a cell JSON's "hyperlink" array into popup hyperlink objects and keeps the lowercased
 * "related" names of the entries the factory flags as bubble-related. The constructor first builds
 * the links, then scans the same raw array for related names. Afterwards doHyperlink shows the
 * built links in a popup, and updateHyperlinkParas pushes new parameters into every link.
 */
package com.fr.android.report;

import android.content.Context;

import com.fr.android.script.IFHyperlink;
import com.fr.android.script.IFHyperlinkFactory;
import com.fr.android.script.IFHyperlinkPopUI;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFCellHyperlink {
    private IFHyperlink[] popHyperlinks;
    private ArrayList<String> relatedList = new ArrayList<>();

    public IFCellHyperlink(Context context, org.mozilla.javascript.Context autoContext, Scriptable scope, String sessionID, JSONObject jo, IFHyperLinkDynamicHandler dynamicHandler) {
        relatedList.clear();
        if(jo != null) {
            JSONArray hyperlinks = jo.optJSONArray("hyperlink");
            if(hyperlinks != null) {
                popHyperlinks = IFHyperlinkFactory.createPopArrayHyperlinks(context, autoContext, scope, sessionID, hyperlinks, dynamicHandler);
                dealRelate(hyperlinks);
            }
        }
    }

    private void dealRelate(JSONArray hyperlinks) {
        if(hyperlinks == null || hyperlinks.length() == 0) {
            return;
        }
        for (int i = 0; i < hyperlinks.length(); i++) {
            JSONObject linkJo = hyperlinks.optJSONObject(i);
            // For example, an entry whose type is flagged as bubble-related and whose "related" is
            // "Chart1" adds "chart1" to the list.
            if(IFHyperlinkFactory.isBubbleRelatedModule(linkJo.optString("type"))) {
                relatedList.add(linkJo.optString("related").toLowerCase());
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller change this object's
     * state.
     */
    public ArrayList<String> getRelatedList() {
        return relatedList;
    }


    /**
     * False when the JSON had no "hyperlink" array or the factory produced an empty array.
     */
    public boolean hasHyperlink(){
        return popHyperlinks != null && popHyperlinks.length > 0;
    }

    /**
     * Passes the array as it is, even when it is null; callers can check hasHyperlink first.
     */
    public void doHyperlink(Context context) {
        IFHyperlinkPopUI.popHyperlink(context, popHyperlinks);
    }

    public void updateHyperlinkParas(JSONObject params) {
        if (popHyperlinks == null || popHyperlinks.length == 0) {
            return;
        }
        for (IFHyperlink popHyperlink : popHyperlinks) {
            popHyperlink.updateParas(params);
        }
    }
}
