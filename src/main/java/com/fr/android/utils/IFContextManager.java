/*
 * Holds process-wide static state for the app: the main activity and device context, the Rhino
 * script context and scope, session ids, UI flags, the drill-down activities and extra setting
 * items. The screen helpers work out pad detection and cover coefficients from the display metrics
 * of the registered device context, so registerMain or registerDeviceContext must run before
 * isPad, coefficient or uncoefficient. getRefreshHint turns the stored last refresh time into
 * relative text. createBitmapWithServerSaveName draws the current activity into a square cover
 * image and writes it out on a background thread.
 */
package com.fr.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.app.utils.IFFileDealer;
import com.fr.android.base.IFOEMConstants;
import com.fr.android.ifbase.IFBaseItemSetting;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * 管理上下文
 * 
 * 主要是一些动态变化的量。
 */
public class IFContextManager {

	/**
	 * Second thresholds used by getRefreshHint; THOUSAND converts milliseconds to seconds.
	 */
	public static final int SHORT_TIME = 10;
	public static final int SECOND_IN_MINUTE = 60;
	public static final int SECONDIN_HOUR = 3600;
	public static final int SECOND_IN_DAY = 86400;
	public static final int THOUSAND = 1000;

	/**
	 * Android's baseline dots per inch, which dm.density is relative to; isPadForAll uses it to
	 * turn the pixel diagonal into inches.
	 */
	private static final int NUM_160 = 160;
	/**
	 * Cover coefficients returned by coefficient and uncoefficient, and the height-to-width ratio
	 * bounds that choose between them.
	 */
	private static final float NUM_0_39 = 0.39f;
	private static final float NUM_0_37 = 0.37f;
	private static final float NUM_0_41 = 0.41f;
	private static final float NUM_0_78 = 0.78f;
	private static final float NUM_0_74 = 0.74f;
	private static final float NUM_0_82 = 0.82f;
	private static final double NUM_1_55 = 1.55;
	private static final double NUM_1_65 = 1.65;

	/**
	 * Diagonal in inches above which isPadForAll reports a pad.
	 */
	private static final int MIN_PAD_SCREEN_SIZE = 6;

	/**
	 * 封面的最小边长
	 */
	public static final int DEFAULT_COVER_SIZE = 500;

	/**
	 * 主界面的Activity
	 */
	private static Activity mainActivity;

	/**
	 * js 调用 java 时使用的 js 上下文
	 */
	private static Context jsCx;
	private static Scriptable scope;
	/**
	 * Set by registerDeviceContext; read by isPad, the coefficient methods and the cover-writing
	 * thread.
	 */
	private static android.content.Context deviceContext = null;

	/**
	 * 标识当前是否处于参数界面
	 */
	private static boolean inParaUI = false;

	/**
	 * 是否显示 About
	 */
	private static boolean showAbout = true;
	
	/**
	 * 是否隐藏配置项
	 */
	private static boolean hideOptions = true;
	/**
	 * 是否显示 返回按钮在主页的导航面板
	 */
	private static boolean showMainMenuBack = false;
	private static boolean isFromTempPage = false;
	private static boolean isDoingRefresh = false;

	/**
	 * 多次下钻之后的Activity
	 */
	private static ArrayList<Activity> drilledActivities;

	public static String bisessionID = "";
	private static String sessionid = "";

    private static boolean isBI = false;
	
	/**
	 * 隐藏额外模块的按钮
	 */
	private static boolean hideExtraItems;
	/**
	 * Created on the first addSettingItem call; until then getSettingItem returns null.
	 */
	private static List<IFBaseItemSetting> itemlist;
	private static boolean isUesGestureLock = false;
	private static boolean isUseVPN = false;
	
	public static ResponseHandlerInterface responseHandler;

	private IFContextManager() {
		
	}
	
	/**
	 * Also registers the activity as the device context, both here and in IFContextHelper.
	 */
	public static void registerMain(Activity activity) {
		mainActivity = activity;
		registerDeviceContext(mainActivity);
	}
	
	/**
	 * 关闭MainActivity
	 */
	public static void closeMainActivity() {
		if (mainActivity != null) {
			mainActivity.finish();
		}
	}
	
	public static Context getJsCx() {
		return jsCx;
	}
	
	public static Scriptable getScope() {
		return scope;
	}
	
