package com.fr.android.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFBaseWebViewNoTouch;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.ui.IFChart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class IFPageItemView extends LinearLayout {
	/**
	 * Duration of the scale animation, in milliseconds.
	 */
	private static final long TIME_SCALE = 50;
	
	protected Paint paint = new Paint();
	private IFPageItemCaches itemCache;
	private List<IFChart> ifcharts = new ArrayList<IFChart>();
	
	private Context jsCx;
	private AbsoluteLayout absolute;
	private Scriptable parentScope;
	protected IFCell[] cells;
	
	/**
	 * Scale last applied by resetScaleWithAnimate; it starts at 1, so a view never rescaled
	 * hit-tests cells at their unscaled rects.
	 */
	private float currentScale = 1;
	private boolean endItem = false;
	private int listViewPosition;
	
	/**
	 * Fitted scale the item was built with; resetScaleWithAnimate compares against it to choose
	 * between scaled and unscaled layout params.
	 */
	private float initScale = 1;
	
	public IFPageItemView(android.content.Context context, Context jsCx, Scriptable parentScope) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.jsCx = jsCx;
		this.parentScope = parentScope;
		this.setWillNotDraw(false);
		this.absolute = new AbsoluteLayout(context);
		this.ifcharts = new ArrayList<IFChart>();
	}
	
	public IFPageItemView(android.content.Context context, Context jsCx, Scriptable parentScope, IFPageItemCaches cache, float pageScale, int position, boolean onLast) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setWillNotDraw(false);
		this.absolute = new AbsoluteLayout(context);
		this.ifcharts = new ArrayList<IFChart>();
		this.jsCx = jsCx;
		this.parentScope = parentScope;
		initWithData(cache, pageScale, position, onLast);
		
	}
	
	public void initWithData(IFPageItemCaches cache, float initScale, int position,boolean onLast){
		// Must be stored before initItemLayoutParams runs, because that method reads
		// this.itemCache for the scale limit.
		this.itemCache = cache;
		this.listViewPosition = position;
		// True only for the last position, and never for a frozen row.
		this.endItem = onLast && ! cache.isFrozenRow();
		initItemLayoutParams(cache, initScale);
	}
	
	public boolean equalsPosition(int position) {
		return this.listViewPosition == position;
	}
	
	public void resetScaleWithAnimate(float scale){
		// An equal scale returns at once, so repeating the same value starts no animation and
		// changes no size.
		if(scale != this.currentScale){
			float originalScale = this.currentScale;
			this.currentScale = scale;
			// Pivot type 1 with value 0 scales from the top-left corner on both axes, and
			// fillAfter keeps the scaled look after the 50 ms run.
			ScaleAnimation scaleAnimation = new ScaleAnimation(originalScale, this.currentScale, originalScale, this.currentScale, 1, 0, 1, 0);
			scaleAnimation.setDuration(TIME_SCALE);
			scaleAnimation.setFillAfter(true);
			this.setAnimation(scaleAnimation);
			scaleAnimation.startNow();
			
			for(int i = 0, len = this.ifcharts.size(); i < len; i++) {
				this.ifcharts.get(i).setPageScale(this.currentScale);
			}
			
			// A 400 by 300 item at scale 1.5 gets 600 by 450 as its minimum size.
			int itemWidth = (int) (this.itemCache.getItemWidth() * this.currentScale);
			int itemHeight = (int) (this.itemCache.getItemHeight() * this.currentScale);
			
			setMinimumWidth(itemWidth);
			setMinimumHeight(itemHeight);
			
			if(!this.itemCache.isToScaleLarger()) {
				// Below the fitted scale the params fall back to the unscaled 400 by 300; at or
				// above it they follow the scaled size, such as 600 by 450 at 1.5. At the lower
				// scale limit the params are left alone.
				if(this.currentScale < this.initScale) {
					AbsListView.LayoutParams layoutParams = 
						new AbsListView.LayoutParams(this.itemCache.getItemWidth(), this.itemCache.getItemHeight());
					setLayoutParams(layoutParams);
				} else {
					AbsListView.LayoutParams layoutParams = 
						new AbsListView.LayoutParams(itemWidth, itemHeight);
					setLayoutParams(layoutParams);
				}
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		// Every cell background is drawn before any content or border, so a later cell's
		// background cannot cover an earlier cell's border or text.
		if(null != cells && cells.length > 0) {
			for (int i = 0; i < this.cells.length; i++) {
				final IFCell cell = cells[i];
				if(cell != null) {
					cell.drawCellBackground(canvas, paint);
				}
			}
			for (int i = 0; i < this.cells.length; i++) {
				final IFCell cell = cells[i];
				if(cell != null) {
					cell.drawCellContentAndBroder(canvas, paint);
				}
			}
		}
		canvas.restore();
	}
	
	private void initItemLayoutParams(IFPageItemCaches cache, float initScale){
		// Clears all children so a reused view starts empty before the new cache is applied.
		removeAllViews();
		if(null != cache) {
			this.initScale = initScale;
			// The minimum size uses the fitted scale while the layout params use the unscaled
			// size: with 400 by 300 and scale 0.5 the minimum is 200 by 150 and the params 400 by
			// 300. Frozen rows and items at the lower scale limit keep their existing params.
			int itemWidth = (int) (cache.getItemWidth() * initScale);
			int itemHeight = (int) (cache.getItemHeight() * initScale);
			
			setMinimumWidth(itemWidth);
			setMinimumHeight(itemHeight);
			
			itemWidth = cache.getItemWidth();
			itemHeight =  cache.getItemHeight();
			
			if(!this.itemCache.isToScaleLarger() && !cache.isFrozenRow()) {
				AbsListView.LayoutParams layoutParams = 
					new AbsListView.LayoutParams(itemWidth, itemHeight);
				setLayoutParams(layoutParams);
			}
			
			// cells is a copied array, so cells added to the cache later are neither drawn nor
			// hit-tested until this runs again.
			this.cells = cache.getCells();
			
			if(this.absolute != null) {
				// The absolute layout is detached and emptied, and the chart list cleared, before
				// it is re-added, so charts and WebViews from a previous cache do not pile up.
				this.removeView(this.absolute);
				this.absolute.removeAllViews();
				if(this.ifcharts != null) {
					this.ifcharts.clear();
				}
				final AbsoluteLayout.LayoutParams absoluteLayoutParams =
					new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, 0, 0);
				this.absolute.setLayoutParams(absoluteLayoutParams);
				this.addView(this.absolute);
						
				//1、初始化图表
				final JSONObject[] chartOptions = cache.getChartOptions();
				if (chartOptions != null && chartOptions.length > 0) {
					
					for (int i = 0, len = chartOptions.length; i < len; i++) {
						final JSONObject chartOption = chartOptions[i];
						if (chartOption != null) {
							try {
								// Each option JSON held by the cache is changed in place to carry
								// the cache's fitted scale; if the put throws, the chart is still
								// created.
								chartOption.put("reportScale", cache.getInitScale());
							} catch (JSONException e) {
							}
						}

						IFChart chart = new IFChart(this.getContext(), this.jsCx, this.parentScope, chartOption, cache.getEntryinfoid());
						chart.setSupportZoom(false);
						this.absolute.addView(chart);
						if(this.ifcharts != null) {
							this.ifcharts.add(chart);
						}
					}
				}
				//2、富文本
				final IFCell4WebViewCache[] cellRects = cache.getCellWebView4Html();
				if(cellRects != null && cellRects.length > 0) {
					for(int i = 0, len = cellRects.length; i < len; i++) {
						IFCell4WebViewCache cell = cellRects[i];
						// One WebView per rich-text entry, placed at that entry's cell rect inside
						// the absolute layout.
						this.absolute.addView(createWebView(this.getContext(), cell.getCellRect(), cell.getCellJson(), cache));
					}
				}
			}
		}
	}
	
	public WebView createWebView(final android.content.Context context, Rect rect, JSONObject ele , final IFPageItemCaches cache) {
		WebView webView = createWebView(context, ele);
		//布局
    	webView.setLayoutParams(new AbsoluteLayout.LayoutParams(rect.width(), rect.height(), rect.left, rect.top));
    	
    	WebSettings settings = webView.getSettings();
    	if(settings != null) {
	    	settings.setJavaScriptEnabled(true);//webView 的js为启用模式
	    	settings.setSupportZoom(false);
	    	settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	    	settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	    	settings.setDefaultFontSize(11); //默认字大小
	    	settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    	}
     
    	webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    	webView.setBackgroundColor(Color.TRANSPARENT);
    	// Page alerts appear as a dialog that cannot be cancelled; pressing OK confirms the
    	// JsResult so the page's alert call returns, and returning true stops the WebView's own
    	// alert handling.
    	webView.setWebChromeClient(new WebChromeClient() {  
  		   @Override  
  		   public boolean onJsAlert(WebView view, String url,  
  		     String message, final JsResult result) {  
  		    new AlertDialog.Builder
  		     (context)  
  		     .setMessage(message)  
  		     .setPositiveButton(android.R.string.ok,  
  		       new DialogInterface.OnClickListener() {  
  		        public void onClick(DialogInterface dialog,  
  		          int which) {  
  		         result.confirm();  
  		        }  
  		       }).setCancelable(false).create().show();  
  		  
  		    return true;  
  		   }
  		  });
    	
    	webView.setWebViewClient(new WebViewClient() {
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
    			Intent normalIntent = new Intent(context, IFWebViewActivity.class);
    			normalIntent.putExtra("url", url);
    			normalIntent.putExtra("title", IFInternationalUtil.getString(context, "super_link"));
    			normalIntent.putExtra("normalLink", true);
    			context.startActivity(normalIntent);
    			return true;
    		}
    	});
    	
		// The server base URL lets relative resources and links in the HTML resolve against the
		// report server.
		webView.loadDataWithBaseURL(IFBaseFSConfig.getBaseServerURL(), initHtmlTextToTable(ele, cache), "text/html", "UTF-8", null);
		return webView;
	}
	
	//创建普通的webview 还是可以支持链接的Html5webview
	private WebView createWebView(android.content.Context context, JSONObject ele) {
		String text = ele.optString("text");
		// Text containing "href" gets an IFWebView4PageHtml5; empty text, or text without it, gets
		// an IFBaseWebViewNoTouch.
		if(IFStringUtils.isNotEmpty(text)) {
			if(!text.contains("href")) {//不包含超链语法
				return new IFBaseWebViewNoTouch(context);
			} else {//包含超链语法
				return new IFWebView4PageHtml5(context);
			}
		}
		return new IFBaseWebViewNoTouch(context);
	}

	private String initHtmlTextToTable(JSONObject ele, final IFPageItemCaches cache) {
		String str = "<body style=padding:0px;margin:0px;>";
		String text = ele.optString("text");
		JSONObject style = ele.optJSONObject("style");
		String padding = "padding:0px;";
		String fontStyle = "";
		if(style != null) {
			// Key "va" sets vertical alignment: 3 gives bottom, 1 gives top, and any other value
			// or a missing key gives middle.
			final int ha = style.optInt("va", -1);
			String align = "middle";
			if(ha == 3) {
				align = "bottom";
			} else if(ha == 1) {
				align = "top";
			}
			fontStyle += "vertical-align:" + align + ";";
			
			// Key "ha" sets horizontal alignment: 4 gives right, 0 gives center, and any other
			// value or a missing key gives left.
			final int alignValue = style.optInt("ha", -1);
			String textAlign = "left";
			if(alignValue == 4) {
				textAlign = "right";
			} else if(alignValue == 0){
				textAlign = "center";
			}
			fontStyle += "text-align:" + textAlign + ";";
			JSONObject font = style.optJSONObject("font");
			if(font != null) {
				// The JSON size (default 11) is converted by IFDeviceUtils.size2Sp, multiplied by
				// the fitted scale and truncated; if the conversion gives 22 and the scale is 0.5,
				// the CSS gets 11.
				final int size = (int) (IFDeviceUtils.size2Sp(this.getContext(), (int)font.optDouble("size", 11)) * cache.getInitScale());
				fontStyle += "font-size:" + size + ";";
				
				if(font.has("fontName")){
					fontStyle += "font-family:" + font.optString("fontName") + ";";
				}
				
				if(font.optBoolean("bold")) {
					fontStyle += "font-weight:bold;";
				}
				if(font.optBoolean("italic")) {
					fontStyle += "font-style:italic;";
				}
				if(font.has("color")){
					fontStyle += "color:" + font.optString("color") + ";";
				}
				if(font.has("ul")) {
					fontStyle += "text-decoration:underline;";
				}
			} else {
				final int size = (int) (IFDeviceUtils.size2Sp(this.getContext(), 11) * cache.getInitScale());
				fontStyle += "font-size:" + size + ";";
			}
			
			// Left and right padding go through the same conversion and scale; only when either is
			// nonzero do they replace the default padding:0px.
			final int pl = (int) (IFDeviceUtils.size2Sp(this.getContext(), style.optInt("pl", 0)) * cache.getInitScale());
			final int pr = (int) (IFDeviceUtils.size2Sp(this.getContext(), style.optInt("pr", 0)) * cache.getInitScale());

			if(pl != 0 || pr != 0){
				padding = "padding-left:" + pl + "px;"
						+ "padding-right:" + pr + "px;";
			}
			
		} 
		// The text sits in a single table cell that fills the whole page, so the alignment styles
		// position it within the WebView.
		str += "<table style=height:100%;width:100%;"
				+ padding
				+ "margin:0px;>"
				+ "<tbody>"
				+ "<tr><td style=\"" + fontStyle + "\">";
		// The text is inserted as HTML without escaping, so its markup, links included, is
		// rendered.
		str += text + "</td></tr></tbody></table></body>";
		return str;
	}

	public void dealWithSingleTap(MotionEvent event, int x, int y){
		if(null != event) {
			// Each cell rect is scaled by currentScale before the test, so (10,20,110,60) at 1.5
			// becomes (15,30,165,90). Every cell containing the point gets the click, so
			// overlapping cells all receive it; cells must already be loaded by initWithData.
			for (IFCell cell : cells) {
				final Rect rect = cell.getRect();
				final Rect tmp = new Rect((int) (rect.left * this.currentScale), 
											(int) (rect.top * this.currentScale),
											(int) (rect.right * this.currentScale),
											(int) (rect.bottom * this.currentScale));
				
				if(tmp.contains(x, y)) {
					cell.clickHandler(event);
				}
			}
		}
	}
	
	public void dealWithSingleTap(MotionEvent event){
		if(null != event) {
			for (IFCell cell : cells) {
				final Rect rect = cell.getRect();
				
				final Rect tmp = new Rect((int) (rect.left * this.currentScale), 
											(int) (rect.top * this.currentScale),
											(int) (rect.right * this.currentScale),
											(int) (rect.bottom * this.currentScale));
				
				// Same test as the variant above, but using the event's own view-relative
				// coordinates.
				if(tmp.contains((int)event.getX(), (int) event.getY())) {
					cell.clickHandler(event);
				}
			}
		}
	}
	
	public boolean hasInitData() {
		// False for a view built with the first constructor until initWithData is called.
		return this.itemCache != null;
	}
}
