/*
 * Represents one area of a map chart. It holds the area's title values and its drill state:
 * whether a next layer exists, the names of the layer it leads to and came from, and its layer
 * index. When a device context exists, the JSON constructor loads five icons and scales each to 8
 * by 8 dp. drawChooseTips draws the tooltip: one row per title value, then the category name, then
 * drawLink. drawLink places the hyperlink and drill buttons from the right edge leftward and
 * records their rectangles, so the drill tap tests return false until a tooltip has been drawn.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.plot.IFMapAreaValue;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartFoldLine;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.script.IFHyperlinkFactory;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFContextManager;

import java.text.Format;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFDataPoint4Map extends IFDataPoint {

	/**
	 * 区域值
	 */
	protected IFMapAreaValue areaValue;

	/**
	 * Sizes in dp, converted to pixels with dip2px4Chart when used; the pad width replaces
	 * MAP_ICON_WIDTH when IFContextManager.isPad() is true.
	 */
	private static final int MAP_ICON_WIDTH = 80;
	private static final int MAP_ICON_HEIGHT = 18;
	private static final int MAP_ICON_WIDTH_PAD = 100;

	/**
	 * Button rectangles written by drawLink and read by the tap tests; the two drill rectangles
	 * are cleared to null at the start of every drawLink.
	 */
	private IFChartRect linkIconRect;
	private IFChartRect drillDownIconRect;
	private IFChartRect drillUpIconRect;

	/**
	 * Loaded only by the JSON constructor when a device context exists, otherwise left null; the
	 * gray drill-down icon is drawn when there is no next layer but the point sits below the top
	 * layer.
	 */
	private Bitmap linkIcon;
	private Bitmap drillDownIcon;
	private Bitmap drillDownIconGray;
	private Bitmap drillUpIcon;
	private Bitmap drillUpIconGray;

	private boolean hasNextTo = false; // 是否有下一图层
	private String nameLayerTo = ""; // 地图到下一图层的名字
	private String nameFrom = ""; // 上一级图层
	private int layerIndex = 0; // 当前图层的index值
	/**
	 * Drawn after the data label in drawLabel, only when set.
	 */
	private IFChartFoldLine leadLine;

	/**
	 * 如果有下一级图层返回true
	 * 
	 * @return
	 */
	public boolean isHasNextTo() {
		return hasNextTo;
	}

	/**
	 * 设置是否有到下一图层的标志值
	 * 
	 * @param hasNextTo
	 */
	public void setHasNextTo(boolean hasNextTo) {
		this.hasNextTo = hasNextTo;
	}

	@Override
	public void setLeadLine(IFChartFoldLine line) {
		this.leadLine = line;
	}

	/**
	 * 获取名称到下一个图层
	 * 
	 * @return
	 */
	public String getNameLayerTo() {
		return nameLayerTo;
	}

	/**
	 * 设置到下一图层的图层的名称
	 * 
	 * @param nameLayerTo
	 */
	public void setNameLayerTo(String nameLayerTo) {
		this.nameLayerTo = nameLayerTo;
	}

	/**
	 * 获取前一图层的名称
	 * 
	 * @return
	 */
	public String getNameFrom() {
		return nameFrom;
	}

	/**
	 * 设置前一图层名称
	 * 
	 * @param nameFrom
	 */
	public void setNameFrom(String nameFrom) {
		this.nameFrom = nameFrom;
	}

	/**
	 * 获得当前图层的index
	 * 
	 * @return
	 */
	public int getLayerIndex() {
		return layerIndex;
	}

	/**
	 * 设置当前的图层index值
	 * 
	 * @param layerIndex
	 */
	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	/**
	 * Builds a point from plain values; unlike the JSON constructor it loads no icons and keeps
	 * the default drill state.
	 */
	public IFDataPoint4Map(int seriesIndex, int categoryIndex,
						   double value, String categoryName, String seriesName, IFMapAreaValue areaValue) {
		super(seriesIndex, categoryIndex, null, value, categoryName,
				seriesName);
		this.areaValue = areaValue;
	}

	/**
	 * Missing keys fall back to the opt defaults: false, an empty string and 0. areaValue is built
	 * even when the "areaValue" object is absent.
	 */
	public IFDataPoint4Map(JSONObject jo) {
		super(jo);
		if(jo != null){
			hasNextTo = jo.optBoolean("hasNextTo");
			nameLayerTo = jo.optString("nameLayerTo");
			nameFrom = jo.optString("nameFrom");
			layerIndex = jo.optInt("layerIndex");
			// areavalue
			JSONObject joForAreaValue = jo.optJSONObject("areaValue");
			this.areaValue = new IFMapAreaValue(joForAreaValue);

			// Each drawable is cast to BitmapDrawable and passed through adjustSmallIconSize, so
			// every icon ends up 8 by 8 dp whatever its source size.
			if (IFContextManager.getDeviceContext() != null) {
				BitmapDrawable objBitmapDrawable = (BitmapDrawable) IFResourceUtil
						.getDrawableById(IFContextManager.getDeviceContext(),
								"fr_icon_map_link");
				linkIcon = adjustSmallIconSize(objBitmapDrawable.getBitmap());

				objBitmapDrawable = (BitmapDrawable) IFResourceUtil
						.getDrawableById(IFContextManager.getDeviceContext(),
								"fr_icon_map_drilldown");
				drillDownIcon = adjustSmallIconSize(objBitmapDrawable.getBitmap());

				objBitmapDrawable = (BitmapDrawable) IFResourceUtil
						.getDrawableById(IFContextManager.getDeviceContext(),
								"fr_icon_map_drilldown_gray");
				drillDownIconGray = adjustSmallIconSize(objBitmapDrawable.getBitmap());

				objBitmapDrawable = (BitmapDrawable) IFResourceUtil
						.getDrawableById(IFContextManager.getDeviceContext(),
								"fr_icon_map_drillup");
				drillUpIcon = adjustSmallIconSize(objBitmapDrawable.getBitmap());

				objBitmapDrawable = (BitmapDrawable) IFResourceUtil
						.getDrawableById(IFContextManager.getDeviceContext(),
								"fr_icon_map_drillup_gray");
				drillUpIconGray = adjustSmallIconSize(objBitmapDrawable.getBitmap());
			}
		}
	}

	/**
	 * Scales the bitmap to exactly 60 by 16 dp. Each axis gets its own factor (target over
	 * source), so the aspect ratio is not kept.
	 */
	private Bitmap adjustIconSize(Bitmap bm) {
		int bmWidth = bm.getWidth();
		int bmHeight = bm.getHeight();

		int widthPX = IFHelper.dip2px4Chart(60.0f);
		int heightPX = IFHelper.dip2px4Chart(16.0f);

		// 计算缩放图片所需的缩放倍数
		float scaleWidth = ((float) widthPX) / bmWidth;
		float scaleHeight = ((float) heightPX) / bmHeight;

		// 创建操作图片用地Matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBM = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight,
				matrix, true);
		return resizedBM;

	}

	/**
	 * Works like adjustIconSize but targets 8 by 8 dp; for example, if 8 dp converts to 16 px, a
	 * 32 by 16 source gets factors 0.5 and 1.0.
	 */
	private Bitmap adjustSmallIconSize(Bitmap bm) {
		int bmWidth = bm.getWidth();
		int bmHeight = bm.getHeight();

		int widthPX = IFHelper.dip2px4Chart(8);
		int heightPX = IFHelper.dip2px4Chart(8);

		// 计算缩放图片所需的缩放倍数
		float scaleWidth = ((float) widthPX) / bmWidth;
		float scaleHeight = ((float) heightPX) / bmHeight;

		// 创建操作图片用地Matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBM = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight,
				matrix, true);
		return resizedBM;

	}

	@Override
	public void drawLabel(Canvas canvas, Paint paint) {

		// 底层色块看不见把label也去掉
		if(isValueIsNull()){
			return;
		}
		// Clears state left by earlier drawing before the label sets its own; the label is drawn
		// only once its bounds have been computed.
		paint.reset();
		if (getDataLabel() == null || getDataLabel().getBounds() == null) {
			return;
		}
		getDataLabel().draw(canvas, paint);
		if (this.leadLine != null) {
			leadLine.draw(canvas, paint);
		}
	}

	/**
	 * 显示dataTip
	 */
	@Override
	public void onClick(IFPoint2D point, IFChartGlyph chartGlyph) {
		if (this.getShape() != null) {
			if(chartGlyph.getChartDelegate()!=null) {
				chartGlyph.getChartDelegate().singleTap(this);
			}
			if (this.getShape().isContains(point)) {
				chartGlyph.getClickAttr(this.hyperlink);
				// Marks the click as relate-only exactly when the plot shows data tips, so the
				// tooltip handles the hyperlink instead of following it at once.
				chartGlyph.setDoRelateOnly(
						chartGlyph.getPlotGlyph().isShowDataTip());
			}
			IFPlotGlyph plotGlyph = chartGlyph.getPlotGlyph();
			if (plotGlyph.isSupportDataTip()) {
				plotGlyph.dealDataTip(this.seriesIndex,
						this.categoryIndex, chartGlyph);
			}

		}
	}

	/**
	 * Hook for a background band behind each tooltip row; empty here and overridden by the pad
	 * subclass.
	 */
	protected void drawDataTipBackground(Canvas canvas, Paint paint, int x,
			int width, IFChartRect categoryRect) {

	}

    @Override
    public void drawChooseTips(Canvas canvas, Paint paint, IFChartRect outerRect, IFChartAttrContents content) {
        if(outerRect == null){
            return;
        }

        // Must run first because it sets textAttr, which every measurement and draw below uses.
        setDataTipAttr(content);

		if(!isValueIsNull()){
            /////////////////////////////系列名-值////////////////////////////////////////
            String labelContentName = content.getSeriesLabel();

            Format defaultValueFormat = IFFormatFactory.string2Format("#.##");
            Format defaultPercentFormat = IFFormatFactory.string2Format("#.##%");
            // One entry per title value. Entry 0 uses this point's own value and percent; entry i
            // uses areaValue's title value i. Entries stay null if the label names neither VALUE
            // nor PERCENT.
            String valueString[] = new String[areaValue.titleValueSize()];
            if (labelContentName.contains("VALUE")) {
                Format valueFormat = content.getFormat();
                defaultValueFormat = (valueFormat != null ? valueFormat
                        : defaultValueFormat);

                String stringBuilder = "";
                for (int i = 0; i < valueString.length; i++) {
                    if (i == 0) {
                        double dataValue = getValue();
                        stringBuilder = defaultValueFormat.format(dataValue);
                    } else {
                        double dataValue = areaValue.getTitleValue(i).getValue();
                        stringBuilder = defaultValueFormat.format(dataValue);
                    }
                    valueString[i] = stringBuilder;
                }

            }

            if (labelContentName.contains("PERCENT")) {
                Format percentFormat = content.getPercentFormat();
                defaultPercentFormat = (percentFormat != null ? percentFormat
                        : defaultPercentFormat);
                String percentString = "";
                for (int i = 0; i < valueString.length; i++) {
                    if (i == 0) {

                        double percentValue = getPercentValue();
                        percentString = defaultPercentFormat.format(percentValue);
                    } else {

                        double percentValue = areaValue.getTitleValue(i)
                                .getPercentValue();
                        percentString = defaultPercentFormat.format(percentValue);
                    }
                    // When VALUE was also requested, the percent is joined to the value; for
                    // example "12.5" and "25%" become "12.5 , 25%".
                    valueString[i] = (IFStringUtils.isEmpty(valueString[i]) ? percentString
                            : valueString[i] + " , " + percentString);

                }

            }

            int x = (int) outerRect.getX();
            int width = (int) outerRect.getWidth();
            for (int i = 0; i < valueString.length; i++) {
                // The row caption is the title of title value i, row 0 included; the value text is
                // right-aligned on the same row.
                String units = areaValue.getTitleValue(i).getTitle();

                //seriesBound
                IFChartRect textRect = getSeriesBounds(outerRect, i, units);
                IFChartRect valueTextBound = getValueBounds(valueString[i],
                        outerRect, i);

                // The background is painted before the caption and value so the text lands on top
                // of it.
                drawDataTipBackground(canvas, paint, x, width, textRect);
                adjustDataPointTip4Series(canvas, paint, outerRect, textRect, valueTextBound,
                        units);

                IFGlyphUtils.drawStrings(canvas, paint,
                        valueString[i], textAttr,
                        valueTextBound);
            }

            //////////////////////////////分类名////////////////////////////////
            IFChartRect textRect = getCategoryBounds(outerRect);

            drawDataTipBackground(canvas, paint, x, width, textRect);
            if (textAttr != null) {
                // This changes the color on textAttr itself, so it stays black for anything drawn
                // later with textAttr.
                textAttr.getFont().setColor(Color.BLACK);
            }
            IFGlyphUtils.drawStrings(canvas, paint,
                    categoryName, textAttr, textRect);
        }

        // Runs even for a null value, so the link and drill buttons stay usable on an empty area.
        drawLink(canvas, paint, outerRect);
    }

    /**
     * Builds the data label text from the CATEGORY, SERIES, VALUE and PERCENT tokens found in the
     * series label, always in that order.
     */
    @Override
    public void updateLabel4ConditionAttr(IFChartAttrContents content, String separator) {
        if(content == null || IFStringUtils.isEmpty(content.getSeriesLabel())){
            return;
        }

        String lineSeparator = separator;
        if (IFComparatorUtils.equals(separator,
                "BR")) {
            // "BR" is replaced by a newline only when joining; the split below still uses the raw
            // separator.
            lineSeparator = "\n";
        }
        String labelContentName = content.getSeriesLabel();

        Format valueFormat = content.getFormat();
        Format percentFormat = content.getPercentFormat();

        // String.split treats the separator as a regular expression. The number of parts minus one
        // is how many separators may be emitted in total.
        String[] splitName = labelContentName.split(separator);
        // Each item written uses up one count and gets a separator only while the count is still
        // positive. For example, "CATEGORY,VALUE" gives a count of 1, producing "name," followed
        // by the value with no trailing separator.
        int commaNum = splitName.length - 1;

        // Used here only for its length, the number of title values.
        String valueString[] = new String[areaValue.titleValueSize()];
        String stringBuilder = "";
        String finalBuilder = "";
        if (labelContentName.contains("CATEGORY")) {
            finalBuilder += "" + categoryName;
            if (commaNum > 0) {
                finalBuilder += lineSeparator;
            }
            commaNum--;
        }

        if (labelContentName.contains("SERIES")) {
            finalBuilder += seriesName;
            if (commaNum > 0) {
                finalBuilder += lineSeparator;
            }
            commaNum--;
        }

        // Writes one value per title value, each consuming a separator count, so once the count
        // reaches zero the remaining values are joined directly.
        if (labelContentName.contains("VALUE")) {
            for (int i = 0; i < valueString.length; i++) {
                if (i == 0) {
                    double dataValue = getValue();
                    if (valueFormat != null) {
                        stringBuilder = valueFormat.format(dataValue);
                    } else {
                        stringBuilder = IFStableUtils
                                .convertNumberStringToString(dataValue, true);
                    }
                } else {
                    double dataValue = areaValue.getTitleValue(i).getValue();
                    if (valueFormat != null) {
                        stringBuilder = valueFormat.format(dataValue);
                    } else {
                        stringBuilder = IFStableUtils
                                .convertNumberStringToString(dataValue, true);
                    }
                }
                finalBuilder += stringBuilder;
                if (commaNum > 0) {
                    finalBuilder += lineSeparator;
                }
                commaNum--;

            }

        }

        // The percent loop appends no separators at all between its entries.
        if (labelContentName.contains("PERCENT")) {
            for (int i = 0; i < valueString.length; i++) {
                if (i == 0) {
                    double percentValue = getPercentValue();
                    if (percentFormat != null) {
                        stringBuilder = percentFormat.format(percentValue
                        );
                    } else {
                        stringBuilder = IFStableUtils
                                .convertNumberStringToString(
                                        percentValue, true);
                    }
                } else {
                    double percentValue = areaValue.getTitleValue(i)
                            .getPercentValue();
                    if (percentFormat != null) {
                        stringBuilder = percentFormat.format(percentValue
                        );
                    } else {
                        stringBuilder = IFStableUtils
                                .convertNumberStringToString(
                                        percentValue, true);
                    }
                }
                finalBuilder += stringBuilder;

            }
        }

        // The text and the text attribute are applied only when a label object already exists; a
        // null text attribute leaves the current one in place.
        if (dataLabel != null) {
            dataLabel.setText(finalBuilder);
            if(content.getTextAttr() != null){
                dataLabel.setTextAttr(content.getTextAttr());
            }
        }

    }

	/**
	 * 画超链&钻取按钮
	 */
	private void drawLink(Canvas canvas, Paint paint, IFChartRect cRect) {
		// Buttons are laid out right to left: hyperlink at the right edge inset by textGap,
		// drill-down iconGap to its left (or at the edge when there is no link), drill-up iconGap
		// left of drill-down.
		int iconGap = IFHelper.dip2px4Chart(8.0f);// 图标间的间隙
		int iconWidth = IFHelper.dip2px4Chart(MAP_ICON_WIDTH);
		if(IFContextManager.isPad()){
            iconWidth = IFHelper.dip2px4Chart(MAP_ICON_WIDTH_PAD);
        }
		// All buttons share one top edge, labelGap below the tooltip top.
		float iconStartY = (float) cRect.getY()+ labelGap;
		if (this.hasHyperlink()) {
			double iconStartX = cRect.getX() + cRect.getWidth() - iconWidth - this.textGap;
			this.linkIconRect = new IFChartRect(iconStartX, iconStartY, iconWidth,
					IFHelper.dip2px4Chart(MAP_ICON_HEIGHT));
			drawdrillIcon(this.linkIconRect, this.linkIcon,
					IFInternationalUtil.getString("super_link"),
					Color.rgb(0, 122, 255), iconWidth, canvas, paint,
					iconStartX, iconStartY);
		}
		// Reset so a drill button that no longer applies stops catching taps; linkIconRect is not
		// reset here.
		this.drillDownIconRect = null;
		this.drillUpIconRect = null;

		if (this.hasNextTo) {
			double iconStartX = this.linkIconRect != null ? (linkIconRect
					.getX() - iconGap) : (cRect.getX() + cRect.getWidth() - this.textGap);
			iconStartX -= iconWidth;
			int height = IFHelper.dip2px4Chart(MAP_ICON_HEIGHT)>>1;
			// The hit rectangle is twice the button height and starts half a height above it, so
			// it stays centred on the button. For example, if the height is 36 px, the button
			// spans y to y+36 and the hit area spans y-18 to y+54.
			this.drillDownIconRect = new IFChartRect(iconStartX, iconStartY - height,
					iconWidth, IFHelper.dip2px4Chart(MAP_ICON_HEIGHT)<<1);
			drawdrillIcon(drillDownIconRect, this.drillDownIcon,
					IFInternationalUtil.getString("drill_down"),
					Color.rgb(0, 122, 255), iconWidth, canvas, paint,
					iconStartX, iconStartY);
		} else {
			// There is no next layer but there is a parent layer, so drill-down is shown grayed;
			// it still sets drillDownIconRect, which the drill-up step below needs.
			if (this.layerIndex > 0) {
				double iconStartX = this.linkIconRect != null ? this.linkIconRect
						.getX() - iconGap : (cRect.getX() + cRect.getWidth() - this.textGap);
				iconStartX -= iconWidth;
				int height = IFHelper.dip2px4Chart(MAP_ICON_HEIGHT)>>1;
				this.drillDownIconRect = new IFChartRect(iconStartX, iconStartY - height,
						iconWidth, IFHelper.dip2px4Chart(MAP_ICON_HEIGHT)<<1);
				drawdrillIcon(drillDownIconRect, this.drillDownIconGray,
						IFInternationalUtil.getString("drill_down"),
						Color.rgb(169, 169, 169), iconWidth, canvas, paint,
						iconStartX, iconStartY);
			}
		}

		// Whenever layerIndex > 0, one of the two branches above has set drillDownIconRect, so
		// reading its x here is valid.
		if (this.layerIndex > 0) {
			double iconStartX = this.drillDownIconRect.getX() - iconWidth - iconGap;
			int height = IFHelper.dip2px4Chart(MAP_ICON_HEIGHT)>>1;
			this.drillUpIconRect = new IFChartRect(iconStartX, iconStartY - height,
					iconWidth, IFHelper.dip2px4Chart(MAP_ICON_HEIGHT)<<1);
			drawdrillIcon(drillUpIconRect, this.drillUpIcon,
					IFInternationalUtil.getString("drill_up"),
					Color.rgb(0, 122, 255), iconWidth, canvas, paint,
					iconStartX, iconStartY);
		}
	}

	/**
	 * Draws a rounded outline iconWidth wide and MAP_ICON_HEIGHT tall, then centres the icon, a 4
	 * dp gap and the text as one group inside iconRect's width.
	 */
	private void drawdrillIcon(IFChartRect iconRect, Bitmap icon, String text,
							   int color, int iconWidth, Canvas canvas, Paint paint, double startX,
							   float iconStartY) {
		Rect rect = new Rect();
		float width = iconRect.getRect().width();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(IFHelper.dip2px4Chart(1.0f));
		paint.setTextSize(IFHelper.sp2px(10));
		RectF rectF = new RectF((int) startX, (int) iconStartY, (int) (startX
				+ iconWidth), (int) (iconStartY + IFHelper.dip2px4Chart(MAP_ICON_HEIGHT)));
		canvas.drawRoundRect(rectF, 2, 2, paint);
		paint.getTextBounds(text, 0, text.length(), rect);
		float textWidth = rect.width();
		int bitmapWidth = icon.getWidth();
		int bitmapHeight = icon.getHeight();
		// For example, 40 px of text, a 16 px icon and an 8 px gap give 64 px; in a 160 px button
		// the group starts 48 px from the left.
		float allWidth = textWidth + IFHelper.dip2px4Chart(4.0f) + bitmapWidth;
		canvas.drawBitmap(icon, (float) (startX + width / 2 - allWidth / 2),
				iconStartY + (IFHelper.dip2px4Chart(MAP_ICON_HEIGHT) >> 1) - (bitmapHeight >> 1), paint);
		paint.setStyle(Paint.Style.FILL);
		// The baseline is the button's midline minus (top + bottom) / 2 of the font metrics, since
		// top is negative; this centres the glyph box vertically. The icon is centred on the same
		// midline.
		canvas.drawText(text,
				(float) (startX + width / 2 - allWidth / 2) + bitmapWidth + IFHelper.dip2px4Chart(4.0f),
				iconStartY + (IFHelper.dip2px4Chart(MAP_ICON_HEIGHT) >> 1) + paint.getFontMetrics().bottom / 2.0f - paint.getFontMetrics().top / 2.0f
						- paint.getFontMetrics().bottom, paint);
	}

	/**
	 * Returns outerRect on both branches, so the whole tooltip area counts as the link area.
	 */
	private IFChartRect getLinkBounds(IFChartRect outerRect) {
		IFChartRect linkRect;
		if (this.hasHyperlink()) {
			linkRect = outerRect;
		} else {
			linkRect = outerRect;
		}
		return linkRect;
	}

	@Override
	public void doOnLink(IFChartGlyph chartGlyph) {
		// Follows the hyperlink only when the plot shows data tips and the point has one.
		if (chartGlyph.getPlotGlyph().isShowDataTip() && this.hyperlink != null) {
			chartGlyph.dealHyperlink(this.hyperlink);
		}

	}

	/**
	 * Asks the plot glyph to switch to the next layer for this point; does nothing when no next
	 * layer exists.
	 */
	public void doDrillDown(IFChartGlyph chartGlyph) {
		if (this.hasNextTo) {
			chartGlyph.getPlotGlyph().layerToDataPointNext(this, chartGlyph);
		}
	}

	/**
	 * 在向下钻取按钮上
	 * 
	 * @param point
	 * @return
	 */
	public boolean clickOnDrillDownButton(IFPoint2D point) {
		// Returns false before the first drawLink and whenever the drill-down button was not laid
		// out.
		if (this.drillDownIconRect == null)
			return false;
		return this.drillDownIconRect.isContains(point);
	}

	/**
	 * 在向上钻取按钮上
	 * 
	 * @param point
	 * @return
	 */
	public boolean clickOnDrillUpButton(IFPoint2D point) {
		// Returns false before the first drawLink and whenever the point is on the top layer.
		if (this.drillUpIconRect == null)
			return false;
		return this.drillUpIconRect.isContains(point);
	}

	@Override
	public void findOnMoveDataTips(IFPoint2D point, IFChartGlyph chartGlyph,
                                   IFChartRect outerRect, IFChartHandler handler) {
		// With a tooltip rectangle given, a touch anywhere inside it triggers findWithGlyph.
		if (outerRect != null) {
			IFChartRect linkRect = getLinkBounds(outerRect);

			if (linkRect != null && linkRect.isContains(point)) {
				chartGlyph.findWithGlyph(handler);
			} else if (linkRect == null) {
				if (clickOnDrillDownButton(point)
						|| clickOnDrillUpButton(point)) {
					chartGlyph.findWithGlyph(handler);
				}
			}

		}
	}

	/**
	 * Rows are stacked below the tooltip top. With a category name, the first row starts
	 * 2*labelGap + fontSize down; without one it starts labelGap down. Each later row adds
	 * labelGap + fontSize. For example, labelGap 10, font 12 and index 2 put the row 34 + 44 = 78
	 * below the top. The caption is left-aligned, textGap in from the left edge.
	 */
	protected IFChartRect getSeriesBounds(IFChartRect categoryRect, int index,
			String units) {
		IFChartDimension textDimension = IFGlyphUtils
				.calculateTextDimensionWithNoRotation(units, textAttr);

		// 设置图片到文字的绘制间隙
		// 在值之前还有一个间隙
		double startY1 = this.labelGap * 2 + this.textAttr.getFont().getSize();
		// 这句是用于判断第一个label之前有没有横线显示
		// 用于分类名称+系列名称方式时，
		// 横线会先重叠的情况
		startY1 = IFStringUtils.isEmpty(categoryName) ? this.labelGap
				: startY1;
		double startY = startY1
				+ ((this.labelGap + this.textAttr.getFont().getSize())
				* index);
		startY += categoryRect.getY();

		IFChartRect valueRect = new IFChartRect(
				categoryRect.getX() + this.textGap, startY,
				textDimension.getWidth(), textDimension.getHeight());

		return valueRect;
	}

	/**
	 * Uses the same row offset as getSeriesBounds, but right-aligns the text so it ends textGap
	 * before the right edge.
	 */
	protected IFChartRect getValueBounds(String text,
			IFChartRect categoryRect, int index) {

		IFChartDimension textDimension = IFGlyphUtils
				.calculateTextDimensionWithNoRotation(text, textAttr);

		// 设置图片到文字的绘制间隙
		// 在值之前还有一个间隙
		double startY1 = this.labelGap * 2 + this.textAttr.getFont().getSize();
		// 这句是用于判断第一个label之前有没有横线显示
		// 用于分类名称+系列名称方式时，
		// 横线会先重叠的情况
		startY1 = IFStringUtils.isEmpty(categoryName) ? this.labelGap
				: startY1;
		double startY = startY1
				+ ((this.labelGap + this.textAttr.getFont().getSize())
				* index);
		startY += categoryRect.getY();

		IFChartRect valueRect = new IFChartRect(categoryRect.getX()
				+ categoryRect.getWidth() - textDimension.getWidth()
				- this.textGap, startY, textDimension.getWidth(),
				textDimension.getHeight());

		return valueRect;
	}

	protected void adjustDataPointTip4Series(Canvas canvas, Paint paint,
                                             IFChartRect outerRect, IFChartRect textRect, IFChartRect valueTextBound,
                                             String units) {
		// Starts from a fresh paint so stroke and colour left by other drawing do not affect the
		// caption.
		paint.reset();
		// The caption would run into the value text, so it is truncated or the value bound is
		// moved.
		if (textRect.getX() + textRect.getWidth() > valueTextBound.getX()) {
			// 截断系列名称
			String addSymbol = "…";// 省略符号
			double addSymbolWidth = IFGlyphUtils
					.calculateTextDimensionWithNoRotation(addSymbol, textAttr)
					.getWidth();
			double valueWidth = IFGlyphUtils
					.calculateTextDimensionWithNoRotation(units, textAttr)
					.getWidth();
			// A caption no wider than the ellipsis is drawn whole, and the value bound is moved to
			// start that width past the tooltip's left edge.
			if (valueWidth <= addSymbolWidth) {
				valueTextBound.setRect(
						outerRect.getX() + valueWidth,
						valueTextBound.getY(),
						outerRect.getWidth() - valueWidth,
						valueTextBound.getHeight());
				IFGlyphUtils.drawStrings(canvas, paint, units, textAttr,
						textRect);
			} else {
				String newUnits = "";
				double width = 0;
				// Grows the prefix one character at a time. It stops when prefix width plus
				// ellipsis would exceed the space between the caption start and the value start,
				// so width holds the last measured size and is used to resize both rectangles.
				for (int i = 0; i < units.length(); i++) {
					width = IFGlyphUtils.calculateTextDimensionWithNoRotation(
							newUnits, textAttr).getWidth()
							+ addSymbolWidth;
					if (width > valueTextBound.getX() - textRect.getX()) {
						break;
					}
					newUnits += units.charAt(i);

				}
				// Two spaces follow the ellipsis to keep it apart from the value text.
				newUnits += addSymbol + "  ";
				textRect.setRect(textRect.getX(), textRect.getY(), width,
						textRect.getHeight());
				valueTextBound.setRect(outerRect.getX() + width,
						valueTextBound.getY(), outerRect.getWidth() - width,
						valueTextBound.getHeight());
				IFGlyphUtils.drawStrings(canvas, paint, newUnits, textAttr,
						textRect);
			}

		} else {
			IFGlyphUtils.drawStrings(canvas, paint, units, textAttr, textRect);
		}
	}

	public IFMapAreaValue getAreaValue() {
		return areaValue;
	}

	/**
	 * Returns true when the hyperlink JSON array holds at least one entry whose type is not a
	 * related module. Text that is not a valid JSON array is logged, and the method returns false.
	 */
	public boolean hasHyperlink() {
		int commaNum = 0;
		if (IFStringUtils.isNotEmpty(this.hyperlink)) {
			try {
				JSONArray array = new JSONArray(this.hyperlink);
				commaNum = array.length();
				String type;
				JSONObject typeObject = null;
				for (int j = 0; j < commaNum; j++) {
					typeObject = array.optJSONObject(j);
					type = typeObject.optString("type");
					if (!IFHyperlinkFactory.isRelatedModule(type)) {
						return true;
					}
				}
			} catch (JSONException e) {
				IFLogger.error("Error in new JSONArray hasHyperlink");
			}
		}

		return false;
	}

}