	/**
	 * Stores the Rhino context and scope as a pair; getJsCx and getScope return whatever was set
	 * last.
	 */
	public static void setJsCx(Context cx, Scriptable scopetable) {
		scope = scopetable;
		jsCx = cx;
	}
	
	public static String getCurrentSessionid() {
		return sessionid;
	}
	
	public static void setCurrentSessionid(String sessionid) {
		IFContextManager.sessionid = sessionid;
	}

	public static boolean isFromTempPage() {
		return isFromTempPage;
	}

	public static void setFromTempPage(boolean isFromTempPage) {
		IFContextManager.isFromTempPage = isFromTempPage;
	}
	/**
	 * The collect button is hidden when the page was opened from a temp page, when the OEM build
	 * does not support favourites, or when the app is offline.
	 */
	public static boolean isNoShowCollectButton(){
		return isFromTempPage() || IFOEMConstants.isNotSupportFavorite() || IFAppConfig.isOffLine;
	}
	public static android.content.Context getDeviceContext() {
		return deviceContext;
	}
	
	/**
	 * Also passes the context to IFContextHelper, so both classes share one device context.
	 */
	public static void registerDeviceContext(android.content.Context context) {
		deviceContext = context;
		IFContextHelper.registerDeviceContext(deviceContext);
	}
	
	public static String getServerFromString(String updatedServerUrl) {
		if (IFStringUtils.isNotEmpty(updatedServerUrl) && updatedServerUrl.indexOf("?") > 0) {
			// 默认去除参数
			return updatedServerUrl.substring(0, updatedServerUrl.indexOf("?"));
		} else {
			return updatedServerUrl;
		}
	}
	
	
	public static boolean isPad() {
		return isPadForAll(deviceContext);
	}
	
	/**
	 * 判断是否是平板,在widget中使用
	 */
	public static boolean isPadForAll(android.content.Context context) {
		boolean pad = false;
		if (context != null) {
			// The pixel diagonal divided by 160 times density gives roughly inches. 1080x1920 at
			// density 3 gives about 2203 / 480 = 4.6, not a pad; 1600x2560 at density 2 gives
			// about 3019 / 320 = 9.4, a pad. A null context returns false.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			double screenInches = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2))
					/ (NUM_160 * dm.density);
			if (screenInches > MIN_PAD_SCREEN_SIZE) {
				pad = true;
			}
		}
		return pad;
	}
	/**
	 * 根据屏幕高宽比得到的封面系数
	 * @return 系数
	 */
	public static float coefficient() {
		// deviceContext is used without a null check, so a device context must be registered
		// first.
		DisplayMetrics dm = deviceContext.getResources().getDisplayMetrics();
		int ypixels = dm.widthPixels;
		// The ratio is height minus 80 over width. For 1080x1920 this is 1840 / 1080 = 1.70,
		// giving 0.74. For 800x1280 it is 1200 / 800 = 1.5, giving 0.82. A ratio in [1.55, 1.65)
		// gives 0.78.
		int xpixels = dm.heightPixels - 80;	//80 为经验值

		double div = (double) xpixels / (double) ypixels;
		if (div < NUM_1_55) {
			return NUM_0_82;
		}

		if (div >= NUM_1_55 && div < NUM_1_65) {
			return NUM_0_78;
		}

		return NUM_0_74;
	}
	
	/**
	 * 根据屏幕高宽比得到的另一组封面系数
	 * @return 系数
	 */
	public static float uncoefficient() {

		// Uses the same ratio and bounds as coefficient but divides in float, and returns 0.41,
		// 0.39 or 0.37 for the same three bands.
		DisplayMetrics dm = deviceContext.getResources().getDisplayMetrics();
		int ypixels = dm.widthPixels;
		int xpixels = dm.heightPixels - 80;	//80 为经验值

		double div = (float) xpixels / (float) ypixels;
		if (div < NUM_1_55) {
			return NUM_0_41;
		}

		if (div >= NUM_1_55 && div < NUM_1_65) {
			return NUM_0_39;
		}

		return NUM_0_37;
	}
	
	public static void setInParaUI(boolean ui) {
		inParaUI = ui;
	}
	
	public static boolean isInParaUI() {
		return inParaUI;
	}
	
