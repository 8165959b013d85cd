/*
 * Static customisation entry points for an embedding app: branding, login page, setting rows,
 * folder nodes, update checks and chart animation. Nearly every method just forwards one value to
 * a process-wide static setter on IFContextManager, IFOEMConstants, IFVersionHelper,
 * IFOptionsHelper, HttpUtil or IFAppConstants. setTitleFont instead keeps its result in a field
 * here, and setH5File stores nothing and only returns a URL. Because the targets are static, a
 * call affects whatever reads those values afterwards. Many of these values are written to and
 * read back from a Bundle by IFAppManager; oemTitleFont and the H5 login flag are not among them.
 */
package com.fr.android.activity;

import android.graphics.Typeface;
import android.view.View;

import com.fr.android.app.IFOptionsHelper;
import com.fr.android.app.IFVersionHelper;
import com.fr.android.base.IFEntryNode;
import com.fr.android.base.IFHttpOEM;
import com.fr.android.base.IFOEMConstants;
import com.fr.android.base.IFSingleTabListener;
import com.fr.android.ifbase.IFAppConstants;
import com.fr.android.ifbase.IFBaseItemSetting;
import com.fr.android.ifbase.IFCustomCreateItem;
import com.fr.android.ifbase.IFFont;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.http.HttpUtil;

/**
 * 自定义功能接口类
 * 
 */
public class IFOEMUtils {
	/**
	 * Stays null until setTitleFont runs, so code reading it must handle null.
	 */
	public static IFFont oemTitleFont = null;

	/**
	 * 显示服务器选项
	 */
	public static void showServerOptions() {
		// Passing false to the hide flag is what makes the server options visible; no method in
		// this class sets the flag back to true.
		IFContextManager.setHideOptions(false);
	}

	/**
	 * 显示主页menu列表的向左箭头
	 * @param show 是否显示
	 */
	public static void showMainMenuLeftBackButton(boolean show) {
		IFContextManager.setShowMainMenuBack(show);
	}
	
	/**
	 * 自定义H5URL
	 * @param url
	 */
	public static String setH5File(String url) {
		// Only null falls back to the login page bundled in the app's assets; any other value,
		// including an empty string, is returned unchanged and nothing is stored.
		if(url == null){
			url = "file:///android_asset/login/login.html";
		}
		return url;
	}
	
	/**
	 * 设置是否使用H5登录界面
	 * @param isUseH5 boolean
	 */
	public static void setUseH5LoginUI(boolean isUseH5) {
		IFAppConstants.USE_H5_LOGINUI = isUseH5;
	}
	
	/**
	 * 隐藏关于
	 */
	public static void removeAbout() {
		IFContextManager.setShowAbout(false);
	}
	
	
	/**
	 * 自定义应用名称
	 * @param name
	 */
	public static void setAppName(String name) {
		IFOEMConstants.setOEMAppName(name);
	}
	
	/**
	 * 自定义应用图标
	 * @param icon
	 */
	public static void setAppIcon(String icon) {
		IFOEMConstants.setOEMIcon(icon);
	}
	
	/**
	 * 自定义版本
	 * @param version
	 */
	public static void setAppVersion(String version) {
		IFOEMConstants.setOEMVersionInfo(version);
	}
	
	/**
	 * 自定义版本日期
	 * @param date
	 */
	public static void setAppDate(String date) {
		IFOEMConstants.setOEMVersionDate(date);
	}
	
	/**
	 * 自定义版权
	 * @param company
	 */
	public static void setCopyrightInfo(String company) {
		IFOEMConstants.setOEMCopyrightInfo(company);
	}
	
	/**
	 * Clears the flag that IFAppManager saves under "allowUpdate", so the choice survives a state
	 * save and restore.
	 */
	public static void disableUpdate() {
		IFVersionHelper.setAllowUpdate(false);
	}
	
	public static void enableUpdate() {
		IFVersionHelper.setAllowUpdate(true);
	}
	
	/**
	 * 自定义HTTP接口
	 * @param oem
	 */
	public static void setHttpOEM(IFHttpOEM oem) {
		HttpUtil.setHttpOEM(oem);
	}
	
