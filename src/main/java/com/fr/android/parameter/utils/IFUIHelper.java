/*
 * Static helpers for an Android client's screens: they count text lines and measure text heights,
 * parse and format dates against a list of patterns, crop, box-blur and round bitmaps for dialog
 * backgrounds, add corner badges to images, capture a view for sharing, load report cover images
 * and size form areas. Covers come first from a cover file on disk, then from a drawable resource,
 * then from a cached Base64 row, and last from a server request whose reply is written back to
 * that table. Screen sharing keeps static state: hasStartShare blocks a second capture until a
 * Handler callback clears it 3000 ms later, and getShareWidth/getShareHeight store the sizes that
 * getLastWidth/getLastHeight return. Several methods cast the Context to Activity, so they need an
 * Activity context.
 */
package com.fr.android.parameter.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.IFLoginInfo;
import com.fr.android.app.IFNodeType;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.app.utils.IFFileDealer;
import com.fr.android.app.utils.IFUrlHelper;
import com.fr.android.base.IFEntryNode;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.ifbase.CallBackListener;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.ifbase.LoadCoverCallback;
import com.fr.android.message.IFUIMessager;
import com.fr.android.report.IFShareActivity;
import com.fr.android.report.IFShareActivityHorizontal;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFBaseUIHelper;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFNetworkHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the share guard, the Handler, the Runnable and the last share sizes
 * are shared by all callers in the process.
 */
public class IFUIHelper {
	
	public static final int HEX_FF = 0xFF;// 255
	public static final int HEX_FFOO = 0xFF00;// 65280
	public static final int HEX_FFOOOO = 0xFF0000;// 16711680
	public static final int TRIPLE_TWO_E_THREE = 24;
	public static final int TWO_E_FOUR = 16;
	public static final int TWO_E_THREE = 8;
	public static final int TWO_E_EIGHT = 256;// 2的8次方
	public static final int TWO = 2;// 常变量2

	/**
	 * Amount added to each of R, G and B by the colour matrix in getRoundedCornerBitmap, which
	 * brightens the blurred area; alpha is left as it is.
	 */
	private static final int BLUR_BRIGHTNESS = 30;
	/**
	 * Number of horizontal-plus-vertical box-blur pass pairs that getBlurBmp runs before its
	 * fractional pass.
	 */
	private static int ITER_NUM = 5;
	private static Handler timeHandler = null;
	private static Runnable timeRunnable = null;
	/**
	 * Set by startCountTime and cleared by stopCountTime; while it is true, doShareScreen and
	 * doShareScreenHorizontal do nothing.
	 */
	private static boolean hasStartShare = false;
	private static final int DELAY = 300;
	/**
	 * Written only by getShareWidth and getShareHeight, so they hold whatever the latest call
	 * computed (0 before any call).
	 */
	private static int lastWidth;
	private static int lastHeight;
	/**
	 * Milliseconds that the share guard stays set after a capture.
	 */
	private static final long DO_TIME = 3000;
	/**
	 * 计算文本控件的行数
	 * 
	 * @param jsonObj
	 *            文本控件的json对象
	 * @return 行数
	 */
	public static int getLineCount(Context context, JSONObject jsonObj) {
		// An empty value counts as one line. Otherwise fontsize defaults to 17, goes through
		// dip2px, and the full screen width in pixels serves as the line width.
		int ret = 1;
		String value = jsonObj.optString("value");
		if (IFStringUtils.isEmpty(value)) {
			return ret;
		}
		int widgetFontSize = jsonObj.optInt("fontsize", 17);
		ret = getLineCount(context.getResources().getDisplayMetrics().widthPixels, IFHelper.dip2px(context, widgetFontSize), value);
		return ret;
	}

	/**
	 * 计算文本控件的行数 最后面是加上多回车的行数
	 * 
	 * @param textWidth
	 *            文本框宽度
	 * @param widgetSize
	 *            文本框size
	 * @param value
	 *            文本框value
	 * @return 行数
	 */
	public static int getLineCount(int textWidth, int widgetSize, String value) {
		Paint paint = new Paint();
		paint.setTextSize(widgetSize);
		float measuredWidth = paint.measureText(value);
		// The cast binds to the measured width before the integer division. Example: width 300 px, measured 650 px,
		// one "\n" gives 650/300 + 1 + 1 = 4. textWidth must be positive; 0 throws
		// ArithmeticException.
		return (int) measuredWidth / textWidth + 1 + substringNumbers(value, "\n");
	}

	/**
	 * 判断substring出现value的次数
	 * 
	 * @param value
	 *            内容
	 * @param substring
	 *            判断字符串
	 * @return 出现次数
	 */
	public static int substringNumbers(String value, String substring) {
		// Counts non-overlapping matches by recursing on the text after each match. Example:
		// "a\nb\n" with "\n" finds index 1, recurses on "b\n", then on "", so it returns 2.
		if (value.indexOf(substring) == -1) {
			return 0;
		}
		return substringNumbers(value.substring(value.indexOf(substring) + substring.length()), substring) + 1;
	}

