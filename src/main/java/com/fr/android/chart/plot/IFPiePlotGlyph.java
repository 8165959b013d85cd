/*
 * Lays out and draws one pie per category, each centred in an equal-width horizontal slot of the
 * plot bounds, with slice angles taken from each visible series' share of the category total.
 * Layout runs one category at a time: initLabelData sets the shared radius, widest label and
 * quadrant lists, then dealWithDataSeries builds each slice's arc glyph, plot style and inside
 * label. After all categories, dealLeadLineSeries adds curved guide lines from slice edges to
 * labels that lie outside their slice. Every pie is offset so the selected series (the seriesIndex
 * field) has its midpoint at 90°. A drag rotates the canvas, follows the slice under 90° and fires
 * its hyperlink; on release that slice becomes the selection and the layout is redone.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFColorBackground;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFChartAttrColor;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartAttrLineStyle;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFChartConstants;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.core.IFArcPlane3DStyle;
import com.fr.android.chart.core.IFArcTopDownShadeStyle;
import com.fr.android.chart.core.IFArcTransparentChartStyle;
import com.fr.android.chart.core.IFChartStyle;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Pie;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartFoldLine;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTip4Pie;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFPosition;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Glyph,而饼图和圆环图要绘制的图形与之不同，所以单独新建图形元素类。
 * 饼图由饼图与引导线和label标签
 */
public class IFPiePlotGlyph extends IFPlotGlyph {

    public static final double START_ANGLE = 90.0;
    /**
     * Multiplier from the pie radius to the ring where label positions are measured; a radius of
     * 100 gives a ring of 130.
     */
    protected static final double OUTSIDE_LABEL_RADIUS_COEFFICIENT = 1.3;
    /**
     * 常量
     */
    private static final double FIRST_QUA = 90;
    /**
     * Quadrant bounds in degrees, counter-clockwise from the positive x axis; y offsets are
     * subtracted from the centre because screen y grows downward, so 90 points straight up.
     */
    private static final double SECOND_QUA = 180;
    private static final double THRID_QUA = 270;
    private static final double FOUTH_QUA = 360;
    /**
     * Number of slice midpoints in one quadrant at which outside labels switch from radial
     * placement to evenly stacked rows.
     */
    private static final int MAX_SERIES_MODE = 5;
    /**
     * Share of the available square used for the pie diameter; dealInsideLabelBounds also uses it
     * as the step fraction at or above which an inside label is dropped.
     */
    private static final double NO_BOUNDS = 0.9;
    /**
     * Extra shrink applied to each pie when more than one category shares the plot width.
     */
    private static final double WHEN_MORE_RAD = 0.8;
    /**
     * Half-width in degrees of the windows around 90° and 270° in which a lead line attaches to a
     * label's top or bottom edge.
     */
    private static final double LABEL_ANGLE = 10;
    /**
     * Fraction for small gaps: of the plot height for lead-line margins, and of the slot width for
     * label x margins.
     */
    private static final double MARGIN_WIDTH = 0.01;
    /**
     * Divisor for the arc frame under the 3D and outer plot styles; a radius of 60 gives a
     * half-size of 50.
     */
    private static final double RADIO_PERCENT = 1.2;
    /**
     * Fraction of the radius by which a separated slice is moved out along its middle angle.
     */
    private static final double SEPARATEOUTPECENT = 0.05;
    //区域的半径表示
    protected transient double radius = 0;
    //最大的labelWidth
    private transient double maxLabelWidth = 0;
    //绘图的旋转角度
    private double rotateAngle = 0.0;

    // 饼图是否是3D饼
    private boolean is3D = false;

    /**
     * 构造函数
     */
    public IFPiePlotGlyph() {
        // Pie plots never zoom; isSupportZoom also returns false regardless of this flag.
        supportZoom = false;
    }

    public IFPiePlotGlyph(JSONObject plot, IFChartGlyph chartGlyph) {
        super(plot);
        this.supportZoom = false;
        // The chartGlyph argument isn't read; a null plot leaves is3D false, and any "projection"
        // key, whatever its value, makes slices take their background from the series colour
        // condition.
        if(plot != null){
            this.is3D = plot.has("projection"); 
        }
    }

    /**
     * 获得系列的需要弧
     *
     * @param seriesIndex 指定的系列下标
     * @param categoryIndex 指定的分类下标
     * @return 扇形角的开始
     */
    protected double getSeriesStartAngle(int categoryIndex, int seriesIndex) {
        //开始是90°，根据选中的系列调整
        double startAngel = adjustStartAngle(categoryIndex, this.seriesIndex);
        // The base angle uses the selected series held in the field, not the seriesIndex argument,
        // so all slices of a pie share one offset; hidden series before this one add nothing.
        // Example: values 1, 1, 2 with series 0 selected give a base of 45, so series 1 starts at
        // 45 + 90 = 135 and series 2 at 225.
        for (int i = 0; i < seriesIndex; i++) {
            if (!IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                double percent = getPercent(i, categoryIndex);
                startAngel += percent * FOUTH_QUA;
            }
        }
        // The result isn't reduced modulo 360 and can be negative or above 360 (series 2 above
        // ends at 405); callers apply % where they need it.
        return startAngel;

    }

    /**
     * 获得系列的需要计算的角度
     * 从第一个系列开始画，到指定系列下的一半的角度
     * @param seriesIndex 指定的系列
     * @param categoryIndex 指定的分类
     * 开始的角度，传进来，这样不用每次都要计算
     * 一半的角度
     */
    protected double getHalfAngle(double startAngle, int seriesIndex, int categoryIndex) {
        // Midpoint of the slice: a start of 135 with a 25% share gives 135 + 45 = 180.
        return (getPercent(seriesIndex, categoryIndex) * FOUTH_QUA) / 2 + startAngle;
    }


    /**
     * 获得 分类下 过滤非显示数据
     * @param categoryIndex 指定的分类下标
     * @return 分类的总值
     */
    protected double getTotalValue(int categoryIndex) {
        double total = 0;
        int seriesCount = getSeriesSize();
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            IFDataSeries dataSeries = getSeries(seriesIndex);
            if (IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())) {
                continue;
            }

