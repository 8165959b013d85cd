/*
 * Static lifecycle helper that tears down and rebuilds process-wide state. release clears timers,
 * chart caches, link layouts and the main activity across all sessions. releaseSessionID does the
 * same for a single session and records its id for hasRelease. saveInstanceState copies local
 * history, favourites, login details, server URLs, the offline flag and OEM settings into a
 * Bundle. restoreInstanceState reads them back at most once per process: OEM settings first, then
 * history and login, and it ends by rebuilding the custom setting rows from a registered class.
 */
package com.fr.android.app;

import android.content.Context;
import android.os.Bundle;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.base.IFEntryNode;
import com.fr.android.base.IFOEMConstants;
import com.fr.android.chart.IFChartManager;
import com.fr.android.chart.IFChartPainterManager;
import com.fr.android.chart.IFChartWebViewManager;
import com.fr.android.ifbase.IFBaseItemSetting;
import com.fr.android.ifbase.IFCustomCreateItem;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.script.IFJSTimer;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFPluginUtils;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFLocalHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的管理类
 *
 */
public class IFAppManager {

    /**
     * Grows by one entry for each releaseSessionID call with a non-empty id, duplicates included,
     * and is emptied only by release.
     */
    private static List<String> hasReleaseSessionID = new ArrayList<String>();

    /**
     * Set on the first restore and never reset here, so later restores in the same process do
     * nothing.
     */
    private static boolean hasRestore = false;

    public static void release() {

        // remove timers
        IFJSTimer.releaseAllTimers();

        // chart painter
        IFChartPainterManager.clearAllMaps();

        // clear all tasks
        IFContextManager.closeMainActivity();

        // js interaction
        IFLinkManager.clears();

        IFChartWebViewManager.releaseAll();

        // After this, hasRelease returns false again for ids released earlier, unless they are
        // empty.
        hasReleaseSessionID.clear();
    }

    public static void releaseSessionID(String sessionID) {
        // Empty ids do nothing here; hasRelease treats them as released anyway.
        if (IFStringUtils.isEmpty(sessionID)) {
            return;
        }

        // The id is recorded before its resources are released, so hasRelease reports it as
        // released while the release calls below are still running.
        hasReleaseSessionID.add(sessionID);

        // remove timers
        IFJSTimer.releaseSessionTimers(sessionID);

        IFChartManager.releaseAllChartsWithSessionID(sessionID);

        IFChartWebViewManager.releaseSession(sessionID);

        IFLinkManager.releaseSessionIDLayout(sessionID);
    }

    public static boolean hasRelease(String sessionID) {
        // An id counts as released if it was recorded since the last release() call, or if it is
        // empty.
        return hasReleaseSessionID.contains(sessionID) || IFStringUtils.isEmpty(sessionID);
    }

    public static void saveInstanceState(Context context, Bundle outState) {

        // putParcelableArrayList needs an ArrayList, so the history is copied into one whatever
        // list type getRootData returns.
        ArrayList<IFEntryNode> tempDatas = new ArrayList<IFEntryNode>();
        tempDatas.addAll(IFLocalHistory.getRootData());
        outState.putParcelableArrayList("locallist", tempDatas);

        // save favorite
        ArrayList<IFEntryNode> favoriteDatas = new ArrayList<IFEntryNode>();
        favoriteDatas.addAll(IFLocalHistory.getFavourite());
        outState.putParcelableArrayList("favouriteList", favoriteDatas);

        // Each key written here must match the one read in restoreInstanceState; a renamed key
        // restores as null, false or 0.
        IFLoginInfo loginInfo = IFLoginInfo.getInstance(context);
        outState.putString("name", loginInfo.getUsername());
        outState.putString("pass", loginInfo.getPassword());
        outState.putString("serverurl", loginInfo.getServerUrl());
        outState.putString("servername", loginInfo.getServerName());
        outState.putString("static", IFBaseFSConfig.getStaticServerUrl());
        outState.putString("currenturl", IFBaseFSConfig.getCurrentUrl());
        outState.putString("baseserverurl", IFBaseFSConfig.getBaseServerURL());
        outState.putBoolean("isOffLine", IFAppConfig.isOffLine);
        outState.putInt("cacheServerID", loginInfo.getCacheServerID());
        outState.putBundle("frextra", loginInfo.getFrextra());

        // OEM flags go into the same bundle so that restoreInstanceState can read everything back
        // from one Bundle.
        saveOEMInstanceState(context, outState);

    }