	/**
	 * 计算文本框高度
	 * 
	 * @param width
	 *            文本框宽度
	 * @param size
	 *            文本size
	 * @param text
	 *            文本内容
	 * @return 文本框高度（pixel）
	 */
	public static int getTextAreaHeight(int width, int size, String text) {
		int textAreaHeight = 0;
		if (IFStringUtils.isNotEmpty(text)) {
			Paint paint = new Paint();
			paint.setTextSize(size);
			// 用于确定文字的显示间距。例如，当我们显示字体如”Courier New”,”Lucida
			// Console”的时候，这里setTypeface来显示特定的字体，而不是默认安卓字体。这样带来的好处就是，显示出来的字符不会因为被显示的字符不同而出现像素的变化。
			paint.setTypeface(Typeface.MONOSPACE);
			// 基准线表示所有文字都坐落在这上面，而这条对于每种语言间都是可变化的。
			// top 整个基准面跟基准线的上限最大距离，永远小于ascent。是个负数。
			// bottom 整个基准面跟基准线的下限最大距离，通常是个正数。
			// ascent 普通字符跟基准线的距离的上限。通常代码是个负数。
			// descent 普通字符跟基准线距离的下限值。通常是个正数。
			// leading 行高（下一行字符和本行字符底部间的距离）和登高（文本底部到基准线的距离）之间的距离，其中行高是最小距离，最终距离多少系统会根据状况调整，保持字符行间距一致。
			Paint.FontMetrics fm = paint.getFontMetrics();
			// One line's height is bottom minus top of the font metrics, plus the leading. The
			// monospace typeface set above is used only here; getLineCount measures with its own
			// default Paint.
			float textHeight = Math.abs(fm.bottom - fm.top);
			textHeight += fm.leading;
			int lineCount = getLineCount(width, size, text);
			// The cast truncates the per-line height before it is multiplied. Example: 23.6 px per
			// line over 3 lines gives 23 * 3 = 69, not 70.
			textAreaHeight = (int) textHeight * lineCount;
		}
		return textAreaHeight;
	}

	/**
	 * json对象获得文本框对其方式
	 * 
	 * @param jsonObj
	 *            参数json对象
	 * @return 对其方式
	 */
	public static int getTextAlign(JSONObject jsonObj) {
		// The default "left" applies only when textalign is absent. The value is looked up in map,
		// which holds only left, right and center.
		String align = jsonObj.optString("textalign", "left");
		return map.get(align);
	}

	/**
	 * Filled by the static block below when the class loads, so it is ready before any
	 * getTextAlign call.
	 */
	private static Map<String, Integer> map = new HashMap<String, Integer>();
	static {
		// 对应 Gravity 的 LEFT / RIGHT / CENTER_HORIZONTAL
		map.put("left", 3);
		map.put("right", 5);
		map.put("center", 1);
	}

	/**
	 * 解析 <key|value> 文本框参数 return 长度为2的数组，第一位是key，第二位是value
	 * 
	 * @param text
	 *            文本框参数 < key | value>
	 */
	public static String[] getParaPair(String text) {
		// Returns an empty array unless "<", "|" and ">" appear in that order, and only the first
		// occurrence of each is used. Example: "<area|north>" gives ["area", "north"]; "<a>|b"
		// gives an empty array.
		String[] pair = new String[] {};
		int start = text.indexOf("<");
		int middle = text.indexOf("|");
		int end = text.indexOf(">");
		// A missing "<" gives start -1, which still passes the test, so "k|v>" yields ["k", "v"]
		// with the key taken from index 0.
		if (start < middle && middle < end) {
			pair = new String[2];
			pair[0] = text.substring(start + 1, middle);
			pair[1] = text.substring(middle + 1, end);
		}
		return pair;
	}

	/**
	 * 判断文本框内容根据判断类型
	 * 
	 * @param parajsonValue
	 *            文本框内容：
	 * 
	 * @return 判断时间符合的格式
	 */
	public static String getRegexByValue(String parajsonValue) {
		// Returns the pattern, not the date. It tries yyyy-MM-dd first, then picks the first
		// KEY_REGEX entry found in the value and tries only those DATE_REGEX patterns that contain
		// it. "" is returned when nothing parses.
		String pattern = "yyyy-MM-dd";
		Date date = parseDate(parajsonValue, pattern);
		if (date != null) {
			return pattern;
		}
		String key_regex = "";
		for (String key : IFBaseUIHelper.KEY_REGEX) {
			if (parajsonValue.contains(key)) {
				key_regex = key;
				break;
			}
		}

		// When no key was found, key_regex stays "", and every string contains "", so all
		// DATE_REGEX patterns are tried in list order.
		for (String p : IFBaseUIHelper.DATE_REGEX) {
			if (p.contains(key_regex)) {
				date = parseDate(parajsonValue, p);
				if (date != null) {
					return p;
				}
			}
		}
		return "";
	}

	/**
	 * 根据时间格式 解析时间
	 * 
	 * @param text
	 *            文本内容：
	 * @param pattern
	 *            时间格式
	 * @return 时间
	 */
	public static Date parseDate(String text, String pattern) {
		Date date = null;
		Context context = IFContextManager.getDeviceContext();
		// A new formatter is built on each call. SimpleDateFormat.parse(String) needs only a
		// prefix of the text to match, so trailing text does not stop an earlier pattern from
		// winning.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// 在设备上下文上加锁解析
		synchronized (context) {
			try {
				if (IFStringUtils.isNotEmpty(text)) {
					// Empty text skips parsing and yields null. A parse failure is logged and also
					// yields null, so callers only ever see a Date or null.
					date = sdf.parse(text);
				}
			} catch (Exception e) {
				IFLogger.error(e.getMessage());
			}
		}
		return date;
	}

	/**
	 * 输入内容解析匹配合适的 时间格式
	 * 
	 * @param text
	 *            文本内容
	 * @return 合适的时间
	 */
	public static Date parseDate(String text) {
		// Same search order as getRegexByValue, but it returns the parsed Date and null instead of
		// "".
		String pattern = "yyyy-MM-dd";
		Date date = parseDate(text, pattern);
		if (date != null) {
			return date;
		}
		String key_regex = "";
		for (String key : IFBaseUIHelper.KEY_REGEX) {
			if (text.contains(key)) {
				key_regex = key;
				break;
			}
		}
		for (String p : IFBaseUIHelper.DATE_REGEX) {
			if (p.contains(key_regex)) {
				date = parseDate(text, p);
				if (date != null) {
					return date;
				}
			}
		}
		return null;
	}

