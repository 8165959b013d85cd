/*
 * Base class for a chart axis layer: it turns plot bounds into axis geometry and draws the axis
 * line, title, tick lines, labels and an optional arrow on an Android Canvas. Layout comes first:
 * one of the dealPlotBounds* methods shrinks the shared plot rectangle in place by the label band
 * and title on the axis's side. calculateAxisGlyph then places the axis band, origin and lengths
 * for the chosen position and lets the subclass set unitLength. getPoint2D maps a value to a
 * screen point from originPoint, unitLength, position and reversal, and ticks, labels and grid
 * lines are built from that point. Subclasses supply the value range, label sizes and the line,
 * tick and grid drawing.
 */
package com.fr.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartAxisTitleGlyph;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.IFSpecialGlyph;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.core.IFTickMark;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFCubic;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFPosition;

import java.math.BigDecimal;
import java.text.Format;

import org.json.JSONObject;

/**
 * 坐标轴的图层。
 */
public abstract class IFAxisGlyph extends IFSpecialGlyph{
    /**
     * Caps on the label band as a fraction of the plot: getCateLabelWidth allows at most 28% of
     * the plot height for top/bottom axes and 28% of the width for side axes, e.g. 0.28 × 400 =
     * 112.
     */
    protected static final double MAX_AXIS_LABEL_WIDTH = 0.28;
    protected static final double MAX_AXIS_LABEL_HEIGHT = 0.28;
    protected static final float TICK_WIDTH = 1;
    /**
     * Tick lengths in pixels; getTickLength4Type turns them into the outward depth that is added
     * to the label band.
     */
    protected static final int MAIN_TICK_LENGTH = 5;
    protected static final int SEC_TICK_LENGTH = 3;
    /**
     * Smallest pixel spacing between kept labels that getTickSamplingTime accepts;
     * DEFAULT_SAMPLING_TIME is the step the search starts from.
     */
    public static final double MIN_TICK_LENGTH = 15;
    public static final int DEFAULT_SAMPLING_TIME = 1;
    /**
     * Stays 0×0 until calculateTitleDimension finds a visible title; getTopBottomX and
     * getLeftRightY centre the title with it.
     */
    protected IFChartDimension titleDim = new IFChartDimension(0, 0);                //标题的尺寸
    /**
     * Point from which getPoint2D measures values; set by init through setAttr or directly by
     * setOriginPoint. While it is null getPoint2D returns a default point.
     */
    protected transient IFPoint2D originPoint;                              //原点
    /**
     * Length of grid lines drawn across the plot from a value's point, perpendicular to the axis.
     */
    protected transient double axisGridLength;//、、、、网格长
    /**
     * Pixel length along the axis: plot width for top/bottom axes, plot height for side axes (or
     * the cube's size on the cube path).
     */
    protected transient double axisLength;//、、、、轴的长度
    /**
     * Thickness of the band beside the axis for ticks and labels (a height for top/bottom axes);
     * replaced through setAxisLabelWidth during layout.
     */
    protected transient double axisLabelWidth = 8d;     //轴标签的宽度，高度
    /**
     * Pixels per value unit; getPoint2D multiplies the distance from the cross value by it. The
     * subclass sets it in calculateAxisLengthUnit.
     */
    protected transient double unitLength;//、、、轴的最小单位所代表长度
    /**
     * Both filled by the subclass in getMaxLabelWidthAndInitStartEndLabelDim; half of each is kept
     * free at the axis ends so the first and last labels stay inside plotZeroBounds, and getShape
     * widens by the same halves.
     */
    protected transient IFChartDimension startLabelDim = new IFChartDimension(0, 0);// 起始处轴标签的尺寸
    protected transient IFChartDimension endLabelDim = new IFChartDimension(0, 0);// 结束处轴标签的尺寸
    protected IFTickMark tickMarkType = IFTickMark.OUTSIDE;  //、、刻度显示方式
    protected IFTickMark secTickMarkType = IFTickMark.INSIDE;//、、次刻度显示方式
    protected IFPosition position = IFPosition.BOTTOM;  //、、轴的位置(上下 左右 四个位置)
    protected boolean axisReversed = false;  //、、是否反转
    protected IFLine mainGridStyle = IFLine.NONE;
    protected int mainGridColor = 0; //、、、主网颜色
    protected int lineColor = Color.rgb(176, 176, 176);// 线颜色
    protected IFLine lineStyle = IFLine.THIN;// 线样式
    protected IFChartTextAttr textAttr = new IFChartTextAttr();//、、、文本属性
    protected Format format;//、、格式处理
    protected int labelNumber = 0;           //、、、标签数目
    protected boolean isShowAxisLabel = true;// 是否显示标签
    protected boolean isArrowShow = false;   //、、、是否显示箭头
    protected boolean isCustomMinValue = false;   //、、、是否自定义最小值
    protected double minValue = 0;           //、、、最小值
    protected boolean isCustomMaxValue = false;
    protected double maxValue = 0;
    /**
     * Kept in step with tickLength only by setMainUnit; returned as is by getBigDecimalMainUnit.
     */
    protected BigDecimal mainUnit = new BigDecimal("0");
    private boolean isCustomMainUnit = false;
    private boolean isCustomSecUnit = false;
    private double secUnit = 0D;
    private String axisType = "";
    private boolean drawBetweenTick = false;
    private boolean isZoom = false;//、、是否可缩放
    protected IFChartAxisTitleGlyph titleGlyph = null;
    /**
     * Main tick step in value units, not pixels; getMainUnit returns it and getTickSamplingTime
     * divides the value range by it.
     */
    public double tickLength = 0D;
    public double smallTickLength = 0D;
    /**
     * These three are written only by resetOldMinMax.
     */
    private double oldMin = 0D;//保存设置好的最小值
    private double oldMax = 0D;//保存设置好的最大值
    private double oldTick = 0D;//保存设置好的主刻度值。
    /**
     * Axis band rectangle. Layout may first seed it with the plot bounds, then init replaces it
     * with the band beside the plot. draw does nothing while it is null.
     */
    protected transient IFChartRect bounds;     // 绘图bounds
    /**
     * Outer reference rectangle; the label trimming methods measure the free margin between it and
     * the plot bounds, so it must be set before dealPlotBoundsWithLabelInHorizontal.
     */
    protected transient IFChartRect plotZeroBounds;
    /**
     * Plot bounds recorded by calculateAxisGlyph; getLabelBounds returns null until it is set.
     */
    protected transient IFChartRect plotLastBounds;
    protected transient IFCubic threeDBase;//、、轴与三维的交界面
    /**
     * When set on an IFValueAxisGlyph, bottomCase and leftCase lay the axis out in the cube's own
     * coordinates starting at 0,0 instead of the plot bounds.
     */
    private transient IFCubic cubic;

    /**
     * Turns on the extra label offset in dealLabelBounds.
     */
    protected boolean isSupportDataTip = false;//、、、数据提示
    protected boolean showLabel = true;
    /**
     * Surplus space that data-tip padding adds past a label, written by dealLabelBounds and added
     * to the title offsets so the title moves out past it.
     */
    protected double dataTipGap = 0d;

    /**
     * Grid colour defaults to light grey but the style stays NONE, so grid lines stay off until a
     * style is set.
     */
    public IFAxisGlyph() {
        super();
        this.mainGridColor = Color.rgb(192, 192, 192);
        this.mainGridStyle = IFLine.NONE;
    }

