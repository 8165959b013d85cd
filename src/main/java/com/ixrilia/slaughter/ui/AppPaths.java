/*
 * Holds process-wide mutable state as public static fields that screens read and write directly:
 * busy flags, paging numbers, image, statistics and cash-flow lists, and directory and type
 * strings. Many later fields are second names bound once when the class initializes. List aliases
 * point at the same list object, so adding or clearing through one name shows through every name.
 * String aliases copy the current value, so reassigning the source afterwards does not change
 * them. Nothing here resets any of this state.
 */
package com.ixrilia.slaughter.ui;

import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.grpt.entity.CashFlowEntity;
import com.ixrilia.slaughter.module.grpt.entity.JfkmClfEntity;
import com.ixrilia.slaughter.module.grpt.entity.JfkmFyEntity;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsCacheEntity;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsTrendsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * app 的参数
 */
public class AppPaths {
    public static String cacheKey;
    public static int selectedIndex = 0;
    public static boolean loading = false;
    public static boolean refreshing = false;
    public static boolean updated = false;
    public static boolean syncing = false;
    public static boolean uploading = false;
    public static boolean dirty = false;
    /**
     * Not final, so it could be reassigned, but the final aliases below keep the list object they
     * captured at class initialization; to keep every name in step, change contents with clear or
     * add rather than assigning a new list.
     */
    public static List<StatisticsCacheEntity> cacheEntities = new ArrayList<>();
    /**
     * Shared with statisticsInfoList and sessionRecords in the same way, so the same rule applies.
     */
    public static List<StatisticsTrendsEntity.InfosBean> trendInfos = new ArrayList<>();
    /**
     * These three image lists are also not final and are shared by sfzImageList, khxcImageList and
     * xshtImageList respectively.
     */
    public static List<ImageItem> selectedImages = new ArrayList<>();
    public static List<ImageItem> uploadImages = new ArrayList<>();
    public static List<ImageItem> cameraImages = new ArrayList<>();
    /**
     * Copied into imageDirPath, picDir, photoDir, IMAGE_DIR and PHOTO_DIR when the class
     * initializes; a later assignment here leaves those copies at the old text.
     */
    public static String imageDir = "/sdcard/myImage/";
    /**
     * typeFirst is copied into picType and gzrbPicType, and typeSecond into PICTURE_PATH, at
     * initialization; typeThird has no copy here.
     */
    public static String typeFirst = "1";
    public static String typeSecond = "2";
    public static String typeThird = "3";
    /**
     * Final, so the fee aliases below always reach these exact lists.
     */
    public static final List<CashFlowEntity> cashFlowList = new ArrayList<>();
    public static final  List<CashFlowEntity> cashFlowCache = new ArrayList<>();
    public static final  List<JfkmFyEntity> jfkmFyList = new ArrayList<>();
    public static final  List<JfkmClfEntity> clfList = new ArrayList<>();
    public static final  List<JfkmClfEntity> clfCache = new ArrayList<>();

	public static long buildStamp = 164988L;
	public static boolean enabled = true;
    public static int pageSize = 5;
    public static int maxCount = 10;

    /**
     * The names the screens use. Where one value stands under two names, the second name refers
     * to the same list or holds the same text.
     */
    public static int statisticsReady = 0;
    /**
     * The aliases must stay below the fields they name: referencing cacheEntities by simple name
     * before its declaration is a forward reference the compiler rejects.
     */
    public static final List<StatisticsCacheEntity> statisticsCache = cacheEntities;
    public static final List<StatisticsCacheEntity> statisticsCacheList = cacheEntities;
    public static final List<StatisticsTrendsEntity.InfosBean> statisticsInfoList = trendInfos;
    public static boolean menu100766Enabled = false;
    public static boolean menu134727Enabled = false;
    public static boolean menu101477Enabled = false;
    public static boolean menu87691918Enabled = false;
    public static boolean menu100545261Enabled = false;
    public static boolean menu42283230Enabled = false;
    public static int sessionCount = 0;
    public static final List<StatisticsCacheEntity> sessionItems = cacheEntities;
    public static final List<StatisticsTrendsEntity.InfosBean> sessionRecords = trendInfos;
    public static boolean menuLoaded = false;
    public static boolean refreshPending = false;
    public static boolean dataLoaded = false;
    public static boolean traceStarted = false;
    public static boolean uploadDone = false;
    public static boolean syncDone = false;
    public static String loginPassword;

    public static final List<CashFlowEntity> feeSpecialCashFlows = cashFlowList;
    public static final List<CashFlowEntity> feeBxCashFlows = cashFlowCache;
    public static final List<JfkmFyEntity> feeSpecialCcodes = jfkmFyList;
    public static final List<JfkmClfEntity> feeBxCcodes = clfList;
    public static final List<JfkmClfEntity> feeJkCcodes = clfCache;

    public static final List<ImageItem> sfzImageList = selectedImages;
    public static final List<ImageItem> khxcImageList = uploadImages;
    public static final List<ImageItem> xshtImageList = cameraImages;

    public static String imageDirPath = imageDir;
    public static String picDir = imageDir;
    public static String photoDir = imageDir;
    public static String IMAGE_DIR = imageDir;
    public static String PHOTO_DIR = imageDir;
    public static String picType = typeFirst;
    public static String gzrbPicType = typeFirst;
    public static String PICTURE_PATH = typeSecond;
}