	/**
	 * 输入内容 解析 时间
	 * 
	 * @param pattern
	 *            时间格式
	 * @param value
	 *            内容
	 * @return 对应毫秒单位时间
	 */
	public static long getTimeInMs(String pattern, String value) {
		Date date = null;
		// An empty pattern switches to the multi-pattern search in parseDate(String).
		if (IFStringUtils.isNotEmpty(pattern)) {
			date = parseDate(value, pattern);
		} else {
			date = parseDate(value);
		}
		if (date != null) {
			return date.getTime();
		}
		// 0 marks "no date parsed"; a value that parses to the epoch also returns 0, so the two
		// cannot be told apart.
		return 0;
	}

	/**
	 * 输入时间毫秒 解析成时间字符串
	 * 
	 * @param pattern
	 *            时间格式
	 * @param ms
	 *            毫秒数
	 * @return 时间字符串
	 */
	public static String getTimeStr(String pattern, long ms) {
		if (IFStringUtils.isEmpty(pattern)) {
			pattern = "yyyy-MM-dd";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is boxed
		// and formatted in the default time zone.
		return sdf.format(ms);
	}

	/**
	 * 输入时间毫秒 解析成时间字符串
	 * 
	 * @param parajsonValue
	 *            输入内容
	 * @return 时间字符串
	 */
	public static String getTimeStr(String parajsonValue) {
		JSONObject json = null;
		try {
			json = new JSONObject(parajsonValue);
		} catch (Exception e) {
			IFLogger.error(e.getMessage());
		}
		if (json != null) {
			String pattern = "";
			// The empty pattern falls back to yyyy-MM-dd in getTimeStr(pattern, ms). A missing
			// date_milliseconds key reads as 0, which formats the epoch date; JSON that fails to
			// parse returns "".
			long ms = json.optLong("date_milliseconds");
			return IFUIHelper.getTimeStr(pattern, ms);
		}
		return "";
	}

	/**
	 * list 中是否包含字符串
	 */
	public static boolean listContains(List<String> list, String str) {
		// An exact match via contains is tried first; only on a miss does the method compare each
		// item lower-cased with the default locale.
		if (!list.contains(str)) {
			for (String item : list) {
				if (IFComparatorUtils.equals(item.toLowerCase(), str.toLowerCase())) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 两个字符串忽略大小写
	 */
	public static boolean equalsNoCap(String str, String str1) {
		// Two empty strings count as equal. Otherwise both strings are lower-cased and compared;
		// when only one side is empty the result is false.
		if (IFComparatorUtils.equals(str, str1)) {
			return true;
		} else {
			if (IFStringUtils.isEmpty(str)) {
				if (IFStringUtils.isEmpty(str1)) {
					return true;
				}
			} else if (IFStringUtils.isEmpty(str1)) {
				if (IFStringUtils.isEmpty(str)) {
					return true;
				}
			} else {
				return IFComparatorUtils.equals(str.toLowerCase(), str1.toLowerCase());
			}
		}
		return false;
	}

	/**
	 * 去掉开头多余的回车
	 */
	public static String convertStr(String text) {
		// Removes only one leading newline: "\n\nabc" becomes "\nabc". Blank text, such as "\n"
		// alone, is returned unchanged.
		if (!IFStringUtils.isBlank(text) && text.startsWith("\n")) {
			text = text.substring(1);
		}
		return text;
	}

	/**
	 * 生成组合字符串
	 * 
	 * @param titleMsg
	 *            标题
	 * @param text
	 *            内容
	 * @param value
	 *            子内容
	 */
	public static String makeWrapStr(String titleMsg, String text, String value) {
		return titleMsg + "\n" + text + ":" + value;
	}

	/**
	 * 获取弹框的坐标
	 * 
	 * @return [left, top, right, bottom]
	 */
	public static int[] getRectLocation(int viewWidth, int viewHeight) {
		// Centres a box of the given size on the screen and returns [left, top, right, bottom].
		// The device context must be an Activity for the cast below.
		int[] location = new int[4];
		Rect rect = new Rect();
		Context context = IFContextManager.getDeviceContext();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int x = (IFDeviceUtils.getScreenWidth(context)) >> 1;// 宽度中间线
		// The vertical centre lies midway between the visible frame's top and the screen bottom.
		// Example: screen 1080x1920, rect.top 60 and a 400x300 view give x=540 and y=990, so the
		// result is [340, 840, 740, 1140].
		int y = (IFDeviceUtils.getScreenHeight(context) + rect.top) >> 1;// 高度中间线
		// left
		location[0] = x - (viewWidth >> 1);
		// top
		location[1] = y - (viewHeight >> 1);
		// right
		location[2] = x + (viewWidth >> 1);
		// bottom
		location[3] = y + (viewHeight >> 1);
		return location;
	}

	/**
	 * 获取圆角矩形
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) {
		try {
			// The output is ARGB_4444, whatever the source config. If anything throws, the
			// original bitmap is returned without rounding or brightening.
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect2);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			// The black rounded rectangle is only an alpha mask. With SRC_IN, the source drawn
			// next keeps only the pixels that fall inside it.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// 设置改变画布透明度
			ColorMatrix colorMatrix = new ColorMatrix();
			// Identity colour matrix with BLUR_BRIGHTNESS added to R, G and B: a pixel (100, 120,
			// 140) becomes (130, 150, 170), and values clamp at 255.
			colorMatrix.set(new float[] { 1, 0, 0, 0, BLUR_BRIGHTNESS, 0, 1, 0, 0, BLUR_BRIGHTNESS, 0, 0, 1, 0, BLUR_BRIGHTNESS, 0, 0, 0, 1, 0 });
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

			canvas.drawBitmap(bitmap, src, rect, paint);

			return output;
		} catch (Exception e) {
			IFLogger.error(e.getMessage());
		}
		return bitmap;
	}

	/**
	 * 根据view获取bitmap
	 */
	public static Bitmap getBitmapFromView(View v) {
		if (v == null) {
			return null;
		}

		Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(screenshot);
		// Shifting by the negative scroll offsets draws the currently scrolled-to content at the
		// bitmap origin, not the content at scroll 0.
		c.translate(-v.getScrollX(), -v.getScrollY());
		v.draw(c);
		return screenshot;
	}

	/**
	 * 获取圆角，模糊的矩形背景
	 */
	public static Drawable generateBlurArea(Bitmap bitmap, int left, int top, int right, int bottom, int roundPx, int blur) {
		// The crop rectangle must lie inside the source bitmap. Taking Math.abs lets swapped
		// corners still give a positive size, but the crop always starts at (left, top).
		Bitmap bit = Bitmap.createBitmap(bitmap, left, top, Math.abs(right - left), Math.abs(bottom - top), null, false);
		// Blurring runs before rounding, so the rounded corners stay sharp and transparent instead
		// of being smeared by the blur.
		bit = getBlurBmp(bit, blur);
		bit = getRoundedCornerBitmap(bit, roundPx);
		return new BitmapDrawable(bit);
	}

	/**
	 * 居中显示，固定大小圆角，模糊的矩形背景
	 */
	public static Drawable generateBlurAreaCenter(Bitmap bitmap, int viewWidth, int viewHeight, int roundPx, int blur) {
		int[] location = getRectLocation(viewWidth, viewHeight);
		return generateBlurArea(bitmap, location[0], location[1], location[2], location[3], roundPx, blur);
	}

	/**
	 * 获取模糊背景
	 */
	public static Drawable generateBlurBg(Bitmap bitmap, int blur) {
		return new BitmapDrawable(getBlurBmp(bitmap, blur));
	}

	/**
	 * 模糊算法
	 */
	public static Bitmap getBlurBmp(Bitmap src, int blur) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Two full-size int buffers take turns as source and destination, because each blur call
		// writes its result transposed.
		int[] pixIn = new int[w * h];
		int[] pixOut = new int[w * h];
		Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		src.getPixels(pixIn, 0, w, 0, 0, w, h);
		// Each blur call writes its output transposed, so calling it with w,h and then h,w blurs
		// rows and then columns and ends in the original orientation.
		for (int i = 0; i < ITER_NUM; i++) {
			blur(pixIn, pixOut, w, h, blur);
			blur(pixOut, pixIn, h, w, blur);
		}
		// blur is an int here, so the fractional part is 0. Then f=0 and num=1, and these two
		// passes only copy and transpose twice, leaving the pixels as they are.
		blurFractional(pixIn, pixOut, w, h, blur);
		blurFractional(pixOut, pixIn, h, w, blur);
		dst.setPixels(pixIn, 0, w, 0, 0, w, h);
		return dst;
	}

	public static void blur(int[] in, int[] out, int w, int h, float radius) {
		// Box blur along rows with a running sum, writing each row out as a column (transposed) so
		// that a second call with w and h swapped blurs along the other axis.
		int widthMinus1 = w - 1;
		int r = (int) radius;
		int tableSize = 2 * r + 1;
		// Lookup table of sum / tableSize for each possible channel sum. Example: radius 2 gives
		// tableSize 5 and 1280 entries, and divide[637] = 127. A sum never exceeds 255 *
		// tableSize, so it stays in range.
		int divide[] = new int[256 * tableSize];

		for (int i = 0; i < 256 * tableSize; i++)
			divide[i] = i / tableSize;

		int inIndex = 0;

		for (int y = 0; y < h; y++) {
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;

			// Seeds the window for x=0; indexes to the left of the row clamp to the first pixel,
			// which repeats the edge pixel.
			for (int i = -r; i <= r; i++) {
				int rgb = in[inIndex + clamp(i, 0, w - 1)];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}

			for (int x = 0; x < w; x++) {

				// Writing at outIndex, which starts at y and steps by h, stores pixel (x, y) at
				// (y, x) of an h-wide image.
				out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

				// Slides the window: it adds the pixel entering at x+r+1 and removes the one
				// leaving at x-r, both clamped to the row, so each step costs O(1).
				int i1 = x + r + 1;
				if (i1 > widthMinus1)
					i1 = widthMinus1;
				int i2 = x - r;
				if (i2 < 0)
					i2 = 0;
				int rgb1 = in[inIndex + i1];
				int rgb2 = in[inIndex + i2];

				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				// The masked difference is a multiple of 65536, and the arithmetic shift keeps its
				// sign, so the running red sum can also drop.
				tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
				tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				outIndex += h;
			}
			inIndex += w;
		}
	}

	public static void blurFractional(int[] in, int[] out, int w, int h, float r) {
		// f is the fractional part of the radius; each neighbour gets weight f and the centre
		// pixel weight 1. Dividing by 1+2f normalises the three weights.
		float f = r - (int) r;
		float num = 1.0f / (1 + 2 * f);
		int inIndex = 0;
		for (int y = 0; y < h; y++) {
			int outIndex = y;
			// The first and last pixels of each row are copied as they are, since they lack one
			// neighbour; the output is still transposed like blur's.
			out[outIndex] = in[inIndex];
			outIndex += h;
			for (int x = 1; x < w - 1; x++) {
				int i = inIndex + x;
				int rgb1 = in[i - 1];
				int rgb2 = in[i];
				int rgb3 = in[i + 1];

				int a1 = ((rgb1 >> 24) & 0xff);
				int r1 = ((rgb1 >> 16) & 0xff);
				int g1 = ((rgb1 >> 8) & 0xff);
				int b1 = rgb1 & 0xff;
				int a2 = ((rgb2 >> 24) & 0xff);
				int r2 = ((rgb2 >> 16) & 0xff);
				int g2 = ((rgb2 >> 8) & 0xff);
				int b2 = rgb2 & 0xff;
				int a3 = ((rgb3 >> 24) & 0xff);
				int r3 = ((rgb3 >> 16) & 0xff);
				int g3 = ((rgb3 >> 8) & 0xff);
				int b3 = rgb3 & 0xff;
				// Weighted sum per channel. Example with f=0.5: neighbours 100 and 200 and centre
				// 150 give 150 + (int)(300 * 0.5) = 300, then times 0.5 gives 150.
				a1 = a2 + (int) ((a1 + a3) * f);
				r1 = r2 + (int) ((r1 + r3) * f);
				g1 = g2 + (int) ((g1 + g3) * f);
				b1 = b2 + (int) ((b1 + b3) * f);
				// The compound assignment converts the float product back to int, so each channel
				// is truncated toward zero.
				a1 *= num;
				r1 *= num;
				g1 *= num;
				b1 *= num;
				out[outIndex] = (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
				outIndex += h;
			}
			out[outIndex] = in[inIndex + w - 1];
			inIndex += w;
		}
	}

	public static int clamp(int x, int a, int b) {
		return (x < a) ? a : (x > b) ? b : x;
	}

	/**
	 * 字符串解析成集合
	 * 
	 * @return 集合
	 */
	public static ArrayList<String> makeListFromString(String str) {
		ArrayList<String> ret = new ArrayList<String>();
		// String.split drops trailing empty parts: "a,,b" gives [a, "", b], but "a,b," gives [a,
		// b]. A null or empty input gives an empty list.
		if (str != null && !IFStringUtils.isEmpty(str)) {
			String[] names = str.split(",");
			if (names != null && names.length > 0) {
				ret.addAll(Arrays.asList(names));
			}
		}
		return ret;
	}

	/**
	 * 屏幕像素宽/屏幕像素高
	 * 
	 * @return 像素比
	 */
	public static float getScreenXYRatio(Context context) {
		float heightRatio = 1.0f;
		if (context != null) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Width over height in pixels, such as 1080/1920 = 0.5625. A null context gives 1.0;
			// any other context must be an Activity.
			heightRatio = (float) (dm.widthPixels) / (float) dm.heightPixels;
		}
		return heightRatio;
	}

	/**
	 * 图片上添加四角图标
	 * 
	 * @param src
	 *            原图
	 * @param dec
	 *            添加图片
	 * @param src_w
	 *            原图宽度
	 * @param src_h
	 *            原图高度
	 * @param dec_size
	 *            add图片大小
	 * @param positon
	 *            图片位置
	 * @return 合成图片
	 */
	public static Bitmap addCornerDecoration(Bitmap src, Bitmap dec, int src_w, int src_h, int dec_size, int positon) {
		Bitmap bitmap;
		if (src != null && dec != null) {
			// The size is clamped only when it exceeds both the width and the height; if it
			// exceeds just one, the badge can extend past the edge.
			if (dec_size > src_w && dec_size > src_h) {
				dec_size = Math.min(src_w, src_h);
			}
			int x = 0, y = 0;
			switch (positon) {
			case 0:
				// 左上
				x = 0;
				y = 0;
				break;
			case 1:
				// 右上
				x = src_w - dec_size;
				y = 0;
				break;
			case 2:
				// 左下
				x = 0;
				y = src_h - dec_size;
				break;
			case 4:
				// 右下
				x = src_w - dec_size;
				y = src_h - dec_size;
				break;
			// Positions 0, 1, 2 and 4 are the four corners; 3 and any other value centre the
			// badge. Example: a 200x100 source, size 50 and position 4 give x=150, y=50.
			default:
				x = (src_w - dec_size) / 2;
				y = (src_h - dec_size) / 2;
				break;
			}
			// With a null source or badge, a 1x1 ALPHA_8 bitmap comes back in place of a
			// composite.
			bitmap = addDecoration(src, dec, src_w, src_h, dec_size, x, y);
		} else {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		}
		return bitmap;
	}

	/**
	 * 添加图片
	 * 
	 * @param src
	 *            原图
	 * @param dec
	 *            添加图片
	 * @param src_w
	 *            原图宽度
	 * @param src_h
	 *            原图高度
	 * @param dec_size
	 *            添加图片大小
	 * @param x
	 *            添加图片x轴位置
	 * @param y
	 *            添加图片y轴位置
	 * @return 合成图片
	 */
	public static Bitmap addDecoration(Bitmap src, Bitmap dec, int src_w, int src_h, int dec_size, int x, int y) {
		Bitmap bitmap;
		if (src != null && dec != null) {
			if (dec_size > src_w && dec_size > src_h) {
				dec_size = Math.min(src_w, src_h);
			}
			// When the sizes already match, resizeBitmap hands back src itself, so mergeLayer
			// draws the badge straight into the caller's bitmap.
			bitmap = resizeBitmap(src, src_w, src_h);
			Bitmap target = resizeBitmap(dec, dec_size, dec_size);
			bitmap = mergeLayer(bitmap, target, x, y);
		} else {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		}
		return bitmap;
	}

	/**
	 * 压缩图片大小
	 * 
	 * @param src
	 *            原图
	 * @param sh
	 *            需减去的高度
	 * @param context
	 *            上下文
	 * @return 压缩图片
	 */
	public static Bitmap resizeBitmap(Bitmap src, int sh, Context context) {
		int newH = src.getHeight() - sh;
		// The height shrinks by sh and the width by sh divided by the screen's width/height ratio.
		// Example: ratio 0.5625 and sh 90 take 160 from the width, so 1080x1920 becomes 920x1830.
		int newW = (int) (src.getWidth() - sh / getScreenXYRatio(context));
		return resizeBitmap(src, newW, newH);
	}

	/**
	 * 压缩图片大小
	 * 
	 * @param src
	 *            原图
	 * @param newW
	 *            目标宽度
	 * @param newH
	 *            目标高度
	 * @return 压缩图片
	 */
	public static Bitmap resizeBitmap(Bitmap src, int newW, int newH) {
		Bitmap bitmap = null;
		if (src == null) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		} else {
			int w = src.getWidth();
			int h = src.getHeight();
			// Scales by independent x and y factors, so the aspect ratio can change; bilinear
			// filtering is on.
			if (w != newW || h != newH) {
				Matrix matrix = new Matrix();
				float scaleW = ((float) newW) / w;
				float scaleH = ((float) newH) / h;
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
			} else {
				// No copy is made when the size already matches: the same object is returned.
				bitmap = src;
			}
		}
		return bitmap;
	}

	/**
	 * bitmap合成
	 * 
	 * @param src
	 *            原图片
	 * @param dec
	 *            合成图片
	 * @param x
	 *            合成图片x轴
	 * @param y
	 *            合成图片y轴
	 * @return 合成图片
	 */
	public static Bitmap mergeLayer(Bitmap src, Bitmap dec, int x, int y) {
		Bitmap bitmap = null;
		if (src != null && dec != null) {
			// The badge is drawn into src in place and the same object is returned, so src must be
			// mutable.
			bitmap = src;
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(dec, x, y, new Paint());
		} else {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		}
		return bitmap;
	}

	/**
	 * 获取顶部栏的高度
	 */
	public static int getStatusHeight(Context context) {
		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	public static int getShareWidth(Context context, int boardLeft) {
		int screenWidth = IFDeviceUtils.getScreenWidth(context);
		// The value is also stored so that getLastWidth can return it later without a Context.
		lastWidth = screenWidth - boardLeft;
		return screenWidth - boardLeft;
	}

	public static int getShareHeight(Context context, int boardTop) {
		int screenHeight = IFDeviceUtils.getScreenHeight(context);
		int statusHeight = getStatusHeight(context);
		// Screen height minus the board's top offset and the status-bar height, as read by
		// getStatusHeight. It is stored for getLastHeight.
		lastHeight = screenHeight - boardTop - statusHeight;
		return screenHeight - boardTop - statusHeight;
	}

	public static int getLastWidth() {
		return lastWidth;
	}

	public static int getLastHeight() {
		return lastHeight;
	}

	public static void doShareScreen(int width, int height, Context context, View view) {
		// Ignored while a share started less than DO_TIME ago. The view is drawn at its own origin
		// into a width x height bitmap, so larger views are clipped.
		if (!hasStartShare) {
			Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bm);
			// 这里生成bitmap
			view.draw(canvas);
			IFFileDealer.createSharePicture(context, bm);
			// The bitmap is recycled once createSharePicture returns, so that call must finish
			// with it before this line.
			bm.recycle();
			Intent intent = new Intent();
			intent.setClass(context, IFShareActivity.class);
			context.startActivity(intent);
			// Must run after startActivity; it sets hasStartShare, which turns the next calls into
			// no-ops for 3000 ms.
			startCountTime();
		}
	}

	public static void doShareScreenHorizontal(int width, int height, Context context, View view) {
		if (!hasStartShare) {
			Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bm);
			// 这里生成bitmap
			view.draw(canvas);
			IFFileDealer.createSharePicture(context, bm);
			bm.recycle();
			Intent intent = new Intent();
			intent.setClass(context, IFShareActivityHorizontal.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(0, 0);
			startCountTime();
		}
	}

	private static void startCountTime() {
		// The flag is set before the delayed clear is posted, so a second tap before the callback
		// fires is already blocked.
		hasStartShare = true;
		if (timeHandler == null) {
			// new Handler() binds to the calling thread's Looper. It is created once, so the first
			// caller's thread is where the clear runs later.
			timeHandler = new Handler();
		}
		if (timeRunnable == null) {
			timeRunnable = new Runnable() {
				@Override
				public void run() {
					stopCountTime();
				}
			};
		}
		// The same Runnable is posted on each share; stopCountTime removes any copies still
		// pending before it clears the flag.
		timeHandler.postDelayed(timeRunnable, DO_TIME);
	}

	private static void stopCountTime() {
		if (timeRunnable != null) {
			timeHandler.removeCallbacks(timeRunnable);
		}
		hasStartShare = false;
	}

	/**
	 * base64数据转化为bitmap
	 * 
	 * @param base64
	 *            base64数据
	 * @return 转化的bitmap
	 */
	public static Bitmap base64ToBitmap(String base64) {
		// Base64.decode runs outside the try, so only failures from BitmapFactory are caught and
		// logged here.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			IFLogger.error(e.getMessage());
		}
		// An undecodable image yields a 1x1 ALPHA_8 bitmap rather than null.
		return bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8) : bitmap;
	}