    /**
     * Missing keys take the optX defaults (false, 0, NaN from optDouble, an empty string), not the
     * field initialisers. A null object leaves every field at its initial value and no title glyph
     * is created.
     */
    public IFAxisGlyph(JSONObject js) {
        if (js == null) {
            return;
        }
        this.titleGlyph = new IFChartAxisTitleGlyph(js.optJSONObject("titleGlyph"));
        this.isZoom = js.optBoolean("isZoom");
        this.axisReversed = js.optBoolean("axisReversed");
        this.tickMarkType = IFTickMark.parse(js.optInt("tickMarkType"));
        this.secTickMarkType = IFTickMark.parse(js.optInt("secTickMarkType"));
        this.position = IFPosition.parse(js.optInt("position"));
        this.mainGridStyle = IFLine.parse(js.optInt("mainGridStyle"));
        this.mainGridColor = IFHelper.rgb2Color(js.optString("mainGridColor"));
        this.lineColor = IFHelper.rgb2Color(js.optString("lineColor"));
        this.lineStyle = IFLine.parse(js.optInt("lineStyle"));
        this.textAttr = new IFChartTextAttr(js.optJSONObject("textAttr"));
        String encodeForm = js.optString("format");
        try {
            // The format arrives Base64-encoded; it is decoded with the server encoding and parsed
            // into a Format. On any exception the error is logged and format stays null.
            byte[] bytes = Base64.decode(encodeForm.getBytes(), Base64.NO_WRAP);
            String form = new String(bytes, IFBaseFSConfig.SERVER_ENCODE);
            this.format = IFFormatFactory.string2Format(form);
        } catch (Exception e) {
            IFLogger.error("Error in String Decode");
        }
        this.labelNumber = js.optInt("labelNumber");
        this.isShowAxisLabel = js.optBoolean("isShowAxisLabel");
        this.isArrowShow = js.optBoolean("isArrowShow");
        this.isCustomMinValue = js.optBoolean("isCustomMinValue");
        this.minValue = js.optDouble("minValue");
        this.isCustomMaxValue = js.optBoolean("isCustomMaxValue");
        this.maxValue = js.optDouble("maxValue");
        this.isCustomMainUnit = js.optBoolean("isCustomMainUnit");
        // mainUnit is not touched here and keeps its initial 0; only setMainUnit updates both it
        // and tickLength.
        this.tickLength = js.optDouble("tickLength");
        this.isCustomSecUnit = js.optBoolean("isCustomSecUnit");
        this.drawBetweenTick = js.optBoolean("drawBetweenTick");
        this.smallTickLength = js.optDouble("smallTickLength");
    }

    // 保存当前的最小值、最大值和主刻度值
    public void resetOldMinMax() {
        // Snapshot of the current range and main step into the old* fields.
        this.oldMin = this.minValue;
        this.oldMax = this.maxValue;
        this.oldTick = this.tickLength;
    }

    /**
     * Abstract drawing hooks; of these only drawAxisLine is called from this class, by draw and
     * drawWithOutAlert.
     */
    public abstract void drawAxisGrid(Canvas g2d, Paint tmpPaint);

    protected abstract void drawAxisLine(Canvas g2d, Paint tmpPaint);

    protected abstract void drawTicks(Canvas g2d, Paint tmpPaint);

    // 如果有警戒线需要重写这个方法
    protected void drawAfterPlot4AlertValues(Canvas g2d, Paint tmpPaint){}

    /**
     * 获得轴区域减去主标签的区域
     */
    public void dealPlotBoundsWithAxisLabel(IFChartRect bounds) {
        //这里都是主要标签区域加上整个轴包括次刻度的区域
        double mainLabelWidth = getCateLabelWidth(bounds);
        // Label band = capped label size plus a calculateSize(5f) gap (the gap only when a label
        // exists) plus the outward tick depth. Example: label 30, gap 5, default OUTSIDE main tick
        // 5 gives 40; no label gives just 5.
        double fixLabelWidth = mainLabelWidth > 0 ? mainLabelWidth + IFHelper.calculateSize(5f) : mainLabelWidth;
        fixLabelWidth += getTickLengthShow();
        // Stored so init can size the band and getLabelBounds can cap each label's extent.
        setAxisLabelWidth(fixLabelWidth);
        calculateTitleDimension();
        // Seeds the bounds only when still unset; calculateAxisGlyph later replaces them with the
        // band rectangle.
        if(this.getBounds() == null) {
            setBounds(bounds);
        }
        // Cuts the label band and the title from the passed plot rectangle in place, on the side
        // where the axis sits.
        calculateBoundsWidthOrientationAndTitle(bounds, fixLabelWidth, this.titleDim);
        //根据标签拉长bounds
        calBoundsWithMoreLabel4Cate(bounds);
    }

    /**
     * 处理绘图区域
     * @param bounds 坐标轴的绘图区域
     */
    public void dealPlotBoundsWithLabelInHorizontal(IFChartRect bounds) {
        // Side axes trim the plot's top and bottom; top/bottom axes trim its left and right, so
        // half of the first and last labels fits inside plotZeroBounds.
        if (getPosition() == IFPosition.LEFT || getPosition() == IFPosition.RIGHT) {
            dealPlotBoundsLabelLeftRight(bounds);
        } else {
            dealPlotBoundsLabelTopBottom(bounds);
        }
    }

    /**
     * 将坐标轴标题占用的绘图区域去除掉。
     * @param bounds 坐标轴的绘图区域
     */
    public void dealPlotBoundsWithAxisTitle(IFChartRect bounds) {
        calculateTitleDimension();
        if(this.getBounds() == null) {
            setBounds(bounds);
        }
        // Reserves only the title: the label band is passed as 0.
        calculateBoundsWidthOrientationAndTitle(bounds, 0, this.titleDim);
    }

    /**
     * Reserves the label band but no title, since a zero dimension is passed; unlike
     * dealPlotBoundsWithAxisLabel it neither measures the title nor seeds the bounds.
     */
    public void dealPlotBoundsWithLabel(IFChartRect bounds) {
        //这里都是主要标签区域加上整个轴包括次刻度的区域
        double mainLabelWidth = getCateLabelWidth(bounds);
        double fixLabelWidth = mainLabelWidth > 0 ? mainLabelWidth + IFHelper.calculateSize(5f) : mainLabelWidth;
        fixLabelWidth += getTickLengthShow();
        setAxisLabelWidth(fixLabelWidth);
        calculateBoundsWidthOrientationAndTitle(bounds, fixLabelWidth, new IFChartDimension(0, 0));
        //根据标签拉长bounds
        calBoundsWithMoreLabel4Cate(bounds);
    }

    /**
     * Empty here; subclasses may enlarge or shift the plot after the label band is reserved.
     */
    protected void calBoundsWithMoreLabel4Cate(IFChartRect bounds){}

    /**
     * Widest label from the subclass, capped by the plot size. Example: bottom axis, plot height
     * 200, label 70 gives min(200 × 0.28, 70) = 56.
     */
    protected double getCateLabelWidth(IFChartRect bounds) {
        double cateLength = getMaxLabelWidthAndInitStartEndLabelDim();
        if (shouldBeHeight()) {
            return Math.min(bounds.getHeight() * MAX_AXIS_LABEL_HEIGHT, cateLength);
        } else {
            return Math.min(bounds.getWidth() * MAX_AXIS_LABEL_WIDTH, cateLength);
        }
    }

