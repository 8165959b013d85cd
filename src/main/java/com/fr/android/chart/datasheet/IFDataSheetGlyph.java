/*
 * Lays out and paints a data table under a category or stock chart: a header row of category
 * names, then one row per data series with the series' legend entry on the left and each point's
 * value centred in its category's column. Series are copied from a plot by
 * setDataWithoutLegendItems or the private legend-item variant. getPrefferedSize measures text to
 * set the row height, the legend column width and the number of header lines. doLayout or the
 * setters set beginX, unitLength, crossValue and arrowValue from the plot's axis. draw reads all
 * of these fields, so those steps must run before it.
 */
package com.fr.android.chart.datasheet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFRectangleGlyph;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.legend.IFLegendItem;
import com.fr.android.chart.plot.IFCategoryPlotGlyph;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.plot.IFStockPlotGlyph;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Stock;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFPosition;

import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class IFDataSheetGlyph extends IFRectangleGlyph
{
	/**
	 * For example, chart bounds 400 wide cap each legend entry at 100 in
	 * initSeriesRowHeightAndEndLegendWidth.
	 */
	private static final double MAX_WIDTH = 4;	// 图例宽度不超过图表宽度的1/MAX_WIDTH
	/**
	 * Caps both the header line count computed in getPrefferedSize and the lines actually drawn
	 * per category in drawLabel4Category.
	 */
	private static final double MAX_CATE_LINE = 4;
    /**
     * Each series row is seriesRowHeight plus twice this gap, and the whole sheet gets twice this
     * gap of extra width and height.
     */
    private static final double PADDING_GAP = 4;

    private List seriesList = new ArrayList();  // 系列集合
    /**
     * Set in getPrefferedSize to a value from 1 to MAX_CATE_LINE; the header row is
     * seriesRowHeight times this plus twice PADDING_GAP.
     */
    private double cateRowCout;		//类别所占行数
    private double endLegendWidth; // 图表头部最长的图例的长度
    private double seriesRowHeight;  // 每一个系列所占的高度
    //这一根线的起始位置
    private double beginX ; //起始位置
    //每一组站的单位长度,即一个分类所占的长度
    private double unitLength;
    //十字轴的值
    private double crossValue;
    //箭头的长度
    private double arrowValue;

    /**
     * The measured width of this single character is used as the width of every character when
     * estimating how many fit in one column.
     */
    private static final String CHART_TEST = "测";
    private IFFont font = null;

    /**
     * Used in place of plain series names only when its length equals the series count; otherwise
     * names are measured and drawn as text.
     */
    private IFLegendItem[] items;
    // 数据点数值的格式
    private Format format = null;

    public IFDataSheetGlyph(JSONObject jo) {
        super(jo);
    }

    public int getSeriesSize() {
        return seriesList == null ? 0 : seriesList.size();
    }

    /**
     * Out-of-range indexes yield null instead of throwing.
     */
    private IFDataSeries getSeries(int index) {
        return index > -1 && index < getSeriesSize() ? (IFDataSeries)seriesList.get(index) : null;
    }

    public int getCategoryCount() {
    	// Counted from the first series only; the other series are read with the same indexes in
    	// drawLabel4DataPoint.
    	return  getSeries(0) != null ? getSeries(0).getDataPointCount() : 0;
    }

    public Iterator selectableChildren() {
    	// 不可选
    	return Collections.emptyList().iterator();
    }

    public void setFont(IFFont f)
    {
    	this.font = f;
    }

    public IFFont getFont()
    {
    	// With no font set, a new default font is returned on each call and the field stays null.
    	return font == null ? new IFFont() : font;
    }

    public void setFormat(Format format)
    {
    	this.format = format;
    }

    public Format getFormat()
    {
    	return format;
    }

	public double getBeginX() {
		return beginX;
	}

	public void setBeginX(double beginX) {
		this.beginX = beginX;
	}

	public double getHeight() {
		return seriesRowHeight;
	}

	public void setHeight(double height) {
		this.seriesRowHeight = height;
	}

	public void setCrossValue(double crossValue) {
		this.crossValue = crossValue;
	}

	public void setArrowValue(double arrowValue) {
		this.arrowValue = arrowValue;
	}

	public void setUnitLength(double unitLength) {
		this.unitLength = unitLength;
	}

	/**
	 * Height is the header row plus one padded row per series plus outer padding, e.g. row height
	 * 12, 2 header lines and 3 series give 24+8 + 20*3 + 8 = 100; width is the legend column plus
	 * 8. unitLength must already hold its value from doLayout or setUnitLength.
	 */
	public IFChartDimension getPrefferedSize(Paint g, IFChartGlyph chart)
    {
    	if (getSeriesSize() < 1) { // 没有数据
            return new IFChartDimension();
    	}

    	// 每个系列占用的高度，宽度是整个图的宽度

		this.initSeriesRowHeightAndEndLegendWidth(g, chart);
		// 类别的文字
		String str4TestMaxLen = getMaxCateString();
		// 每格中能放置的字符数
		double charNumber = getCharNumber(new IFChartTextAttr(getFont()), (int)unitLength);
		// 换行的个数
        if(charNumber == 0){
            // A column narrower than one sample character fits 0 characters, so one line is used
            // to avoid dividing by zero.
            this.cateRowCout = 1;
        }else{
            // Example: a longest name of 10 characters with 3 per column gives ceil(3.33) = 4
            // lines; 20 characters give 7, clamped to 4.
            this.cateRowCout = Math.min(MAX_CATE_LINE, Math.max(Math.ceil(str4TestMaxLen.length() / charNumber), 1));
        }

        return new IFChartDimension(endLegendWidth + PADDING_GAP * 2,
        		                     this.seriesRowHeight * this.cateRowCout +
        		                     (this.seriesRowHeight + PADDING_GAP * 2) * seriesList.size() +
        		                     PADDING_GAP * 2);
    }

    /**
     * 计算出最长的字符串
     */
    private String getMaxCateString() {
        // The longest name is picked by measured pixel width, but its character count is what
        // getPrefferedSize divides; with no points it stays empty and yields one header line.
        String maxStr = "";
        int count = ((IFDataSeries)seriesList.get(0)).getDataPointCount();
        IFChartDimension lastDimension = new IFChartDimension();
        String cateStr;
        for(int i = 0; i < count; i++){
            cateStr = ((IFDataSeries)seriesList.get(0)).getDataPoint(i).getCategoryName();
            IFChartDimension currentDimension = IFGlyphUtils.calculateTextDimensionWithNoRotation(cateStr,
                    new IFChartTextAttr(getFont()));
            // Strict comparison keeps the first of several names with equal width.
            if(currentDimension.getWidth() > lastDimension.getWidth()){
                lastDimension = currentDimension;
                maxStr = cateStr;
            }
        }
        return maxStr;
    }

    /**
     * 计算出最长的图例长度，设置成员变量有endLegendWidth
     */
    private void initSeriesRowHeightAndEndLegendWidth(Paint g, IFChartGlyph chart) {
        // Double.MIN_VALUE is the smallest positive double, so any measured size above it replaces
        // it.
        this.seriesRowHeight = Double.MIN_VALUE;
        double tempLegendWidth = Double.MIN_VALUE;
        IFChartDimension size;
    	final double LEGEND_MAX_LEN = chart.getBounds().getWidth() / MAX_WIDTH;// 图例空间不超过整个图表边界的1/4
        for (int i = 0; i < getSeriesSize(); i++) {
            // Legend items are measured only when their count matches the series; otherwise each
            // series name is measured as plain text.
            if (items != null && getSeriesSize() == items.length) {
                size = items[i].preferredSize(g, getFont());
            } else {
                size = IFGlyphUtils.calculateTextDimensionWithNoRotation(getSeries(i).getSeriesName(),
                                                                           new IFChartTextAttr(getFont()));
            }
            // 图例的长度[不超过LEGEND_MAX_LEN]
            if (size.getWidth() > tempLegendWidth) {
                // Example: with a cap of 100, a 130-wide entry records 100, so every legend is
                // shown at most 100 wide.
                tempLegendWidth = Math.min(size.getWidth(), LEGEND_MAX_LEN);
            }
            // 图例的高度
            if (size.getHeight() > this.seriesRowHeight) {
                this.seriesRowHeight = size.getHeight();
            }
        }
        endLegendWidth = tempLegendWidth;
    }

    /**
     * 获取每行放的最大字符个数
     */
    private int getCharNumber(IFChartTextAttr textAttr, int gap) {
        // gap is unitLength truncated to int, so a column under one pixel wide fits nothing.
        if(gap <= 0){
            return 0;

        }
    	IFChartDimension dimension = IFGlyphUtils.calculateTextDimensionWithNoRotation(CHART_TEST, textAttr);
    	// Truncates, e.g. a 50-wide column with 12-wide characters fits 4.
    	return (int)(gap/dimension.getWidth());
    }

    private void setDataWithLegendItems(IFPlotGlyph plot, IFLegendItem[] items)
    {
    	initSeriesList(plot);
    	// The array is copied element by element; a null array leaves any earlier items in place.
    	if(items != null) {
    		this.items = new IFLegendItem[items.length];
    		for (int i = 0; i < items.length; i++) {
    			this.items[i] = items[i];
    		}
    	}
    }

    public void setDataWithoutLegendItems(IFPlotGlyph plot) {
    	initSeriesList(plot);
    }

    private void initSeriesList(IFPlotGlyph plot)
    {
    	if(plot == null) {
    		return ;
    	}

    	int size = plot. getSeriesSize();
    	// Series are appended to whatever the list already holds; nothing here clears it.
    	for(int i = 0; i<size; i++) {
    		seriesList.add(plot.getSeries(i));
    	}
    }

	/**
	 * Aligns the sheet's columns with the plot's category axis and stretches the sheet's width so
	 * its right edge meets the axis end; other plot types leave every field and the bounds
	 * unchanged.
	 */
	public void doLayout(IFPlotGlyph plot) {
        IFChartRect lastRect = getBounds();
    	if (plot instanceof IFCategoryPlotGlyph) {
			IFAxisGlyph yAxisGlyph;
			IFCategoryPlotGlyph categoryPlot = (IFCategoryPlotGlyph) plot;
			IFAxisGlyph xAxisGlyph = categoryPlot.getxAxisGlyph();
			yAxisGlyph = categoryPlot.getyAxisGlyph();
			IFPosition position = xAxisGlyph.getPosition();
			// With a horizontal x axis, columns start at the axis' left edge, offset by the plot's
			// x to reach chart coordinates.
			if(position == IFPosition.TOP || position == IFPosition.BOTTOM) {
				beginX = xAxisGlyph.getBounds().getX() + plot.getBounds().getX();
				// 每个分类所占用的长度
				unitLength = xAxisGlyph.getBounds().getWidth() / plot.getCategoryCount();
				lastRect.setRect(lastRect.getX(), lastRect.getY(), beginX + xAxisGlyph.getAxisLength() - getBounds().getX(),
	                    lastRect.getHeight());
			}else {
				// With a vertical x axis, columns start at the y axis and share the space up to
				// the sheet's current right edge.
				beginX = yAxisGlyph.getBounds().getX() + plot.getBounds().getX();
				// 每个分类所占用的长度
				unitLength = (getBounds().getX() + getBounds().getWidth() - beginX) / plot.getCategoryCount();
				lastRect.setRect(lastRect.getX(), lastRect.getY(), beginX + yAxisGlyph.getAxisLength() - getBounds().getX(),
	                    lastRect.getHeight());
			}
			// Category i is drawn in column i - crossValue and only while i < arrowValue, so these
			// two values pick the visible category range.
			crossValue = xAxisGlyph.getCrossValue();
			arrowValue = xAxisGlyph.getArrowValue();
		} else if (plot instanceof IFStockPlotGlyph) {
			IFStockPlotGlyph plotGlyph = (IFStockPlotGlyph) plot;
			IFAxisGlyph xAxisGlyph = plotGlyph.getxAxisGlyph();
			beginX = xAxisGlyph.getBounds().getX() + plot.getBounds().getX();
			// The stock axis supplies its own unit length instead of axis width divided by
			// category count.
			unitLength = xAxisGlyph.getUnitLen();
			lastRect.setRect(lastRect.getX(), lastRect.getY(), beginX + xAxisGlyph.getAxisLength() - getBounds().getX(),
                    lastRect.getHeight());
			crossValue = xAxisGlyph.getCrossValue();
			arrowValue = xAxisGlyph.getArrowValue();
		}
        this.setBounds(lastRect);
    }

	/**
	 * Draws the grid, then legends, category names and values; with no series nothing is drawn.
	 */
	@Override
	public void draw(Canvas g, Paint paint) {
    	if (getSeriesSize() < 1) { // 没有数据
    		return;
    	}

    	IFChartRect lastRect = getBounds();
    	// Example: row height 12 with 2 header lines gives 12*2 + 8 = 32.
    	double firstRowHeight = this.seriesRowHeight * this.cateRowCout + PADDING_GAP * 2;
    	double firstX = lastRect.getX();

        // The left border starts below the header row and the top border starts at beginX, leaving
        // the corner above the legend column open.
        newLine(g, paint, firstX, lastRect.getY()+firstRowHeight, firstX, lastRect.getY() + lastRect.getHeight());  // 左边竖的边框
        newLine(g, paint, firstX, lastRect.getY() + lastRect.getHeight(), firstX + lastRect.getWidth(), lastRect.getY() + lastRect.getHeight());  // 下边的边框
        newLine(g, paint, lastRect.getX() + lastRect.getWidth(), lastRect.getY(), lastRect.getX() + lastRect.getWidth(), lastRect.getY() + lastRect.getHeight()); // 右边竖的边框
        newLine(g, paint, this.beginX, lastRect.getY(), lastRect.getX() + lastRect.getWidth(), lastRect.getY()); // 横着第一条线

        double beginX = this.beginX;
        // Vertical lines repeat every unitLength from beginX to the right edge; the loop relies on
        // unitLength being positive to finish.
        while (beginX < lastRect.getX() + lastRect.getWidth()) {  // 竖着的线
        	newLine(g, paint, beginX, lastRect.getY(), beginX, lastRect.getY() + lastRect.getHeight());
            beginX += unitLength;
        }

        for (double i = 0; i < this.seriesList.size(); i++) {  // 横着的线
        	// Example: top 0, header 32, row height 12 give lines at 32, 52, 72 for three series.
        	double startY = lastRect.getY() + firstRowHeight + (this.seriesRowHeight + PADDING_GAP * 2) * i ;
            newLine(g, paint, lastRect.getX(), startY, lastRect.getX() + lastRect.getWidth(), startY);
        }

        drawSeriese(g, paint);

        drawLabel4Category(g, paint);

        drawLabel4DataPoint(g, paint);
    }

    private void newLine(Canvas g, Paint paint, double x1, double y1, double x2, double y2) {
    	IFGraphHelper.draw(g, paint, new IFChartLine2D(x1, y1, x2, y2), IFLine.THIN);
	}

	/**
     * 画出图例矩形和文字
     * @param g 画布
     */
    private void drawSeriese(Canvas g, Paint paint) {
    	IFChartRect lastRect = getBounds();
    	double firstRowHeight = this.seriesRowHeight * this.cateRowCout + PADDING_GAP * 2;

    	IFChartDimension size;
    	for (int i=0; i<getSeriesSize(); i++){

            // Top of series row i plus one padding gap.
            double suggestY = lastRect.getY() + firstRowHeight +
                             (this.seriesRowHeight + PADDING_GAP * 2) * i +
                             PADDING_GAP;

            if (items != null && getSeriesSize() == items.length) {
            	size = items[i].preferredSize(paint, getFont());
            	// The legend is clipped in width to endLegendWidth, the capped column width.
            	items[i].setBounds(new IFChartRect(lastRect.getX() + PADDING_GAP,
                        suggestY, Math.min(size.getWidth(), endLegendWidth), size.getHeight()));

            	// drawInCut is forced on for this drawing only and then restored, so the item's
            	// own setting is unchanged afterwards.
            	boolean temp = items[i].isDrawInCut();
            	items[i].setDrawInCut(true);
                items[i].draw(g, paint, getFont());
                items[i].setDrawInCut(temp);
            } else {

                String seriesName = getSeries(i).getSeriesName();
                size = IFGlyphUtils.calculateTextDimensionWithNoRotation(seriesName, new IFChartTextAttr(getFont()));

                IFGlyphUtils.drawStrings(g, paint, seriesName, new IFChartTextAttr(getFont()), new IFChartRect(lastRect.getX()
                        + PADDING_GAP,
                       suggestY,
                        size.getWidth(),
                        size.getHeight()));
            }
        }
    }

    /**
     * 画类别文字
     * @param g 画布
     */
    private void drawLabel4Category(Canvas g, Paint paint) {
    	IFChartRect lastRect = getBounds();

        double y = lastRect.getY() + PADDING_GAP;
        IFChartTextAttr chartTextAttr = new IFChartTextAttr(getFont());

    	// 每个分类所占用的长度，即用来放文字的。
		int charsInGap = getCharNumber(chartTextAttr, (int)unitLength);

		// When columns are too narrow for even one character, no category names are drawn at all.
		if(charsInGap <= 0){
			return;
		}

    	IFChartDimension size = new IFChartDimension();
    	// 分类的位置是根据取值区域来的。
        for (int i=0; i<getCategoryCount() && i < arrowValue; i++) {
        	String cat;
        	double x;
        	int subStrEndIndex;
        	// Example: crossValue 2 skips categories 0 and 1 and puts category 2 in column 0.
        	int currentRow = (int)(i - crossValue);
        	if (currentRow >= 0) {
        		cat = getSeries(0).getDataPoint(i).getCategoryName();
            	x = this.beginX + currentRow * unitLength;
        	} else {
        		continue;
        	}
        	// 一列分类中能放下的最大的字符数
        	for (int j = 0; j < MAX_CATE_LINE; j++) {// 最多显示4行
        		// Example: "ABCDEFGHIJ" with 3 characters per line draws ABC, DEF, GHI, J; names
        		// longer than four lines are cut off.
        		subStrEndIndex = Math.min((j + 1) * charsInGap, cat.length());
        		String str =cat.substring(j * charsInGap,subStrEndIndex );
        		size = IFGlyphUtils.calculateTextDimensionWithNoRotation(str, chartTextAttr);
        		// Each piece is centred in its column and placed j row heights below the first
        		// line.
        		IFGlyphUtils.drawStrings(g, paint, str, chartTextAttr, new IFChartRect(x  + (this.unitLength - size.getWidth())/ 2,
	                     y  + (this.seriesRowHeight - size.getHeight()) / 2 + this.seriesRowHeight * j,
	                     size.getWidth(),
	                     size.getHeight()));

        		if(subStrEndIndex >= cat.length()) {
        			break;
        		}

        	}
        }
    }

    /**
     * 画值出来
     * @param g 画布
     */
    private void drawLabel4DataPoint(Canvas g, Paint paint) {
    	IFChartRect lastRect = getBounds();
        IFChartDimension size ;
    	// 第一行的高度，就是边框到系列的距离。
    	double firstRowHeight = this.seriesRowHeight * this.cateRowCout + PADDING_GAP * 2;
    	for (int i=0; i<getSeriesSize(); i++) {
    		IFDataSeries series = getSeries(i);
    		// Top of series row i plus one padding gap, matching drawSeriese.
    		double y = lastRect.getY() + firstRowHeight + (this.seriesRowHeight + PADDING_GAP * 2) * i + PADDING_GAP;

            for (int j=0; j<getCategoryCount() && j < this.arrowValue; j++) {
                String str;
                IFDataPoint point = series.getDataPoint(j);
                int index = (int)(j - crossValue);
                // Null values and categories before crossValue leave their cells empty.
                if(index >= 0 && !point.isValueIsNull()) {
                	str = String.valueOf(point.getValue());
                	if(point instanceof IFDataPoint4Stock) {
                		// Stock points show the fifth entry of their stock values instead of
                		// getValue.
                		str = String.valueOf(((IFDataPoint4Stock)point).getStockValues()[4]);
                	}
                    //设置后的引用format
                    if(format != null) {
                    	// The text is parsed back to a Double so the formatter receives a number.
                    	str = format.format(Double.valueOf(str));
                    }
                    IFFont font = getFont();
                    size = IFGlyphUtils.calculateTextDimensionWithNoRotation(str, new IFChartTextAttr(font));

                    IFFont textFont = getFont();
     	            IFChartTextAttr attr = new IFChartTextAttr(textFont);

                	// 高居中，横居中
                    double _x = this.beginX + index * unitLength  + (this.unitLength - size.getWidth()) / 2;
                    double width = size.getWidth();
                    double height = size.getHeight();
                    IFGlyphUtils.drawStrings(g, paint, str, attr, new IFChartRect(_x,
                                                                                      y,
                                                                                      width,
                                                                                      height));
                }
            }
    	}
    }
}