	public static void showNoOffLine(Context context) {
		IFUIMessager.toast(context, IFInternationalUtil.getString(context, "fr_offline_mode_not_supported"), 1000);
	}

	public static void showOfflineOperation(final Context context, final CallBackListener callBackListener) {

		IFUIMessager.operation(context,
				"",
				IFInternationalUtil.getString(context, "fr_use_offline"),
				IFInternationalUtil.getString(context, "fr_use"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm logs a monitor node, closes the dialog and switches to offline
						// mode, in that order, before the caller's callback runs; Cancel only
						// closes the dialog.
						IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Offline", "offline"));
						IFUIMessager.dismiss();
						IFAppConfig.changeToOffLine(context);
						if (callBackListener != null) {
							callBackListener.callBack();
						}
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IFUIMessager.dismiss();
					}
				});
	}

	public static void startPageActivity(final Context context, IFEntryNode node) {
		// The current URL is set from the login's server URL before the node type is checked, so
		// it changes even for unknown types.
		IFBaseFSConfig.setCurrentUrl(IFLoginInfo.getInstance(context).getServerUrl());
		if (IFNodeType.isUnknown(node.getType())) {
			IFLogger.error("Unknown file type " + node.getType() + "!!!");
		} else {
			String url = node.getUrl();
			Class<?> cls = IFNodeType.class4Activity(node.getType(), url);
			Intent intent = new Intent(context, cls);
			// The url extra is added only for non-empty URLs, but normalLink and the node are
			// always attached.
			if (IFStringUtils.isNotEmpty(url)) {
				intent.putExtra("url", IFUrlHelper.dealWithUrlBySpecialChart(node.getUrl()));
			}
			intent.putExtra("normalLink", true);
			intent.putExtra("node", node);
			context.startActivity(intent);
		}
	}

	public static void getBitmap(final Context context, String img, IFEntryNode node, final LoadCoverCallback coverCallback) {
		// Lookup order: a readable cover file for short img values, then a drawable resource, then
		// the cover_table row, then the server. The callback runs once on each path that succeeds.
		String cacheKey = IFBaseFSConfig.getCurrentServer() + node.getId();
		// Only img strings shorter than MIN_URL_LENGTH (5) try the file on disk; longer ones skip
		// straight to the resource lookup.
		if (img.length() < MIN_URL_LENGTH && IFStringUtils.isNotEmpty(cacheKey)) {
			File cover = IFFileDealer.getCover(context, cacheKey);
			if (cover.canRead()) {
				Bitmap bitmap = BitmapFactory.decodeFile(cover.getPath());
				if (bitmap != null) {
					coverCallback.doWhenLoadCoverSucceed(bitmap);
					return;
				}
			}
		}
		// With no img, the resource name comes from mobileCoverId in the node JSON, and "a" is
		// used when that is missing or the JSON fails to parse.
		if (IFStringUtils.isEmpty(img)) {
			String nodeJSON = node.getNodeJSON();
			String resName = "";
			try {
				JSONObject json = new JSONObject(nodeJSON);
				resName = json.optString("mobileCoverId");
			} catch (JSONException e) {
				IFLogger.error(e.getMessage());
			}
			if (IFStringUtils.isEmpty(resName)) {
				resName = "a";
			}
			Drawable drawable = IFResourceUtil.getDrawableById(context, resName);
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			coverCallback.doWhenLoadCoverSucceed(bitmap);
		} else {
			Drawable drawable = null;
			Bitmap bitmap = null;
			// img is first taken as a drawable resource name. Any exception inside this try,
			// including one thrown by the callback, sends control to the cache lookup.
			try {
				drawable = IFResourceUtil.getDrawableById(context, img);
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				coverCallback.doWhenLoadCoverSucceed(bitmap);
			} catch (Exception e) {
				// bitmap is still null here; doLoadFromCache overwrites its own copy and never
				// reads it.
				doLoadFromCache(context, node, bitmap, img, coverCallback);
			}
		}
	}

	private static void doLoadFromCache(final Context context, IFEntryNode node, Bitmap bitmap, String img, LoadCoverCallback coverCallback) {
		//bitmap不存在取缓存
		final IFCacheManager cacheService = new IFCacheManager(context);
		final String nodeId = node.getId() + "";
		JSONObject coverById = cacheService.getCoverById(nodeId);
		// The database is closed right after the read; only the returned JSON is used afterwards.
		cacheService.closeDB();
		String oldUrl = coverById.optString("url", "");
		String imgBase64 = coverById.optString("image", "");
		if (IFStringUtils.isNotEmpty(oldUrl)) {
			// A cached row with the same URL is decoded from its Base64 image. A different URL
			// triggers a fetch that updates the row, and no row at all triggers a fetch that
			// inserts one.
			if (IFComparatorUtils.equals(oldUrl, img)) {
				byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, new BitmapFactory.Options());
				coverCallback.doWhenLoadCoverSucceed(bitmap);
			} else {
				// 没有缓存或和最新url不一致 去服务器取
				getAndUpdateCover(context, nodeId, img, coverCallback);
			}
		} else {
			// 没有缓存或和最新url不一致 去服务器取
			getAndInsertCover(context, nodeId, img, coverCallback);
		}
	}

	public static void getBitmap(final Context context, String img, Map<String, Object> node, final LoadCoverCallback coverCallback) {
		String cacheKey = IFBaseFSConfig.getCurrentServer() + node.get("id");
		// Same flow as the IFEntryNode overload, with id and image read from the map and the cache
		// lookup done inline.
		if (img.length() < MIN_URL_LENGTH && IFStringUtils.isNotEmpty(cacheKey)) {
			File cover = IFFileDealer.getCover(context, cacheKey);
			if (cover.canRead()) {
				Bitmap bitmap = BitmapFactory.decodeFile(cover.getPath());
				if (bitmap != null) {
					coverCallback.doWhenLoadCoverSucceed(bitmap);
					return;
				}
			}
		}
		if (IFStringUtils.isEmpty(img)) {
			String resName = node.get("image") + "";
			if (IFStringUtils.isEmpty(resName)) {
				resName = "a";
			}
			Drawable drawable = IFResourceUtil.getDrawableById(context, resName);
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			coverCallback.doWhenLoadCoverSucceed(bitmap);
		} else {
			Drawable drawable = null;
			Bitmap bitmap = null;
			try {
				drawable = IFResourceUtil.getDrawableById(context, img);
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				coverCallback.doWhenLoadCoverSucceed(bitmap);
			} catch (Exception e) {
				//bitmap不存在取缓存
				final IFCacheManager cacheService = new IFCacheManager(context);
				final String nodeId = "" + node.get("id");
				JSONObject coverById = cacheService.getCoverById(nodeId);
				cacheService.closeDB();
				String oldUrl = coverById.optString("url", "");
				String imgBase64 = coverById.optString("image", "");
				if (IFStringUtils.isNotEmpty(oldUrl)) {
					if (IFComparatorUtils.equals(oldUrl, img)) {
						byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
						bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, new BitmapFactory.Options());
						coverCallback.doWhenLoadCoverSucceed(bitmap);
					} else {
						// 没有缓存或和最新url不一致 去服务器取
						getAndUpdateCover(context, nodeId, img, coverCallback);
					}
				} else {
					// 没有缓存或和最新url不一致 去服务器取
					getAndInsertCover(context, nodeId, img, coverCallback);
				}
			}
		}
	}

	private static void getAndInsertCover(final Context context, final String nodeid, final String bitmapUrl, final LoadCoverCallback coverCallback) {
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("id", bitmapUrl);
		IFNetworkHelper.loadTextString(IFLoginInfo.getInstance(context).getServerUrl(), "fs_mobile_main", "get_report_cover", parameter, new Callback<String>() {

			@Override
			public void load(final String imgBase64) {
				// The reply is taken as Base64 image data. It is decoded and passed to the
				// callback before the row is inserted, so the caller sees the image before the
				// write happens.
				byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, new BitmapFactory.Options());
				// A failed request calls doWhenLoadCoverFailed, and then no row is written.
				coverCallback.doWhenLoadCoverSucceed(bitmap);
				IFCacheManager cacheService = new IFCacheManager(IFContextManager.getDeviceContext());
				ContentValues coverContentValues = loadContentValues(nodeid, bitmapUrl, imgBase64);
				// This path inserts because doLoadFromCache found no cached URL for this node.
				cacheService.insert4Table("cover_table", coverContentValues);
				cacheService.closeDB();
			}

			@Override
			public void loadFail() {
				coverCallback.doWhenLoadCoverFailed();
			}

		});
	}

	private static void getAndUpdateCover(final Context context, final String nodeid, final String bitmapUrl, final LoadCoverCallback coverCallback) {
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("id", bitmapUrl);
		IFNetworkHelper.loadTextString(IFLoginInfo.getInstance(context).getServerUrl(), "fs_mobile_main", "get_report_cover", parameter, new Callback<String>() {

			@Override
			public void load(final String imgBase64) {
				byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, new BitmapFactory.Options());
				coverCallback.doWhenLoadCoverSucceed(bitmap);
				final IFCacheManager cacheService = new IFCacheManager(context);
				ContentValues coverContentValues = loadContentValues(nodeid, bitmapUrl, imgBase64);
				// This path updates because a row exists whose URL differs from the requested one.
				cacheService.update4Table("cover_table", coverContentValues);
				cacheService.closeDB();
			}

			@Override
			public void loadFail() {
				coverCallback.doWhenLoadCoverFailed();
			}

		});
	}

	private static ContentValues loadContentValues(final String nodeid, final String bitmapUrl, final String imgBase64) {
		ContentValues coverContentValues = new ContentValues();
		// The column names match those that doLoadFromCache reads back: url for the comparison and
		// image for the Base64 data.
		coverContentValues.put("id", nodeid);
		coverContentValues.put("url", bitmapUrl);
		coverContentValues.put("image", imgBase64);
		return coverContentValues;
	}

	private static final double MID_PRO = 1.65;
	private static final double LOW_PRO = 1.55;
	private static final double HIGH_HEIGHT_PRO = 0.37;
	private static final double MID_HEIGHT_PRO = 0.39;
	private static final double LOW_HEIGHT_PRO = 0.41;
	private static final int MIN_URL_LENGTH = 5;
	private static double ACTIVE_PERCENT = 0.8;

	public static int getFormWidgetNoActiveHeight(Context context) {
		int height = 0;
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int realHeight = dm.heightPixels;
			// The aspect proportion subtracts 80 from the height before dividing by the width.
			// Example: 1080x1920 gives 1840/1080 = 1.70, at least MID_PRO, so the height is 0.37 *
			// 1920 = 710.
			double proportion = (realHeight - 80) / (double) dm.widthPixels;
			// A lower proportion takes a larger share of the screen height: below 1.55 it is 41%,
			// below 1.65 it is 39%, otherwise 37%. Example: 1200x1920 gives 1.53, so 787.
			if (proportion < LOW_PRO) {
				height = (int) (realHeight * LOW_HEIGHT_PRO);
			} else if (proportion < MID_PRO) {
				height = (int) (realHeight * MID_HEIGHT_PRO);
			} else {
				height = (int) (realHeight * HIGH_HEIGHT_PRO);
			}
		}
		return height;
	}

	public static int getFormShowHeight(Context context) {
		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The method subtracts two 2 dp paddings, the visible frame's top, and 50 dp on a pad or
		// 100 dp otherwise. Example: if dip2px gives 6, 150 and 300, then 1920 - 300 - 60 - 12 =
		// 1548 on a phone.
		int padding = IFHelper.dip2px(context, 2.0f) * 2;
		int screenHeight = IFDeviceUtils.getScreenHeight(context);
		boolean isPad = IFDeviceUtils.isPad();
		if (isPad) {
			return screenHeight - IFHelper.dip2px(context, 50.0f) - rect.top - padding;
		} else {
			return screenHeight - IFHelper.dip2px(context, 100.0f) - rect.top - padding;
		}
	}

	public static int getActiveShowHeight(Context context) {
		// 80% of getFormShowHeight, truncated: 1548 gives 1238.
		return (int) (getFormShowHeight(context) * ACTIVE_PERCENT);
	}

	public static void hideInputMethod(Context context, EditText editText) {
		// A null context does nothing; the EditText supplies the window token that the keyboard is
		// hidden from.
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void showInputMethod(Context context, View view){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void toggleInputMethod(final Context context, View view){
		final Timer timer = new Timer();
		// Runs once after DELAY (300 ms) on the Timer's own background thread. It toggles the
		// keyboard without any reference to the view.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				// Cancelling inside the task ends the Timer's thread once this single run is done.
				timer.cancel();
			}
		}, DELAY);
	}

	public static long getCurrentTimeMills() {
		return System.currentTimeMillis();
	}

}
