/*
 * Keeps static, process-wide registries keyed by session ID: one form link helper per session,
 * plus that session's scroll layout, horizontal view pager, pad layout and main page. Callers
 * register objects with the add methods and fetch them with the get methods. Later calls such as
 * addWidget, generalLink or refreshLayout look up the session's helper and forward to it. When no
 * helper is registered, they do nothing or return null, -1 or an empty JSONObject, so a session's
 * helper must be added before these calls have any effect. releaseSessionIDLayout frees one
 * session's entries, and clears empties most maps for all sessions.
 */
package com.fr.android.utils;

import com.fr.android.report.IFFormNestedScrollLayout;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.IFFormViewPagerHorizontal;
import com.fr.android.ui.layout.core.IFReletiveLayout4Pad;
import com.fr.android.ui.ptrlibrary.IFPullToRefreshMainPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IFLinkManager {

    /**
     * Each map holds at most one value per session ID, and a later add with the same ID replaces
     * the earlier value.
     */
    private static Map<String, IFFormLinkHelper> linkHelperMap = new HashMap<String, IFFormLinkHelper>();   //表单联动辅助类

    private static Map<String, IFFormNestedScrollLayout> scrollLayoutMap = new HashMap<String, IFFormNestedScrollLayout>();

    private static Map<String, IFFormViewPagerHorizontal> viewPagerHorizontalMap = new HashMap<String, IFFormViewPagerHorizontal>();

    private static Map<String, IFReletiveLayout4Pad> formPadLayout = new HashMap<String, IFReletiveLayout4Pad>();

    private static Map<String, IFPullToRefreshMainPage> mainPageMap = new HashMap<String, IFPullToRefreshMainPage>();

    /**
     * Every delegating method below reads its helper from this map, so until this runs they are
     * silent no-ops for the session.
     */
    public static void addHelper(String sessionID, IFFormLinkHelper helper) {
        if (null != linkHelperMap) {
            linkHelperMap.put(sessionID, helper);
        }
    }

    /**
     * Returns null when nothing was added for the session or after it was released.
     */
    public static IFFormNestedScrollLayout getFormAutoLayout(String sessionID) {
        return scrollLayoutMap.get(sessionID);
    }

    public static void addFormAutoLayout(String sessionID, IFFormNestedScrollLayout formAutoLayout) {
        if (null != scrollLayoutMap) {
            scrollLayoutMap.put(sessionID, formAutoLayout);
        }
    }

    public static void addFormPadLayout(String sessionID, IFReletiveLayout4Pad formPadLayout) {
        if (null != IFLinkManager.formPadLayout) {
            IFLinkManager.formPadLayout.put(sessionID, formPadLayout);
        }
    }

    public static void addMainPageLayout(String sessionID, IFPullToRefreshMainPage mainPageLayout) {
        if (null != mainPageMap) {
            mainPageMap.put(sessionID, mainPageLayout);
        }
    }

    public static IFPullToRefreshMainPage getMainPageLayout(String sessionID) {
        return mainPageMap.get(sessionID);
    }

    public static IFReletiveLayout4Pad getFitLayout4Pad(String sessionID) {
        return formPadLayout.get(sessionID);
    }

    public static IFFormViewPagerHorizontal getFormViewPager(String sessionID) {
        return viewPagerHorizontalMap.get(sessionID);
    }

    public static void addViewPager(String sessionID, IFFormViewPagerHorizontal viewPager) {
        if (null != viewPagerHorizontalMap) {
            viewPagerHorizontalMap.put(sessionID, viewPager);
        }
    }

    public static IFFormLinkHelper getHelper(String sessionID) {
        return linkHelperMap.get(sessionID);
    }

    /**
     * Empties the helper, scroll-layout, view-pager and pad-layout maps for every session at once.
     * releaseSessionIDLayout removes a single ID, and it also removes that ID from the main-page
     * map.
     */
    public static void clears() {
        if (null != linkHelperMap) {
            linkHelperMap.clear();
        }
        if (null != scrollLayoutMap) {
            scrollLayoutMap.clear();
        }
        if (null != viewPagerHorizontalMap) {
            viewPagerHorizontalMap.clear();
        }
        if (null != formPadLayout) {
            formPadLayout.clear();
        }
    }

    /**
     * Drops one session's entries from every map. Other sessions keep theirs.
     */
    public static void releaseSessionIDLayout(String sessionID) {
        if (null != linkHelperMap) {
            linkHelperMap.remove(sessionID);
        }
        if (null != scrollLayoutMap) {
            scrollLayoutMap.remove(sessionID);
        }
        if (null != viewPagerHorizontalMap) {
            viewPagerHorizontalMap.remove(sessionID);
        }
        if (null != formPadLayout) {
            formPadLayout.remove(sessionID);
        }
        if (null != mainPageMap) {
            mainPageMap.remove(sessionID);
        }
    }

    /**
     * An unknown session ID is ignored silently rather than raising an error, and the same holds
     * for every void forwarding method below.
     */
    public static void dealRelateReport(String actionType, String selected, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.dealRelateReport(actionType, selected);
        }
    }

    public static void dealRelateAction4Phone(String selected, ArrayList<String> widgetNames, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.dealRelateAction4Phone(selected, widgetNames);
        }
    }

    public static void addWidgetName(String widgetName, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.addWidgetName(widgetName);
        }
    }

    public static void addDependence(JSONObject dependence, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.addDependence(dependence);
        }
    }

    /**
     * Returns null both when the session has no helper and when the helper itself returns null, so
     * callers can't tell these cases apart.
     */
    public static JSONObject getWidgetOptions(String widgetName, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        return null != linkHelper ? linkHelper.getWidgetOption(widgetName) : null;
    }

    public static void generalLink(String widgetID, String title, String value, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.generalLink(widgetID, title, value);
        }
    }

    public static void addWidget(IFWidget widget, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.addWidget(widget);
        }
    }

    public static IFWidget getWidget(String name, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        return null != linkHelper ? linkHelper.getWidget(name) : null;
    }

    /**
     * This overload looks the widget up by position instead of by name, and how the position is
     * read is left to the helper.
     */
    public static IFWidget getWidget(int index, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        return null != linkHelper ? linkHelper.getWidget(index) : null;
    }

    public static void reloadAllWidgetWithDefaultPara(String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.reloadAllWidgetWithDefaultPara();
        }
    }

    /**
     * Returns -1 when no helper is registered for the session.
     */
    public static int indexWidget(String widgetName, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        return null != linkHelper ? linkHelper.indexWidget(widgetName) : -1;
    }

    public static JSONObject getCollectionValue(String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        // Falls back to a new empty JSONObject instead of null, so callers can read keys without a
        // null check. Each fallback call makes a fresh object, so anything written to it is not
        // kept.
        return null != linkHelper ? linkHelper.getCollectionValue() : new JSONObject();
    }

    public static void refreshLayout(String layoutName, String sessionID) {
        IFFormLinkHelper linkHelper = getHelper(sessionID);
        if (null != linkHelper) {
            linkHelper.refreshLayout(layoutName);
        }
    }
}
