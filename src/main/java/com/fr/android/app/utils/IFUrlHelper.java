/*
 * Helpers for URLs and device identity. dealUrl adds a default http scheme.
 * dealWithUrlBySpecialChart puts the current server address in front of a relative URL's query,
 * and getStandardUrl encodes spaces. getMac tries the sysfs address of wlan0, then eth0, then
 * WifiManager, and formats the result. getLocalMacAddress uses the address stored in shared
 * preferences first and calls getMac only when that is empty.
 */
package com.fr.android.app.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFSharedPreferencesHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class IFUrlHelper {

	/**
	 * 倘若没有http或者https开头，默认增加http://
	 * @param urlInput 格式化Url
	 * @return 格式化后的Url
	 */
	public static String dealUrl(String urlInput) {
		String url = urlInput;
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		return url;
	}
	
	/**
	 * 获取设备的Mac地址
	 */
	public static String getMac(Context context) {
		String mac = getMacByWlan0();
		if (mac == null) {
			mac = getMacByEth0();
		}
		if (mac == null) {
			mac = getMacByChangeWifiEnable(context);
		}
		// For example, "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC-DD-EE-FF". If every lookup gives
		// null, the result is "".
		String res = mac == null ? "" : mac.replaceAll(":", "-").toUpperCase();
		return res;
	}

	public static String getLocalMacAddress(Context context) {
		String mac = IFSharedPreferencesHelper.getMacAddress(context);
		// The value from getMac is returned but not stored here, so each call with an empty stored
		// value looks it up again.
		if (!IFStringUtils.isNotEmpty(mac)){
			mac = getMac(context);
		}
		return mac;
	}

	public static String getMacByWlan0() {
		return getMacBy("wlan0");
	}

	public static String getMacByEth0(){
		return getMacBy("eth0");
	}

	private static String getMacBy(String netInterface) {
		String macAddress = null;
		String line = "";
		Process process = null;
		LineNumberReader input = null;
		try {
			process = Runtime.getRuntime().exec("cat /sys/class/net/" + netInterface + "/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			input = new LineNumberReader(ir);

			// Only the first line of the command's output is used. If there is no output, the
			// method returns null.
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					macAddress = line.trim();
					break;
				}
			}
		} catch (IOException ex) {
			IFLogger.error(ex.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ex) {
					IFLogger.error(ex.getMessage());
				}
			}
			// The shell process is destroyed whether or not the read succeeded.
			if (process != null) {
				process.destroy();
			}
		}
		return macAddress;
	}

	public static String getMacByChangeWifiEnable(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The original Wi-Fi state is remembered so that Wi-Fi is switched back off after reading,
		// if it was off before.
		boolean wifiDefault = wm.isWifiEnabled();
		if (!wifiDefault) {
			wm.setWifiEnabled(true);
		}
		WifiInfo wi = wm.getConnectionInfo();
		String result = wi.getMacAddress();
		if (!wifiDefault) {
			wm.setWifiEnabled(false);
		}
		return result;
	}

	public static String getDeviceName(){
		// Underscores in the build product name become spaces, e.g. "ab_cd" gives "ab cd".
		return Build.PRODUCT.replaceAll("_", " ");
	}
	
	/**
	 * 非http开头的URL，以当前服务器地址替换问号之前的部分
	 * @param url 传入的URL
	 * @return 处理结果
	 */
	public static String dealWithUrlBySpecialChart(String url) {
		String res = url;
		// The "http" prefix check also matches "https". For example, "view?id=3" becomes the
		// current server URL followed by "?id=3". A relative URL with no '?' is returned
		// unchanged.
		if(IFStringUtils.isNotEmpty(res) && !res.startsWith("http")) {
			int index = res.indexOf("?");
			if(index != -1) {
				res = IFBaseFSConfig.getCurrentUrl() + res.substring(index);
			}
		}
		return res;
	}
	
	public static String getStandardUrl(String url) {
		String res = url;
		// A null or blank input becomes a single space. Otherwise each space becomes "%20", e.g.
		// "a b" gives "a%20b".
		if(IFStringUtils.isBlank(url)) {
			res = " ";
		} else if (url.indexOf(" ") >= 0) {
			res = url.replaceAll(" ", "%20");
		}
		return res;
	}
}