    public static void restoreInstanceState(Context context, Bundle savedInstanceState) {
        if (!hasRestore) {
            hasRestore = true;
            // OEM settings are restored before history and login, which includes rebuilding the
            // custom setting rows.
            restoreOEMInstanceState(context, savedInstanceState);

            IFLocalHistory.setRootData(savedInstanceState.<IFEntryNode>getParcelableArrayList("locallist"));
            // retrieve favorite
            ArrayList<IFEntryNode> favoriteDatas = savedInstanceState.<IFEntryNode>getParcelableArrayList("favouriteList");
            // A missing favourites list counts as empty. The root-data list above is handed over
            // as returned, even when it is null.
            int size = favoriteDatas == null ? 0 : favoriteDatas.size();
            for (int i = 0; i < size; i++) {
                IFLocalHistory.addFavourite(favoriteDatas.get(i));
            }

            IFLoginInfo loginInfo = IFLoginInfo.getInstance(context);
            loginInfo.setServerName(savedInstanceState.getString("servername"));
            loginInfo.setServerUrl(savedInstanceState.getString("serverurl"));
            loginInfo.setUsername(savedInstanceState.getString("name"));
            loginInfo.setPassword(savedInstanceState.getString("pass"));
            loginInfo.setFrextra(savedInstanceState.getBundle("frextra"));
            // getInt returns 0 when the key is missing.
            loginInfo.setCacheServerID(savedInstanceState.getInt("cacheServerID"));

            IFAppConfig.isOffLine = savedInstanceState.getBoolean("isOffLine");
            IFBaseFSConfig.setCurrentUrl(savedInstanceState.getString("currenturl"));
            IFBaseFSConfig.setStaticServerUrl(savedInstanceState.getString("static"));
            IFBaseFSConfig.setBaseServerURL(savedInstanceState.getString("baseserverurl"));
            // Runs only after every login field and server URL is set, so the refresh sees the
            // restored values; the online timer is reset after that.
            loginInfo.refreshLoginInfos(context);

            // resetLogin
            IFOnlineManager.getInstance().resetTimer(context);
        }

    }

    // protect oem setting
    private static void saveOEMInstanceState(Context context, Bundle bundle) {

        // save version update setting
        bundle.putBoolean("allowUpdate", IFVersionHelper.allowUpdate);
        // save options setting
        bundle.putBoolean("customOptions", IFOptionsHelper.isUseCustomOptions());
        // hide frextras
        bundle.putBoolean("hideExtraItems", IFContextManager.isHideExtraItems());
        // hide options
        bundle.putBoolean("hideOptions", IFContextManager.isHideOptions());
        // showMainMenuBack
        bundle.putBoolean("showMainMenuBack", IFContextManager.isShowMainMenuBack());
        // setting
        bundle.putString("customitemclazz", IFOEMConstants.getCustomItemsClazz());

        // home page folder
        bundle.putBoolean("homePageOnFolder", IFOEMConstants.isHomePageOnFolder());

        // keep folder on pad
        bundle.putBoolean("isKeepFolderLeftOnPad", IFOEMConstants.isKeepFolderLeftOnPad());
        // is support favorite
        bundle.putBoolean("isSupportFavorite", IFOEMConstants.isSupportFavorite());

        // oem url
        bundle.putString("oemDownloadUrl", IFOEMConstants.getOemDownloadUrl());

        // oem version url
        bundle.putString("oemCheckVersionUrl", IFOEMConstants.getOemCheckVersionUrl());

        // oem icon
        bundle.putString("OEMIcon", IFOEMConstants.getOEMIcon());
        // oem app name
        bundle.putString("OEMAppName", IFOEMConstants.getOEMAppName());
        // oem version name
        bundle.putString("OEMVersionInfo", IFOEMConstants.getOEMVersionInfo());
        // oem version date
        bundle.putString("OEMVersionDate", IFOEMConstants.getOEMVersionDate());
        // oem copy right
        bundle.putString("OEMCopyrightInfo", IFOEMConstants.getOEMCopyrightInfo());
    }

