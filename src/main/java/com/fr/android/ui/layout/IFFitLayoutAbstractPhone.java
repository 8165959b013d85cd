/*
 * Base for phone fit layouts that hold a native CoreFitInterface and fill it from the options'
 * items. The constructor normalises the options with adjustSeq and then hands them to the
 * subclass's initWidgetsInLayout. optionsConverter, skipWidget and countShowItem give subclasses
 * one shared rule for unwrapping entries and deciding which ones are shown. It also supplies
 * short-tap click handling, jumping to a widget by id, and passing a scroll listener on to the
 * native layout.
 */
package com.fr.android.ui.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fr.android.form.IFFormUIBackgroundPane;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFWidgetLinkHandler;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.CoreFitInterface;
import com.fr.android.utils.IFJSONHelper;
import com.fr.android.utils.IFLinkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 自适应布局的容器
 */
public abstract class IFFitLayoutAbstractPhone extends IFFitLayout {
	/**
	 * 原生布局控件
	 */
	protected CoreFitInterface layout;
	
	public IFFitLayoutAbstractPhone(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID, int layoutWidgetW,
			int parentWidgetH, int entryInfoID) {
		super(context, cx, parentScope, options, sessionID, layoutWidgetW, parentWidgetH, entryInfoID);
		IFJSONHelper.adjustSeq(options);
		// This call runs while the superclass constructor is still executing, so a subclass's own
		// field initializers and constructor body have not run yet when initWidgetsInLayout is
		// first called.
		initWidgetsInLayout(context, options);
	}
	
	protected abstract void initWidgetsInLayout(Context context, JSONObject options);
	
	/**
	 * 设置widget背景
	 */
	protected void setWidgetBackground(IFWidget layoutWidget, JSONObject widgetOptions, JSONObject layoutOptions) {
		JSONObject optWidgetBackground = widgetOptions.optJSONObject("widgetBackground");
		JSONObject optBackground = layoutOptions.optJSONObject("widgetBackground");

		// The layout's background takes precedence; the widget's own background is used only when
		// the layout has none, and it may itself be null.
		if (optBackground != null) {
			layoutWidget.setBackgroundDrawable(new IFFormUIBackgroundPane(optBackground));
		} else {
			layoutWidget.setBackgroundDrawable(new IFFormUIBackgroundPane(optWidgetBackground));
		}
	}

	/**
	 * Counts the entries that survive skipWidget after unwrapping, without checking whether their
	 * type is supported.
	 */
	protected int countShowItem(JSONArray array) {
		int showCount = 0;
		for (int i = 0; i < array.length(); i++) {
			JSONObject widget = optionsConverter(array.optJSONObject(i));
			if (!skipWidget(widget)) {
				showCount++;
			}
		}
		return showCount;
	}

	/**
	 * An entry with an items array is a wrapper: items [ {type: chart} ] returns the inner chart
	 * object. An empty items array yields null, which skipWidget then drops.
	 */
	protected JSONObject optionsConverter(JSONObject options) {
		JSONArray widgets = options.optJSONArray("items");
		if (widgets != null) {
			return widgets.optJSONObject(0);
		}
		return options;
	}

	protected boolean skipWidget(JSONObject item) {
		if (item == null) {
			return true;
		}
		String type = item.optString("type");
		// && binds tighter than ||, so a label is skipped only when its value is empty, while a
		// missing type or invisible set to true skips any widget.
		return IFStringUtils.isEmpty(type) || item.optBoolean("invisible", false)
				|| IFComparatorUtils.equals(type, "label") && IFStringUtils.isEmpty(item.optString("value"));
	}

	@Override
	public void addOnClickEvent(final IFWidget widget, final JSONObject finalValue) {
		widget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Claiming ACTION_DOWN makes the view receive the rest of the gesture.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					return true;
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getEventTime() - motionEvent.getDownTime() < 200) {
					clickOperation(widget, finalValue);
				}
				return view.onTouchEvent(motionEvent);
			}
		});
	}

	public void setHandler(IFWidgetLinkHandler handler) {
		this.linkHandler = handler;
	}

	public void jump2Widget(String widgetId){
		int index = IFLinkManager.indexWidget(widgetId, sessionID);
		if(index >= 0 && layout != null){
			layout.changeChosenID(index);
		}
	}

	@Override
	public void setLayoutScrollListener(LayoutScrollListener scrollListener) {
		super.setLayoutScrollListener(scrollListener);

		// If the native layout has not been created yet, the listener is only kept in the base
		// field.
		if ((layout) != null) {
			layout.setScrollListener(scrollListener);
		}
	}
}