	/**
	 * 为下钻新建的Activity，存起来
	 */
	public static void addDrilledActivity(Activity activity) {
		// The list is created on the first add. The same activity added twice is stored twice, and
		// a remove drops one occurrence.
		if (drilledActivities == null) {
			drilledActivities = new ArrayList<Activity>();
		}
		drilledActivities.add(activity);
	}
	
	/**
	 * 为下钻新建的Activity，删除
	 */
	public static void removeDrilledActivity(Activity activity) {
		if (drilledActivities != null) {
			drilledActivities.remove(activity);
		}
	}
	
	/**
	 * 获取下钻Activity个数
	 */
	public static int getDrilledNum() {
		return drilledActivities == null ? 0 : drilledActivities.size();
	}
	
	public static void cleanDrilledActivity() {
		if (drilledActivities != null) {
			// Finishes activities from the last added to the first, skipping null entries, then
			// empties the list so getDrilledNum returns 0.
			for (int i = drilledActivities.size() - 1; i > -1; i--) {
				Activity activity = drilledActivities.get(i);
				if (activity != null) {
					activity.finish();
				}
			}
			drilledActivities.clear();
		}
	}
	
	
	public static boolean isShowAbout() {
        return showAbout;
    }
    
    public static void setShowAbout(boolean isShow) {
		showAbout = isShow;
	}
    
    public static boolean isHideOptions() {
		return hideOptions;
	}
	public static void setHideOptions(boolean hideOptions) {
		IFContextManager.hideOptions = hideOptions;
	}
	public static ResponseHandlerInterface getResponseHandler() {
		return responseHandler;
	}
	
	public static void setResponseHandler(ResponseHandlerInterface responseHandler) {
		IFContextManager.responseHandler = responseHandler;
	} 
	
    public static boolean isDoingRefresh() {
		return isDoingRefresh;
	}
    
    public static void setDoingRefresh(boolean isRefresh) {
    	IFContextManager.isDoingRefresh = isRefresh;
    }
    
    public static boolean isHideExtraItems(){
    	return hideExtraItems;
    }
    
    public static void setHideExtraItems(boolean isHideExtraItems){
    	hideExtraItems = isHideExtraItems;
    }
    
    public static void addSettingItem(IFBaseItemSetting item){
    	if (itemlist == null) {
			itemlist = new ArrayList<IFBaseItemSetting>();
		}
		itemlist.add(item);
    }
    
    public static  List<IFBaseItemSetting> getSettingItem(){
    	return itemlist;
    }
    public static void clearSettingList(){
    	if(itemlist != null){
    		itemlist.clear();
    	}
    }
    
