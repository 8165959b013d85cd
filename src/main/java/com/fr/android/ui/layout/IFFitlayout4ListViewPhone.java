/*
 * Builds the portrait phone fit layout as a vertical list in a CoreFitLayoutAutoLine. For every
 * visible, supported item it unwraps the options and writes a size that depends on how many items
 * are shown and on the widget type. It then creates the widget through IFWidgetFactory, appends it
 * with a background, and finally appends a 50 dip spacer at the bottom. On the first portrait
 * display it also opens the zoom tip screen once. getWigetHeight and getChartPhoneHeight hold the
 * height rules, and refreshLayout passes new data straight to the native layout.
 */
package com.fr.android.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fr.android.bi.model.IFBIWidgetDataModel;
import com.fr.android.form.IFFormUIBackgroundPane;
import com.fr.android.form.IFZoomTipActivity;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.CoreFitLayoutAutoLine;
import com.fr.android.utils.IFJSONHelper;
import com.fr.android.utils.IFMotionEventHelper;
import com.fr.android.utils.IFSharedPreferencesHelper;
import com.fr.android.utils.IFWidgetFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 可自行排布的容器，即fit layout布局，元素小屏时采用竖向布局的容器
 */
public class IFFitlayout4ListViewPhone extends IFFitLayoutAbstractPhone {

	public IFFitlayout4ListViewPhone(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options,
			String sessionID, int layoutWidgetW, int mParentHeight, int entryInfoID) {
		// Delegates with no BI data models.
		this(context, cx, parentScope, options, null, sessionID, layoutWidgetW, mParentHeight, entryInfoID);
	}
	
	public IFFitlayout4ListViewPhone(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, List<IFBIWidgetDataModel> biDatas, String sessionID,
			int layoutWidgetW, int mParentHeight, int entryInfoID) {
		super(context, cx, parentScope, options, sessionID, layoutWidgetW, mParentHeight, entryInfoID);
		IFJSONHelper.adjustSeq(options);
	}

	@Override
	protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
		// Created on the first call only; initWidgetsInLayout adds widgets to it only when it
		// exists.
		if (layout == null) {
			layout = new CoreFitLayoutAutoLine(context, sessionID);
		}

