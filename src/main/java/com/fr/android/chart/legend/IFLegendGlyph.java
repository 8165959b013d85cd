/*
 * Lays out, draws and scrolls a chart legend. layoutLegendAndRefreshChartBounds measures the items
 * for the current position, cuts the legend rectangle out of the plot rectangle (shrinking that
 * rectangle in place), places each item inside it and stores the legend bounds. draw then paints
 * the items clipped to those bounds and shifted by the scroll offset. Touch handling feeds that
 * offset: doOnMove computes a clamped delta for the current drag in translateXY, and onDragEnd
 * adds it to hasTranslateX or hasTranslateY. Layout must run before dragging, because the drag
 * limits come from the sizes measured during layout. Top and bottom legends scroll horizontally;
 * all other positions scroll vertically.
 */
package com.fr.android.chart.legend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fr.android.base.IFArrayUtils;
import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartAttrFillStyle;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.IFRectangleGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFChartUtils;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFPosition;
import com.fr.android.utils.IFContextManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFLegendGlyph extends IFRectangleGlyph implements IFChartHandler {
	private static final double START_WIDTH = 0;
	private static final double START_HEIGHT = 0;
	//图例到图例横向间距，图例到plot纵向间距
	private static double WIDTH_GAP = 8;
	private static double HEIGHT_GAP = 8;
	private static final double MAX_LEFT_WIDTH = 0.18;//上下固定,左右不固定的占图表宽度的比例
	private static final int ROW_COL_GAP = 8; //图例间隔
	private static final int PADDING_GAP = 4;//上下距离padding间隔
	private transient double maxLegendWidth = 0;//能允许图例占据的最大宽度
	private transient double maxLegendHeight = 0;//能允许图例占据的最大高度
	private transient double allItemWidth= 0;//所有item的宽度总和
	private transient double allLegendWidth = 0;//所有图例的宽度总和
	private transient double allLegendHeight = 0;//所有图例的高度总和
	private transient boolean isEnough = true;//maxLegendWidth能不能容纳得下所有的图例
	private transient IFChartRect legendZeroBounds;//位移变换之前图例的bounds
	private transient double translateXY = 0;//图例移位一次的距离
	private transient double hasTranslateX = 0;//图例总偏移量
	private transient double hasTranslateY = 0;//图例总偏移量

	private float pageScale = 1f;
    protected IFFont font;
    protected IFPosition position;
	private IFLegendItem[] items;

	/**
	 * With no JSON, the position comes from the device orientation (RIGHT in landscape, BOTTOM
	 * otherwise) and there are no items.
	 */
	public IFLegendGlyph(){
		font = new IFFont();
		if(IFDeviceUtils.isLandScape(IFContextManager.getDeviceContext())){
			this.position = IFPosition.RIGHT;
		}else{
			this.position = IFPosition.BOTTOM;
		}
	}

    /**
     * 构造函数
     *
     * @param jo 图例属性
     */
    public IFLegendGlyph(JSONObject jo) {
		super(jo);
		if (jo != null) {
			this.font = new IFFont(jo.optJSONObject("font"));
			position = IFPosition.parse(jo.optInt("position"));
			// Any parsed position other than NULL is replaced by the orientation default, so NULL
			// is the only JSON value that survives here; the pad subclass parses the position
			// again to keep the JSON value.
			if (position != IFPosition.NULL) {
				if(IFDeviceUtils.isLandScape(IFContextManager.getDeviceContext())){
					this.position = IFPosition.RIGHT;
				}else{
					this.position = IFPosition.BOTTOM;
				}
			}
			JSONArray items = jo.optJSONArray("items");
			if(items != null){
                this.items = new IFLegendItem[items.length()];
				for(int i = 0; i < items.length(); i++){
					IFLegendItem item = new IFLegendItem(this, items.optJSONObject(i));
					this.items[i] = item;
					// Each item's series index is its slot in the JSON array, and removeSeries
					// relies on this match.
					item.setSeriesIndex(i);
				}
			}
			// Forces full opacity whatever alpha the JSON gave.
			getGeneralInfo().setAlpha(255);
		}
	}

    public void removeSeries(IFDataSeries series){
    	// Removes the item at the series index by copying into an array one shorter; for example,
    	// with length 4 and index 1, item 0 is copied, then items 2 and 3 move to slots 1 and 2.
    	// An out-of-range index leaves items unchanged, and items must be non-null.
    	int index = series.getSeriesIndex();
    	if(index >= 0 && index < items.length){
    		int originLength = items.length;
    		IFLegendItem[] newItems = new IFLegendItem[originLength - 1];
    		System.arraycopy(items, 0, newItems, 0, index);
    		if(index < originLength - 1){
    			System.arraycopy(items, index + 1, newItems, index, originLength - index - 1);
    		}
    		items = newItems;
    	}
    }

	/**
	 * 装配名字
	 *
	 * @param plot 图
	 */
	public void change4SeriesName(IFPlotGlyph plot) {
		// Item i takes the name of plot series i; a null item or null series is skipped.
		for (int i = 0; items != null && i < items.length; i++) {
			IFLegendItem item = items[i];
			IFDataSeries dataSeries = plot.getSeries(i);
			if (item != null && dataSeries != null) {
				item.setLabel(dataSeries.getSeriesName());
			}
		}
	}
	public void initLegendItems(IFDataSeries series){

	}

	/**
	 * 将图例的颜色和图的颜色绑定
	 */
	public void synchronizeLegendColorWithSeries(IFChartAttrFillStyle fillStyle, int count) {
        // Item i gets color style[i] and series index i, so items must hold at least count
        // entries.
        int[] style = IFChartUtils.createFillColorArray(fillStyle, count);
        for (int i = 0; i < count; i++) {
            IFLegendItem item = items[i];
            if (item != null) {
            	item.setSeriesIndex(i);
                item.synchronizeLegendColorWithSeries(style[i]);
            }
        }
	}

	/**
	 * 绘制
	 *
	 * @param g
	 * @param paint
	 */
	public void draw(Canvas g, Paint paint) {
		if(!visible){
			return;
		}
		if(bounds == null){
			return;
		}
		// Save and restore bracket the clip, so that items scrolled outside the legend are hidden
		// without leaking the clip to later drawing.
		g.save();
		super.draw(g, paint);
		g.clipRect(bounds.getRect());
		// The offset is the committed scroll plus the delta of any drag in progress, applied only
		// on the scrolling axis.
		float translateXs = (float) hasTranslateX;
		float translateYs = (float) hasTranslateY;
		if(isInTopAndBottom()){
			translateXs += translateXY;
		}else{
			translateYs += translateXY;
		}
		g.translate(translateXs, translateYs);
        //分布绘制图例项
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].draw(g, paint, font);
			}
		}
		g.translate(-translateXs, -translateYs);
		g.restore();
	}

	public IFLegendItem[] getItems() {
		return items;
	}

	public void setItems(IFLegendItem[] items) {
		this.items = items;
	}

	public void setFont(IFFont font) {
		this.font = font;
	}

	public IFFont getFont() {
		return font;
	}

	public void setPosition(IFPosition position) {
		this.position = position;
	}

	public IFPosition getPosition() {
		return position;
	}

	/**
	 * 排版图例同时更新图表绘制区
	 *
	 * @param context      画笔
	 * @param plotBounds   图表绘制区
	 */
	public void layoutLegendAndRefreshChartBounds(Paint context, IFChartRect plotBounds) {
		//记录位移变换前图例的bounds
		legendZeroBounds = plotBounds.clone();
		// Measuring must come first: it sets isEnough, allItemWidth and maxLegendWidth, which item
		// placement reads next, and plotBounds is shrunk only after that.
		IFChartRect legendBounds = layoutLegendBounds(context, plotBounds);
		refreshItemBoundsWithLegendBounds(context, legendBounds);
		refreshChartBoundsWithLegendBounds(plotBounds, legendBounds);
		this.setBounds(IFBaseChartUtils.rectangle2RoundRectangle(legendBounds, isRoundBorder()));
	}

	private IFChartRect layoutLegendBounds(Paint context, IFChartRect plotBounds) {
		Rect bounds = prefferedLegendSizeWithChartBounds(context, plotBounds);
		int width = bounds.width();
		int height = bounds.height();
		// For example, with BOTTOM, a plot of (0,0,400,300) and a legend of 400x40: x = 0 +
		// (400-400)/2 = 0, and y = 0 + 300 - 40 = 260.
		double x = getLegendX(plotBounds, width);
		double y = getLegendY(plotBounds, height);
		return new IFChartRect((int) x, (int) y, width, height);
	}

	private void refreshChartBoundsWithLegendBounds(IFChartRect plotBounds, IFChartRect legendBounds) {
		//图表绘制区域更新，需要放置图例
		plotBounds.setRect((int) refreshChartBoundsXWithLegendBounds(plotBounds, legendBounds),
				(int) refreshChartBoundsYWithLegendBounds(plotBounds, legendBounds),
				(int) refreshChartBoundsWidthWithLegendBounds(plotBounds, legendBounds),
				(int) refreshChartBoundsHeightWithLegendBounds(plotBounds,legendBounds));
	}


	/**
	 * Only a LEFT legend moves the plot to the right, by the legend width plus WIDTH_GAP.
	 */
	private double refreshChartBoundsXWithLegendBounds(IFChartRect plotBounds, IFChartRect legendBounds) {
		if (getPosition() == IFPosition.LEFT) {
			return plotBounds.getX() + legendBounds.getWidth() + WIDTH_GAP;
		}
		return plotBounds.getX();
	}


	private double refreshChartBoundsYWithLegendBounds(IFChartRect plotBounds, IFChartRect legendBounds) {
		if (getPosition() == IFPosition.TOP) {
			return plotBounds.getY() + legendBounds.getHeight() + HEIGHT_GAP;
		}
		return plotBounds.getY();
	}

	/**
	 * Every position other than TOP and BOTTOM narrows the plot; for example, a 72-wide side
	 * legend on a 400-wide plot leaves 400 - 72 - 8 = 320.
	 */
	private double refreshChartBoundsWidthWithLegendBounds(IFChartRect plotBounds, IFChartRect legendBounds) {
		if (getPosition() == IFPosition.BOTTOM || getPosition() == IFPosition.TOP) {
			return plotBounds.getWidth();
		}
		return plotBounds.getWidth() - legendBounds.getWidth() - WIDTH_GAP;
	}

	private double refreshChartBoundsHeightWithLegendBounds(IFChartRect plotBounds, IFChartRect legendBounds) {
		// TOP and BOTTOM shorten the plot, for example 300 - 40 - 8 = 252; for BOTTOM the y value
		// stays, so the plot ends above the legend.
		if (getPosition() == IFPosition.TOP || getPosition() == IFPosition.BOTTOM) {
			return plotBounds.getHeight() - legendBounds.getHeight() - HEIGHT_GAP;
		}
		return plotBounds.getHeight();
	}


	/**
	 * LEFT sits flush left, RIGHT and RIGHT_TOP sit flush right, and every other position is
	 * centred horizontally.
	 */
	private double getLegendX(IFChartRect plotBounds, double width) {
		if (getPosition() == IFPosition.LEFT) {
			return plotBounds.getX();
		} else if (getPosition() == IFPosition.RIGHT || getPosition() == IFPosition.RIGHT_TOP) {
			return plotBounds.getX() + plotBounds.getWidth() - width;
		} else {
			return plotBounds.getX() + (plotBounds.getWidth() - width) / 2;
		}
	}

	/**
	 * TOP and RIGHT_TOP sit at the top, BOTTOM sits at the bottom, and everything else is centred
	 * vertically.
	 */
	private double getLegendY(IFChartRect plotBounds, double height) {
		if (getPosition() == IFPosition.TOP) {
			return plotBounds.getY();
		} else if (getPosition() == IFPosition.BOTTOM) {
			return plotBounds.getY() + plotBounds.getHeight() - height;
		} else if (getPosition() == IFPosition.RIGHT_TOP) {
			return plotBounds.getY();
		} else {
			return plotBounds.getY() + (plotBounds.getHeight() - height) / 2;
		}
	}


	private Rect prefferedLegendSizeWithChartBounds(Paint context, IFChartRect plotBounds) {
		// legend无数据
		if (IFArrayUtils.isEmpty(getItems())) {
			// With no items the size is 0x0, yet the plot is still shrunk by WIDTH_GAP or
			// HEIGHT_GAP.
			return new Rect();
		} else {
			return isInTopAndBottom() ?
					preLegendDim4TopAndBottom(context, plotBounds) :
					preLegendDim4LeftAndRight(context, plotBounds);
		}
	}

	private void refreshItemBoundsWithLegendBounds(Paint context, IFChartRect legendBounds) {
		if (!IFArrayUtils.isEmpty(getItems())) {
			if (isInTopAndBottom()) {
				refreshItem4TopAndBottom(context, legendBounds);
			} else {
				refreshItem4LeftAndRight(context, legendBounds);
			}
		}
	}

	private void refreshItem4TopAndBottom(Paint context, IFChartRect legendBounds) {
		//不够分的话要做处理
		double position = legendBounds.getX() + PADDING_GAP;
		position = isEnough ? position : position - ROW_COL_GAP;
		for (int i = 0; i < getItems().length; i++) {
			IFChartDimension size = getItems()[i].preferredSize(context, font);
			double width;
			if(isEnough){
				width = size.getWidth() / allItemWidth * maxLegendWidth;	//按比例分配区域
				refresItemBounds(i, position + width / 2 - size.getWidth() / 2, legendBounds.getY() + PADDING_GAP, size);
				position = position + width;
			}else{
				refresItemBounds(i, position + ROW_COL_GAP, legendBounds.getY() + PADDING_GAP, size);
				position = position + ROW_COL_GAP + size.getWidth();
			}
		}
	}

	/**
	 * Places all items in a single row. The height is the tallest item plus a gap, and the width
	 * sums each item plus a gap, for example 60 and 140 give 216. The returned width is always
	 * maxLegendWidth, so the legend spans the full plot width.
	 */
	private Rect preLegendDim4TopAndBottom(Paint context, IFChartRect plotBounds) {
		initMaxLegendWidth(plotBounds);
		double width = 0;
		double height = 0;
		double maxHeight = 0;
		allItemWidth = 0;
		for (int i = 0; i < getItems().length; i++) {
			IFChartDimension size = getItems()[i].preferredSize(context, font);
			maxHeight = Math.max(maxHeight, size.getHeight());
			height = maxHeight + ROW_COL_GAP;
			width += (size.getWidth() + ROW_COL_GAP);
			allItemWidth += size.getWidth();
		}
		allLegendWidth = width;
		isEnough = width <= maxLegendWidth;
		return new Rect(0, 0, (int) maxLegendWidth, (int) height);
	}

	/**
	 * Places all items in a single column. The width is the widest item plus a gap, capped at
	 * MAX_LEFT_WIDTH of the plot width (72 for a 400-wide plot). The height is capped at the plot
	 * height, while allLegendHeight keeps the uncapped total that scrolling needs.
	 */
	private Rect preLegendDim4LeftAndRight(Paint context, IFChartRect plotBounds) {
		double maxWidth = 0;
		initMaxLegendWidth(plotBounds);

		double height = 0;
		double width = 0;
		for (int i = 0; i < getItems().length; i++) {
			IFChartDimension size = getItems()[i].preferredSize(context, font);
			maxWidth = Math.max(maxWidth, size.getWidth());
			width = maxWidth + ROW_COL_GAP;
			height += size.getHeight() + ROW_COL_GAP;
		}
        allLegendHeight = height;
        maxLegendHeight = plotBounds.getHeight();
        double requireHeight = Math.min(height, maxLegendHeight);
		return new Rect(0, 0, (int) Math.min(maxLegendWidth, width), (int) requireHeight);
	}

	private void initMaxLegendWidth(IFChartRect plotBounds){
		// A null plotBounds keeps the previous maximum.
		if(plotBounds != null){
			if(isInTopAndBottom()){
        		maxLegendWidth = plotBounds.getWidth();
        	}else{
        		maxLegendWidth = plotBounds.getWidth() * MAX_LEFT_WIDTH;
        	}
		}
	}

	private void refreshItem4LeftAndRight(Paint context, IFChartRect legendBounds) {
		double xPosition = legendBounds.getX() + PADDING_GAP;
        // y starts one gap above the padding so that the first item lands at top + PADDING_GAP;
        // each later item sits below the previous one plus ROW_COL_GAP.
        double yPosition = legendBounds.getY() + PADDING_GAP - ROW_COL_GAP;
		for (int i = 0; i < getItems().length; i++) {
			IFChartDimension size = getItems()[i].preferredSize(context, font);
			//左右的时候，如果有一个太长，则进行截断
			if(size.getWidth() > legendBounds.getWidth() ){
				size.setWidth(legendBounds.getWidth());
			}
			refresItemBounds(i, xPosition, ROW_COL_GAP + yPosition, size);
			yPosition = size.getHeight() + yPosition + ROW_COL_GAP;
		}
	}

	private void refresItemBounds(int i, double x, double y , IFChartDimension size) {
		// Null slots get no bounds; coordinates are truncated to int.
		if (getItems()[i] != null) {
			getItems()[i].setBounds(new IFChartRect((int) x, (int) y, size.getWidth(), size.getHeight()));
		}
	}

	private boolean isInTopAndBottom() {
		return getPosition() == IFPosition.TOP || getPosition() == IFPosition.BOTTOM;
	}

	public void findOnMoveGlyph(IFPoint2D point, IFChartGlyph target) {
		// Item bounds are stored unscrolled, so the committed scroll on the scrolling axis is
		// subtracted from the touch point before hit-testing items. The first item that reports a
		// hit ends the search; otherwise the legend itself matches if the raw point lies in its
		// bounds.
		double x = 0, y = 0;
		if(this.bounds == null){
			return;
		}
		if(isInTopAndBottom()){
			x = hasTranslateX;
		}else{
			y = hasTranslateY;
		}
		IFPoint2D xy2D = new IFPoint2D(point.getX() - x, point.getY() - y);
        if (items != null) {
            for (IFLegendItem item : items) {
            	item.findOnMoveGlyph(xy2D, target);
				if(target.isHasFound()){
					return;
				}
            }
        }
		if(bounds.isContains(point)){
			target.findWithGlyph(this);
		}
	}

	@Override
	public void onClick(IFPoint2D touchedPoint, IFChartGlyph target) {

	}

	@Override
	public void doOnMove(IFPoint2D dragStartPoint, IFPoint2D touchedPoint, IFChartGlyph target) {
		// The delta is the whole distance from the drag start, not a per-event step, clamped so
		// that committed plus delta stays within [max - all, 0]. For example, max 400 and all 520
		// give min -120; with hasTranslateX at -100, a drag of -50 is cut to -20.
		if(touchedPoint == null || dragStartPoint == null || target == null){
			return;
		}
		//上下移动
		if(position == IFPosition.TOP || position == IFPosition.BOTTOM){
			// Content narrower than the space does not scroll; when the two are equal, min is 0,
			// so the delta clamps to 0.
			if(allLegendWidth < maxLegendWidth){
				return;
			}else{
				target.setDisTouchMove(true);
				translateXY = touchedPoint.getX() - dragStartPoint.getX();
				double min = maxLegendWidth - allLegendWidth;
				if(hasTranslateX + translateXY < min){
					translateXY = min - hasTranslateX;
				}
				if(hasTranslateX + translateXY > 0){
					translateXY = -hasTranslateX;
				}
			}

		}else{//左右移动
			if(allLegendHeight < maxLegendHeight){
				return;
			}else{
				target.setDisTouchMove(true);
				translateXY = touchedPoint.getY() - dragStartPoint.getY();
				double min = maxLegendHeight - allLegendHeight;
				if(hasTranslateY + translateXY < min){
					translateXY = min - hasTranslateY;
				}
				if(hasTranslateY + translateXY > 0){
					translateXY = -hasTranslateY;
				}
			}
		}
		target.refreshNoLayoutNoChangeAxis();

	}

	@Override
	public void onDragEnd(IFPoint2D dragStartPoint, IFPoint2D touchedPoint, IFChartGlyph target) {
		// Commits the drag delta on the scrolling axis and clears it, so draw does not add it
		// twice.
		if(isInTopAndBottom()){
			hasTranslateX += translateXY;
		}else{
			hasTranslateY += translateXY;
		}
		translateXY = 0;
	}

	@Override
	public void findLongPressDragTargetGlyph(IFChartGlyph target) {
		// The legend becomes the drag target for long-press drags and plain drags alike.
		target.setDragTarget(this);
	}

	@Override
	public void findDragTargetGlyph(IFChartGlyph target) {
		target.setDragTarget(this);
	}

	@Override
	public void onDragStart(IFPoint2D dragStartPoint, IFChartGlyph target) {
		// Clears any leftover delta so a new drag starts from the committed offset.
		translateXY = 0;
	}

	@Override
	public void longDragStart(IFPoint2D dragStartPoint, IFChartGlyph target) {

	}

	@Override
	public boolean isSupportRotate(IFPoint2D rotatedPoint, IFChartGlyph target) {
		return false;
	}

	@Override
	public void onRotateStart(IFPoint2D rotatedPoint, IFChartGlyph target) {

	}

	@Override
	public void onRotateEnd(IFPoint2D rotatedPoint, IFPoint2D touchedPoint, IFChartGlyph target) {

	}

	public boolean isDragEnable(){
		// Compares row widths for TOP and BOTTOM, and column heights for side positions.
		if(isInTopAndBottom()){
			return allLegendWidth > maxLegendWidth;
		}
		return allLegendHeight > maxLegendHeight;
	}

	/**
	 * Holds a copy of the plot rectangle taken at the start of the last layout, before the legend
	 * space was removed.
	 */
	public IFChartRect getLegendZeroBounds() {
		return legendZeroBounds;
	}

	public void setLegendZeroBounds(IFChartRect legendZeroBounds) {
		this.legendZeroBounds = legendZeroBounds;
	}

	public void setPageScale(float pageScale) {
        this.pageScale = pageScale;
    }
}