    /**
     * A missing key restores as false for booleans and null for strings, so a bundle without these
     * keys turns every OEM flag off.
     */
    private static void restoreOEMInstanceState(Context context, Bundle bundle) {
        // restore update setting
        IFVersionHelper.allowUpdate = bundle.getBoolean("allowUpdate");

        // restore options setting
        IFOptionsHelper.setCustomOptions(bundle.getBoolean("customOptions"));
        // hide frextras
        IFContextManager.setHideExtraItems(bundle.getBoolean("hideExtraItems"));
        // hide options
        IFContextManager.setHideOptions(bundle.getBoolean("hideOptions"));
        // showMainMenuBack
        IFContextManager.setShowMainMenuBack(bundle.getBoolean("showMainMenuBack"));

        // home page folder
        IFOEMConstants.setHomePageOnFolder(bundle.getBoolean("homePageOnFolder"));

        // keep folder on pad
        IFOEMConstants.setIsKeepFolderLeftOnPad(bundle.getBoolean("isKeepFolderLeftOnPad"));
        // is support favorite
        IFOEMConstants.setIsSupportFavorite(bundle.getBoolean("isSupportFavorite"));

        // oem url
        IFOEMConstants.setOemDownloadUrl(bundle.getString("oemDownloadUrl"));
        // oem version url
        IFOEMConstants.setOemCheckVersionUrl(bundle.getString("oemCheckVersionUrl"));

        // oem icon
        IFOEMConstants.setOEMIcon(bundle.getString("OEMIcon"));
        // oem app name
        IFOEMConstants.setOEMAppName(bundle.getString("OEMAppName"));
        // oem version info
        IFOEMConstants.setOEMVersionInfo(bundle.getString("OEMVersionInfo"));
        // oem version date
        IFOEMConstants.setOEMVersionDate(bundle.getString("OEMVersionDate"));
        // oem copy right
        IFOEMConstants.setOEMCopyrightInfo(bundle.getString("OEMCopyrightInfo"));

        // restore custom item class
        final String customClazzName = bundle.getString("customitemclazz");
        // Stored even when null, which replaces any class name registered earlier.
        IFOEMConstants.setCustomItemsClazz(customClazzName);

        // The setting list is cleared only after getCustomItems returns. If getCustomItems returns
        // null, the list ends up empty; if it throws, the error is logged and the existing list is
        // kept.
        try {
            // restore custom settings and clear origin first
            List<IFBaseItemSetting> customSettings = getCustomItems(context, customClazzName);
            int size = customSettings == null ? 0 : customSettings.size();
            IFContextManager.clearSettingList();
            for (int i = 0; i < size; i++) {
                IFContextManager.addSettingItem(customSettings.get(i));
            }

        } catch (Exception e) {
            IFLogger.error("error in restore IFCustomCreateItem");
        }

    }

    /**
     * Loads the class through IFPluginUtils.getDexClass and creates it with its public Context
     * constructor. It returns null when the class cannot be found or created, or when anything in
     * creating it or in getCustomItems throws.
     */
    public static List<IFBaseItemSetting> getCustomItems(Context context, String clazzName) {
        final Class clazz = IFPluginUtils.getDexClass(context, clazzName);

        if (clazz != null) {
            try {
                IFCustomCreateItem createItem = (IFCustomCreateItem) clazz.getConstructor(Context.class).newInstance(context);
                if (clazz != null) {
                    return createItem.getCustomItems(context);
                }

            } catch (Exception ex) {
                // class could not be instantiated, no custom items
            }
        }
        return null;
    }
}
