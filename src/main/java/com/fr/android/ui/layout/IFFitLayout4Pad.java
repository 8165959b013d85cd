/*
 * Lays out form widgets on a tablet by scaling each item's designed position and size from the
 * form's design dimensions to the shown width and height, then placing the widgets in a
 * CoreFitLayoutAutoPad. createRenderer creates that shared layout field, and initWidgetsInLayout
 * needs it to be set before it runs. initWidgetsInLayout reads the "items" array and unwraps each
 * item with optionsConverter. It then scales the item with compileScaleX and compileScaleY, builds
 * a widget through IFWidgetFactory, adds it to the layout and gives it a background.
 */
package com.fr.android.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.fr.android.form.IFFormUIBackgroundPane;
import com.fr.android.parameter.data.IFWidgetLinkHandler;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.CoreFitLayoutAutoPad;
import com.fr.android.ui.layout.core.CoreFitLayoutParams;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFWidgetFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFFitLayout4Pad extends IFFitLayout {
	
	/**
	 * Pixels taken off each scaled width and height so that neighbouring widgets leave a gap,
	 * while x and y are shifted by a separate 2.
	 */
	protected static final int PAD_WIDGET_GAP = 5;
	
	/**
	 * Renderer shared by createRenderer and initWidgetsInLayout; it is created once and reused.
	 */
	protected CoreFitLayoutAutoPad layout;
	
	public IFFitLayout4Pad(android.content.Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject json, String sessionID, int showWidth, int showHeight, int linkWidgetIndex) throws JSONException {
		super(context, jsCx, parentScope, json, sessionID, showWidth, showHeight, linkWidgetIndex);
		initWidgetsInLayout(context, json);
	}

	@Override
	protected View createRenderer(android.content.Context context, org.mozilla.javascript.Context cx, JSONObject json) {
		if (layout == null) {
			layout = new CoreFitLayoutAutoPad(context, sessionID, showWidth, getEndScaledShowHeight(json));
		}
		return layout;
	}

	/**
	 * Design height of the fit layout times the vertical scale; for example fitLayoutHeight 600
	 * with scale 1.5 gives 900, and a missing key gives 0.
	 */
	private int getEndScaledShowHeight(JSONObject json) {
		return (int)(compileScaleY(json) * json.optInt("fitLayoutHeight"));
	}
	
	/**
	 * 初始化控件，model -> view转换
	 * @param context
	 * @param json
	 * @throws JSONException 
	 */
	protected void initWidgetsInLayout(Context context, JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("items");
		int length = array == null ? 0 : array.length();
		
		// 没有组件
		if(length == 0) {
			  setBackgroundColor(Color.TRANSPARENT);
		} else {
			int gap = 2;
			
			float  scaleWidth = compileScaleX(json);
		    float  scaleHeight = compileScaleY(json);
		    
		    int layoutWidth = json.optInt("fitLayoutWidth");
	
			for(int i = 0; i < length; i++) {
				
				JSONObject widgetJson = array.optJSONObject(i);
				
				// Works on a copy rebuilt from the item's JSON text, so the puts below leave the
				// original items array untouched.
				JSONObject options = optionsConverter(new JSONObject(widgetJson.toString()));
				// A block holding no widget converts to null and is left out.
				if(options == null) {
					continue;
				}
				
				// Example with scaleWidth 1.5: x 100 becomes 152, and width 200 becomes 295 after
				// the 5-pixel gap.
				int x = (int)(options.optInt("x") * scaleWidth + gap);
				int y = (int)(options.optInt("y") * scaleHeight + gap);
				
				int width = (int)(options.optInt("width") * scaleWidth - PAD_WIDGET_GAP);
				int height = (int)(options.optInt("height") * scaleHeight - PAD_WIDGET_GAP);
				// The title is read from the unconverted item in the array, not from the unwrapped
				// options.
				options.put("widget_title", optionsConverterTitle(array.optJSONObject(i)));
				// Must run before width is overwritten below, because isSingleLineWidget compares
				// the unscaled design width with the unscaled layout width.
				options.put("single_line", isSingleLineWidget(options, layoutWidth));
				
				options.put("x", 0);//因为放到fitlayout中，所以设置为0,0
				options.put("y", 0);
				options.put("width", width);
				options.put("height", height);

				// The real on-screen position lives in corefitx/corefity, since x and y were
				// zeroed above.
				options.put("corefitx", x);
				options.put("corefity", y);
				options.put("compState", json.optInt("compState"));
				
				IFWidget Widget = IFWidgetFactory.createWidget(context, jsCx, parentScope, options, getSessionID(), entryInfoID, appRelayout);
				// Invisible widgets are still created by the factory but are never added to the
				// layout.
				if(Widget != null && !options.optBoolean("invisible", false)) {
					initWidget(Widget, options);
					Widget.setLayoutParams(new CoreFitLayoutParams(options.optString("type"), x, y, width, height));
					layout.addFitWidget(Widget);
					Widget.fireEvent("afterinit");
					//设置背景
					setWidgetBackground(Widget, options, length);
				}
			}
			//手机小屏竖屏下，底部留出空白，避免UI盖住widget
			if(IFDeviceUtils.isPhone() && IFDeviceUtils.isPortrait(getContext()) && length > 1){
				// 50dp of bottom padding is added only when there is more than one item.
				layout.setPadding(0, 0, 0, IFHelper.dip2px(context, 50));
			}
			// Runs once after all widgets exist, so every widget in the session reloads with its
			// default parameters.
			IFLinkManager.reloadAllWidgetWithDefaultPara(sessionID);
		}
	}
	
	//判定单行的情况
	private boolean isSingleLineWidget(JSONObject options, int layoutWidth) {
		boolean result = false;
		int optionsWidth = options.optInt("width") + options.optInt("marginLeft") + options.optInt("marginRight");
		// Example: width 300 plus margins 10 and 10 gives 320, and against a layoutWidth of 320
		// this is true.
		result = optionsWidth >= layoutWidth;
		return result;
	}
	
	/**
	 * widget设置背景
	 * @param options widget配置
	 * @param layoutLength widget总数
	 */
	protected void setWidgetBackground(IFWidget widget, JSONObject options, int layoutLength) {
		JSONObject widgetBackground = options.optJSONObject("widgetBackground");
		// A lone widget whose type can go full screen always gets a background; otherwise only
		// widgets that are neither plain nor have an editor get one.
		if(layoutLength == 1 && IFWidgetFactory.canFullScreen(options.optString("type"))) {
			if(widgetBackground != null) {
				widget.setBackgroundDrawable(new IFFormUIBackgroundPane(widgetBackground, true));
			} else {
					// The inherited hasCustomBackground flag chooses transparent over white.
					widget.setBackgroundColor(hasCustomBackground ? Color.TRANSPARENT : Color.WHITE);
			}
		} else {
			if(!widget.isPlain() && !widget.hasEditor()){
				if(widgetBackground != null) {
					widget.setBackgroundDrawable(new IFFormUIBackgroundPane(widgetBackground, true));
				} else {
						widget.setBackgroundColor(hasCustomBackground ? Color.TRANSPARENT : Color.WHITE);
				}	
			}
		}
	}
	
	//平板是布局位置与表单设计时一致，所以是按比例进行缩放。
	protected float compileScaleX(JSONObject json){
		// Example: showWidth 1024 with fitLayoutWidth 800 gives 1.28; a missing or zero width
		// leaves 1.
		float scaleWidth = 1;
		if (json != null) {
				int fitLayoutWidth = json.optInt("fitLayoutWidth");
				if(fitLayoutWidth != 0) {
					scaleWidth = ((float)showWidth)/fitLayoutWidth;				
				}				
			}
		return scaleWidth;
	}
	
	protected float compileScaleY(JSONObject json){
		float scaleHeight = 1;
		if (json != null) {
			int compState = json.optInt("compState");
			// compState 0 scales the height on its own; any other state reuses the horizontal
			// scale so the proportions are kept.
			if(compState == 0) {
				int fitLayoutHeight = json.optInt("fitLayoutHeight");
				if(fitLayoutHeight != 0) {
					//选择WebView的高度与widget布局的高度比例
					scaleHeight = ((float)showHeight)/fitLayoutHeight;	
				}
			} else {
				scaleHeight = compileScaleX(json);
			}						
		}
		return scaleHeight;
	}
	
	/**
	 * Unwraps a container item: its first "items" entry replaces it and takes over the container's
	 * x, y, width and height. If "items" exists but its first entry is not an object, null is
	 * returned. Without "items" the input comes back unchanged.
	 */
	protected JSONObject optionsConverter(JSONObject options) {
		JSONArray array = options.optJSONArray("items");
		if(array != null) {
			JSONObject tempOptions = array.optJSONObject(0);
			if(tempOptions != null) {
				try {
					tempOptions.put("x", options.optInt("x"));
					tempOptions.put("y", options.optInt("y"));
					tempOptions.put("width", options.optInt("width"));
					tempOptions.put("height", options.optInt("height"));
				} catch (Exception e) {
					IFLogger.error(e.getMessage());
				}
			}
			options = tempOptions;
		}
		return options;
	}
	
	@Override
	public void setHandler(IFWidgetLinkHandler linkHandler) {
		// Only stores the handler in the inherited linkHandler field; the superclass version is
		// not called.
		this.linkHandler = linkHandler;
	}
	
}
