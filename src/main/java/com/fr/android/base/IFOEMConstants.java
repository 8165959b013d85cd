/*
 * Holds app-wide customization settings in static fields: feature flags, branding strings, update
 * URLs and extra entry nodes grouped by folder name. A value set anywhere applies to the whole
 * process until it is changed. Node lists are built with addNodeOnFolder and later copied to the
 * front of a destination list by addNodeToRoot.
 */
package com.fr.android.base;

import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFOEMConstants {
    /**
     * Read through isHomePageOnFolder, which also requires a pad device.
     */
    private static boolean homePageOnFolder = false;

    private static boolean isKeepFolderLeftOnPad = false;

    private static boolean isSupportFavorite = true;

    private static boolean isUseGuidPage = true;

    /**
     * Maps a folder name to the custom nodes shown there. Each list keeps insertion order and may
     * hold the same node more than once.
     */
    private static Map<String,List<IFEntryNode>> customNodes4Server = new HashMap<String, List<IFEntryNode>>();

    private static String oemDownloadUrl = "";

    private static String oemCheckVersionUrl = "";


    /**
     * Defaults to app_icon, while the other branding strings start empty.
     */
    private static String OEMIcon = "app_icon";
    private static String OEMAppName = "";

    private static String OEMVersionInfo = "";
    private static String OEMVersionDate = "";
    private static String OEMCopyrightInfo = "";

    /**
     * Stored and returned as given; this class does not load the named class.
     */
    private static String customItemsClazz= "";

    private static boolean usePhoneChartAnimate = true;

    public static boolean isHomePageOnFolder() {
        // The stored flag only takes effect on a pad, so a phone always gets false.
        return homePageOnFolder && IFContextManager.isPad();
    }

    public static void setHomePageOnFolder(boolean homePageOnFolder) {
        IFOEMConstants.homePageOnFolder = homePageOnFolder;
    }

    public static boolean isKeepFolderLeftOnPad() {
        return isKeepFolderLeftOnPad;
    }

    public static void setIsKeepFolderLeftOnPad(boolean isKeepFolderLeftOnPad) {
        IFOEMConstants.isKeepFolderLeftOnPad = isKeepFolderLeftOnPad;
    }

    /**
     * Creates the folder's list on first use, so a new folder needs no setup before nodes are
     * added.
     */
    public static void addNodeOnFolder(String folderName, IFEntryNode node){
        if(customNodes4Server == null){
            customNodes4Server = new HashMap<String, List<IFEntryNode>>();
        }

        List<IFEntryNode> nodes = customNodes4Server.get(folderName);
        if(nodes == null){
            nodes = new ArrayList<IFEntryNode>();
            customNodes4Server.put(folderName,nodes);
        }

        nodes.add(node);
    }

    /**
     * Empties every folder at once; no method clears just one folder.
     */
    public static void clearNodeOnFolder(){
        if(customNodes4Server != null){
            customNodes4Server.clear();
        }
    }


    /**
     * Inserts the folder's nodes ahead of the existing entries, in their stored order. Walking
     * backwards while inserting at index 0 turns custom [A, B] and destination [X] into [A, B, X].
     * Nothing is removed, so a second call adds the nodes again. A null destination, or an unknown
     * or empty folder, leaves everything unchanged.
     */
    public static void addNodeToRoot(String folderName,List<IFEntryNode> destination){
        if(destination == null ){
            return;
        }

        List<IFEntryNode> customnodes = customNodes4Server.get(folderName);
        int len = customnodes == null ? 0 : customnodes.size();

        if(len == 0) return;

        for(int index = len - 1; index >= 0; index--){
            destination.add(0,customnodes.get(index));
        }
    }

    public static boolean isSupportFavorite() {
        return isSupportFavorite;
    }

    /**
     * Plain negation of isSupportFavorite, for callers that check the off case.
     */
    public static boolean isNotSupportFavorite() {
        return !isSupportFavorite;
    }

    public static void setIsSupportFavorite(boolean isSupportFavorite) {
        IFOEMConstants.isSupportFavorite = isSupportFavorite;
    }

    public static String getOemDownloadUrl() {
        return oemDownloadUrl;
    }

    public static void setOemDownloadUrl(String oemDownloadUrl) {
        IFOEMConstants.oemDownloadUrl = oemDownloadUrl;
    }

    public static String getOemCheckVersionUrl() {
        return oemCheckVersionUrl;
    }

    public static void setOemCheckVersionUrl(String oemCheckVersionUrl) {
        IFOEMConstants.oemCheckVersionUrl = oemCheckVersionUrl;
    }

    public static String getOEMIcon() {
        return OEMIcon;
    }

    public static void setOEMIcon(String OEMIcon) {
        IFOEMConstants.OEMIcon = OEMIcon;
    }

    public static String getOEMAppName() {
        return OEMAppName;
    }

    public static void setOEMAppName(String OEMAppName) {
        IFOEMConstants.OEMAppName = OEMAppName;
    }

    public static String getOEMVersionInfo() {
        return OEMVersionInfo;
    }

    public static void setOEMVersionInfo(String OEMVersionInfo) {
        IFOEMConstants.OEMVersionInfo = OEMVersionInfo;
    }

    public static String getOEMVersionDate() {
        return OEMVersionDate;
    }

    public static void setOEMVersionDate(String OEMVersionDate) {
        IFOEMConstants.OEMVersionDate = OEMVersionDate;
    }

    public static String getOEMCopyrightInfo() {
        return OEMCopyrightInfo;
    }

    public static void setOEMCopyrightInfo(String OEMCopyrightInfo) {
        IFOEMConstants.OEMCopyrightInfo = OEMCopyrightInfo;
    }

    public static String getCustomItemsClazz() {
        return customItemsClazz;
    }

    public static void setCustomItemsClazz(String customItemsClazz) {
        IFOEMConstants.customItemsClazz = customItemsClazz;
    }

    public static boolean isUsePhoneChartAnimate() {
        return usePhoneChartAnimate;
    }

    public static void setUsePhoneChartAnimate(boolean usePhoneChartAnimate) {
        IFOEMConstants.usePhoneChartAnimate = usePhoneChartAnimate;
    }

    public static void setUseGuidePage(boolean useGuidPage) {
        isUseGuidPage = useGuidPage;
    }

    public static boolean isUseGuidPage() {
        return isUseGuidPage;
    }
}
