/*
 * Builds hyperlink objects from a JSON array of link descriptors. It looks up each descriptor's
 * "type" string in a static registry and calls the registered class's six-argument constructor
 * through reflection. It also provides type checks that the popup code in IFHyperlinkPopUI uses to
 * decide which links run at once and which are offered to the user.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFHyperlinkFactory {
    /**
     * Registry from descriptor type to implementation class. Each class must have a public
     * constructor taking exactly (Context, Rhino Context, Scriptable, String, JSONObject,
     * IFHyperLinkDynamicHandler), or getConstructor throws and that descriptor is skipped.
     */
    private static Map<String, Class<? extends IFHyperlink>> map = new HashMap<String, Class<? extends IFHyperlink>>();

    static {
        map.put("javascript", IFHyperlink4JS.class);
        map.put("report", IFHyperlink4Reportlet.class);
        map.put("web", IFHyperlink4Internet.class);
        map.put("email", IFHyperlink4Mail.class);
        map.put("chartRelate", IFChartRelateHyperlink.class);
        map.put("chartpop", IFHyperlink4ChartPop.class);
        map.put("dynamic", IFHyperLink4Dynamic.class);
        map.put("widget", IFHyperlink4ReportWidget.class);
    }

    public static IFHyperlink[] createPopArrayHyperlinks(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope,
                                                         String jsSessionID, JSONArray jsonObject, IFHyperLinkDynamicHandler dynamicHandler) {

        IFHyperlink[] hyperlinks;

        // A null array gives an empty array rather than null, so callers can loop over the result
        // without a check.
        if(jsonObject == null) {
            hyperlinks = new IFHyperlink[0];
        } else {
            List<IFHyperlink> list = new ArrayList<IFHyperlink>();
            int len = jsonObject.length();
            for(int i = 0; i < len; i++) {
                JSONObject object = jsonObject.optJSONObject(i);
                String type = object.optString("type");

                // A missing "type" reads as "" and an unknown type has no entry, so that
                // descriptor is dropped silently. For example, three descriptors where one has
                // type "foo" produce a two-element array.
                Class<? extends IFHyperlink> clazz = map.get(type);
                if(clazz != null) {
                    try {
                        Constructor<? extends IFHyperlink> cons = clazz.getConstructor(
                             new Class[] {Context.class, org.mozilla.javascript.Context.class, Scriptable.class, String.class, JSONObject.class, IFHyperLinkDynamicHandler.class});

                        IFHyperlink hyperlink = cons.newInstance(context, jsContext, scope, jsSessionID, object, dynamicHandler);

                        list.add(hyperlink);
                    } catch (Exception e) {
                        // Lookup or constructor failures are only logged, and the loop goes on
                        // with the next descriptor.
                        IFLogger.error(e.getMessage());
                    }

                }
            }
            hyperlinks = list.toArray(new IFHyperlink[list.size()]);
        }

        return hyperlinks;
    }

    public static boolean isBubbleRelatedModule(String linkType) {
        // True only for "widget" links while IFContextManager.isPad() is false.
        return isRelatedModule(linkType) && !IFContextManager.isPad();
    }

    public static boolean isRelatedModule(String linkType){
        return IFComparatorUtils.equals(linkType, "widget");
    }

    public static boolean isChartRelated(String linkType) {
        return IFComparatorUtils.equals(linkType, "chartRelate");
    }
}
