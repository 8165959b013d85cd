/*
 * Renders a report cell that shows a picture decoded from the cell JSON and, when the JSON carries
 * a widget, acts as an image upload field built on IFSubmitUpLoadFileCell. The constructor reads
 * the image layout, the picture and the widget flags. drawContent and getSubmitResult take their
 * own single-image path when the widget allows one file (maxlength 1); drawContent takes it as
 * well when there is no widget. Otherwise they hand off to the superclass. Clicks reach the
 * superclass only when a widget exists, so a plain image cell ignores taps.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fr.android.base.IFImageBackground;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFImagePosition;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.tools.IFImageTools;
import com.fr.android.ui.Callback;
import com.fr.android.write.IFSubmitUpLoadFileCell;

import java.io.File;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFImageTypeCell extends IFSubmitUpLoadFileCell {
	
	private IFImagePosition imageLayout;
	private IFImageBackground imageBackground;
	private IFChartRect imageShape;
	/**
	 * Set only when the JSON has both a "value" object and a "widget" object; it gates clicks and
	 * chooses the drawing path.
	 */
	private boolean hasWidget = false;

	public IFImageTypeCell(Context context, org.mozilla.javascript.Context jsCx,
						   Scriptable parentScope, JSONObject json,
						   Rect cellRect, String currentReportWidgetName) {
		super(context, jsCx, parentScope, json, cellRect, currentReportWidgetName);
		if(json != null) {
			JSONObject value = json.optJSONObject("value");
			if(value != null) {
				this.imageLayout = IFImagePosition.parse(value.optInt("imageLayout"));
				String key = value.optString("value");
				Bitmap icon_add_bmp = IFImageTools.createBitmapWithString(key);
				this.imageBackground = new IFImageBackground(icon_add_bmp, imageLayout);
				if(cellRect != null) {
					this.imageShape = new IFChartRect(cellRect.left, cellRect.top, cellRect.width(), cellRect.height());
				}
				// The widget is read only inside the value branch, so a cell JSON without "value"
				// keeps hasWidget false and leaves singleSelect, disable and invisible as the
				// superclass set them.
				JSONObject	widget = json.optJSONObject("widget");
				if(widget != null) {
					hasWidget = true;
					this.singleSelect = widget.optInt("maxlength") == 1;
					this.disable = widget.optBoolean("disabled");
					this.invisible = widget.optBoolean("invisible");
				}
			}
		}
		
	}

	@Override
	public void doClick(MotionEvent event) {
		if(hasWidget){
			super.doClick(event);
		}
	}

	@Override
	public void doOneClick4Test() {
		if(hasWidget){
			super.doOneClick4Test();
		}
	}

	@Override
	public void drawContent(Canvas canvas, Paint paint, IFChartTextAttr attr) {
		// Single-image and plain cells draw here, painting the picture into imageShape, which is
		// the cell area given at construction; multi-file widgets fall through to the superclass.
		if(singleSelect || !hasWidget){
			if(invisible) return;
			if(imageBackground != null && imageShape != null) {
				imageBackground.paint(canvas, paint, imageShape);
			} 
			if(!disable && hasWidget) {
				Bitmap bitmap = scaleIcon();
				if(parameter.isVisible()){
					int width = bitmap.getWidth();
					// The icon is right-aligned and vertically centred: for a rect with top 100
					// and height 40 and an icon 20 pixels high, top is 100 + (40 - 20) / 2 = 110.
					int top = rect.top + (rect.height() - bitmap.getHeight()) / 2;
					int left = rect.right - width;
					canvas.drawBitmap(bitmap, left, top, paint);
				}
			} 
		} else {
			super.drawContent(canvas, paint, attr);
		}
	}
	
	@Override
	public void getSubmitResult(String resultStr, String formID,
								IFAbstractGrid abstractGrid, Callback uiRefresh) {
		if(singleSelect) {
			imageAttachid.clear();
			if(IFStringUtils.isNotEmpty(resultStr)) {
				// The upload result may arrive as a bracketed list; "[/sdcard/a.png]" becomes
				// "/sdcard/a.png" and is then used as a single file path.
				resultStr = resultStr.replace("[", "").replace("]", "");
			}
			Bitmap bitmap = null;
			if(IFStringUtils.isNotEmpty(resultStr)) {
				File file = new File(resultStr);
				if(file != null) {
					try {
						bitmap = BitmapFactory.decodeFile(file.getPath());
					} catch (Exception e) {
						IFLogger.error("Error in image cell while get bitmap" + e.getMessage());
					}
				}
			}
			// If decoding failed or the path was empty, the previous picture stays as the
			// background; a new picture is stretched with ADJUST.
			if(bitmap != null){
				this.imageBackground =  new IFImageBackground(bitmap, IFImagePosition.ADJUST);
			}
			// The icon is reset and lastStatus set whether or not a bitmap was decoded, then the
			// grid is redrawn so drawContent shows the current background.
			icon = BitmapFactory.decodeResource(context.getResources(), IFResourceUtil.getDrawableId(context, "icon_write_normal"));
			lastStatus = true;
			abstractGrid.refreshUI();
		} else {
			super.getSubmitResult(resultStr, formID, abstractGrid, uiRefresh);
		}	
	}

	@Override
	public void setData(String value) {
		super.setData(value);
	}
}