    /**
     * Must return the largest label extent and, as a side effect, fill startLabelDim and
     * endLabelDim.
     */
    protected abstract double getMaxLabelWidthAndInitStartEndLabelDim();

    /**
     * 标签显示，Bounds在横向比较大，标签会越线。
     *
     * @param bounds 绘图区域
     */
    private void dealPlotBoundsLabelLeftRight(IFChartRect bounds) {
        double endOffset = 0;
        double startOffset = 0;
        //与plotZeroBounds比较，留出首尾标签一半的空间
        double topOffset = endLabelDim.getHeight() / 2;
        // topSpan is the free room above the plot inside plotZeroBounds. Example: end label height
        // 20 gives topOffset 10; with topSpan 4 the plot top moves down by 6 and the height
        // shrinks by 6.
        double topSpan = bounds.getY() - plotZeroBounds.getY();
        //位置不够以margin为准，不处理
        if (topOffset > topSpan) {
            endOffset = topOffset - topSpan;
            bounds.setRect(bounds.getX(), bounds.getY() + endOffset,
                    bounds.getWidth(), bounds.getHeight() - endOffset);
        }
        double bottomOffset = startLabelDim.getHeight() / 2;
        // Room below the plot; the bottom is pulled up only when this room rounds to more than 0,
        // so a plot flush with plotZeroBounds keeps its height.
        double bottomSpan = plotZeroBounds.getY() + plotZeroBounds.getHeight() - bounds.getY() - bounds.getHeight();
        //位置不够以margin为准，不处理
        if (bottomOffset > bottomSpan && Math.round(bottomSpan) > 0) {
            startOffset = bottomOffset - bottomSpan;
            bounds.setRect(bounds.getX(), bounds.getY(),
                    bounds.getWidth(), bounds.getHeight() - startOffset);
        }
    }