		return (View) layout;
	}

	protected void initWidgetsInLayout(Context context, JSONObject options) {
		JSONArray widgets = options.optJSONArray("items");
		int length = widgets == null ? 0 : widgets.length();
		// An empty layout gets a transparent background.
		if (length == 0) {
			setBackgroundColor(Color.TRANSPARENT);
		}
		IFWidget widget = null;
		// showCount counts every non-skipped item, including types that supportWidget later
		// rejects.
		int showCount = widgets == null ? 0 : countShowItem(widgets);
		for (int i = 0; i < length; i++) {
			JSONObject item = widgets.optJSONObject(i);
			JSONObject firstWidget = optionsConverter(item);
			if (skipWidget(firstWidget)) {
				continue;
			}

			boolean isSupport = IFWidgetFactory.supportWidget(firstWidget);
			if (!isSupport) {
				continue;
			}

			String type = firstWidget.optString("type");
			try {
				// space is a 5 dip margin taken off both sides. Example: showWidth 1080 with space
				// 15 px gives a width of 1080 - 30 = 1050.
				int space = IFHelper.dip2px(getContext(), 5F);
				firstWidget.put("widget_title", optionsConverterTitle(item));
				firstWidget.put("height", getWigetHeight(type, showCount, showHeight, item, options) - space * 2);
				firstWidget.put("width", showWidth - space * 2);
				firstWidget.put("x", 0);
				firstWidget.put("y", 0);
				firstWidget.put("showCount", showCount);
				firstWidget.put("appRelayout", true);
			} catch (Exception e) {

			}
			widget = IFWidgetFactory.createWidget(context, jsCx, parentScope, firstWidget, getSessionID(), entryInfoID, appRelayout);

			if (widget == null) {
				continue;
			} else {
				// Read back from the options so the layout params match the size written above; a
				// key missing after a failed write reads as 0.
				int realW = firstWidget.optInt("width");
				int realH = firstWidget.optInt("height");
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(realW, realH);
				widget.setLayoutParams(lp);

				// The background is applied only when the widget has been added to the native
				// layout.
				if (layout != null) {
					layout.addFitWidget(widget);
					setWidgetBackground(widget, firstWidget, showCount);
				}
				initWidget(widget, firstWidget);
			}
		}
		// 底部增加空的占位视图
        LinearLayout space = new LinearLayout(context);
        // A blank row, 50 dip high and full width, placed at the end of the list.
        android.view.ViewGroup.LayoutParams lparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 50F));
        space.setLayoutParams(lparam);
        if (layout != null) {
        	layout.addFitWidget(space);
        }

		if (!IFSharedPreferencesHelper.hasShowTip(context)) {
			// The tip opens only in portrait, and the flag is written only then, so a first run in
			// landscape leaves the tip to be shown later.
			if (IFDeviceUtils.isPortrait(getContext())) {
				Intent intent = new Intent(getContext(), IFZoomTipActivity.class);
				getContext().startActivity(intent);

				IFSharedPreferencesHelper.writeShowTip(context);
			}
		}
	}

	/**
	 * Overloads, rather than overrides, the base setWidgetBackground. A lone full-screen widget,
	 * or any widget that is neither plain nor an editor, gets a pane built from its background and
	 * border; when it has neither, it gets white, or transparent when the layout has a custom
	 * background. Plain and editor widgets keep their own background.
	 */
	protected void setWidgetBackground(IFWidget layoutWidget, JSONObject widgetOptions, int showCount) {
		JSONObject optWidgetBackground = widgetOptions.optJSONObject("widgetBackground");
		JSONObject border = widgetOptions.optJSONObject("border");

		if (showCount == 1 && IFWidgetFactory.canFullScreen(widgetOptions.optString("type"))) {
			if (optWidgetBackground != null || border != null) {
				layoutWidget.setBackgroundDrawable(new IFFormUIBackgroundPane(optWidgetBackground, true, border));
			} else {
				layoutWidget.setBackgroundColor(hasCustomBackground ? Color.TRANSPARENT : Color.WHITE);
			}
		} else if (layoutWidget.isPlain()) {
			// do nothing
		} else if (layoutWidget.hasEditor()) {// 编辑控件先不考虑
			// do nothing
		} else if (optWidgetBackground != null || border != null) {
			layoutWidget.setBackgroundDrawable(new IFFormUIBackgroundPane(optWidgetBackground, true, border));
		} else {
			layoutWidget.setBackgroundColor(hasCustomBackground ? Color.TRANSPARENT : Color.WHITE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		IFMotionEventHelper.logOut(ev, "dis  fit list view   -- > ");
		// Logs the event before and after dispatch and returns the superclass's result unchanged.
		final boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
		IFMotionEventHelper.logOut(ev, "dis  fit list view -- > ", dispatchTouchEvent);
		return dispatchTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Move events are only logged; handling stays with the superclass.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			IFLogger.error("on touche move in fit listview fome");
		}
		return super.onTouchEvent(event);
	}

	// 此处注意屏幕横竖排
	private int getWigetHeight(String type, int showCount, int height, JSONObject widgetOption, JSONObject layoutOption) {
		// A single shown widget keeps the height passed in. Otherwise charts use their scaled
		// height, element cases use the active visible height, and anything else gets a fixed 40
		// dip.
		if (showCount == 1) {
			// 只有一个时占满屏幕
		} else if (IFStringUtils.equals(type, "chartwidget")) {
			height = (int) getChartPhoneHeight(widgetOption, layoutOption);
		} else if (IFStringUtils.equals(type, "elementcase")) {
			height = IFUIHelper.getActiveShowHeight(getContext());
		} else {
			height = IFHelper.dip2px(getContext(), 40F);
		}

		return height;
	}

	// 按图表宽高计算显示高度，不超过可见高度
	private double getChartPhoneHeight(JSONObject widgetOption, JSONObject layoutOption) {

		double pw = IFHelper.pcPix2MobilePix(getContext(), widgetOption.optInt("width"));
		double ph = IFHelper.pcPix2MobilePix(getContext(), widgetOption.optInt("height"));

		// This value is kept when the chart is wider than showWidth and the template is not a
		// phone one. Example: showWidth 1000, pw 2000 and ph 300 give 600.
		double chartHeght = ph * pw / showWidth;
		if (pw <= showWidth || isPhoneTemplate(layoutOption)) {
			// Scales the height so the chart fills showWidth: pw 500, ph 300 and showWidth 1000
			// give a ratio of 0.5 and a height of 600. A zero width keeps ph.
			double ratio = pw / showWidth;
			chartHeght = ratio == 0 ? ph : (int) (ph / ratio);
		}
		// The result is never taller than the active visible height.
		return Math.min(chartHeght, IFUIHelper.getActiveShowHeight(getContext()));
	}

	private boolean isPhoneTemplate(JSONObject options) {
		int checkW = options.optInt("fitLayoutWidth");
		int checkH = options.optInt("fitLayoutHeight");
		// Portrait templates have a width smaller than their height; if both values are missing,
		// both read as 0 and the result is false.
		return checkW < checkH;
	}

	public void refreshLayout(String json) {
		if (layout != null) {
			layout.refreshDatas(json);
		}
	}

}