    public static String getRefreshHint(android.content.Context context) {
    	// Each unit text except 'now' gets a leading space so that it follows the number.
    	String now = context.getString(IFResourceUtil.getStringId(context, "fr_now"));
		String mint = " " + context.getString(IFResourceUtil.getStringId(context, "fr_minutes_ago"));
		String smint = " " + context.getString(IFResourceUtil.getStringId(context, "fr_days_ago"));
		String hour = " " + context.getString(IFResourceUtil.getStringId(context, "fr_hours_ago"));
		String shour = " " + context.getString(IFResourceUtil.getStringId(context, "fr_seconds_ago"));
		String bmint = " " + context.getString(IFResourceUtil.getStringId(context, "fr_minute_ago"));
		String sbmint = " " + context.getString(IFResourceUtil.getStringId(context, "fr_day_ago"));
		String bhour = " " + context.getString(IFResourceUtil.getStringId(context, "fr_hour_ago"));
		String bshour = " " + context.getString(IFResourceUtil.getStringId(context, "fr_second_ago"));
		String refreshMsg = now;
		
		// The preferences file is named by the current server followed by the current user, so
		// each server and user pair keeps its own refreshTime.
		SharedPreferences pref = context.getSharedPreferences(IFBaseFSConfig.getCurrentServer()
				+ IFBaseFSConfig.getCurrentUser(), 0);
		long time = 0l;
		if (pref != null) {
			time = pref.getLong("refreshTime", 0l);
		}
		// A missing refreshTime reads as 0 and gives an empty hint.
		if (time == 0l) {
			refreshMsg = "";
		} else {
			long currentTime = System.currentTimeMillis();
			// Elapsed seconds choose the unit: under 10 gives the 'now' text, under 60 seconds,
			// under 3600 minutes, under 86400 hours, and days otherwise. For 3700 seconds, 3700 /
			// 3600 = 1 with the fr_hour_ago text; for 150 seconds, 150 / 60 = 2 with the
			// fr_minutes_ago text.
			int minTime = (int) ((currentTime - time) / THOUSAND);
			if (minTime < SHORT_TIME) {
				refreshMsg = now;
			} else if (minTime < SECOND_IN_MINUTE) {
				refreshMsg = minTime + (minTime == 1 ? bshour : shour);
			} else if (minTime < SECONDIN_HOUR) {
				refreshMsg = minTime / SECOND_IN_MINUTE + (minTime / SECOND_IN_MINUTE == 1 ? bmint : mint);
			} else if (minTime < SECOND_IN_DAY) {
				refreshMsg = minTime / SECONDIN_HOUR + (minTime / SECONDIN_HOUR == 1 ? bhour : hour);
			} else {
				refreshMsg = minTime / SECOND_IN_DAY + (minTime / SECOND_IN_DAY == 1 ? sbmint : smint);
			}
		}
		
		return refreshMsg;
	}
    
    
    /**
     * context must be an Activity, since it is cast without a check; a null context does nothing.
     */
    public static void createBitmapWithServerSaveName(final android.content.Context context, String saveName){
		if(context == null){
			return;
		}
    	final String saveWithServer = IFBaseFSConfig.getCurrentServer() + saveName;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The square side is the shorter screen edge but at least DEFAULT_COVER_SIZE: 720x1280
		// gives 720, and 480x800 gives 500.
		int min = Math.min(dm.widthPixels, dm.heightPixels);
		final int conSize = Math.max(min, DEFAULT_COVER_SIZE);
		final Bitmap coverBitmap = Bitmap.createBitmap(conSize, conSize, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(coverBitmap);
		try {
			Activity activity = (Activity) context;
			Window window = activity.getWindow();
			View decorView = window.findViewById(android.R.id.content);
			// Drawing runs on the calling thread, so the bitmap already holds the content view
			// before the background thread writes it out.
			decorView.draw(canvas);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Writes the file, broadcasts 'cover_change' through the device context, then
					// recycles the bitmap. Recycling comes last because the write still reads its
					// pixels.
					IFFileDealer.createCoverFile(getDeviceContext(), coverBitmap, saveWithServer);
					IFBroadCastManager.sendBroadCast(getDeviceContext(), "cover_change");
					coverBitmap.recycle();
				}
			}).start();
		} catch (Exception e) {
			IFLogger.error(e.getMessage());
		}
    }
    
    public static int getActionBarHeight(android.content.Context context){
    	int height = 0;
    	try{
    		if (context != null) {
        		// The cast needs an Activity. Any exception, a failed cast included, is logged and
        		// 0 is returned, as it is for a null context.
        		TypedArray actionbarSizeTypedArray = ((Activity)context).obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        		height = (int)actionbarSizeTypedArray.getDimension(0, 0);
        		actionbarSizeTypedArray.recycle();
    		}
    	}catch(Exception e){
    		IFLogger.error("Error in getting size of actionBar: " + e.getMessage());
    	}
    	return height;
    }

	public static boolean isUseVPN() {
		return isUseVPN;
	}

	public static void setUseVPN(boolean isUseVPN) {
		IFContextManager.isUseVPN = isUseVPN;
	}

	public static boolean isInEmulator(android.content.Context context){
		try {
			// Reports an emulator when the device id contains that run of zeros. A null service or
			// any exception gives false, and the exception is logged.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String deviceId = tm.getDeviceId();
				return IFStringUtils.contains(deviceId,"000000000000");
			}
		} catch (Exception e) {
			IFLogger.error("Error in IFMonitor");
		}
		return false;
	}

	public static boolean isUesGestureLock() {
		return isUesGestureLock;
	}

	public static void setUesGestureLock(boolean isUesGestureLock) {
		IFContextManager.isUesGestureLock = isUesGestureLock;
	}
	public static boolean isShowMainMenuBack() {
		return showMainMenuBack;
	}

	public static void setShowMainMenuBack(boolean showMainMenuBack) {
		IFContextManager.showMainMenuBack = showMainMenuBack;
	}
	/**
	 * Only sets the flag; nothing here clears it once set.
	 */
	public static void setIsBI() {
		isBI = true;
	}
	public static boolean isBI() {
		return isBI;
	}
	
}