            // Absolute values are summed so negative data still gives a positive share, and hidden
            // series are left out so the visible slices fill the whole circle.
            total += Math.abs(((IFDataPoint4Pie) dataSeries.getDataPoint(categoryIndex)).getValue());
        }
        return total;
    }


    /**
     * 获得系列的百分比
     * @param seriesIndex 指定的系列
     * @return 系列值相对于饼图的百分比
     */
    protected double getPercent(int seriesIndex, int categoryIndex) {
        // A hidden series takes no angle at all.
        if (IFChartPaintStateType.notCalculateLayout(getSeries(seriesIndex).getPaintState())) {
            return 0d;
        }
        double total = getTotalValue(categoryIndex);
        // An empty or all-zero category returns 0 for every slice instead of dividing by zero.
        if (total <= 0) {
            return 0;
        }
        // Example: values 3 and -1 give a total of 4 and shares 0.75 and 0.25.
        return Math.abs(getSeries(seriesIndex).getDataPoint(categoryIndex).getValue()) / total;
    }


    /**
     * Rounded slice midpoints of the current category, grouped by quadrant and sorted ascending;
     * rebuilt for each category by getSeriesCountWithQuadrant, and
     * dealOutsideLabelBoundsWithLargeSeriesSize overwrites entries as it uses them.
     */
    private transient List leftUp = new ArrayList();
    private transient List rightUp = new ArrayList();
    private transient List leftDown = new ArrayList();
    private transient List rightDown = new ArrayList();

    /**
     * The lists are shared across categories, so they must be emptied before each category is
     * bucketed.
     */
    private void clearList() {
        leftUp.clear();
        leftDown.clear();
        rightUp.clear();
        rightDown.clear();
    }
    /**
     * Ascending order makes a midpoint's index in its list the row its label takes when labels are
     * stacked.
     */
    private void sortList() {
        Collections.sort(leftUp);
        Collections.sort(leftDown);
        Collections.sort(rightDown);
        Collections.sort(rightUp);
    }

    /**
     * 绘制坐标轴
     */
    @Override
    public void layoutAxisGlyph() {
    }

    /**
     * Sets per-category shared state; the radius must be current before arcs, label rings and
     * separation offsets are computed for this category.
     */
    protected void initLabelData(int categoryIndex) {
        radius = getPieDimension(categoryIndex) / 2;
        maxLabelWidth = getMaxLabelWidth(categoryIndex);
        getSeriesCountWithQuadrant(categoryIndex);
    }

    /**
     * 绘制节点
     */
    @Override
    public void layoutDataSeriesGlyph() {
        // On first layout this creates the data tip, which also selects the first visible series
        // of category 0; that selection fixes the start angle of every pie.
        refreshDataTip();
        int categoryCount = getCategoryCount();
        for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
            // Must precede dealWithDataSeries, which reads the radius and quadrant lists set here.
            initLabelData(categoryIndex);
            dealWithDataSeries(categoryIndex);
        }
        // Runs once after every category has its arcs and label bounds; lead lines come last
        // because they need both.
        dealLabelBoundsInOrder();
        dealLeadLineSeries();
    }

    @Override
    protected void dealDataTipLabelSingle() {
        isDataTipLableSingle = true;
    }

    protected void dealWithDataSeries(int categoryIndex) {
        int seriesCount = getSeriesSize();
        // One scratch path shared by all series of this category and handed to dealLabelBounds.
        IFChartGeneralPath tmp = new IFChartGeneralPath();
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            IFDataSeries dataSeries = getSeries(seriesIndex);
            // Hidden series have their draw implementation cleared so a slice from an earlier
            // layout isn't left on the point.
            if (dataSeries == null || IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())) {
                if (dataSeries != null) {
                    dataSeries.getDataPoint(categoryIndex).setDrawImpl(null);
                }
                continue;
            }
            IFDataPoint4Pie dataPoint = (IFDataPoint4Pie) dataSeries.getDataPoint(categoryIndex);

            // Points with a null value are skipped, keeping whatever draw implementation they
            // already hold.
            if (dataPoint.isValueIsNull()) {
                continue;
            }
            IFShapeGlyph glyph = calculateShapeGlyph4DifferentSub(dataPoint);
            dataPoint.setDrawImpl(glyph);

            // Plot styles apply only when getSubType returns PIE_NORMAL, which it always does
            // here; an override returning another type skips them.
            if (getSubType() == IFChartConstants.PIE_NORMAL) {
                dealPlotStyle(plotStyle, dataPoint);
            }
            dealLabelBounds(dataPoint, tmp);
        }
    }

    private void dealPlotStyle(IFPlotStyleType plotStyle, IFDataPoint4Pie dataPoint) {
        IFShapeGlyph drawImpl = (IFShapeGlyph) dataPoint.getDrawImpl();
        IFChartArc2D shape = (IFChartArc2D) dataPoint.getShape();
        IFChartStyle style = null;
        // Without a background colour no style is built and the point keeps its existing style.
        if(drawImpl.getBackground() != null) {
            int backGroundColor = drawImpl.getBackground().getColor();
            // The 3D and outer styles reset the arc frame at the slot centre with each side 2 ×
            // radius / 1.2, so a radius of 60 gives 100 rather than 120.
            if (plotStyle == IFPlotStyleType.STYLE_3D) {
                int categoryIndex = dataPoint.getCategoryIndex();
                IFPoint2D centerPoint = getCenterPoint(dataPoint.getSeriesIndex(), categoryIndex);
                style = new IFArcPlane3DStyle(backGroundColor, shape, shape, true);
                double halfRadius = radius / RADIO_PERCENT;
                shape.setFrame(centerPoint.getX(), centerPoint.getY(), halfRadius * 2, halfRadius * 2);
            } else if (plotStyle == IFPlotStyleType.STYLE_OUTER) {
                style = new IFArcTopDownShadeStyle(backGroundColor, shape, shape, true);
                int categoryIndex = dataPoint.getCategoryIndex();
                IFPoint2D centerPoint = getCenterPoint(dataPoint.getSeriesIndex(), categoryIndex);
                double halfRadius = radius / RADIO_PERCENT;
                shape.setFrame(centerPoint.getX(), centerPoint.getY(), halfRadius * 2, halfRadius * 2);
            } else if (plotStyle == IFPlotStyleType.STYLE_SHADE) {
                // The shade and transparent styles leave the arc frame as it is.
                style = new IFArcTopDownShadeStyle(backGroundColor, shape, shape, true);
            } else if(plotStyle == IFPlotStyleType.STYLE_TRANSPARENT) {
                style = new IFArcTransparentChartStyle(backGroundColor, shape, true);
            }
        }

        if(style != null) {
            dataPoint.setDataPointStyle(style);
        }
    }

    private IFChartArc2D getArcWithRadius(double radius) {
        IFPoint2D centerPoint = getCenterPoint(0, 0);
        return new IFChartArc2D((float) centerPoint.getX(), (float) centerPoint.getY(), radius, 0f, FOUTH_QUA, true);
    }

    /**
     * 子类型 普通饼图返回1.
     *
     * @return 子类型
     */
    public int getSubType() {
        // Read by dealWithDataSeries to decide whether plot styles apply.
        return IFChartConstants.PIE_NORMAL;
    }

    /**
     * 产生ShapeGlyph
     */
    private IFShapeGlyph calculateShapeGlyph4DifferentSub(IFDataPoint dataPoint) {

        // Arc with this layout's start angle, share and the current radius.
        IFChartArc2D arc2D = (IFChartArc2D) getArc2D(dataPoint);

        // The arc is registered for animation, and the point's shape from the earlier layout is
        // stored as its last shape.
        getAnimationsShapes().addShapes(arc2D);
        arc2D.setLastShape((IFChartArc2D) dataPoint.getShape());

        // A separated slice moves 5% of the radius along its middle angle; using 360 minus the
        // angle flips the sine so that, with y growing downward, a slice centred at 90 moves up.
        // Example: radius 100 and middle 90 give an angle of 270 and an offset of (0, -5).
        if (((IFDataPoint4Pie) dataPoint).isSeparateOut()) {
            double halfAngle = FOUTH_QUA - arc2D.getAngleHalf();
            double angle = halfAngle % FOUTH_QUA;
            double radian = angle * Math.PI / 180.0;
            double x = radius * SEPARATEOUTPECENT * Math.cos(radian);
            double y = radius * SEPARATEOUTPECENT * Math.sin(radian);
            arc2D.setFrame(arc2D.getCenterX() + x, arc2D.getCenterY() + y, arc2D.getBounds2D().getWidth(),
                    arc2D.getBounds2D().getHeight());
        }
        IFShapeGlyph glyph = new IFShapeGlyph(arc2D);
        // Colours and other attributes come from the condition collection for this data point and
        // the series colour list.
        glyph.getGeneralInfo().dealCondition(this.getConditionCollection(), dataPoint, createColors4Series());
        // In 3D mode the background is replaced by the plain series colour from the colour
        // condition.
        if (is3D) {
            IFChartAttrColor color = (IFChartAttrColor) this.getConditionCollection().getDataSeriesCondition(new IFChartAttrColor(),
                dataPoint, this.createColors4Series());
            glyph.getGeneralInfo().setBackground(new IFColorBackground(color.getSeriesColor()));
        }
        return glyph;
    }

    protected IFPoint2D getCenterPoint(int seriesIndex, int categoryIndex) {
        // Pies sit side by side: bounds x 0, width 300 and 3 categories give slots of 100, so
        // category 1 is centred at x 150; every pie is centred vertically and the series index
        // isn't read.
        double everyWidth = getBounds().getWidth() / getCategoryCount();
        double centerX = categoryIndex * everyWidth + everyWidth / 2.0d + getBounds().getX();
        double centerY = getBounds().getY() + getBounds().getHeight() / 2.0d;
        return new IFPoint2D(centerX, centerY);
    }

    protected IFShape getArc2D(IFDataPoint dataPoint) {
        int seriesIndex = dataPoint.getSeriesIndex();
        int categoryIndex = dataPoint.getCategoryIndex();
        IFPoint2D pt = getCenterPoint(seriesIndex, categoryIndex);
        // Java's % keeps the sign, so a start of -30 stays -30 rather than becoming 330.
        double angle = (getSeriesStartAngle(categoryIndex, seriesIndex)) % FOUTH_QUA;
        double dim = radius;

        return getDataPointShape(pt, angle, dim, seriesIndex, categoryIndex);
    }

    /**
     * 计算换行后的导线.
     * 会影响范围
     */
    public void dealLeadLineSeries() {
        int categoryCount = getCategoryCount();
        int seriesCount = getSeriesSize();
        for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
            for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
                IFDataSeries dataSeries = getSeries(seriesIndex);
                // Same visibility and null-value rules as dealWithDataSeries, so only points that
                // received a glyph in this layout are visited.
                if (IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())) {
                    continue;
                }
                IFDataPoint4Pie dataPoint = (IFDataPoint4Pie) dataSeries.getDataPoint(categoryIndex);
                if (dataPoint.isValueIsNull()) {
                    continue;
                }
                IFShapeGlyph glyph = (IFShapeGlyph) dataPoint.getDrawImpl();
                double startAngle = getSeriesStartAngle(categoryIndex, seriesIndex);
                // The lead line starts at the slice's middle angle, reduced modulo 360.
                double angle = getHalfAngle(startAngle, seriesIndex, categoryIndex) % FOUTH_QUA;
                // Only glyphs whose shape is an arc get a lead line.
                if (glyph != null && glyph.getShape() != null && glyph.getShape() instanceof IFChartArc2D) {
                    IFChartArc2D arc2D = (IFChartArc2D) glyph.getShape();
                    dealLeadLine(arc2D, dataPoint, angle);
                }
            }
        }
    }

    /**
     * 获得图表的尺寸 圆环里面要重写
     * @param categoryIndex 指定
     * 计算尺寸
     */
    protected double getPieDimension(int categoryIndex) {
        IFChartRect bounds = getBounds();
        double everyWidth = bounds.getWidth() / getCategoryCount();
        double dim = everyWidth;
        if (dim > bounds.getHeight()) {
            dim = bounds.getHeight();
        }
        // Example: width 400, height 300 and two categories give a slot of 200, the smaller side
        // 200, and 200 × 0.9 × 0.8 = 144, a radius of 72.
        return deal4BestRad(dim, categoryIndex);
    }

    /**
     * 计算全限定半径 圆环图中调整.
     * @param bestSize 最好的尺寸
     * 返回
     */
    protected double deal4BestRad(double bestSize, int catrgoryIndex) {
        double ret = bestSize * NO_BOUNDS;
        if (getCategoryCount() > 1) {
            ret *= WHEN_MORE_RAD;
        }
        return ret;
    }

    /**
     * /获得绘制的图形 从角度 弧长
     * 子类重写返回不同的图形
     *
     * @param pt         中心点
     * @param startAngle 开始角度
     * @param dim        半径
     * @return
     */
    protected IFChartArc2D getDataPointShape(IFPoint2D pt, double startAngle, double dim, int seriesIndex, int categoryIndex) {
        // The share becomes the sweep in degrees; with a start of 45 and a share of 0.25 the arc
        // is built from 45 and 135.
        double arcExtend = getPercent(seriesIndex, categoryIndex);
        return new IFChartArc2D(pt.getX(), pt.getY(), dim, startAngle, startAngle + arcExtend * FOUTH_QUA, true);
    }


    protected void getSeriesCountWithQuadrant(int categoryIndex) {
        //统计每个象限的系列数
        clearList();
        int seriesCount = getSeriesSize();
        for (int i = 0; i < seriesCount; i++) {
            // Hidden series aren't skipped here; their share is 0, so their midpoint equals their
            // start angle and they are still bucketed.
            IFDataPoint dataPoint = getSeries(i).getDataPoint(categoryIndex);
            if (dataPoint.isValueIsNull()) {
                continue;
            }
            double startAngle = getSeriesStartAngle(categoryIndex, i);
            double tempAngle = (getHalfAngle(startAngle, i, categoryIndex) % FOUTH_QUA);
            // Rounding to two decimals with a US locale gives a '.' separator that Double.valueOf
            // parses, and lets later indexOf lookups match the same rounded value.
            double angle = Double.valueOf(new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)).format(tempAngle));

            // Boundaries: 90 and 180 go to leftUp, 270 to leftDown, 360 to rightDown; everything
            // else, including [0, 90) and negative remainders, goes to rightUp.
            if (angle >= FIRST_QUA && angle <= SECOND_QUA) {
                leftUp.add(new Double(angle));
            } else if (angle > SECOND_QUA && angle <= THRID_QUA) {
                leftDown.add(new Double(angle));
            } else if (angle > THRID_QUA && angle <= FOUTH_QUA) {
                rightDown.add(new Double(angle));
            } else {
                rightUp.add(new Double(angle));
            }
        }

        sortList();
    }


    /**
     * 处理导线
     *
     * @param arc   图形
     * @param angle 角度
     */
    protected void dealLeadLine(IFChartArc2D arc, IFDataPoint4Pie pie, double angle) {

        //是否显示导线
        boolean isShow = isGuideLineShow(pie);
        // Lead lines need a visible guide-line setting, label text and label bounds.
        if (!isShow) {
            return;
        }
        IFChartRect bounds = pie.getDataLabel().getBounds();
        if (!arc.getBounds2D().getRectF().intersect(bounds.getRectF())) {
            // Only labels whose bounds don't meet the slice's bounding box get a lead line; the
            // line starts at the arc point at the middle angle.
            IFPoint2D arcPoint = IFCylinder.getArcPoint(arc, angle);
            setDataPointBoundsWithXYWH(pie, angle, bounds, arcPoint.getX(), arcPoint.getY());
        }
    }

    private void setDataPointBoundsWithXYWH(IFDataPoint4Pie pie, double angle, IFChartRect labelBounds,
                                            double arcX, double arcY) {
        // The gap is 1% of the plot height: a height of 300 gives 3.
        double leadMagin = bounds.getHeight() * MARGIN_WIDTH;
        double labelX = labelBounds.getX();
        // labelXEnd starts as the left edge; the right edge is this plus the width in the second
        // test below.
        double labelXEnd = labelBounds.getX();
        double labelY = labelBounds.getY();
        double labelYEnd = labelBounds.getY();
        double leadEndx = 0;
        double leadEndy = 0;
        // Arc point left of the label: the line enters the label's left edge at mid height.
        if (arcX < labelX - leadMagin) {
            leadEndx = labelBounds.getX() - leadMagin;
            leadEndy = labelBounds.getY() + labelBounds.getHeight() / 2.0;
            labelX = labelBounds.getX();
            labelY = labelBounds.getY() + labelBounds.getHeight() / 2.0;
        } else if (arcX > labelXEnd + labelBounds.getWidth() + leadMagin) {
            leadEndx = labelBounds.getX() + labelBounds.getWidth();
            leadEndy = labelBounds.getY() + labelBounds.getHeight() / 2.0;
            labelX = labelBounds.getX() + labelBounds.getWidth() - leadMagin;
            labelY = labelBounds.getY() + labelBounds.getHeight() / 2.0;
        } else if (isInTopAreaOrBottomArea(angle)) {
            if (arcY > labelYEnd + labelBounds.getHeight()) {
                leadEndx = labelBounds.getX() + labelBounds.getWidth() / 2.0;
                leadEndy = labelBounds.getY() + labelBounds.getHeight() + leadMagin;
                labelX = labelBounds.getX() + labelBounds.getWidth() / 2.0;
                labelY = labelBounds.getY() + labelBounds.getHeight();
            } else if (arcY < labelY) {
                leadEndx = labelBounds.getX() + labelBounds.getWidth() / 2.0;
                leadEndy = labelBounds.getY() - leadMagin;
                labelX = labelBounds.getX() + labelBounds.getWidth() / 2.0;
                labelY = labelBounds.getY();
            } else {
                // Arc point inside the label's vertical span: no lead line is set and any earlier
                // one stays.
                return;//这种情况不需要处理
            }
        } else if (angle >= 10 + 90 && angle <= 180 + 80) {
            // 在左边
            leadEndx = labelBounds.getX() + labelBounds.getWidth();
            leadEndy = labelBounds.getY() + labelBounds.getHeight() / 2.0;
            labelX = labelBounds.getX() + labelBounds.getWidth() - leadMagin;
            labelY = labelBounds.getY() + labelBounds.getHeight() / 2.0;
        } else {
            // Remaining right-hand slices attach near the left edge, pushed in by one gap for the
            // control point and two for the end.
            leadEndx = labelBounds.getX() + leadMagin;
            leadEndy = labelBounds.getY() + labelBounds.getHeight() / 2.0;
            labelX = labelBounds.getX() + 2 * leadMagin;
            labelY = labelBounds.getY() + labelBounds.getHeight() / 2.0;
        }
        makeSureLeadLinePath(pie, arcX, arcY, leadEndx, leadEndy, labelX, labelY);
    }

    /**
     * True only inside the open windows of 10° around 90 and 270; 80 and 100 themselves fall
     * outside.
     */
    private boolean isInTopAreaOrBottomArea(double angle) {
        return (angle > FIRST_QUA - LABEL_ANGLE && angle < FIRST_QUA + LABEL_ANGLE) //上面
            || (angle > THRID_QUA - LABEL_ANGLE && angle < THRID_QUA + LABEL_ANGLE);//下面
    }

    private void makeSureLeadLinePath(IFDataPoint4Pie pie, double arcX, double arcY,
                                      double leadEndx, double leadEndy, double labelX, double labelY) {
        IFChartGeneralPath leadPath = new IFChartGeneralPath();
        // Cubic curve from the arc point to the label anchor; the first control point is the lead
        // end and the second is the midpoint between the arc point and the label anchor.
        leadPath.moveTo((float) arcX, (float) arcY);
        leadPath.curveTo((float) leadEndx, (float) leadEndy, (float) (arcX + labelX) / 2.f, (float) (arcY + labelY) / 2.f,
            (float) labelX, (float) labelY);
        IFChartFoldLine foldLine = new IFChartFoldLine(leadPath);
        // The line takes the slice's background colour and a thin style, and replaces any lead
        // line the point had.
        foldLine.getLineStyleInfo().setAttrLineColor(
            new IFChartAttrColor(pie.getBackgroundColor()));
        foldLine.getLineStyleInfo().setAttrLineStyle(new IFChartAttrLineStyle(IFLine.THIN));
        pie.setLeadLine(foldLine);
    }

    /**
     * 是否显示导线
     *
     * @param dataPoint 节点
     * @return 是否显示
     */
    protected boolean isGuideLineShow(IFDataPoint dataPoint) {
        // A missing label returns false; otherwise the label needs text and bounds, and the
        // contents condition for this point must enable guide lines.
        boolean isShow = false;
        IFChartTextGlyph label = dataPoint.getDataLabel();
        if (label != null) {
            //判断是否显示
            IFChartAttrContents contents = (IFChartAttrContents) getConditionCollection()
                    .getDataSeriesCondition(new IFChartAttrContents(), dataPoint, null);
            isShow = label.getText() != null && contents.isShowGuildLine() && label.getBounds() != null;
        }
        return isShow;
    }


    /**
     * 避免在图形上面
     *
     * @param labelBounds 图形的label
     * @param maxValueAangle 值最大的角度
     * @param arcDim 半径
     */
    private IFChartRect avoidCoverLabelBounds(IFChartGeneralPath tmp, IFChartRect labelBounds, double maxValueAangle,
                                              double arcDim, double centerX, double centerY) {
        // Null bounds give null and leave tmp unchanged.
        if (labelBounds == null) {
            return null;
        }
        // Moves the label around the ring until it no longer meets the earlier labels collected in
        // tmp.
        whileTmp(tmp, labelBounds, maxValueAangle, centerX, centerY, arcDim);
        // A free label is recorded in tmp as a copy 2 units wider so later labels keep clear of
        // it, and that copy is returned; a label still overlapping after a full turn returns null.
        if (!tmp.intersect(labelBounds)) {
            IFChartRect rect = new IFChartRect(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth() + 2.0, labelBounds.getHeight());
            tmp.append(rect.getPath());
            return rect;
        }
        return null;
    }

    private void whileTmp(IFChartGeneralPath tmp, IFChartRect lastLabelBounds, double labelAngle, double centerX,
                          double centerY, double radius) {
        // Copy of the starting bounds, restored when no free position is found.
        IFChartRect tempRect = new IFChartRect();
        tempRect.setRect(lastLabelBounds);
        //转满一圈仍然重叠就恢复原来的位置
        double angle = 0;
        while (tmp.intersect(lastLabelBounds)) {
            labelAngle += 0.5;

            if (angle > FOUTH_QUA) {
                lastLabelBounds.setRect(tempRect);
                break;
            }
            // Anchor on the ring; y is subtracted because screen y grows downward.
            double labelx = centerX + Math.cos(Math.PI * labelAngle / 180.0) * radius;
            double labely = centerY - Math.sin(Math.PI * labelAngle / 180.0) * radius;
            // The angle range picks which part of the label sits on the anchor: left-hand angles
            // put the label left of it, right-hand angles right of it, and lower angles raise it
            // by its full height.
            if (labelAngle > FIRST_QUA && labelAngle < SECOND_QUA + 45) {
                //左上角
                lastLabelBounds.setRect(labelx - lastLabelBounds.getWidth(), labely - lastLabelBounds.getHeight() / 2.0,
                        lastLabelBounds.getWidth(), lastLabelBounds.getHeight());
            } else if (labelAngle >= SECOND_QUA + 45 && labelAngle < THRID_QUA) {
                //左下角
                lastLabelBounds.setRect(labelx - lastLabelBounds.getWidth(), labely - lastLabelBounds.getHeight(),
                        lastLabelBounds.getWidth(), lastLabelBounds.getHeight());
            } else if (labelAngle >= THRID_QUA && labelAngle < THRID_QUA + 45.0) {
                //右下角
                lastLabelBounds.setRect(labelx, labely - lastLabelBounds.getHeight(), lastLabelBounds.getWidth(),
                        lastLabelBounds.getHeight());
            } else {
                //右上角
                lastLabelBounds.setRect(labelx, labely - lastLabelBounds.getHeight() / 2.0, lastLabelBounds.getWidth(),
                        lastLabelBounds.getHeight());
            }
            angle += 0.5;
        }
    }

    /**
     * 用户提供方案 留给子类实现
     *
     * @param categoryIndex 直接传下标
     * @param seriesIndex   系列下标
     * @return 改变的半径
     */
    protected double changeRadius(int categoryIndex, int seriesIndex) {
        // Example: a radius of 100 gives 130; dealInsideLabelBounds measures inside labels on this
        // ring too.
        return radius * OUTSIDE_LABEL_RADIUS_COEFFICIENT;
    }

    /**
     * 计算数据点的数据label
     *
     * @param dataPoint 指定的数据点
     * @param tmp       临时位置
     */
    protected void dealLabelBounds(IFDataPoint dataPoint, IFChartGeneralPath tmp) {
        IFChartTextGlyph label = dataPoint.getDataLabel();
        if (label == null) {
            return;
        }
        String labelText = label.getText();
        // Only non-empty text gets bounds, and only the inside placement is computed on this
        // route; tmp isn't read here.
        if (labelText != null && labelText.length() > 0) {
            dealInsideLabelBounds(dataPoint);
        }
    }


    /**
     * 判断这个label 是否放到外面, 子类重写.
     *
     * @return
     */
    protected boolean isOutsideLabel(int categoryIndex, int seriesIndex) {
        // Reads the series-wide contents condition with no data point; the index arguments aren't
        // read, and labels go outside when the position is OUTSIDE or guide lines are on.
        IFChartAttrContents attr = (IFChartAttrContents) getConditionCollection().getDataSeriesCondition(new IFChartAttrContents(), null, null);
        return attr.getPosition() == IFPosition.OUTSIDE || attr.isShowGuildLine();
    }

    @SuppressWarnings("unused")
    private void dealOutsideLabelBounds(IFDataPoint dataPoint, IFChartGeneralPath path) {
        IFChartRect labelBounds = new IFChartRect();
        int categoryIndex = dataPoint.getCategoryIndex();
        int seriesIndex = dataPoint.getSeriesIndex();
        //开始的弧度
        double startAngel = getSeriesStartAngle(categoryIndex, seriesIndex) % FOUTH_QUA;
        //通过计算，得到label跟线的终点
        double labelAngle = getHalfAngle(startAngel, seriesIndex, categoryIndex) % FOUTH_QUA;
        int size = 0;
        if (labelAngle >= FIRST_QUA && labelAngle < SECOND_QUA) {
            size = leftUp.size();
        } else if (labelAngle >= SECOND_QUA && labelAngle < THRID_QUA) {
            size = leftDown.size();
        } else if (labelAngle >= THRID_QUA && labelAngle < FOUTH_QUA) {
            size = rightDown.size();
        } else {
            size = rightUp.size();
        }
        if (size >= MAX_SERIES_MODE) {
            //label靠近饼图，各取等分数
            dealOutsideLabelBoundsWithLargeSeriesSize(labelBounds, labelAngle, dataPoint);
        } else {
            dealOutsideLabelBoundsWithLittleSeriesSize(labelBounds, labelAngle, dataPoint, path);
        }
        dataPoint.getDataLabel().setBounds(labelBounds);
    }



    /**
     * 得到label在饼图上面的实际位置
     *
     * @param dataPoint
     */
    protected void dealInsideLabelBounds(IFDataPoint dataPoint) {
        IFChartRect labelBounds = new IFChartRect();

        int seriesIndex = dataPoint.getSeriesIndex();
        int categoryIndex = dataPoint.getCategoryIndex();
        IFPoint2D pt = getCenterPoint(seriesIndex, categoryIndex);
        // The label centre moves out along the middle angle in steps of 0.1 of arcDim, starting at
        // half of it.
        double lastLoop = 1.0;
        double everyLoop = 0.1;
        IFChartDimension labelDimension = getLabelDim(dataPoint);
        double labelHeight = labelDimension.getHeight(), labelWidth = labelDimension.getWidth();
        // arcDim is 1.3 × radius here, so the test arc is larger than the drawn slice.
        double arcDim = changeRadius(categoryIndex, seriesIndex);
        IFChartTextGlyph labelGylph = dataPoint.getDataLabel();
        //开始的弧度 计算好
        double startAngel = getSeriesStartAngle(categoryIndex, seriesIndex) % FOUTH_QUA;
        //通过计算，得到label跟线的终点
        double labelAngle = getHalfAngle(startAngel, seriesIndex, categoryIndex) % FOUTH_QUA;
        // Test arc with the slice's start and sweep on the larger radius; a label is accepted when
        // its box fits inside this arc's bounding box.
        IFChartArc2D tmpArc = getDataPointShape(pt, startAngel, arcDim, seriesIndex, categoryIndex);
        double labelx = arcDim * Math.cos(Math.PI * labelAngle / 180.0);
        // Offsets from the pie centre, with y subtracted below. Example: radius 100, middle 90 and
        // the first step 0.5 put the label centre 65 above the pie centre.
        double labely = arcDim * Math.sin(Math.PI * labelAngle / 180.0);
        double loop = lastLoop;
        // 从半径的一半开始向外移动label，直到label完全落在扇形范围内
        double endx, endy;
        for (loop = 0.5; loop < lastLoop; loop += everyLoop) {
            endx = pt.getX() + labelx * loop;
            endy = pt.getY() - labely * loop;
            labelBounds.setRect(endx - labelWidth / 2.0, endy - labelHeight / 2.0, labelWidth, labelHeight);

            if (isNotNeedMoveChangeLabelRadius(tmpArc, labelBounds)) {
                // The same rectangle is stored, and the break stops it from being moved again.
                labelGylph.setBounds(labelBounds);
                break;
            }
        }
        //label太挤了 看不下了
        if (loop >= NO_BOUNDS) {
            labelGylph.setBounds(null);
        }
    }

    /**
     * 图形的边界是否完全包含label
     *
     * @param tmpShape 图形
     * @param rect     label的范围
     */
    protected boolean isNotNeedMoveChangeLabelRadius(IFShape tmpShape, IFChartRect rect) {
        // Tests the arc's bounding box, not the wedge, so a label in a box corner outside the
        // slice still passes; a null shape fails.
        return tmpShape != null && tmpShape.getBounds2D().contains(rect);
    }

    /**
     * 象限内系列较少时计算外侧label的位置
     *
     * @param labelBounds label的范围
     * @param rotateAngle 扇形系列角度
     * @param dataPoint   图形
     */
    private IFChartRect dealOutsideLabelBoundsWithLittleSeriesSize(IFChartRect labelBounds,
                                                                   double rotateAngle, IFDataPoint dataPoint, IFChartGeneralPath path) {


        int seriesIndex = dataPoint.getSeriesIndex();
        int categoryIndex = dataPoint.getCategoryIndex();
        IFPoint2D pt = getCenterPoint(seriesIndex, categoryIndex);
        IFChartDimension labelDimension = getLabelDim(dataPoint);
        double labelHeight = labelDimension.getHeight(), labelWidth = labelDimension.getWidth();

        double centerX = pt.getX(), centerY = pt.getY();
        double arcDim = changeRadius(categoryIndex, seriesIndex);
        // Anchor point on the 1.3 × radius ring at the slice's middle angle.
        double endx = pt.getX() + Math.cos(Math.PI * rotateAngle / 180.0) * arcDim;
        double endy = pt.getY() - Math.sin(Math.PI * rotateAngle / 180.0) * arcDim;

        // Left-hand angles place the label's right edge on the anchor and right-hand angles its
        // left edge; lower quadrants raise it by its full height.
        if (rotateAngle > FIRST_QUA && rotateAngle < THRID_QUA - 45.0) {
            //左上角
            labelBounds.setRect(endx - labelWidth, endy - labelHeight / 2.0, labelWidth, labelHeight);
        } else if (rotateAngle >= THRID_QUA - 45.0 && rotateAngle < THRID_QUA) {
            //左下角
            labelBounds.setRect(endx - labelWidth, endy - labelHeight, labelWidth, labelHeight);
        } else if (rotateAngle >= THRID_QUA && rotateAngle < THRID_QUA + 45.0) {
            //右下角
            labelBounds.setRect(endx, endy - labelHeight, labelWidth, labelHeight);
        } else {
            //右上角
            labelBounds.setRect(endx, endy, labelWidth, labelHeight);
        }

        //放到终点
        return avoidCoverLabelBounds(path, labelBounds, rotateAngle, arcDim, centerX,
                centerY);
    }

    /**
     * 获得label的间隔长度，可能出现计算出来过大,故需抹掉
     *
     * @param labelNumber 标签Number
     * @param labelSize   label尺寸
     * @return 间隔长度
     */
    private double getLabelMargin(int labelNumber, double labelSize) {
        // Even spacing of n labels within half the plot height: height 400 and 3 labels of 20 give
        // (200 - 60) / 4 = 35; crowded cases clamp to 0.
        double interval = (bounds.getHeight() / 2.0 - labelNumber * labelSize) / (labelNumber + 1);
        return Math.max(interval, 0);
    }

    /**
     * 获得label的大小
     *
     * @param dataPoint 节点
     * @return 大小
     */
    protected IFChartDimension getLabelDim(IFDataPoint dataPoint) {
        // Size comes from the text attribute of this point's contents condition, measured without
        // rotation.
        IFChartAttrContents attr = (IFChartAttrContents) getConditionCollection()
                .getDataSeriesCondition(new IFChartAttrContents(), dataPoint, null);
        IFChartTextAttr textAttr = attr.getTextAttr();
        return IFGlyphUtils.calculateTextDimensionWithNoRotation(dataPoint.getDataLabel().getText(), textAttr);
    }

    /**
     * @param labelBounds 图形的外框框
     * @param rotateAngle 扇形的角度
     * @param dataPoint   绘制的图形
     */
    private IFChartRect dealOutsideLabelBoundsWithLargeSeriesSize(IFChartRect labelBounds,
                                                                  double rotateAngle, IFDataPoint dataPoint) {
        int categoryIndex = dataPoint.getCategoryIndex();

        IFChartDimension labelDimension = getLabelDim(dataPoint);
        double labelHeight = labelDimension.getHeight(), labelWidth = labelDimension.getWidth();
        //如果label width过大就算了   和maxLabelWidth除二取中
        double everyWidth = getBounds().getWidth() / getCategoryCount();
        // leftBounds is the gap between the slot edge and the pie, and labelBlank centres the
        // widest label in it. Example: slot 300, pie 180, widest label 40 give leftBounds 60,
        // labelBlank 10 and a left-hand x of 10 for a 40-wide label; a blank of 0 or less puts
        // labels 1% of the slot width from the edge.
        double leftBounds = (everyWidth - getPieDimension(categoryIndex)) / 2;
        double labelBlank = (leftBounds - maxLabelWidth) / 2;
        // Rounded exactly as in getSeriesCountWithQuadrant so indexOf finds the stored value.
        double rotateAngleInner = Double.valueOf(new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)).format(rotateAngle));
        double x = 0, y = 0;
        double tempHeight = 0;
        if (rotateAngleInner <= SECOND_QUA && rotateAngleInner >= FIRST_QUA) {
            tempHeight = getLabelMargin(leftUp.size(), labelHeight);
            x = (labelBlank > 0) ? (leftBounds - labelBlank - labelWidth) : (MARGIN_WIDTH * everyWidth);
            x += categoryIndex * everyWidth;
            // Row index in the sorted quadrant list; the used entry is then set to
            // Double.MAX_VALUE so a second slice with the same rounded angle gets the next row.
            int i = leftUp.indexOf(new Double(rotateAngleInner));
            y = i * (tempHeight + labelHeight) + tempHeight;
            //置为无穷大
            if (i >= 0 && i < leftUp.size()) {
                leftUp.set(i, new Double(Double.MAX_VALUE));
            }
        } else if (rotateAngleInner <= THRID_QUA && rotateAngleInner > SECOND_QUA) {
            tempHeight = getLabelMargin(leftDown.size(), labelHeight);
            x = (labelBlank > 0) ? (leftBounds - labelBlank - labelWidth)
                    : (MARGIN_WIDTH * everyWidth);
            x += categoryIndex * everyWidth;

            int i = leftDown.indexOf(new Double(rotateAngleInner));
            // Lower-left rows start at half the plot height and stack downward.
            y = i * (tempHeight + labelHeight) + tempHeight + bounds.getHeight() / 2.0;
            //置为无穷大
            if (i >= 0 && i < leftDown.size()) {
                leftDown.set(i, new Double(Double.MAX_VALUE));
            }
        } else if (rotateAngleInner <= FOUTH_QUA && rotateAngleInner > THRID_QUA) {
            tempHeight = getLabelMargin(rightDown.size(), labelHeight);
            x = (labelBlank > 0) ? (leftBounds + getPieDimension(categoryIndex) + labelBlank)
                    : (1 - MARGIN_WIDTH) * everyWidth - labelWidth;
            x += categoryIndex * everyWidth;

            int i = rightDown.indexOf(new Double(rotateAngleInner));
            // Right-hand quadrants stack upward, from the bottom for the lower quadrant and from
            // the middle for the upper one.
            y = bounds.getHeight() - i * (labelHeight + tempHeight);
            if (i >= 0 && i < rightDown.size()) {
                rightDown.set(i, new Double(Double.MAX_VALUE));
            }
        } else {
            tempHeight = getLabelMargin(rightUp.size(), labelHeight);
            x = (labelBlank > 0) ? (leftBounds + getPieDimension(categoryIndex) + labelBlank)
                    : (1 - MARGIN_WIDTH) * everyWidth - labelWidth;
            x += categoryIndex * everyWidth;

            int i = rightUp.indexOf(new Double(rotateAngleInner));
            y = bounds.getHeight() / 2.0 - i * (labelHeight + tempHeight);
            if (i >= 0 && i < rightUp.size()) {
                rightUp.set(i, new Double(Double.MAX_VALUE));
            }
        }
        labelBounds.setRect(x, y, labelWidth, labelHeight);
        return labelBounds;
    }

    /**
     * returns the max label width
     *
     * @param categoryIndex 分类下标
     * @return 最大的Label的宽度。计算ｙ轴的尺寸时，做预留空间
     */
    protected double getMaxLabelWidth(int categoryIndex) {
        // Widest label text across every series of the category, hidden ones included; points
        // without a label or text attribute add nothing, and 0 is returned when none has both.
        double width = 0;
        IFDataPoint dataPoint = null;
        int serCount = getSeriesSize();
        for (int id = 0; id < serCount; id++) {
            dataPoint = getSeries(id).getDataPoint(categoryIndex);

            IFChartAttrContents attr = (IFChartAttrContents) getConditionCollection()
                    .getDataSeriesCondition(new IFChartAttrContents(), dataPoint, null);
            IFChartTextAttr textAttr = attr.getTextAttr();
            if (textAttr != null && dataPoint.getDataLabel() != null) {
                width = Math.max(width, IFGlyphUtils.calculateTextDimensionWithNoRotation(dataPoint.getDataLabel().getText(), textAttr).getWidth());
            }
        }
        return width;
    }

    /**
     * 绘制
     *
     * @param g2d
     */
    @Override
    public void draw(Canvas g2d, Paint paint) {
        // paint runs on the unturned canvas; only the super.draw content turns by rotateAngle
        // around the plot centre, and only while a drag is active.
        paint(g2d, paint);
        if (isRotating) {
            g2d.rotate((float) rotateAngle, (float) getBounds().getCenterX(), (float) getBounds()
                    .getCenterY());
        }
        super.draw(g2d, paint);
        if (isRotating) {
            //然后又旋转回来
            g2d.rotate((float) -rotateAngle, (float) getBounds().getCenterX(), (float) getBounds().getCenterY());
        }
        // The data tip is drawn last, after the canvas is turned back, so it stays fixed during a
        // drag.
        if (isSupportDataTip() && dataTip != null) {
            dataTip.draw(g2d, paint);
        }

    }

    /**
     * metric数据变化后，刷新图表交互相关组件（datatip轮廓）属性。
     */
    public void refreshDataTip() {
        // Keeps the tip centred on the plot and sized to the pie radius of the selected category.
        if (dataTip == null) {
            initDataTip();
        }
        dataTip.getDataTipButton().setCenter(new IFPoint2D(getBounds().getCenterX(), getBounds().getCenterY()));
        setChooseTipRect();
        dataTip.getDataTipButton().setR((float) getPieDimension(this.categoryIndex) / 2.0f);

    }

    private void initDataTip() {
        if (dataTip == null) {
            dataTip = new IFDataTip4Pie();
        }
        IFChartRect bounds = getBounds();
        dataTip.getDataTipButton().setCenter(new IFPoint2D(bounds.getCenterX(), bounds.getCenterY()));
        // The tip starts on category 0, and its radius is set only when at least one category
        // exists.
        int categoryIndex = 0;
        if (categoryIndex < getCategoryCount()) {
            double r = getPieDimension(categoryIndex) / 2.0f;
            dataTip.getDataTipButton().setR((float) r);
        }

        int seriesIndex = 0;
        // Picks the first visible series; with all series hidden, seriesIndex ends equal to the
        // series count.
        while (seriesIndex < getSeriesSize()) {
            if (IFChartPaintStateType.notCalculateLayout(getSeries(seriesIndex).getPaintState())) {
                seriesIndex++;
            } else {
                break;
            }
        }
        dealDataTip(seriesIndex, categoryIndex);
    }

    @Override
    public void dealDataTip(int seriesIndex, int categoryIndex, IFChartGlyph glyph) {
        // Besides updating the tip, this sets the seriesIndex and categoryIndex fields that
        // adjustStartAngle reads, so the next layout centres this series at 90°.
        dataTip.setSeriesNum(seriesIndex);
        dataTip.setCategoryNum(categoryIndex);
        this.chooseDataPoint = getSeries(seriesIndex).getDataPoint(categoryIndex);
        this.seriesIndex = seriesIndex;
        this.categoryIndex = categoryIndex;
    }


    /**
     * 计算起始角度，使指定系列的中点位于90°
     */
    private double adjustStartAngle(int categoryIndex, int seriesIndex) {
        // Example: shares 0.25, 0.25 and 0.5 with series 2 selected: w is 180 and v = 90 - 90 = 0,
        // then subtracting 90 twice gives -180, so series 2 spans 0 to 180 with its midpoint at
        // 90.
        double w = getPercent(seriesIndex, categoryIndex) * FOUTH_QUA;
        double v = FIRST_QUA - w / 2.0;
        //减去指定系列之前所有系列的角度
        for (int i = seriesIndex - 1; i >= 0; i--) {
            double percent = getPercent(i, categoryIndex);
            v -= percent * FOUTH_QUA;
        }
        return v;
    }

    /**
     * 开始旋转
     *
     * @param point 点
     */
    @Override
    public void onRotateStart(IFPoint2D point, IFChartGlyph glyph) {
        // Rotation starts only when the touch lies within the radius from the plot centre, using
        // the radius of the last laid-out category.
        if (!isRotating) {
            isRotating = new IFChartArc2D(getBounds().getCenterX(), getBounds().getCenterY(), radius, 0, 360, false).isContains(point);
        }
    }

    /**
     * 是否支持旋转
     *
     * @param point 点
     */
    @Override
    public boolean isSupportRotate(IFPoint2D point, IFChartGlyph glyph) {
        return new IFChartArc2D(getBounds().getCenterX(), getBounds().getCenterY(), radius, 0, 360, false).isContains(point);
    }

    /**
     * 鼠标移动到
     *
     * @param from 起始点
     * @param to   终点
     */
    @Override
    public void onRotate(IFPoint2D from, IFPoint2D to, IFChartGlyph glyph) {
        if (!isRotating || from == null || to == null) {
            return;
        }
        double x1 = from.getX() - getBounds().getCenterX();
        double y1 = from.getY() - getBounds().getCenterY();
        double x2 = to.getX() - getBounds().getCenterX();
        double y2 = to.getY() - getBounds().getCenterY();
        // The drag becomes an angle about the plot centre, kept within (-360, 360) by %.
        rotateAngle = IFBaseChartUtils.getRotateAngle(x1, y1, x2, y2);

        rotateAngle %= FOUTH_QUA;
        //旋转之后 找到当前位于90°处的数据点
        IFDataPoint currentPoint = null;
        // Finds the visible slice of the selected category that lies under 90° after rotation.
        for (int i = 0; i < getSeriesSize(); i++) {
            if (!IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                // Start angles are shifted by the rotation and normalised to [0, 360). A sweep
                // that crosses 360 is tested against 450 as well as 90: start 350 with a sweep of
                // 120 ends at 470 and contains 450.
                double startAngle = getSeriesStartAngle(this.categoryIndex, i) - rotateAngle;
                startAngle %= FOUTH_QUA;
                startAngle = startAngle < 0 ? startAngle + FOUTH_QUA : startAngle;
                double extend = getPercent(i, this.categoryIndex) * FOUTH_QUA;
                double endAngle = startAngle + extend;
                double pointAngle = FIRST_QUA;
                double pointAngle4 = (FOUTH_QUA + FIRST_QUA);
                if (endAngle > FOUTH_QUA) {
                    pointAngle = pointAngle4;
                }
                // The second test catches slices containing 90 whose end passes 360: start 80 with
                // a sweep of 300 ends at 380, fails the 450 test and passes this one.
                if ((startAngle < pointAngle && pointAngle < endAngle)
                        || (startAngle < FIRST_QUA && FIRST_QUA < endAngle)) {
                    currentPoint = getSeries(i).getDataPoint(this.categoryIndex);
                    break;
                }
            }
        }
        // With no glyph the current slice isn't stored, no link fires and nothing is redrawn.
        if (glyph != null) {
            //联动
            if (currentPoint != null && !currentPoint.isSelf(chooseDataPoint)) {
                // A new slice under 90° fires its hyperlink, parsed as a JSON array, to linked
                // widgets; text that isn't a JSON array is only logged.
                String linkUrl = currentPoint.getHyperlink();
                if (IFStringUtils.isNotEmpty(linkUrl)) {
                    try {
                        JSONArray jsonArray = new JSONArray(linkUrl);
                        IFChartGlyph.dealRelateModule(jsonArray, glyph.getWidgetName(), glyph.getSessionID());
                    } catch (JSONException e) {
                        IFLogger.error("Error in new JSONArray Hyperlink");
                    }
                }
            }
            // Selection follows the slice even when none was found; the chart is redrawn without a
            // new layout, so slice angles stay as they are until the drag ends.
            chooseDataPoint = currentPoint;
            glyph.refreshNoLayoutNoChangeAxis();
            glyph.setDisTouchMove(true);
        }
    }

    /**
     * 旋转结束
     *
     * @param from 起点
     * @param to   终点
     */
    @Override
    public void onRotateEnd(IFPoint2D from, IFPoint2D to, IFChartGlyph glyph) {
        // glyph must be non-null when a rotation is active, as it is used below without a check.
        if (isRotating) {
            isRotating = false;
            for (int i = 0; i < getSeriesSize(); i++) {
                if (!IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                    //绕着中点逆时针旋转
                    double startAngle = getSeriesStartAngle(this.categoryIndex, i) - rotateAngle;
                    startAngle %= FOUTH_QUA;
                    startAngle = startAngle < 0 ? startAngle + FOUTH_QUA : startAngle;
                    double extend = getPercent(i, this.categoryIndex) * FOUTH_QUA;
                    double endAngle = startAngle + extend;
                    double pointAngle = FIRST_QUA;
                    double pointAngle4 = (FOUTH_QUA + FIRST_QUA);
                    if (endAngle > FOUTH_QUA) {
                        pointAngle = pointAngle4;
                    }
                    if ((startAngle < pointAngle && pointAngle < endAngle)
                            || (startAngle < FIRST_QUA && FIRST_QUA < endAngle)) {
                        // Selecting the slice under 90° makes the layout below centre that slice
                        // at 90°.
                        dealDataTip(i, this.categoryIndex);
                        break;
                    }
                }
            }
            glyph.refreshLayoutAndChangeAxis();
        }
    }

    @Override
    public void onDataTipSeriesClick(int seriesIndex, int categoryIndex, IFChartGlyph glyph) {
        // Counts visible series; with none visible the click does nothing, which keeps the
        // do-while below from looping forever.
        int noCalculateCount = getSeriesSize();
        for (int i = 0; i < getSeriesSize(); i++) {
            if (IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                noCalculateCount--;
            }
        }
        if (noCalculateCount > 0) {
            do {
                // Wraps to the next visible series. Example: four series, a click on 3 and series
                // 0 hidden: (3 + 1) % 4 = 0 is skipped, landing on 1.
                seriesIndex = (seriesIndex + 1) % getSeriesSize();
            } while (IFChartPaintStateType.notCalculateLayout(getSeries(seriesIndex).getPaintState()));

            dealDataTip(seriesIndex, categoryIndex, glyph);
            glyph.refreshLayoutAndChangeAxis();
        }
    }

    @Override
    public boolean isSupportDataTip() {
        return this.showDataTip;
    }

    @Override
    public boolean isSupportZoom() {
        return false;
    }

    /**
     * Centre of the point's shape bounding box, or null when the category index is past the
     * series' points or the shape or its bounds are missing.
     */
    public IFPoint2D getPointByIndex(int seriesIndex, int categoryIndex) {
        IFPoint2D pt = null;

        IFDataSeries s = getSeries(seriesIndex);
        if (s.getDataPointCount() > categoryIndex) {
            IFDataPoint p = s.getDataPoint(categoryIndex);
            if (p.getShape() != null) {
                IFChartRect bounds = p.getShape().getBounds2D();
                if (bounds != null) {
                    pt = new IFPoint2D(bounds.getCenterX(), bounds.getCenterY());
                }
            }
        }
        return pt;
    }
}
