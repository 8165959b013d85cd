/*
 * Draws one category chart in which each series picks its own renderer and value axis through a
 * per-series type condition collection, and hands the actual shape layout to four sub-plot glyphs:
 * plain bar, stacked bar, line and area. layoutDataSeriesGlyph counts the plain bars, builds the
 * stacked groups into stackedList and normalBarCount, then lays out every series. Later calls
 * depend on that shared state: stacking sums, stacked slot lookup and click handling all read it,
 * so layout must run first. The class also computes axis min and max from the data, orders series
 * for hit-testing, and moves the data-tip selection on click, drag and move.
 */
package com.fr.android.chart.plot;

import com.fr.android.base.IFGlyph;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.axis.IFValueAxisGlyph;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTipButton;
import com.fr.android.chart.shape.IFDataTipButton4Bar;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class IFCustomPlotGlyph extends IFCategoryPlotGlyph {

    /**
     * Default overlap between neighbouring bars in one category; a negative overlap leaves a gap
     * of a quarter bar width between them, see getBarPercent.
     */
    private final static double STA_SERIES_GAP = -0.25d;
    /**
     * Default gap around a category's bar group, as a multiple of one bar width, split half on
     * each side in getBarStartPercent.
     */
    private final static double STA_CATEGORY_GAP = 1.0D;

    /**
     * Delegate for renderer 1; the other three serve renderer 3, renderers 2 and 4, and renderer
     * 6, as dispatched in dealSeriesSingle.
     */
    private IFBar2DPlotGlyph bar2DPlotGlyph;
    private IFBar2DPlotGlyph bar2DPlotGlyphStack;
    private IFLinePlotGlyph linePlotGlyph;
    private IFAreaPlotGlyph areaPlotGlyphStack;

    private double seriesOverlapPercent = STA_SERIES_GAP;
    private double categoryIntervalPercent = STA_CATEGORY_GAP;

    /**
     * Per-series renderer and axis position are resolved here, not in the inherited condition
     * collection; getRenderer and getAxisPosition both read it.
     */
    private IFConditionCollection customTypeCondition = new IFConditionCollection();
    /**
     * One row of series indices per stacked-bar group, condition groups first and the default
     * group last; it stays null until layoutDataSeriesGlyph runs, so the stacked lookups must not
     * be called before then.
     */
    private Integer[][] stackedList = null;
    /**
     * Number of series with renderer 1 or 7; stacked group slots are numbered after these, so
     * getStackedBarIndex adds it and onDataTipSeriesClick subtracts it.
     */
    private int normalBarCount = 0;

    public IFCustomPlotGlyph() {
        super();
        // The second value axis sits on the right; series whose type condition says AXIS_RIGHT are
        // plotted against it.
        setSecondAxisGlyph(new IFValueAxisGlyph(IFPosition.RIGHT));

        bar2DPlotGlyph = new IFBar2DPlotGlyph();
        linePlotGlyph = new IFLinePlotGlyph();
        bar2DPlotGlyphStack = new IFBar2DPlotGlyph();
        areaPlotGlyphStack = new IFAreaPlotGlyph();

        // Both collections get an IFCustomAttr default so that every getAttr lookup yields an
        // IFCustomAttr, which the casts throughout this class rely on.
        if (this.getConditionCollection() != null) {
            this.getConditionCollection().setDefaultAttr(new IFCustomAttr());
        }
        if (customTypeCondition != null) {
            customTypeCondition.setDefaultAttr(new IFCustomAttr());
        }
    }

    public IFCustomPlotGlyph(JSONObject customObj, IFChartGlyph chartGlyph) {
        super(customObj);
        // Each delegate is built from its own sub-object of the JSON, while the scalar gaps fall
        // back to the class defaults when absent.
        bar2DPlotGlyph = new IFBar2DPlotGlyph(customObj.optJSONObject("bar2DPlotGlyph"), chartGlyph);
        linePlotGlyph = new IFLinePlotGlyph(customObj.optJSONObject("linePlotGlyph"), chartGlyph);
        bar2DPlotGlyphStack = new IFBar2DPlotGlyph(customObj.optJSONObject("bar2DPlotGlyphStack"), chartGlyph);
        areaPlotGlyphStack = new IFAreaPlotGlyph(customObj.optJSONObject("areaPlotGlyphStack"), chartGlyph);
        customTypeCondition = new IFConditionCollection(customObj.optJSONObject("customTypeCondition"));

        seriesOverlapPercent = customObj.optDouble("seriesOverlapPercent", STA_SERIES_GAP);
        categoryIntervalPercent = customObj.optDouble("categoryIntervalPercent", STA_CATEGORY_GAP);

        if (!customObj.has("customTypeCondition")) { //兼容7.1.1之前的数据
            doCompatibleWith711Before();
        }
    }

    /**
     * 兼容7.1.1之前的数据：由普通条件属性生成类型条件属性
     */
    public void doCompatibleWith711Before() {
        if (this.getConditionCollection() != null) {
            IFConditionCollection condition = this.getConditionCollection();
            // Each ordinary attribute, default first and then conditions in index order, is
            // converted with createTypeConditionAttr and appended, so the type collection mirrors
            // the ordinary one entry for entry.
            IFCustomAttr defaultAttr = ((IFCustomAttr) condition.getDefaultAttr()).createTypeConditionAttr();

            customTypeCondition.setDefaultAttr(defaultAttr);
            // The casts require every attribute in the ordinary collection to be an IFCustomAttr,
            // otherwise a ClassCastException is thrown.
            for (int i = 0, len = condition.getConditionAttrSize(); i < len; i++) {
                IFCustomAttr conditionAttr = ((IFCustomAttr) condition.getConditionAttr(i)).createTypeConditionAttr();
                customTypeCondition.add(conditionAttr);
            }
        }
    }

    public void setBar2DPlotGlyph(IFBar2DPlotGlyph bar2DPlotGlyph) {
        this.bar2DPlotGlyph = bar2DPlotGlyph;
    }

    public void setBar2DPlotGlyphStack(IFBar2DPlotGlyph bar2DPlotGlyphStack) {
        this.bar2DPlotGlyphStack = bar2DPlotGlyphStack;
    }

    public void setLinePlotGlyph(IFLinePlotGlyph linePlotGlyph) {
        this.linePlotGlyph = linePlotGlyph;
    }

    public void setAreaPlotGlyphStack(IFAreaPlotGlyph areaPlotGlyphStack) {
        this.areaPlotGlyphStack = areaPlotGlyphStack;
    }

    @Override
    public void layoutAxisGlyph() {
        // Lays out the category axis together with both value axes, the left primary and the right
        // second axis.
        layoutDoubleAxisGlyph(getxAxisGlyph(), getyAxisGlyph(), getSecondAxisGlyph());
    }

    private IFChartAxisPosition getAxisPosition(IFDataSeries series) {
        // May yield null; getSeriesAxisGlyph treats null as the primary axis.
        return ((IFCustomAttr) customTypeCondition.getAttr(series)).getAxisPosition();
    }

    private int getRenderer(IFDataSeries series) {
        return ((IFCustomAttr) customTypeCondition.getAttr(series)).getRenderer();
    }

    @Override
    public void layoutDataSeriesGlyph() {
        // Reset on every layout because the series or their conditions may have changed since the
        // last pass.
        normalBarCount = 0;//有多少个柱形
        for (int i = 0; i < getSeriesSize(); i++) {
            IFDataSeries ds = getSeries(i);
            IFCustomAttr cusAttr = (IFCustomAttr) customTypeCondition.getAttr(ds);
            int renderer = cusAttr.getRenderer();
            // Renderers 1 and 7 each take one bar slot of their own, unlike stacked series, which
            // share one slot per group.
            if (renderer == 1 || renderer == 7) {
                normalBarCount++;
            }
        }

        int stackCount = 0;
        List<Integer[]> matchSeries = new ArrayList<Integer[]>();
        for (int i = 0, len = customTypeCondition.getConditionAttrSize(); i < len; i++) {
            IFCustomAttr customAttr = (IFCustomAttr) customTypeCondition.getConditionAttr(i);
            // Every stacked condition becomes one group holding the series it matches.
            if (customAttr.isStackedBarShape()) {
                stackCount++;
                matchSeries.add(customAttr.getStackedSeriesList(getSeriesArray()));
            }
        }
        // The default attribute's group, if stacked, holds the series that
        // customTypeCondition.getUnUsedSeriesIndex reports, and is always added last.
        if (((IFCustomAttr) customTypeCondition.getDefaultAttr()).isStackedBarShape()) {
            Integer[] array = customTypeCondition.getUnUsedSeriesIndex(getSeriesArray());
            stackCount++;
            matchSeries.add(array);
        }

        stackedList = new Integer[stackCount][];
        for (int i = 0; i < stackCount; i++) {
            stackedList[i] = matchSeries.get(i);
        }

        // Total slots per category: one per plain bar plus one per stacked group. Example: two
        // plain bars and one group give 3 slots, bars in slots 0 and 1, the group in slot 2.
        dealSeriesSingle(normalBarCount + stackCount);
        // Data tip and label bounds are refreshed after the shapes exist, since both depend on the
        // new layout.
        refreshDataTip();
        dealLabelBoundsInOrder();
    }

    /**
     * 返回该条序列是哪个堆积柱形，找不到时返回-1
     */
    private int getStackedBarIndex(int seriesIndex) {
        // Returns the group's slot rather than its row. Example: normalBarCount 2 and series 5
        // found in stackedList[1] gives slot 3.
        for (int i = 0; i < stackedList.length; i++) {
            Integer[] array = stackedList[i];
            for (int j = 0; j < array.length; j++) {
                // Compares an int against an Integer, so the Integer is unboxed and compared by
                // value.
                if (seriesIndex == array[j]) {
                    return i + normalBarCount;
                }
            }
        }
        return -1;
    }

    // 按渲染类型分别布局：1 柱形，3 堆积柱形，2/4 折线，6 区域
    private void dealSeriesSingle(int counts) {
        int seriesSize = getSeriesSize();
        // Only renderer 1 advances this, so plain bars take slots 0, 1, 2 and so on in series
        // order, ahead of the stacked slots.
        int normalBarIndex = 0;
        for (int index = 0; index < seriesSize; index++) {
            IFDataSeries series = getSeries(index);
            IFAxisGlyph yAxisGlyph = getSeriesAxisGlyph(index);
            int renderer = getRenderer(series);
            // Looked up for every series but used only by the renderer 3 branch, where all members
            // of one group share the same slot.
            int stackIndex = getStackedBarIndex(index);

            if (renderer == 1) {
                bar2DPlotGlyph.dealShape4Bar(series, this, new IFBarDataWithAxisGlyph(getxAxisGlyph(), yAxisGlyph, counts, normalBarIndex));
                normalBarIndex++;
            } else if (renderer == 3) {
                bar2DPlotGlyphStack.dealShape4Bar(series, this, new IFBarDataWithAxisGlyph(getxAxisGlyph(), yAxisGlyph, counts, stackIndex));
            } else if (renderer == 2 || renderer == 4) {
                // Line and area delegates get this plot's bounds before each series so they clip
                // and scale against the same area.
                linePlotGlyph.setBounds(this.getBounds());
                linePlotGlyph.dealLine4PlotGlyph(series, this, getxAxisGlyph(), yAxisGlyph);
            } else if (renderer == 6) {
                areaPlotGlyphStack.setBounds(this.getBounds());
                // Only IFDataSeries4Area instances get area shapes; any other series with renderer
                // 6 is skipped.
                if (series instanceof IFDataSeries4Area) {
                    areaPlotGlyphStack.dealAreaShape4PlotGlyph((IFDataSeries4Area) series, this, getxAxisGlyph(), yAxisGlyph);
                }
            }
        }
    }

    @Override
    public double getPreSum4Area(int index, int cat) { //区域图累积求得其坐标位置
        IFChartAxisPosition position = this.getAxisPosition(getSeries(index));
        double result = 0.0D;
        for (int i = index - 1; i >= 0; i--) {
            IFDataSeries prever = getSeries(i);
            IFChartAxisPosition pos = this.getAxisPosition(prever);
            int renderer = getRenderer(prever);
            if (IFComparatorUtils.equals(pos, position) && renderer == 6) {
                result += getDataPointPercentValue(i, cat);
            }
        }

        return result;
    }

    /**
     * Same walk as getPreSum4Area but for any renderer type, and it skips null series and series
     * whose paint state excludes them from layout.
     */
    private double getPreType(int index, int cat, int type) {
        IFChartAxisPosition position = this.getAxisPosition(getSeries(index));
        double padding = 0.0D;
        for (int i = index - 1; i >= 0; i--) {
            IFDataSeries prever = getSeries(i);
            if (prever == null || IFChartPaintStateType.notCalculateLayout(prever.getPaintState())) {
                continue;
            }
            int renderer = getRenderer(prever);
            IFChartAxisPosition pos = getAxisPosition(prever);
            if (renderer == type && IFComparatorUtils.equals(pos, position)) {
                padding += getDataPointPercentValue(i, cat);
            }
        }
        return padding;
    }

    /**
     * Returns the whole group containing this series, or an empty array when it is in no group,
     * which makes the stacking sums zero.
     */
    private Integer[] getStackedSeriesList(int index) {
        for (int i = 0; i < stackedList.length; i++) {
            Integer[] array = stackedList[i];
            for (int j = 0; j < array.length; j++) {
                if (index == array[j]) {
                    return array;
                }
            }
        }

        return new Integer[0];
    }

    @Override
    public double getPreSum4Bar(int index, int cat, boolean isNegative) { //同getPreType ， 条形图累积求得其坐标位置
        Integer[] stackedSeries = this.getStackedSeriesList(index);
        double positivePadding = 0.0D;
        double negativePadding = 0.0D;
        for (int i = 0; i < stackedSeries.length; i++) {
            int seriesId = stackedSeries[i].intValue();
            if (index == seriesId) {
                break;
            }
            double num = this.getDataPointPercentValue(seriesId, cat);
            // Zero goes to the negative sum but changes nothing.
            if (num > 0.0D) {
                positivePadding += num;
            } else {
                negativePadding += num;
            }
        }

        return isNegative ? negativePadding : positivePadding;
    }

    @Override
    public int[] getDrawSequence() {
        Integer[] indexs = new Integer[getSeriesSize()];
        double[] maxValues = new double[getSeriesSize()]; //记录每个序列所对应的最大数值
        int[] type = new int[getSeriesSize()];
        double representAreaVal = 0.0D; //区域图各序列最大数值之和，作为整个区域图的绘制值
        double representstackVal = 0.0D; //堆积图各序列最大数值之和，作为整个堆积图的绘制值
        for (int i = 0; i < getSeriesSize(); i++) {
            indexs[i] = Integer.valueOf(i);
            // Double.MIN_VALUE is the smallest positive double and marks a series with no
            // non-zero, non-null point, because abs(0) is not greater than it; such series stay
            // out of the totals below.
            maxValues[i] = Double.MIN_VALUE;
            IFDataSeries series = getSeries(i);
            type[i] = getRenderer(getSeries(i));
            for (int j = 0, len = series.getDataPointCount(); j < len; j++) {
                if ((!series.getDataPoint(j).isValueIsNull())
                        && (Math.abs(series.getDataPoint(j).getValue()) > maxValues[i])) {
                    maxValues[i] = Math.abs(series.getDataPoint(j).getValue()); //找到最大值
                }
            }
            // Renderers 6 and 5 add to the area total and renderer 3 to the stacked total, so each
            // stack is ranked by its combined height.
            if ((type[i] == 6 || type[i] == 5) && maxValues[i] != Double.MIN_VALUE) {
                representAreaVal += maxValues[i];
            }
            if ((type[i] == 3) && maxValues[i] != Double.MIN_VALUE) {
                representstackVal += maxValues[i];
            }

        }
        // After this, every area series shares one key and every stacked series another, so equal
        // keys keep their relative order in the sorts below, since Arrays.sort on objects is
        // stable.
        reDealValue(type, maxValues, representAreaVal, representstackVal); //处理区域图与堆积图的最大值情况
        // Moves series with renderer 2 or 4 behind all others.
        order4LineBar(indexs, type);

        int areaStart = -1;
        int areaEnd = -1;
        int barStart = -1;
        int barEnd = -1;
        int i = 0;
        // areaStart ends as the first position whose type is not 5 or 6; barStart as the first
        // later position whose type is neither 1 nor 3. The bar check runs before the area check
        // so it never fires at areaStart itself. Example: types [6, 6, 1, 3, 2] give areaStart 2
        // and barStart 4.
        for (; i < indexs.length; i++) {
            if (isBarIndexCre(areaStart, barStart, type, indexs, i)) {
                barStart = i;
            }
            if (isAreaIndexCre(areaStart, i, type, indexs)) {
                areaStart = i;
            }
        }
        // With no such position the whole array counts as area; in the example above the area
        // range is [0, 2) and the bar range is [2, 4).
        areaEnd = areaStart < 0 ? indexs.length : areaStart;
        barEnd = barStart < 0 ? indexs.length : barStart;
        // Both ranges are sorted by descending maximum, so the largest area or bar comes earlier
        // in the sequence.
        order4Area(areaEnd, maxValues, indexs);
        order4Bar(areaEnd, barEnd, indexs, maxValues);

        int[] seq = new int[indexs.length];
        for (i = 0; i < indexs.length; i++) {
            seq[i] = indexs[i].intValue();
        }

        return seq;
    }

    @Override
    public double getBarPercent(int validCount) {
        // Width of one bar as a fraction of a category. Example: 3 bars, overlap -0.25, gap 1 give
        // 1 / (3 + 0.5 + 1) ≈ 0.222; a single bar gives 1 / 2 = 0.5.
        return 1D / (validCount - (validCount - 1) * seriesOverlapPercent + categoryIntervalPercent);
    }

    @Override
    public double getBarStartPercent(double barPercent, int catIndex, IFBarDataWithAxisGlyph glyph) {
        // Offset = slot times the bar step, plus half the category gap, plus the category's tick
        // position. Example with barPercent 0.222 and slot 1: 1.25 × 0.222 + 0.5 × 0.222 ≈ 0.389
        // past the tick. Three bars and their gaps then fill exactly one category width.
        return (1 - seriesOverlapPercent) * barPercent * glyph.barIndex + 0.5 * categoryIntervalPercent * barPercent + glyph.xAxisGlyph.getTickIndex4Value(catIndex);
    }

    private void order4Area(int length, final double[] maxValues, Integer[] indexs) {
        Arrays.sort(indexs, 0, length, new Comparator() {
            public int compare(Object o1, Object o2) {
                Integer d1 = (Integer) o1;
                Integer d2 = (Integer) o2;
                // Descending by maximum; equal values return 0 and keep their order.
                return maxValues[d1.intValue()] > maxValues[d2.intValue()] ? -1 : (maxValues[d1.intValue()] < maxValues[d2.intValue()] ? 1 : 0);
            }
        });
    }

    private void order4Bar(int start, int end, Integer[] indexs, final double[] maxValues) {
        Arrays.sort(indexs, start, end, new Comparator() {
            public int compare(Object a1, Object a2) {
                Integer d1 = (Integer) a1;
                Integer d2 = (Integer) a2;
                return maxValues[d1.intValue()] > maxValues[d2.intValue()] ? -1 : (maxValues[d1.intValue()] < maxValues[d2.intValue()] ? 1 : 0);
            }
        });
    }

    /**
     * Example: two area series with maxima 4 and 7 both become 11. Entries still holding the
     * sentinel are left untouched.
     */
    private void reDealValue(int[] type, double[] maxValues, double representAreaVal, double representstackVal) {
        //将每个区域图序列的最大值设为区域图的总和，堆积图同理
        for (int i = 0; i < getSeriesSize(); i++) {
            if ((type[i] == 6 || type[i] == 5) && maxValues[i] != Double.MIN_VALUE) {
                maxValues[i] = representAreaVal;
            }
            if ((type[i] == 3) && maxValues[i] != Double.MIN_VALUE) {
                maxValues[i] = representstackVal;
            }
        }
    }

    private boolean isAreaIndexCre(int areaStart, int i, int[] type, Integer[] indexs) {
        // True only until the first non-area position has been found.
        return areaStart < 0 && type[indexs[i].intValue()] != 5 && type[indexs[i].intValue()] != 6;
    }

    private boolean isBarIndexCre(int areaStart, int barStart, int[] type, Integer[] indexs, int i) {
        // Only looks after areaStart is set and before barStart is found.
        return areaStart >= 0 && barStart < 0 && type[indexs[i].intValue()] != 1 && type[indexs[i].intValue()] != 3;
    }

    private void order4LineBar(Integer[] indexs, final int[] types) {
        Arrays.sort(indexs, new Comparator() {
            public int compare(Object o0, Object o1) {
                Integer d0 = (Integer) o0;
                Integer d1 = (Integer) o1;
                // Any series that is not a line sorts ahead of a line series.
                return types[d0.intValue()] != 2 && types[d0.intValue()] != 4 ? (types[d1.intValue()] != 2 && types[d1.intValue()] != 4 ? 0 : -1) : 1;
            }
        });
    }

    @Override
    public IFAxisGlyph getSeriesAxisGlyph(int index) {
        IFChartAxisPosition position = getAxisPosition(getSeries(index));
        // AXIS_RIGHT selects the second axis; null or any other position falls back to the primary
        // y axis.
        return position == null ? getyAxisGlyph() : (IFComparatorUtils.equals(position, IFChartAxisPosition.AXIS_RIGHT) ? getSecondAxisGlyph() : getyAxisGlyph());
    }

    @Override
    public double getMaxValueFromData(IFChartAxisPosition position) {
        // Starts from the largest stacked or area category total on this axis, never below 0, then
        // rises to any single visible point on the same axis.
        double maxValue = this.getMaxValueFromData4Stack(position);
        int seriesSize = getSeriesSize();
        for (int i = 0; i < seriesSize; i++) {
            IFDataSeries series = getSeries(i);
            if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            IFChartAxisPosition axisPosition = getAxisPosition(series);
            if (!IFComparatorUtils.equals(position, axisPosition)) {
                continue;
            }
            for (int j = 0, len = series.getDataPointCount(); j < len; j++) {
                IFDataPoint dataPoint = series.getDataPoint(j);
                if (!dataPoint.isValueIsNull()) {
                    double value = dataPoint.getValue();
                    if (value > maxValue) {
                        maxValue = value;
                    }
                }
            }
        }
        // The non-bar minimum is at most 0, so when all values are 0 the range would be empty;
        // adding 10 gives the axis a span, for example 0 to 10.
        if (maxValue == this.getMinValueFromData(false, position)) {
            maxValue += 10D;
        }
        return maxValue;
    }

    @Override
    public double getMinValueFromData(boolean forBar, IFChartAxisPosition position) {
        // For bars only values strictly between 0 and 1 count; otherwise the minimum starts at 0,
        // so it only drops for negative values.
        double minValue = forBar ? Double.MAX_VALUE : 0.0D;
        double value;
        for (int i = 0, categoryCount = getCategoryCount(); i < categoryCount; i++) {
            for (int j = 0, len = getSeriesSize(); j < len; j++) {
                IFDataSeries series = getSeries(j);
                if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                    continue;
                }
                IFChartAxisPosition pos = getAxisPosition(series);
                if (!IFComparatorUtils.equals(position, pos)) {
                    continue;
                }
                // Reads category i from every series, so each visible series on this axis needs at
                // least getCategoryCount points.
                IFDataPoint dataPoint = series.getDataPoint(i);
                if (!dataPoint.isValueIsNull()) {
                    value = dataPoint.getValue();
                    if (forBar) {
                        if (value < minValue && value < 1.0D && value > 0.0D) {
                            minValue = value;
                        }
                    } else if (value < minValue) {
                        minValue = value;
                    }
                }
            }
        }
        // Reached only in bar mode when no value fell in (0, 1). Example: values 2 and 5 give 1.0,
        // while 0.3, 0.5 and 2 give 0.3.
        if (minValue == Double.MAX_VALUE) {
            minValue = 1.0D;
        }
        return minValue;
    }

    public double getMaxValueFromData4Stack(IFChartAxisPosition position) {
        double maxValue = 0.0D;
        double[] maxValues = new double[getCategoryCount()];
        // Sums per category the raw values, negatives included, of every visible renderer 6, 5 or
        // 3 series on this axis.
        for (int i = 0, categoryCount = getCategoryCount(); i < categoryCount; i++) { //每列
            maxValues[i] = 0.0D;
            for (int j = 0, len = getSeriesSize(); j < len; j++) { //每个序列
                final IFDataSeries series = getSeries(j);
                if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                    continue;
                }
                IFChartAxisPosition axisPosition = getAxisPosition(series);
                if (!IFComparatorUtils.equals(position, axisPosition)) {
                    continue;
                }
                int rendererType = getRenderer(series);
                if (rendererType == 6 || rendererType == 5
                        || rendererType == 3) {
                    IFDataPoint dataPoint = series.getDataPoint(i);
                    if (!dataPoint.isValueIsNull()) {
                        maxValues[i] += dataPoint.getValue();
                    }
                }
            }
        }

        for (int i = 0; i < getCategoryCount(); i++) {
            // Takes each category total that is not below the current maximum, so the result is
            // the largest total or 0. Example: totals 7 and 1 give 7.
            if (!(maxValue > maxValues[i])) {
                maxValue = maxValues[i];
            }
        }
        return maxValue;
    }

    @Override
    public void onDataTipSeriesClick(int seriesIndex, int catIndex, IFChartGlyph chartGlyph) {
        // Counts visible series; when all are hidden nothing changes.
        int seriesSize = getSeriesSize();
        for (int i = 0; i < getSeriesSize(); i++) {
            if (IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                seriesSize--;
            }
        }

        if (seriesSize > 0) {
            int myType = getRenderer(getSeries(seriesIndex));
            // Shadows the field and stays empty unless the clicked series is stacked, so for other
            // series the fallback search below excludes nothing.
            Integer[] stackedList = new Integer[]{};
            boolean foundNext = false; //是否找到了符合的,作为最终的目标
            int stackStart = 0;
            if (myType == 3) {//在交互的时候,柱形堆积不关心被选中的是第几条序列.
                // Turns the slot back into a row of the field by subtracting normalBarCount; this
                // requires layoutDataSeriesGlyph to have run.
                int stackIndex = getStackedBarIndex(seriesIndex) - normalBarCount;
                stackedList = this.stackedList[stackIndex];

                // Picks the first visible member of the same stack other than the clicked one,
                // since for stacks the chosen member does not matter.
                for (int k = stackStart, size2 = stackedList.length; k < size2; k++) {
                    if (stackedList[k] != seriesIndex && !IFChartPaintStateType.notCalculateLayout(getSeries(stackedList[k]).getPaintState())) {
                        foundNext = true;
                        stackStart = k;
                        break;
                    }
                }
            }

            if (!foundNext) { // 找到的那一个要是没有在堆积柱形中,就替换一下
                // This walks forward with wrap-around through every other series.
                // It skips members of the clicked stack and hidden series. If nothing qualifies,
                // seriesIndex stays unchanged.
                for (int i = seriesIndex + 1; i < seriesIndex + getSeriesSize(); i++) {
                    // Example: click on series 2 of 4 gives candidates 3, 0, 1 in that order.
                    int searchIndex = i % getSeriesSize();
                    boolean found = false;
                    for (int j = 0; j < stackedList.length; j++) {
                        if (stackedList[j] == searchIndex) {
                            found = true;
                            break;
                        }
                    }
                    if (!found && !IFChartPaintStateType.notCalculateLayout(getSeries(searchIndex).getPaintState())) {
                        seriesIndex = searchIndex;
                        break;
                    }
                }
            } else {
                seriesIndex = stackedList[stackStart];
            }
            // Remembered so that getSeriesNum can keep this choice on later tip updates.
            this.seriesIndex = seriesIndex;
            dealDataTip(seriesIndex, catIndex, chartGlyph);
        }
    }

    //拖动时遍历该序列所有数据点,选中拖动位置所在的点.
    @Override
    public void onDataTipButtonDrag(IFPoint2D startP, IFPoint2D endP, IFDataTipButton4Bar button, int seriesNum, IFChartGlyph chartGlyph) {
        // Only the horizontal movement is passed to the button; the vertical change is passed as
        // 0.
        double dragLength = endP.getX() - startP.getX();
        IFDataSeries series = getSeries(seriesNum);
        int renderer = getRenderer(series);
        // Plain bars use dealBarSeriesDrag, which records series.getSeriesIndex() in the tip
        // instead of seriesNum.
        if (renderer == 1) {
            dealBarSeriesDrag(series, endP);
        } else {
            for (int i = 0, size2 = series.getDataPointCount(); i < size2; i++) {
                IFDataPoint point4Drag = series.getDataPoint(i);
                if (point4Drag == null || point4Drag.getShape() == null) {
                    continue;
                }
                IFChartRect pointRect = point4Drag.getShape().getBounds2D();
                // Strict bounds: a drag ending exactly on a shape's edge selects nothing there. If
                // several shapes contain the x, the last one in point order becomes
                // chooseDataPoint.
                if (pointRect.getX() < endP.getX() && endP.getX() < pointRect.getX() + pointRect.getWidth()) {
                    if (point4Drag.getAnimationType() != IFAnimationType.CHOSEN) {
                        point4Drag.setAnimationType(IFAnimationType.CHOSEN);
                    }
                    chooseDataPoint = point4Drag;
                    dataTip.setSeriesNum(seriesNum);
                    dataTip.setCategoryNum(i);
                } else {
                    // Every point not under the drag goes back to DEFAULT, so at most the points
                    // under endP stay highlighted.
                    point4Drag.setAnimationType(IFAnimationType.DEFAULT);
                }
            }
        }
        button.makeSure4Drag(dragLength, 0);
    }

    private void dealBarSeriesDrag(IFDataSeries series, IFPoint2D endP) {
        // Same hit test as the drag loop above: points whose shape spans endP's x become CHOSEN,
        // the rest revert to DEFAULT.
        for (int i = 0, size2 = series.getDataPointCount(); i < size2; i++) {
            IFDataPoint point4Drag = series.getDataPoint(i);
            if (point4Drag == null || point4Drag.getShape() == null) {
                continue;
            }
            IFChartRect pointRect = point4Drag.getShape().getBounds2D();
            if (pointRect.getX() < endP.getX() && endP.getX() < pointRect.getX() + pointRect.getWidth()) {
                if (point4Drag.getAnimationType() != IFAnimationType.CHOSEN) {
                    point4Drag.setAnimationType(IFAnimationType.CHOSEN);
                }
                chooseDataPoint = point4Drag;
                dataTip.setSeriesNum(series.getSeriesIndex());
                dataTip.setCategoryNum(i);
            } else {
                point4Drag.setAnimationType(IFAnimationType.DEFAULT);
            }
        }
    }

    @Override
    public void findOnMoveGlyph(IFPoint2D point, IFChartGlyph chartGlyph) {
        // Recomputed on each move so the hit order follows the current data and renderers.
        int[] indexs = getDrawSequence();

        if (dataTip != null) {//如果有选中的序列
            // The tip button and the chosen point get the first chance at the raw touch point; the
            // search stops at the first glyph that reports a hit.
            dataTip.getDataTipButton().findOnMoveGlyph(point, chartGlyph);
            if (chooseDataPoint != null) {
                chooseDataPoint.findOnMoveDataTips(point, chartGlyph, chooseTipRect, this.SERIES_TIP_HANDLER, this.CATE_TIP_HANDLER);
            }
            if (chartGlyph.isHasFound()) {
                return;
            }
        }

        // Series are tested against the translated point, in draw sequence order, while the tip
        // and the plot bounds use the untranslated one.
        IFPoint2D translatePoint = getTranslatePoint(point);
        for (int i = 0, len = indexs.length; i < len; i++) {
            IFDataSeries series = getSeries(indexs[i]);
            if (series == null) {
                continue;
            }
            series.findOnMoveGlyph(translatePoint, chartGlyph);
            if (chartGlyph.isHasFound()) {
                return;
            }
        }

        // When nothing specific was hit but the point is inside the plot, the plot itself is found
        // and the nearest data point is looked up.
        if (bounds.isContains(point)) {
            chartGlyph.findWithGlyph(this);
            findNearestDataPoint(point, chartGlyph);
        }
    }

    /**
     * 得到当前交互的序列.
     */
    @Override
    protected void dealDataTip4Series(int serisNum, IFAnimationType curr, IFAnimationType old) {
        IFDataSeries series = getSeries(serisNum);
        // Hidden or null series are ignored, so their draw glyphs keep their state.
        if (series != null && !IFChartPaintStateType.notCalculateLayout(series.getPaintState())) { //有可能在一次预览中,将最后一条全部的序列都隐藏
            dealWithSelect(serisNum, curr, old);
        }
    }

    private void dealWithSelect(int seriesIndex, IFAnimationType current, IFAnimationType old) {
        // The previous series' draw glyph is reverted to old only if it is still in current; if it
        // is the same series it is set back to current just below, so the order matters.
        if (chooseDataPoint != null) {
            IFGlyph lastSeries = getSeries(chooseDataPoint.getSeriesIndex()).getDrawImpl();
            if (lastSeries != null && lastSeries.getAnimationType() == current) {
                lastSeries.setAnimationType(old);
            }
        }

        IFGlyph currentSeries = getSeries(seriesIndex).getDrawImpl();
        if (currentSeries != null && currentSeries.getAnimationType() != current) {
            currentSeries.setAnimationType(current);
        }
    }

    /***
     * 堆积柱形的点选中时使用堆积选中动画
     */
    @Override
    protected void dealDataTip4Point(int seriesNum, int categoryNum, IFAnimationType current, IFAnimationType old) {
        // Nothing happens without a data tip, or when the point or its button is null.
        if (dataTip == null) {
            return;
        }
        IFDataPoint dataPoint = getSeries(seriesNum).getDataPoint(categoryNum);
        IFDataTipButton tipButton = dataTip.getDataTipButton();
        IFCustomAttr attr = (IFCustomAttr) customTypeCondition.getAttr(getSeries(seriesNum));
        int renderType = attr.getRenderer();
        if (dataPoint == null || tipButton == null) {
            return;
        }

        // The previous point returns to old with its animation factor reset to 1 before the new
        // one is chosen.
        if (chooseDataPoint != null && chooseDataPoint.getDrawImpl() != null) { //将上一个改回原型
            chooseDataPoint.setAnimationType(old);
            if (chooseDataPoint.getAnimationObject() != null) {
                chooseDataPoint.getAnimationObject().setFactor(1);
            }
        }

        setDataTipButtonAttr(dataPoint, tipButton);
        chooseDataPoint = dataPoint;

        dataPoint.setAnimationType(current);
        // Stacked bars override the plain choice with the stacked highlight animation.
        if (renderType == 3) {
            dataPoint.setAnimationType(IFAnimationType.CHOSEN_STACK);
        }

        //数据提示动画
        getAnimationsShapes().clearShapes();
        if (dataPoint.getAnimationObject() != null) {
            getAnimationsShapes().addShapes(dataPoint.getAnimationObject());
        }
        tipButton.reset();
    }

    @Override
    public void dealDataTip(int seriesIndex, int categoryIndex, IFChartGlyph chartGlyph) {
        // getSeriesNum may replace the requested series with the remembered one. Series
        // highlighting runs before point highlighting because both read chooseDataPoint, which
        // dealDataTip4Point then replaces.
        seriesIndex = getSeriesNum(seriesIndex);
        dataTip.setSeriesNum(seriesIndex);
        dataTip.setCategoryNum(categoryIndex);
        dealDataTip4Series(seriesIndex, IFAnimationType.CHOSEN, IFAnimationType.DEFAULT);
        dealDataTip4Point(seriesIndex, categoryIndex, IFAnimationType.CHOSEN, IFAnimationType.DEFAULT);
    }

    private int getSeriesNum(int seriesNum) {
        // A remembered series wins unless both it and the requested series use renderer 1, in
        // which case the request wins. Example: remembered 2 with a line and requested 0 gives 2;
        // remembered 1 and requested 3, both plain bars, gives 3.
        if (this.seriesIndex >= 0) {
            int type = getRenderer(getSeries(this.seriesIndex));
            if (type != 1) {
                seriesNum = this.seriesIndex;
            } else if (getRenderer(getSeries(seriesNum)) != 1) {
                seriesNum = this.seriesIndex;
            }
        } else { //如果之前没有选中的,就直接赋值
            this.seriesIndex = seriesNum;
        }
        return seriesNum;
    }

    public void addCustomAttr(int index, int attr) {
        // The attribute goes to the ordinary condition collection, not to customTypeCondition,
        // which is the one getRenderer reads.
        IFCustomAttr customAttr = new IFCustomAttr();
        customAttr.setRenderer(attr);
        this.getConditionCollection().add(customAttr);
    }

    public IFPoint2D getPointByIndex(int seriesNum, int categoryNum) {
        IFDataPoint dataPoint = null;
        IFDataSeries dataSeries = getSeries(seriesNum);
        IFPoint2D point = null;
        // Returns the centre of the point's shape bounds, or null when the category is out of
        // range, the point has no shape, or the bounds are null.
        if (dataSeries.getDataPointCount() > categoryNum) {
            dataPoint = dataSeries.getDataPoint(categoryNum);
            if (dataPoint.getShape() != null) {
                IFChartRect rect = dataPoint.getShape().getBounds2D();
                if (rect != null) {
                    point = new IFPoint2D(rect.getCenterX(), rect.getCenterY());
                }
            }
        }
        return point;
    }
}
