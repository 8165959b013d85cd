package com.ixrilia.slaughter.ui;

import com.ixrilia.slaughter.entity.ImageItem;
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
    /**
     * Process-wide mutable state shared across screens, with no synchronization; nothing here
     * resets it.
     */
    public static String cacheKey;
    public static int selectedIndex = 0;
    public static boolean loading = false;
    public static boolean refreshing = false;
    public static boolean updated = false;
    public static boolean syncing = false;
    public static boolean uploading = false;
    public static boolean dirty = false;
    public static List<StatisticsCacheEntity> cacheEntities = new ArrayList<>();
    public static List<StatisticsTrendsEntity.InfosBean> trendInfos = new ArrayList<>();
    public static List<ImageItem> selectedImages = new ArrayList<>();
    public static List<ImageItem> uploadImages = new ArrayList<>();
    public static List<ImageItem> cameraImages = new ArrayList<>();
    /**
     * Absolute path ending in '/', so file names can be appended directly.
     */
    public static String imageDir = "/sdcard/myImage/";
    public static String typeFirst = "1";
    public static String typeSecond = "2";
    public static String typeThird = "3";
    /**
     * final fixes only the reference; the list contents stay mutable and shared.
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
}