	/**
	 * 设置模版标题字体
	 * @param color
	 * @param size
	 * @param typeface
	 */
	public static void setTitleFont(int color, int size, Typeface typeface) {
		// Each call builds a new IFFont and replaces the field as a whole, so a font returned by
		// an earlier call is left as it was.
		IFFont font = new IFFont();
		font.setColor(color);
		font.setSize(size);
		font.setTypeface(typeface);
		oemTitleFont = font;
	}
	
	/**
	 * 保持文件夹样式
	 */
	public static void keepFolderLeftOnPad() {
		IFOEMConstants.setIsKeepFolderLeftOnPad(true);
	}
	
	
	/**
	 * 首页放在文件夹中
	 */
	public static void putHomePageOnFolder() {
		IFOEMConstants.setHomePageOnFolder(true);
	}
	
	/**
	 * 设置是否支持收藏
	 */
	public static void supportFavorite(boolean isSupport) {
		IFOEMConstants.setIsSupportFavorite(isSupport);
	}
	
	/**
	 * 在文件夹下添加节点
	 * @param name 名称
	 * @param url url
	 * @param icon icon
	 * @param folderInnerCode 所在文件夹
	 */
	public static void addNodeOnFolder(String name, String url, String icon, String folderInnerCode) {
		// Wraps name, url and icon into a custom entry node and files it under the folder
		// identified by folderInnerCode.
		IFOEMConstants.addNodeOnFolder(folderInnerCode, IFEntryNode.createCustomNodeToShowRight(name, url, icon));
	}
	
	/**
	 * 清空所有自定义节点
	 */
	public static void clearNodeOnFolder() {
		IFOEMConstants.clearNodeOnFolder();
	}
	
	/**
	 * 为自定义的tab生成点击事件
	 * @param listener
	 */
	public static void setOptionCustomEvent(IFSingleTabListener listener) {
		// The custom-options flag is switched on together with the listener. useDefaultSettingView
		// switches only the flag back off and leaves the listener registered.
		IFOptionsHelper.setCustomOptions(true);
		IFOptionsHelper.setSingleTabListener(listener);
	}
	
	/**
	 * 设置OEM更新地址
	 * @param versionDownloadUrl
	 */
	public static void setOEMCheckVersionUrl(String versionDownloadUrl) {
		IFOEMConstants.setOemCheckVersionUrl(versionDownloadUrl);
	}
	
	/**
	 * 打开图表动画(该设置仅对手机端起作用)
	 */
	public static void openPhoneAnimateChart() {
		IFOEMConstants.setUsePhoneChartAnimate(true);
	}
	
	/**
	 * 关闭图表动画
	 */
	public static void closePhoneAnimateChart() {
		IFOEMConstants.setUsePhoneChartAnimate(false);
	}
	
	/**
	 * 使用默认设置界面
	 */
	public static void useDefaultSettingView() {
		IFOptionsHelper.setCustomOptions(false);
	}
	
	/**
	 * 隐藏额外条目
	 */
	public static void hideFRExtraItems() {
		IFContextManager.setHideExtraItems(true);
	}
	
	/**
	 * 添加自定义设置页面条目
	 * @param title
	 * @param listener
	 */
	public static void addCustomSettingItem(String title, View.OnClickListener listener) {
		// Adding any custom row also hides the built-in extra items. No method here shows them
		// again, and clearSettingItem does not undo this.
		hideFRExtraItems();
		IFContextManager.addSettingItem(new IFBaseItemSetting(title, listener));
	}
	
	/**
	 * 注册自定义的条目
	 * @param clazz 
	 */
	public static void registerCustomClass(Class<? extends IFCustomCreateItem> clazz) {
		// A null class is ignored. Otherwise only the class name is stored;
		// IFAppManager.getCustomItems later loads it and calls a constructor that takes a Context.
		if(clazz != null) {
			hideFRExtraItems();
			IFOEMConstants.setCustomItemsClazz(clazz.getName());
		}
	}
	
	/**
	 * 设置是否使用引导页
	 * @param useGuidePage
	 */
	public static void setUseGuidePage(boolean useGuidePage) {
		IFOEMConstants.setUseGuidePage(useGuidePage);
	}
	
	/**
	 * 清空所有的自定义设置条目
	 */
	public static void clearSettingItem() {
		// Empties the custom setting rows only; the extra-items hide flag set by
		// addCustomSettingItem stays as it is.
		IFContextManager.clearSettingList();
	}
 }