    /**
     * 标签显示，Bounds在垂直方向比较大，标签会越线。
     *
     * @param bounds 绘图区域
     */
    private void dealPlotBoundsLabelTopBottom(IFChartRect bounds) {
        double endOffset = 0;
        double startOffset = 0;
        //与plotZeroBounds比较，留出首尾标签一半的空间
        double rightOffset = endLabelDim.getWidth() / 2;
        // Room right of the plot inside plotZeroBounds; the width is cut by the amount half the
        // end label exceeds it.
        double rightSpan = plotZeroBounds.getX() + plotZeroBounds.getWidth() - bounds.getX() - bounds.getWidth();
        //位置不够以margin为准，不处理
        if (rightOffset > rightSpan) {
            endOffset = rightOffset - rightSpan;
            bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth() - endOffset, bounds.getHeight());
        }
        double leftOffset = startLabelDim.getWidth() / 2;
        // Room left of the plot; if half the start label is wider, x moves right by the excess and
        // the width shrinks by the same amount.
        double leftSpan = bounds.getX() - plotZeroBounds.getX();
        //位置不够以margin为准，不处理
        if (leftOffset > leftSpan) {
            startOffset = leftOffset - leftSpan;
            bounds.setRect(bounds.getX() + startOffset, bounds.getY(),
                    bounds.getWidth() - startOffset, bounds.getHeight());
        }
    }

    // 获得刻度线长度
    protected double getTickLengthShow() {
        // Depth that ticks stick out of the axis: the larger of main and secondary. The defaults
        // OUTSIDE and INSIDE give max(5, 0) = 5.
        return Math.max(getTickLength4Type(tickMarkType, MAIN_TICK_LENGTH),
                getTickLength4Type(secTickMarkType, SEC_TICK_LENGTH));
    }

    /**
     * OUTSIDE counts the full length, CROSS half of it by integer division (5 gives 2, 3 gives 1),
     * INSIDE and any other type 0 since they point into the plot.
     */
    private double getTickLength4Type(IFTickMark tickType, int tickLength) {
        double length = 0.0;
        switch (tickType) {
            case OUTSIDE:
                length = tickLength;
                break;
            case CROSS:
                length = tickLength / 2;
                break;
            default:
        }
        return length;
    }

    /**
     * 计算标题尺寸
     */
    protected void calculateTitleDimension() {
        // titleDim keeps its previous value when there is no title or it is hidden.
        if (this.titleGlyph != null && this.titleGlyph.isVisible()) {
            titleDim = this.titleGlyph.preferredDimension();
        }
    }

    /**
     * Shrinks the plot by band and title on the axis side. Example for LEFT at x 0, width 300,
     * band 40, title width 20: the title plus its 5 margin is 25, x becomes 65 and width 235.
     * BOTTOM and RIGHT only reduce the size; TOP and any other position also shift y down.
     */
    private void calculateBoundsWidthOrientationAndTitle(
            IFChartRect bounds, double fixLabelWidth, IFChartDimension titleDim) {
        double x = bounds.getX();
        double y = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        double titleWidth = 0;
        double titleHeight = 0;
        if (titleDim != null) {
            // 如果有title，就加上5的margin, 坐标轴标题与刻度标签距离。
            titleWidth = titleDim.getWidth() > 0 ? titleDim.getWidth() + 5 : 0;
            titleHeight = titleDim.getHeight() > 0 ? titleDim.getHeight() + 5 : 0;
        }
        switch (this.getPosition()) {
            case LEFT:
                x = x + titleWidth + fixLabelWidth;
                width = width - fixLabelWidth - titleWidth;
                break;
            case BOTTOM:
                height = height - fixLabelWidth - titleHeight;
                break;
            case RIGHT:
                width = width - fixLabelWidth - titleWidth;
                break;
            default:
                y = y + fixLabelWidth + titleHeight;
                height = height - fixLabelWidth - titleHeight;
                break;
        }
        bounds.setRect(x, y, width, height);

    }

    /**
     * Layout after the plot bounds are final: init sets band, origin and lengths, the subclass
     * then derives unitLength from them, and last the plot rectangle is remembered for
     * getLabelBounds.
     */
    public void calculateAxisGlyph(IFChartRect newBounds) {
        init(newBounds);
        calculateAxisLengthUnit();
        this.plotLastBounds = newBounds;
    }

    /**
     * Must set unitLength from axisLength and the value range; runs after init so axisLength is
     * current.
     */
    protected abstract void calculateAxisLengthUnit();

    /**
     * TOP and any position outside the four sides share defaultCase.
     */
    protected void init(IFChartRect newBounds) {
        switch (getPosition()) {
            case TOP:
                defaultCase(newBounds);
                break;
            case BOTTOM:
                bottomCase(newBounds);
                break;
            case LEFT:
                leftCase(newBounds);
                break;
            case RIGHT:
                rightCase(newBounds);
                break;
            default:
                defaultCase(newBounds);
        }
    }

    /**
     * Top axis: the band sits just above the plot (y minus axisLabelWidth), values run along the
     * width and grid lines span the height. The origin is the top-left corner, or top-right when
     * reversed.
     */
    private void defaultCase(IFChartRect newBounds) {
        double len = newBounds.getWidth();
        double grdLen = newBounds.getHeight();
        double aLabW = newBounds.getY() - axisLabelWidth;
        IFChartRect bds = new IFChartRect(newBounds.getX(), aLabW, newBounds.getWidth(), axisLabelWidth);
        IFPoint2D nO = !this.axisReversed ? new IFPoint2D(newBounds.getX(), newBounds.getY()) : new IFPoint2D(newBounds.getX() + newBounds.getWidth(), newBounds.getY());
        setAttr(bds, nO, len, grdLen);
    }

    /**
     * Right axis: the band lies right of the plot and the plot width becomes the grid length. The
     * origin is bottom-right so values grow upward, or top-right when reversed.
     */
    private void rightCase(IFChartRect newBounds) {
        double pHeight = newBounds.getHeight();
        double pWidth = newBounds.getWidth();
        double aOf = newBounds.getX() + newBounds.getWidth();
        IFChartRect bds = new IFChartRect(aOf, newBounds.getY(), axisLabelWidth, newBounds.getHeight());
        IFPoint2D nOP = !this.axisReversed ? new IFPoint2D(newBounds.getX() + newBounds.getWidth(), newBounds.getY() + newBounds.getHeight()) : new IFPoint2D(newBounds.getX() + newBounds.getWidth(), newBounds.getY());
        setAttr(bds, nOP, pHeight, pWidth);
    }

    /**
     * For a value axis with a cube, length and grid come from the cube, the band sits at the
     * cube's height minus the band thickness, and reversal is not applied. Otherwise the band
     * hangs below the plot and the origin is bottom-left, bottom-right when reversed.
     */
    private void bottomCase(IFChartRect newBounds) {
        double len;
        double grdLen;
        IFChartRect bds;
        IFPoint2D nOP;
        if (getCubic() != null && this instanceof IFValueAxisGlyph) {
            len = getCubic().getWidth();
            grdLen = getCubic().getHeight() - axisLabelWidth;
            bds = new IFChartRect(0, grdLen, len, axisLabelWidth);
            nOP = new IFPoint2D(0, grdLen);
        } else {
            len = newBounds.getWidth();
            grdLen = newBounds.getHeight();
            double aOf = newBounds.getY() + newBounds.getHeight();
            bds = new IFChartRect(newBounds.getX(), aOf, newBounds.getWidth(), axisLabelWidth);
            if (!this.axisReversed) {
                nOP = new IFPoint2D(newBounds.getX(), newBounds.getY() + newBounds.getHeight());
            } else {
                nOP = new IFPoint2D(newBounds.getX() + newBounds.getWidth(), newBounds.getY() + newBounds.getHeight());
            }
        }
        setAttr(bds, nOP, len, grdLen);
    }

    /**
     * On the cube path the band starts at x 0, the origin is (axisLabelWidth, cube height) and the
     * grid length is the cube width minus the band. Otherwise the band sits left of the plot and
     * the origin is bottom-left, top-left when reversed.
     */
    private void leftCase(IFChartRect newBounds) {
        double len;
        double grdLen;
        IFChartRect bds;
        IFPoint2D nOP;
        if (getCubic() != null && this instanceof IFValueAxisGlyph) {
            len = getCubic().getHeight();
            grdLen = getCubic().getWidth() - axisLabelWidth;
            bds = new IFChartRect(0, 0, axisLabelWidth, len);
            nOP = new IFPoint2D(axisLabelWidth, len);
        } else {
            len = newBounds.getHeight();
            grdLen = newBounds.getWidth();
            double aOf = newBounds.getX() - axisLabelWidth;
            bds = new IFChartRect(aOf, newBounds.getY(), axisLabelWidth, newBounds.getHeight());
            if (!this.axisReversed) {
                nOP = new IFPoint2D(newBounds.getX(), newBounds.getY() + newBounds.getHeight());
            } else {
                nOP = new IFPoint2D(newBounds.getX(), newBounds.getY());
            }
        }
        setAttr(bds, nOP, len, grdLen);
    }

    /**
     * Common sink for all position cases, so band, origin and both lengths are always replaced
     * together.
     */
    private void setAttr(IFChartRect bds, IFPoint2D nOP, double len, double grdLen) {
        this.setBounds(bds);
        this.setOrigin(nOP);
        this.setAxisLength(len);
        this.setAxisGridLength(grdLen);
    }

    /**
     * Extent that counts against the band: height for top/bottom axes, width for side axes.
     */
    protected double getAxisLabelWidth(String labelText) {
        IFChartDimension labelDim = getAxisLabelDim(labelText);
        return shouldBeHeight() ? labelDim.getHeight() : labelDim.getWidth();
    }

    /**
     * Null text measures as 0×0; the measurement includes the rotation in textAttr, with a default
     * attribute when none is set.
     */
    protected IFChartDimension getAxisLabelDim(String labelText) {
        if (labelText == null) {
            return new IFChartDimension(0, 0);
        }
        IFChartTextAttr textAttr = this.getTextAttr();
        return IFGlyphUtils.calculateTextDimensionWithRotation(labelText,
                textAttr == null ? new IFChartTextAttr() : textAttr);
    }

    /**
     * Uses the configured Format when one is set, else IFStableUtils' number-to-string conversion.
     */
    public String value2String(double va) {
        String s = null;
        Format format = getFormat();
        if (format != null) {
            s = format.format(new Double(va));
        } else {
            s = IFStableUtils.convertNumberStringToString(Double.valueOf(va), true);
        }
        return s;
    }

    public IFPoint2D getOrigin() {
        return this.originPoint;
    }

    protected void setOrigin(IFPoint2D pnt) {
        this.originPoint = pnt;
    }

    public double getCrossValueInPlot() {
        return 0;
    }

    public double getAxisLength() {
        return axisLength;
    }

    public void setAxisLength(double axisLength) {
        this.axisLength = axisLength;
    }

    public void setCustomSecUnit(boolean isChanged) {
        this.isCustomSecUnit = isChanged;
    }

    protected boolean isCustomSecUnit() {
        return this.isCustomSecUnit;
    }

    public double getUnitLen() {
        return this.unitLength;
    }

    public void setUnitLen(double unit) {
        this.unitLength = unit;
    }

    protected double getAxisGridLength() {
        return axisGridLength;
    }

    protected void setAxisGridLength(double axisGridLength) {
        this.axisGridLength = axisGridLength;
    }

    /**
     * Subclasses derive the axis range from the data minimum and maximum.
     */
    public abstract void initMinMaxValue(double minValue, double maxValue);

    public void setTitleGlyph(IFChartAxisTitleGlyph axisTitleGlyph) {
        this.titleGlyph = axisTitleGlyph;
    }

    public IFChartRect getBounds() {
        return bounds;
    }

    public void setBounds(IFChartRect boundsNow) {
        bounds = boundsNow;
    }

    /**
     * Read without a null check by both label trimming methods.
     */
    public void setPlotZeroBounds(IFChartRect plotZeroBounds) {
        this.plotZeroBounds = plotZeroBounds;
    }

    public IFChartRect getPlotZeroBounds() {
        return this.plotZeroBounds;
    }

    public IFChartRect getPlotLastBounds() {
        return this.plotLastBounds;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMinValue() {
        return this.minValue;
    }

    public void setCustomMinValue(boolean isChanged) {
        this.isCustomMinValue = isChanged;
    }

    protected boolean isCustomMinValue() {
        return this.isCustomMinValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMaxValue() {
        return this.maxValue;
    }

    public void setCustomMaxValue(boolean isChanged) {
        this.isCustomMaxValue = isChanged;
    }

    protected boolean isCustomMaxValue() {
        return this.isCustomMaxValue;
    }

    /**
     * Value at the origin; getPoint2D measures from it and getPointInBounds clamps values below it
     * up to it.
     */
    public abstract double getCrossValue();

    /**
     * Value at the far end; getPointInBounds clamps values above it down to it.
     */
    public abstract double getArrowValue();

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    public void setTickMarkType(IFTickMark tickMarkType) {
        this.tickMarkType = tickMarkType;
    }

    public IFTickMark getTickMarkType() {
        return this.tickMarkType;
    }

    public void setSecTickMarkType(IFTickMark secTickMarkType) {
        this.secTickMarkType = secTickMarkType;
    }

    public IFTickMark getSecTickMarkType() {
        return this.secTickMarkType;
    }

    public void setMainGridStyle(IFLine mainGridStyle) {
        this.mainGridStyle = mainGridStyle;
    }

    public IFLine getMainGridStyle() {
        return this.mainGridStyle;
    }

    public void setMainGridColor(int mainGridColor) {
        this.mainGridColor = mainGridColor;
    }

    public int getMainGridColor() {
        return this.mainGridColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineStyle(IFLine lineStyle) {
        this.lineStyle = lineStyle;
    }

    public IFLine getLineStyle() {
        return lineStyle;
    }

    public void setTextAttr(IFChartTextAttr renderAttr) {
        this.textAttr = renderAttr;
    }

    public IFChartTextAttr getTextAttr() {
        return this.textAttr;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public Format getFormat() {
        return this.format;
    }

    public void setPosition(IFPosition position) {
        this.position = position;
    }

    public IFPosition getPosition() {
        return this.position;
    }

    public boolean isAxisReversed() {
        return axisReversed;
    }

    public void setAxisReversed(boolean axisReversed) {
        this.axisReversed = axisReversed;
    }

    public void setLabelNumber(int labelNumber) {
        this.labelNumber = labelNumber;
    }

    public int getLabelNumber() {
        return this.labelNumber;
    }

    /**
     * Returns false in this class, and setLog below ignores its argument.
     */
    public boolean isLog() {
        return false;
    }

    public void setArrowShow(boolean isArrowShow) {
        this.isArrowShow = isArrowShow;
    }

    public boolean isArrowShow() {
        return isArrowShow;
    }

    public void setShowAxisLabel(boolean show) {
        this.isShowAxisLabel = show;
    }

    public boolean isShowAxisLabel() {
        return isShowAxisLabel;
    }

    public void setLog(boolean islog) {
    }

    public boolean isPercentage() {
        return false;
    }

    public void setAxisType(String aType) {
        this.axisType = aType;
    }

    public String getAxisType() {
        return axisType;
    }

    /**
     * Keeps the double tickLength and the BigDecimal mainUnit in step.
     */
    public void setMainUnit(BigDecimal mainUnit) {
        this.tickLength = mainUnit.doubleValue();
        this.mainUnit = mainUnit;
    }

    /**
     * Returns the double tickLength, not the BigDecimal.
     */
    public double getMainUnit() {
        return this.tickLength;
    }

    public BigDecimal getBigDecimalMainUnit() {
        return this.mainUnit;
    }

    public void setCustomMainUnit(boolean isCustomUnit) {
        this.isCustomMainUnit = isCustomUnit;
    }

    public boolean isCustomMainUnit() {
        return this.isCustomMainUnit;
    }

    public IFChartDimension getTitleDim() {
        return this.titleDim;
    }

    public IFPoint2D getPointInBounds(double value) {
        // Clamps into the cross-to-arrow range before mapping. Example: cross 0, arrow 100, value
        // 120 maps to the point for 100.
        if (value < this.getCrossValue()) {
            value = this.getCrossValue();
        }
        if (value > this.getArrowValue()) {
            value = this.getArrowValue();
        }
        return this.getPoint2D(value);
    }

    /**
     * Pixel distance between two clamped values: vertical difference for side axes, horizontal
     * otherwise.
     */
    public double get2ValueLength(double va, double vb) {
        IFPoint2D pa = getPointInBounds(va);
        IFPoint2D pb = getPointInBounds(vb);
        if (position == IFPosition.LEFT || position == IFPosition.RIGHT) {
            return Math.abs(pa.getY() - pb.getY());
        } else {
            return Math.abs(pa.getX() - pb.getX());
        }
    }

    public int getTickIndex4Value(int valueIndex) {
        return valueIndex;
    }

    public void setSecUnit(double secUnit) {
        this.secUnit = secUnit;
    }

    public double getSecUnit() {
        return this.secUnit;
    }

    public String getShowUnit() {
        return null;
    }

    // 获得指定index的标签
    public String getLabelString(int i, boolean isMain) {
        return null;
    }

    /**
     * Maps a value to a point: distance = value − cross value, scaled by unitLength and applied
     * along the axis from originPoint. Example: bottom axis, origin x 50, cross 0, unitLength 2,
     * value 30 gives x 110; reversed gives x −10.
     */
    public IFPoint2D getPoint2D(double value) {
        if (originPoint == null) {
            return new IFPoint2D();
        }
        // 距离原点的距离
        double distance = value - getCrossValue();
        // A left axis grows upward (y decreases) unless it is reversed or the band's top is level
        // with the origin, in which case it grows downward.
        if (this.getPosition() == IFPosition.LEFT) {
            if (this.getBounds().getY() == originPoint.getY() || this.isAxisReversed()) {
                return new IFPoint2D(originPoint.getX(), originPoint.getY() + distance * this.unitLength);
            }
            return new IFPoint2D(originPoint.getX(), originPoint.getY() - distance * this.unitLength);
        } else if (this.getPosition() == IFPosition.RIGHT) {
            // A right axis grows upward normally and downward when reversed.
            distance = this.isAxisReversed() ? unitLength * distance : -distance
                    * this.unitLength;
            return new IFPoint2D(originPoint.getX(), originPoint.getY() + distance);

        } else if (this.getPosition() == IFPosition.TOP ||
                this.getPosition() == IFPosition.BOTTOM) {
            distance = this.isAxisReversed() ? -distance * this.unitLength : unitLength
                    * distance;
            return new IFPoint2D(originPoint.getX() + distance, originPoint.getY());
        }
        // Reached only for positions other than the four sides.
        return null;
    }

    /**
     * Tick at a value's mapped point; the length is in pixels.
     */
    protected IFChartLine2D getTickLine(double valueIndex, int tickLength, IFTickMark tickMarkType) {
        IFPoint2D p = getPoint2D(valueIndex);
        return getTickLineByCenterPoint(p, tickLength, tickMarkType);
    }

    /**
     * Builds the four candidate ends tickLength pixels left, right, above and below p, then picks
     * by type: INSIDE points into the plot, OUTSIDE away from it, and other types give null, which
     * drawTickLine skips.
     */
    protected IFChartLine2D getTickLineByCenterPoint(IFPoint2D p, int tickLength, IFTickMark tickMarkType) {
        IFPoint2D left = new IFPoint2D(p.getX() - tickLength, p.getY());
        IFPoint2D right = new IFPoint2D(p.getX() + tickLength, p.getY());
        IFPoint2D top = new IFPoint2D(p.getX(), p.getY() - tickLength);
        IFPoint2D bottom = new IFPoint2D(p.getX(), p.getY() + tickLength);
        IFChartLine2D tickLine;
        // CROSS runs from one side of the axis to the other, so its total length is twice
        // tickLength.
        if (tickMarkType == IFTickMark.CROSS) {
            left = new IFPoint2D(p.getX() - tickLength, p.getY());
            right = new IFPoint2D(p.getX() + tickLength, p.getY());
            top = new IFPoint2D(p.getX(), p.getY() - tickLength);
            bottom = new IFPoint2D(p.getX(), p.getY() + tickLength);
            if (this.getPosition() == IFPosition.LEFT || this.getPosition() == IFPosition.RIGHT) {
                tickLine = new IFChartLine2D(left, right);
            } else {
                tickLine = new IFChartLine2D(top, bottom);
            }
        } else if (tickMarkType == IFTickMark.INSIDE) {
            // BOTTOM and any other position fall to the last branch, where an INSIDE tick points
            // up into the plot.
            if (this.getPosition() == IFPosition.LEFT) {
                tickLine = new IFChartLine2D(p, right);
            } else if (this.getPosition() == IFPosition.TOP) {
                tickLine = new IFChartLine2D(p, bottom);
            } else if (this.getPosition() == IFPosition.RIGHT) {
                tickLine = new IFChartLine2D(p, left);
            } else {
                tickLine = new IFChartLine2D(p, top);
            }

        } else if (tickMarkType == IFTickMark.OUTSIDE) {
            if (this.getPosition() == IFPosition.LEFT) {
                tickLine = new IFChartLine2D(p, left);
            } else if (this.getPosition() == IFPosition.TOP) {
                tickLine = new IFChartLine2D(p, top);
            } else if (this.getPosition() == IFPosition.RIGHT) {
                tickLine = new IFChartLine2D(p, right);
            } else {
                tickLine = new IFChartLine2D(p, bottom);
            }

        } else {
            tickLine = null;
        }
        return tickLine;
    }

    public void setDrawBetweenTick(boolean drawBetweenTick) {
        this.drawBetweenTick = drawBetweenTick;
    }

    public boolean isDrawBetweenTick() {
        return this.drawBetweenTick;
    }

    /**
     * Switches bottomCase and leftCase to cube coordinates for value axes.
     */
    public void setCubic(IFCubic cubic) {
        this.cubic = cubic;
    }

    public IFCubic getCubic() {
        return this.cubic;
    }

    public void draw4ThreeD(Canvas g2d, Paint tmpPaint) {
    }

    public IFCubic getThreeDBase() {
        return this.threeDBase;
    }

    public void setThreeDBase(IFCubic threeDBase) {
        this.threeDBase = threeDBase;
    }

    // 绘制坐标轴标签
    protected void drawLabel(Canvas g2d, Paint tmpPaint, double pos, double cValue, String labelText) {
        if (!this.isShowAxisLabel) {
            return;
        }
        // Text is first shortened to fit the bounds of the full text, then the bounds are
        // recomputed for the shortened text so it stays centred on its point.
        labelText = changeAxisLabelStringWithLabelBounds(labelText, getLabelBounds(pos, cValue, labelText));
        IFChartRect bounds = getLabelBounds(pos, cValue, labelText);
        IFGlyphUtils.drawStrings(g2d, tmpPaint, labelText, textAttr, bounds);
    }

    // 当标签文本宽度大于分配的宽度时，切断并添加缩略号
    protected String changeAxisLabelStringWithLabelBounds(String labelText, IFChartRect bounds) {
        // Grows a prefix one character at a time and measures it with rotation; the first prefix
        // that overflows (height for top/bottom axes, width for side axes) ends the scan. The
        // fitting text then loses its last character and gets an ellipsis. Example: "ABCDE" where
        // "ABCD" overflows gives "AB…"; if one character or none fitted, only "…" is returned.
        // Text that fits whole is returned unchanged.
        boolean shouldBeHeight = shouldBeHeight();
        String addedString = "";
        String resultString = "";
        for (int i = 0, len = labelText.length(); i < len; i++) {
            addedString += labelText.charAt(i);
            IFChartDimension dimension = IFGlyphUtils.calculateTextDimensionWithRotation(addedString, this.textAttr);
            if (shouldBeHeight) {
                if (dimension.getHeight() > bounds.getHeight()) {
                    if (resultString.length() > 1) {
                        return resultString.substring(0, resultString.length() - 1) + "…";
                    } else {
                        return "…";
                    }
                }
            } else {
                if (dimension.getWidth() > bounds.getWidth()) {
                    if (resultString.length() > 1) {
                        return resultString.substring(0, resultString.length() - 1) + "…";
                    } else {
                        return "…";
                    }
                }
            }
            resultString += labelText.charAt(i);
        }
        return resultString;
    }

    /**
     * @param titleManager 处理标签重叠的情况
     */
    protected void drawLabel(Canvas g2d, Paint tmpPaint, double pos, double cValue, String labelText, IFBoundsManager titleManager) {
        if (!this.isShowAxisLabel) {
            return;
        }
        labelText = changeAxisLabelStringWithLabelBounds(labelText, getLabelBounds(pos, cValue, labelText));
        IFChartRect bounds = getLabelBounds(pos, cValue, labelText);
        // With a fixed label count every label is drawn. With labelNumber 0 a label is drawn only
        // if its bounds overlap none already in titleManager, and is then registered, so call
        // order decides which overlapping label is kept.
        if(getLabelNumber() != 0) {
            IFGlyphUtils.drawStrings(g2d, tmpPaint,labelText, textAttr, bounds);
        } else {
            if(!titleManager.isInteract(bounds)) {
                titleManager.addBounds(bounds);
                IFGlyphUtils.drawStrings(g2d, tmpPaint,labelText, textAttr, bounds);
            }
        }
    }

    public int getTickSamplingTime() {
        int sampling = DEFAULT_SAMPLING_TIME;
        // Number of main steps in the value range, e.g. range 100 with tickLength 10 gives 10.
        double labelNumber = (getMaxValue() - getMinValue()) / tickLength;
        // Axes 15 px or shorter keep sampling 1, so every label is kept.
        if (axisLength > MIN_TICK_LENGTH) {
            // The loop compares axisLength with ceil(labelNumber / sampling), the number of labels
            // kept. Example: axisLength 100, range 100, tickLength 10 gives 10 labels and sampling
            // 2, since ceil(10 / 2) = 5 and 100 / 5 = 20 reaches MIN_TICK_LENGTH, while 1 gives
            // 100 / 10 = 10.
            while (axisLength / Math.ceil(labelNumber / sampling) < MIN_TICK_LENGTH) {
                sampling++;
            }
        }
        return sampling;
    }

    protected IFChartRect getLabelBounds(double pos, double cValue, String labelText) {
        // Returns null until calculateAxisGlyph has recorded the plot bounds.
        if (plotLastBounds == null) {
            return null;
        }
        IFPoint2D nP = getPoint2D(pos + cValue);
        IFChartTextAttr textAttr = this.getTextAttr();
        IFChartDimension labelSize = IFGlyphUtils.calculateTextDimensionWithRotation(labelText,
                textAttr == null ? new IFChartTextAttr() : textAttr);
        IFPosition position = this.getPosition();
        // Offset from the axis line to the label: the calculateSize(5f) gap plus the tick depth,
        // the same amounts added into axisLabelWidth.
        double tickLength = IFHelper.calculateSize(5f) + this.getTickLengthShow();
        double height = labelSize.getHeight();
        double width = labelSize.getWidth();
        // The extent across the axis is capped to the band minus the offset. Example: band 40,
        // offset 10 caps a 35-wide label on a left axis at 30.
        if (shouldBeHeight()) {
            height = Math.min(height, this.axisLabelWidth - tickLength);
        } else {
            width = Math.min(width, this.axisLabelWidth - tickLength);
        }
        return dealLabelBounds(nP, position, width, height, tickLength);
    }

    protected IFChartRect dealLabelBounds(IFPoint2D nP, IFPosition position, double width, double height, double tickLength) {
        double horizonMagin = 0;
        double verticalMagin = 0;
        // When data tips are on and the tip size exceeds label plus offset, the label moves by
        // half the surplus away from the axis and dataTipGap records the whole surplus. Example:
        // tip 40, label height 12, offset 10 on a bottom axis gives surplus 18, so the label drops
        // 9 and dataTipGap is 18.
        double dataTipWidth = IFHelper.calculateSize(40f);
        if (isSupportDataTip()) {
            switch (position) {
                case TOP:
                    if (dataTipWidth > height + tickLength) {
                        verticalMagin = -(dataTipWidth - height - tickLength) / 2.0;
                        dataTipGap = dataTipWidth - height - tickLength;
                    }
                    break;
                case RIGHT:
                    if (dataTipWidth > width + tickLength) {
                        horizonMagin = (dataTipWidth - width - tickLength) / 2.0;
                        dataTipGap = dataTipWidth - width - tickLength;
                    }
                    break;
                case BOTTOM:
                    if (dataTipWidth > height + tickLength) {
                        verticalMagin = (dataTipWidth - height - tickLength) / 2.0;
                        dataTipGap = dataTipWidth - height - tickLength;
                    }
                    break;
                case LEFT:
                    if (dataTipWidth > width + tickLength) {
                        horizonMagin = -(dataTipWidth - width - tickLength) / 2.0;
                        dataTipGap = dataTipWidth - width - tickLength;
                    }
                    break;
            }
        }
        // Side axes centre the label vertically on the point and place it past the offset;
        // top/bottom axes centre it horizontally above or below. Positions other than LEFT, TOP
        // and RIGHT use the bottom layout.
        if (position == IFPosition.LEFT) {
            return new IFChartRect(nP.getX() - width - tickLength + horizonMagin, nP.getY() - height / 2.0, width, height);
        } else if (position == IFPosition.TOP) {
            return new IFChartRect(nP.getX() - width / 2.0, nP.getY() - height - tickLength + verticalMagin, width, height);
        } else if (position == IFPosition.RIGHT) {
            return new IFChartRect(nP.getX() + tickLength + horizonMagin, nP.getY() - height / 2.0, width, height);
        } else {
            return new IFChartRect(nP.getX() - width / 2.0, nP.getY() + tickLength + verticalMagin, width, height);
        }
    }

    // 根据指定index画刻度线
    protected void drawTickLine(Canvas g2d, Paint tmpPaint, IFChartLine2D tickLine) {
        // Nothing is drawn for a null tick, a colour value of 0 (fully transparent) or line style
        // NONE.
        if (shouldDrawTickLine(tickLine)) {
            tmpPaint.setColor(lineColor);
            tickLine.draw(g2d, tmpPaint);
        }
    }

    private boolean shouldDrawTickLine(IFChartLine2D tickLine) {
        return tickLine != null && lineColor != 0 && lineStyle != IFLine.NONE;
    }

    // 画坐标轴
    @Override
    public void draw(Canvas g2d, Paint tmpPaint) {
        // A no-op before layout has set bounds. The canvas is saved and restored and the paint
        // reset around the hooks so their settings do not leak out.
        if (this.getBounds() == null) {
            return;
        }
        g2d.save();
        tmpPaint.reset();
        drawAxisLine(g2d, tmpPaint);
        drawAxisTitle(g2d, tmpPaint);
        this.drawAfterPlot4AlertValues(g2d, tmpPaint);
        tmpPaint.reset();
        g2d.restore();
    }

    /**
     * The same drawing without alert values and without save, restore or paint reset, so the
     * caller owns that state.
     */
    public void drawWithOutAlert(Canvas g2d, Paint tmpPaint) {
        drawAxisLine(g2d, tmpPaint);
        drawAxisTitle(g2d, tmpPaint);
    }


    protected void drawAxisTitle(Canvas g2d, Paint tmpPaint) {
        // Title bounds are recomputed on each draw from the current axis bounds and dataTipGap;
        // visibility is not checked here.
        if (this.titleGlyph == null) {
            return;
        }
        IFChartRect titleBounds = calculatorTitleBounds();
        this.titleGlyph.setBounds(titleBounds);
        this.titleGlyph.draw(g2d, tmpPaint);
    }

    /**
     * 绘制箭头
     *
     * @param g2d      画布
     * @param tmpPaint 画笔
     * @param start    轴的起点
     * @param end      轴的终点
     */
    public void drawArrow(Canvas g2d, Paint tmpPaint, IFPoint2D start, IFPoint2D end) {
        if (!this.isArrowShow()) {
            return;
        }
        // Arrow past the axis end along its direction: the vector (end − start) scaled to 9, 15
        // and 7 px gives points ahead of end.
        double sx = end.getX() - start.getX();
        double sy = end.getY() - start.getY();
        IFPoint2D startVP = new IFPoint2D(sx, sy);

        IFPoint2D nP = new IFPoint2D();

        // 箭头主轴
        double length = start.distance(end);
        nP.setLocation(startVP.getX() * 9 / length, startVP.getY() * 9 / length);
        IFPoint2D p1 = new IFPoint2D(end.getX() + nP.getX(), end.getY() + nP.getY());
        //控制箭头类型
        //箭头大小占比
        nP.setLocation(startVP.getX() * 15 / length, startVP.getY() * 15 / length);
        IFPoint2D p2 = new IFPoint2D(end.getX() + nP.getX(), end.getY() + nP.getY());
        nP.setLocation(startVP.getX() * 7 / length, startVP.getY() * 7 / length);
        IFPoint2D p3 = new IFPoint2D(end.getX() + nP.getX(), end.getY() + nP.getY());
        // The side points sit 3 px each side of the 7-px point, and the head runs from the 9-px
        // point to one side, the 15-px tip and the other side. Example: axis (0,0) to (100,0)
        // gives stem end (109,0), tip (115,0) and sides (107,−3) and (107,3).
        IFPoint2D p4 = new IFPoint2D(p3.getX() + startVP.getY() / length * 3, p3.getY() - startVP.getX() / length * 3);
        IFPoint2D p5 = new IFPoint2D(p3.getX() - startVP.getY() / length * 3, p3.getY() + startVP.getX() / length * 3);
        Path path = new Path();
        path.moveTo((float) p1.getX(), (float) p1.getY());
        path.lineTo((float) p4.getX(), (float) p4.getY());
        path.lineTo((float) p2.getX(), (float) p2.getY());
        path.lineTo((float) p5.getX(), (float) p5.getY());
        path.close();
        tmpPaint.setColor(lineColor);
        new IFChartLine2D(end, p1).draw(g2d, tmpPaint);
        // The stem is drawn first, then the filled head; the paint is left in FILL_AND_STROKE
        // style afterwards.
        tmpPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        g2d.drawPath(path, tmpPaint);
    }

    public IFChartLine2D[] getGridLine(double value) {
        // One grid line from the value's point into the plot for axisGridLength: right for LEFT,
        // left for RIGHT, down for TOP, up for BOTTOM and any other position.
        IFPoint2D originPoint = getPoint2D(value);
        return new IFChartLine2D[]{getPosition() == IFPosition.LEFT ? new IFChartLine2D(originPoint.getX(), originPoint
                .getY(), originPoint.getX()
                + getAxisGridLength(), originPoint.getY()) : getPosition() == IFPosition.RIGHT ?
                new IFChartLine2D(originPoint.getX()
                        - getAxisGridLength(), originPoint.getY(), originPoint.getX(), originPoint.getY())
                : getPosition() == IFPosition.TOP ?
                new IFChartLine2D(originPoint.getX(), originPoint.getY()
                        + getAxisGridLength(), originPoint.getX(), originPoint.getY()) :
                new IFChartLine2D(originPoint.getX(),
                        originPoint.getY() - getAxisGridLength(), originPoint.getX(),
                        originPoint.getY())};
    }

    @Override
    public IFShape getShape() {
        // Returns an empty rectangle before layout; otherwise the band widened along the axis by
        // half the first and last label sizes.
        IFChartRect bounds = getBounds();
        if (bounds == null) {
            return new IFChartRect();
        }
        if (getPosition() == IFPosition.RIGHT || getPosition() == IFPosition.LEFT) {
            return getVerticalShapeWithLabel(bounds);
        } else {
            return getHorizontalShapeWithLabel(bounds);
        }
    }

    /*
     * 考虑第一个label和最后一个label范围时的 x,y height
     */
    private IFShape getVerticalShapeWithLabel(IFChartRect bounds) {
        // Extends up by half the end label height and down by half the start label height.
        // Example: y 50, height 200, both labels 20 high give y 40 and height 220.
        return new IFChartRect(bounds.getX(), bounds.getY() - endLabelDim.getHeight() / 2.0, bounds.getWidth(),
                bounds.getHeight() + endLabelDim.getHeight() / 2.0 + startLabelDim.getHeight() / 2.0);
    }

    /*
     * 考虑第一个label和最后一个label范围时的 x,y Width
     */
    private IFShape getHorizontalShapeWithLabel(IFChartRect bounds) {

        return new IFChartRect(bounds.getX() - startLabelDim.getWidth() / 2.0, bounds.getY(),
                bounds.getWidth() + startLabelDim.getWidth() / 2.0 + endLabelDim.getWidth() / 2.0,
                bounds.getHeight());
    }

    public void setAxisLabelWidth(double axisLabelWidth) {
        this.axisLabelWidth = axisLabelWidth;
    }

    public double getAxisLabelWidth() {
        return axisLabelWidth;
    }

    /**
     * 计算坐标轴标题的渲染位置
     *
     * @return 返回渲染区域
     */
    private IFChartRect calculatorTitleBounds() {
        // Returns null for axis positions other than the four sides; the title glyph's own
        // position aligns it along the axis.
        IFChartRect titleBounds = null;
        IFChartDimension dim = this.titleGlyph.preferredDimension();
        IFPosition titlePosition = this.titleGlyph.getPosition();
        if (getPosition() == IFPosition.TOP) {
            titleBounds = getTopTitleBounds(dim, titlePosition);
        } else if (getPosition() == IFPosition.LEFT) {
            titleBounds = getLeftTitleBounds(dim, titlePosition);
        } else if (getPosition() == IFPosition.BOTTOM) {
            titleBounds = getBottomTitleBounds(dim, titlePosition);
        } else if (getPosition() == IFPosition.RIGHT) {
            titleBounds = getRightTitleBounds(dim, titlePosition);
        }
        return titleBounds;
    }


    private IFChartRect getTopTitleBounds(IFChartDimension dim, IFPosition position) {
        // Placed above the band by a 5 margin plus the title height and dataTipGap.
        return new IFChartRect(getTopBottomX(position), getBounds().getY() -
                5 - dim.getHeight() - dataTipGap, dim.getWidth(), dim.getHeight());
    }

    protected double getTopBottomX(IFPosition position) {
        // Centred on the axis by default using titleDim; LEFT puts the title 8 px before the
        // start, RIGHT 8 px past the end. Example: axis 300, title 60 puts it at band x + 120.
        double magin = (axisLength - titleDim.getWidth()) / 2.0;
        if (position == IFPosition.LEFT) {
            magin = -8;
        } else if (position == IFPosition.RIGHT) {
            magin = axisLength - titleDim.getWidth() + 8;
        }
        return magin + getBounds().getX();
    }

    protected IFChartRect getBottomTitleBounds(IFChartDimension dim, IFPosition position) {
        // Placed below the band's top by axisLabelWidth, a 5 margin and dataTipGap.
        return new IFChartRect(getTopBottomX(position), getAxisLabelWidth() + 5 +
                getBounds().getY() + dataTipGap, dim.getWidth(), dim.getHeight());
    }

    private IFChartRect getLeftTitleBounds(IFChartDimension dim, IFPosition position) {
        // Placed left of the band's x by the title width, a 5 margin and dataTipGap.
        return new IFChartRect(getBounds().getX() - dim.getWidth() -
                5 - dataTipGap, getLeftRightY(position), dim.getWidth(), dim.getHeight());
    }

    // 计算左右两侧坐标轴标题的纵坐标
    private double getLeftRightY(IFPosition position) {
        // Same alignment as getTopBottomX, measured down the vertical axis from the band's top.
        double magin = (axisLength - titleDim.getHeight()) / 2.0;
        if (position == IFPosition.LEFT) {
            magin = -8;
        } else if (position == IFPosition.RIGHT) {
            magin = axisLength - titleDim.getHeight() + 8;
        }
        return magin + getBounds().getY();
    }

    private IFChartRect getRightTitleBounds(IFChartDimension dim, IFPosition position) {
        // Placed right of the band by axisLabelWidth, a 5 margin and dataTipGap.
        return new IFChartRect(getBounds().getX() + getAxisLabelWidth() +
                5 + dataTipGap, getLeftRightY(position), dim.getWidth(), dim.getHeight());
    }

    // 轴在上下位置时，标签按高度计算，否则按宽度计算
    protected boolean shouldBeHeight() {
        return getPosition() == IFPosition.TOP || getPosition() == IFPosition.BOTTOM;
    }

    /**
     * 设置动画类型
     *
     * @param type 动画类型
     */
    @Override
    public void setAnimationType(IFAnimationType type) {

    }

    /**
     * 获取动画类型
     */
    @Override
    public IFAnimationType getAnimationType() {
        // Axes report no animation, and setAnimationType above ignores its argument.
        return IFAnimationType.NONE;
    }

    /*
     * 获取动画对象
     */
    @Override
    public IFAnimationSetter getAnimationObject() {
        return null;
    }

    public void setOriginPoint(IFPoint2D originPoint) {
        // Replaces the origin set by init; getPoint2D uses whichever was set last.
        this.originPoint = originPoint;
    }

    public void setSupportDataTip(boolean supportDataTip) {
        this.isSupportDataTip = supportDataTip;
    }

    public boolean isSupportDataTip() {
        return isSupportDataTip;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public abstract double getPreLeftWidth4DataSheet();
}
