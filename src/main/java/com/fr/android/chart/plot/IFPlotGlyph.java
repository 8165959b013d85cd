/*
 * Abstract base for a chart's plot area. It owns the ordered list of data series, the condition
 * collection that resolves per-point styles, and the highlight-tooltip state. It draws series
 * shapes, labels and trend lines on a canvas clipped to the plot and shifted by the current pan
 * offset. Touch handling zooms through hasScaleX/Y (clamped to 1–5), pans through committed
 * hasTransX/Y plus an in-progress translateX/Y, and merges or removes series dropped during a
 * series drag. Subclasses supply axis glyphs, layout and label positions, and must set
 * plotZeroBounds before zooming or panning. A label pass nudges data labels apart with
 * IFBoundsManager.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.fr.android.base.IFChartHandler;
import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFAnimationValueSetter;
import com.fr.android.chart.IFChartAttrBackground;
import com.fr.android.chart.IFChartAttrColor;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartAttrFillStyle;
import com.fr.android.chart.IFChartAttrTrendLine;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.IFRectangleGlyph;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.base.IFChartUtils;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.base.IFTrendLine;
import com.fr.android.chart.datasheet.IFDataSheetGlyph;
import com.fr.android.chart.legend.IFLegendGlyph;
import com.fr.android.chart.legend.IFLegendItem;
import com.fr.android.chart.legend.marker.IFLineMarkerIcon;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Map;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTip;
import com.fr.android.chart.shape.IFDataTipButton;
import com.fr.android.chart.shape.IFDataTipButton4Bar;
import com.fr.android.chart.shape.IFDataTipLabel4Category;
import com.fr.android.chart.shape.IFDataTipLabel4Link;
import com.fr.android.chart.shape.IFDataTipLabel4Series;
import com.fr.android.chart.shape.IFTrendLineGlyph;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPosition;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plot is both a touch target (IFChartHandler, which receives drag, click and rotate
 * callbacks) and an animation target (IFAnimationSetter, which receives setFactor). Many methods
 * are empty hooks or return fixed defaults here, so that subclasses override only what their chart
 * type needs.
 */
public abstract class IFPlotGlyph extends IFRectangleGlyph implements IFChartHandler, IFAnimationSetter{

    protected static final int MAX_LENGTH = 10;
    protected static final double RESET_JAVA_FONT_X = 3.0;
    private static final double DATA_TIP_HEIGHT = 0.3d;
    /**
     * Thickness in pixels of the two scroll bars that drawDragBar paints while a zoomed plot is
     * being panned.
     */
    private static final float BAR_WIDTH = 6f;
    /**
     * Corner radius, used for both x and y, of the rounded scroll-bar rectangles.
     */
    private static final float ROUND_RECT = 3f;
    /**
     * In the final pass of calculateDataPointLabelBounds, any label whose x or y is below this
     * value is hidden, so a label may sit up to 3 pixels past the left or top edge and still be
     * drawn.
     */
    private static final double OUT_BOUNDS = -3;

    /**
     * Position in this list is the series index; change4SeriesIndex writes that position back into
     * each series and its points after the list changes. Several loops skip null entries, so a
     * null element can be present.
     */
    private List<IFDataSeries> seriesArray = new ArrayList<IFDataSeries>();
    private IFChartAttrFillStyle plotFillStyle;

    protected boolean isNullValueBreak;
    protected IFPlotStyleType plotStyle;

    /**
     * Resolves per-point and per-series attributes such as label contents, backgrounds, colors and
     * trend lines. The resolved attribute type depends on the template object passed in each call.
     */
    private IFConditionCollection conditionCollection;
    /**
     * Label template for the highlight tooltip. When its series label is empty at construction,
     * showDataTip is switched off. The same instance is handed to every series in
     * createHotTooltip.
     */
    private IFChartAttrContents hotTooltipStyle;

    /**
     * Animation progress set through setFactor. draw paints series labels only when it is exactly
     * 1 and the plot is not rotating.
     */
    protected float factor = 1f;
    /**
     * Stays null unless a subclass creates it. dealDataTip dereferences it directly, so callers of
     * dealDataTip need a non-null tip.
     */
    protected IFDataTip dataTip = null;
    /**
     * The currently highlighted point. Whenever it is replaced, the old point's animation type is
     * reset (see dealDataTip4Point and onDataTipButtonDrag).
     */
    protected IFDataPoint chooseDataPoint = null;
    /**
     * Area of the highlight info box. dataTipInfoDoLayout sets its origin and width, and
     * setChooseTipRect changes only its height.
     */
    protected IFChartRect chooseTipRect = new IFChartRect();
    /**
     * doOnMove and drawDragBar read this without a null check, so it must be set before a drag can
     * begin.
     */
    private IFChartRect plotZeroBounds = null;  //用于计算在滑动时数据显示区域不能低于绘图区域，作缩放时不能超出绘图区域，对于单系列图，滑动面积小于等于该区域
    /**
     * Fraction of the plot's width and height that onSeriesDragEnd trims from each side to build
     * the inner drop zone.
     */
    private static final double GAP_PER = 0.1;

    //处理拖拽：当血区大于1时，判断是否能拖拽：hasScaleX > 1 || hasScaleY > 1
    protected transient float hasTransX = 0f, hasTransY = 0f, translateX = 0f, translateY = 0f;
    /**
     * True only between an onDragStart or longDragStart on a zoomed plot and the matching
     * onDragEnd. It gates both doOnMove and drawDragBar.
     */
    private boolean isDragging = false;
    protected boolean isRotating = false;
    /**
     * Bounds used to clamp the zoom factors; the scale is 1 at rest and at most 5.
     */
    private static final float MIN_SCALE = 1f, MAX_SCALE = 5f;
    private float hasScaleX = 1f, hasScaleY = 1f;   //现在血区大小,hasScaleX<=MAX && hasScaleX >= MIN
    /**
     * showDataTip turns highlight tooltips on or off, showDataTipInfo controls the info box drawn
     * above the plot, and supportZoom records whether zooming is allowed.
     */
    protected boolean showDataTip = true, showDataTipInfo = true, supportZoom = true;
    /**
     * A value of -1 means no current series. changeCurrentSeries moves a negative or hidden index
     * to the next visible series.
     */
    protected int seriesIndex = -1;
    protected int categoryIndex = 0;
    private static final float BAR_GAP = 10f; //滑动条距离绘图区域的位置
    /**
     * Above this count, calculateOrderList keeps only every step-th label and hides the rest.
     */
    private static final int MAX_LABEL_NUM = 50;
    /**
     * Alpha out of 255 for the black scroll bars, so the bars are drawn partly transparent over
     * the plot.
     */
    private static final int BAR_ALPHA = 125;
    protected boolean isDataTipLableSingle = false; //是否为单label的高亮数据提示文件，主要用在只有category高亮的情况中
    /***********************************滑动时添加动画变化*******************************************/
    protected IFAnimationValueSetter shapeSetter;

    /**
     * These three handlers are static, so every plot instance shares them. findOnMoveGlyph passes
     * two of them to findOnMoveDataTips when hit-testing the tooltip labels.
     */
    protected static final IFChartHandler SERIES_TIP_HANDLER = new IFDataTipLabel4Series();
    protected static final IFChartHandler CATE_TIP_HANDLER = new IFDataTipLabel4Category();
    protected static final IFChartHandler LINK_TIP_HANDLER = new IFDataTipLabel4Link();

    /**
     * Creates an empty condition collection and tooltip style so that getters relying on them have
     * objects to work with. plotFillStyle and plotStyle stay null until they are set.
     */
    public IFPlotGlyph() {
        super();
        conditionCollection = new IFConditionCollection();
        hotTooltipStyle = new IFChartAttrContents();
    }

    /**
     * Order matters here: hotTooltipStyle must exist and seriesList must be loaded before
     * createHotTooltip and createDataLabel4EverySeries run, because both walk seriesArray. When jo
     * is null, conditionCollection and hotTooltipStyle are left null.
     */
    public IFPlotGlyph(JSONObject jo) {
        super(jo);
        if(jo != null){
            conditionCollection = new IFConditionCollection(jo.optJSONObject("conditionCollection"));
            plotFillStyle = new IFChartAttrFillStyle(jo.optJSONObject("plotFillStyle"));
            isNullValueBreak = jo.optBoolean("isNullValueBreak", false);
            // optInt returns 0 when the key is missing, so a missing plotStyle is parsed as style
            // code 0.
            plotStyle = IFPlotStyleType.parse(jo.optInt("plotStyle"));
            hotTooltipStyle = new IFChartAttrContents(jo.optJSONObject("hotTooltipStyle"));//在createHotTooltip之前给它赋值
            if(hotTooltipStyle.getSeriesLabel().isEmpty()){
                showDataTip = false;
            }
            JSONArray seriesList = jo.optJSONArray("seriesList");
            if(seriesList != null){
                int len = seriesList.length();
                for(int i = 0; i < len; i++){
                    // Each JSON entry goes through the factory, which picks the series subclass.
                    // The list order follows the JSON array order.
                    seriesArray.add(IFChartDataSeriesFactory.createDataSeries(seriesList.optJSONObject(i)));
                }
            }
            createHotTooltip(hotTooltipStyle);
            createDataLabel4EverySeries();
        }
    }

    /**
     * 创建图表的高亮信息
     */
    private void createHotTooltip(IFChartAttrContents dataTipAttr) {
        // Gives every non-null series the same tooltip template. onSeriesDragEnd runs this again
        // after a merge so that points moved into another series pick up the tooltip.
        for(int i = 0; i < seriesArray.size(); i++){
            if(seriesArray.get(i) != null){
                seriesArray.get(i).createHotTooltip(dataTipAttr);
            }
        }
    }

    /**
     * 分系列条件显示
     */
    private void createDataLabel4EverySeries() {
        // For each non-null point that has a value, looks up the condition-specific label
        // contents. Points with a null value are skipped, so their labels are never rewritten
        // here.
        for(int i = 0; i < seriesArray.size(); i++){
            if(seriesArray.get(i) != null){
                IFDataSeries series = seriesArray.get(i);
                for(int j = 0; j < series.getDataPointCount(); j++){
                    IFDataPoint dataPoint = series.getDataPoint(j);
                    if(dataPoint == null || dataPoint.isValueIsNull()){
                        continue;
                    }
                    IFChartAttrContents attr = (IFChartAttrContents)getConditionCollection()
                            .getDataSeriesCondition(new IFChartAttrContents(), dataPoint, null);
                    if(attr != null){
                        String label = attr.getSeriesLabel();
                        // The comma is the default. The first member of
                        // IFChartAttrContents.SEPARATOR found in the label replaces it, so the
                        // array order decides between candidates when a label contains several.
                        String separator = ",";
                        for(String e : IFChartAttrContents.SEPARATOR){
                            if(label.indexOf(e) != -1){
                                separator = e;
                                break;
                            }
                        }
                        dataPoint.updateLabel4ConditionAttr(attr, separator);
                    }
                }
            }
        }
    }

    /**
     * Returns false both when there is no tooltip style and when its series label is blank.
     */
    public boolean hasTooltipInfo() {
        return hotTooltipStyle != null ? IFStringUtils.isNotBlank(hotTooltipStyle.getSeriesLabel()) : false;
    }

    public IFDataSeries getSeries(int seriesIndex){
        // An out-of-range index, for example -1 or getSeriesSize(), yields a fresh empty
        // IFDataSeries instead of throwing, so calls like getSeries(-1).getPaintState() do not
        // fail. A null element stored in the list is still returned as null.
        return seriesIndex > -1 && seriesIndex < getSeriesSize() ? seriesArray.get(seriesIndex) : new IFDataSeries();
    }

    public int getSeriesSize(){
        return seriesArray.size();
    }

    public void clearSeries(){
        seriesArray.clear();
    }

    public void addSeries(IFDataSeries d){
        seriesArray.add(d);
    }

    public void removeSeries(IFDataSeries d){
        // Removes only the first element that equals d.
        if(seriesArray.contains(d)){
            seriesArray.remove(d);
        }
    }

    /**
     * Renumbers every series and each of its non-null points to match the current list positions.
     * It must run after series are added, removed or reordered, because other code reads the
     * stored indices (for example chooseDataPoint.getSeriesIndex()).
     */
    public void change4SeriesIndex() {
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            IFDataSeries series = getSeries(i);
            if(series == null){
                continue;
            }
            series.setSeriesIndex(i);
            for(int j = 0; j < series.getDataPointCount(); j++){
                IFDataPoint dataPoint = series.getDataPoint(j);
                if(dataPoint != null){
                    dataPoint.setSeriesIndex(i);
                }
            }
        }
    }

    public int getCategoryCount() {
        // Takes the category count from the first series' point count. Loops such as
        // getMaxValueFromData therefore expect every series to have at least that many points.
        // With no series, the count comes from an empty IFDataSeries.
        return getSeries(0) != null ? getSeries(0).getDataPointCount() : 0;
    }

    public IFChartAttrFillStyle getPlotFillStyle() {
        return plotFillStyle;
    }

    public void setPlotFillStyle(IFChartAttrFillStyle plotFillStyle) {
        this.plotFillStyle = plotFillStyle;
    }

    public IFPlotStyleType getPlotStyle() {
        return plotStyle;
    }

    public void setPlotStyle(IFPlotStyleType plotStyle) {
        this.plotStyle = plotStyle;
    }

    public boolean isNullValueBreak() {
        return isNullValueBreak;
    }

    public void setNullValueBreak(boolean isNullValueBreak) {
        this.isNullValueBreak = isNullValueBreak;
    }

    public IFConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public void setConditionCollection(IFConditionCollection conditionCollection) {
        this.conditionCollection = conditionCollection;
    }

    public boolean isSupportDataTip() {
        // Subclasses that draw highlight tooltips return true. The flag gates drawChooseDataTips
        // and the tip update in changeCurrentSeries.
        return false;
    }


    public int[] getDrawSequence(){
        // Identity order (0, 1, 2, …). Subclasses may reorder it, but the array length must equal
        // getSeriesSize(), because the draw and hit-test loops index it for i below that size.
        int[] result = new int[getSeriesSize()];
        for(int i = 0; i < getSeriesSize(); i++){
            result[i] = i;
        }
        return result;
    }

    /**
     * 取数据系列可显示个数
     * @return 可显示个数
     */
    protected int getSeriesViewCount() {
        // Counts only non-null series whose paint state takes part in layout.
        int result = 0;
        for(int i = 0; i < getSeriesSize(); i++){
            IFDataSeries series = getSeries(i);
            if( series != null && !IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
                result++;
            }
        }
        return result;
    }

    /**
     * 取最后一个可显示的数据系列的Index
     * @return 最后一个可显示的数据系列的Index
     */
    protected int getLastSeriesViewIndex() {
        // Returns -1 when no series takes part in layout.
        int result = -1;
        for(int i = 0; i < getSeriesSize(); i++){
            IFDataSeries series = getSeries(i);
            if( series != null && !IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
                result = i;
            }
        }
        return result;
    }

    /**
     * 取指定序号数据系列相对于可见数据系列列表的序号
     * @param realIndex 真实序号
     * @return 相对可见系列序号
     */
    protected int getSeriesViewIndex(int realIndex) {
        // Counts the visible series that come before realIndex. Example with states [visible,
        // hidden, visible]: index becomes 1 after i = 0, stays 1 at i = 1, and at i = 2 the method
        // returns 1. A hidden realIndex still gets the count of visible series before it, and an
        // index beyond the list gives -1.
        int index = 0;
        for(int i = 0; i < getSeriesSize(); i++){
            if(i == realIndex){
                return index;
            }
            IFDataSeries series = getSeries(i);
            if( series != null && !IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
                index++;
            }
        }
        return -1;
    }

    /**
     * 在Plot绘制时，若未支持，则提示
     * @param canvas 画布
     * @param g 画笔
     */
    public void drawWhenPlotToDevelop(Canvas canvas, Paint g) {
        // Resetting the paint before and after, and saving and restoring the canvas, keeps the
        // placeholder drawing from leaking paint or canvas state to the caller.
        g.reset();
        canvas.save();
        if(IFContextManager.getDeviceContext() != null) {
            // The "funnel" drawable is cast to BitmapDrawable and stretched over the whole plot
            // rectangle, because the source rectangle passed is null.
            BitmapDrawable bd = (BitmapDrawable) IFResourceUtil.getDrawableById(IFContextManager.getDeviceContext(), "funnel");
            if (bd != null && bd.getBitmap() != null) {
                Rect dst = new Rect(bounds.getRect());
                canvas.drawBitmap(bd.getBitmap(), null, dst, g);
                //画表示开发中的文字
                IFChartTextAttr textAttr = new IFChartTextAttr();
                IFChartDimension dimension = IFGlyphUtils.calculateTextDimensionWithRotation(IFInternationalUtil.getString("fr_plot_developing"), textAttr);
                g.setTextSize(textAttr.getFont().getSize());
                // Centers the text horizontally. For example, center x 200 and text width 80 put
                // the text start at 160; its baseline position is the plot's vertical center.
                double textXPlacement = bounds.getCenterX() - dimension.getWidth() / 2;
                IFGraphHelper.drawString(canvas, g, IFInternationalUtil.getString("fr_plot_developing"), textXPlacement, bounds.getCenterY());
            }
        }
        canvas.restore();
        g.reset();
    }

    /**
     * Uses two save levels. The outer one clips to the plot bounds. The inner one also clips to
     * plotZeroBounds and shifts by the committed plus in-progress pan, so shapes, labels and trend
     * lines move together. The drag bar is drawn after both restores, so it is neither shifted nor
     * clipped.
     */
    @Override
    public void draw(Canvas canvas, Paint gs){
        gs.reset();
        canvas.save();
        //设置画图区域，相当于剪切,防止坐标轴滑动时超出背景范围
        if (getBounds() != null) {
            canvas.clipRect(getBounds().toRect());
        }
        //移动不该显示也不想显示的位置
        canvas.save();
        if(getPlotZeroBounds() != null){
            canvas.clipRect(getPlotZeroBounds().getRect());
        }
        canvas.translate(hasTransX + translateX, hasTransY + translateY);
        drawShape4Series(canvas, gs);
        // Labels are skipped while an animation is running (factor below 1) or the plot is
        // rotating, so they only appear once shapes are in their final place.
        if(factor == 1 && !isRotating){
            drawLabel4Series(canvas, gs);
        }
        drawTendLine(canvas, gs);
        canvas.translate(-(hasTransX + translateX), -(hasTransY + translateY));
        canvas.restore();
        canvas.restore();
        gs.reset();
        drawDragBar(canvas, gs);
    }

    /**
     * 初始化纵向和横向的数据展现滑动条，刚开始是没有选择区域的
     * @param gs 画笔
     */
    private void drawDragBar(Canvas canvas, Paint gs) {
        // Nothing is drawn unless a pan is in progress and the subclass provides both axes. In the
        // base class both axis getters return null, so the bars never appear.
        if(!isDragging || getxAxisGlyph() == null || getyAxisGlyph() == null){
            return;
        }
        canvas.save();
        float rectWidth = 0f;
        float rectHeight = 0f;
        float lastTransWidth = 0f;
        float lastTransHeight = 0f;
        // Each bar's length is the visible share of the content. For example, a plotZeroBounds
        // width of 300 at hasScaleX 2 gives a 150-pixel bar. The pan offset is divided by the
        // scale the same way to map it onto the bar track.
        rectWidth = (float)plotZeroBounds.getWidth() / hasScaleX;
        rectHeight = (float)plotZeroBounds.getHeight() / hasScaleY;
        lastTransWidth = (hasTransX + translateX) / hasScaleX;
        lastTransHeight = (hasTransY + translateY) / hasScaleY;
        float xAxisX = (float) getxAxisGlyph().getBounds().getX();
        // The horizontal bar sits BAR_GAP pixels above the top of the x axis and starts at the
        // axis's left x.
        float xAxisY = (float) getxAxisGlyph().getBounds().getY() - BAR_GAP;
        //左下横向的
        gs.setColor(Color.BLACK);
        gs.setAlpha(BAR_ALPHA);

        // doOnMove keeps the x pan at or below 0, so subtracting lastTransWidth moves the bar
        // right. For example, a total pan of -150 at scale 2 gives -75, and the bar starts 75
        // pixels right of the axis start.
        canvas.drawRoundRect(new RectF(xAxisX - lastTransWidth, xAxisY, xAxisX - lastTransWidth + rectWidth, xAxisY + BAR_WIDTH), ROUND_RECT, ROUND_RECT, gs);

        //右侧纵向的
        IFChartRect rect = getyAxisGlyph().getBounds();
        // The vertical bar sits BAR_GAP to the right of the y axis, with its bottom anchored at
        // the axis bottom. A positive y pan moves it up. For example, a height of 200 at scale 2
        // gives a 100-pixel bar, and a pan of 100 raises it by 50.
        float barX = (float) (rect.getX() + rect.getWidth() + BAR_GAP);
        float barY = (float) (rect.getY() + rect.getHeight() - rectHeight);
        canvas.drawRoundRect(new RectF(barX , barY - lastTransHeight, barX + BAR_WIDTH, barY - lastTransHeight + rectHeight), ROUND_RECT, ROUND_RECT, gs);

        canvas.restore();
    }

    /**
     * 画出移动中的Series
     * @param canvas 画布
     * @param g 画笔
     */
    public void drawShape4SeriesWhenDrag(Canvas canvas, Paint g) {
        // Uses the same draw sequence as drawShape4Series, so stacking stays the same while a
        // series is being dragged.
        int[] drawSequence = getDrawSequence();
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            getSeries(drawSequence[i]).drawSeriesWhenDrag(canvas, g);
        }
    }

    /**
     * 画出所有的Series
     * @param canvas 画布
     * @param g 画笔
     */
    public void drawShape4Series(Canvas canvas, Paint g) {
        // Runs three passes. All series are drawn in sequence order. Then the highlighted series,
        // if any, is drawn again so it sits on top. Finally drawChartStyle runs for every series,
        // so style effects appear above all shapes.
        int[] drawSequence = getDrawSequence();
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            getSeries(drawSequence[i]).draw(canvas, g);
        }
        if(dataTip != null){
            getSeries(dataTip.getSeriesNum()).draw(canvas, g);
        }
        for(int i = 0; i < getSeriesSize(); i++){
            getSeries(drawSequence[i]).drawChartStyle(canvas, g);
        }

    }

    /**
     * 画出所有Series的Label
     * @param canvas 画布
     * @param g 画笔
     */
    protected void drawLabel4Series(Canvas canvas, Paint g) {
        // Labels follow list order rather than the draw sequence. The paint is reset first so
        // label text does not inherit shape paint settings.
        g.reset();
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            getSeries(i).drawLabel(canvas,g);
        }
    }

    /**
     * 获取高亮数据提示中，默认显示的数据点的数据
     * @param canvas 画布
     * @param g 画笔
     */
    public void drawChooseDataTips(Canvas canvas, Paint g) {
        // Draws only when the subclass supports tips, the info box is enabled, there are series,
        // and a point is chosen. The last argument tells the point whether the chart has exactly
        // one series.
        if(isSupportDataTip() && showDataTipInfo && getSeriesSize() != 0 && chooseDataPoint != null){
            int chooseDp = chooseDataPoint.getSeriesIndex();
            IFDataSeries currentDataSeries = getSeries(chooseDp);
            // A negative series index fails the first test. getSeries already returns an empty
            // series for it rather than failing, so the call before the test does not throw.
            if (chooseDp >= 0 && !IFChartPaintStateType.notCalculateLayout(currentDataSeries.getPaintState())) {
                setDataTipInfoAttr();
                chooseDataPoint.drawChooseTips(canvas, g, chooseTipRect, hotTooltipStyle, seriesArray.size() == 1);
            }
        }
    }

	/**
     * 改变plot各种图形的属性，为了实现动画效果
     * 比如：饼图中饼半径的属性改变，在0-1之间改变
     * 子类会各自实现
     * @param f 属性改变因子
     */
    @Override
    public void setFactor(float f) {
        // Only stores the value. draw reads it to decide whether labels are painted, and
        // subclasses use it to scale their shapes.
        this.factor = f;
    }

    /**
     * 画出趋势线
     * @param canvas 画布
     * @param g 画笔
     */
    private void drawTendLine(Canvas canvas, Paint g) {
        // Trend lines follow list order and are drawn after labels inside the panned canvas, so
        // they pan with the shapes.
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            getSeries(i).drawTrendLine(canvas,g);
        }
    }

    /**
     * 刷新坐标轴图形
     */
    public void refreshAxisGlyph() {

    }

    /**
     * 布局轴Glyph
     */
    public abstract void layoutAxisGlyph();

    /**
     * 布局系列Glyph
     * 包括：RectangleGlyph&AxisGlyph&PlotGlyph&LegendGlyph
     */
    public abstract void layoutDataSeriesGlyph();

    /**
     * 取所有数据系列数据点的最大值
     * @return 最大值
     */
    public double getMaxValueFromData(IFChartAxisPosition axisPosition) {
        // Starts from 0, so data that is all negative gives 0. Hidden series and null values are
        // skipped, and axisPosition is not used here.
        double max = 0;
        int categoryCount = getCategoryCount();
        for(int i = 0; i < categoryCount; i++){
            for(int j = 0; j < getSeriesSize(); j++){
                IFDataSeries series = getSeries(j);
                if(series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
                    continue;
                }
                IFDataPoint dataPoint = series.getDataPoint(i);
                if(dataPoint.isValueIsNull()){
                    continue;
                }
                double v = dataPoint.getValue();
                if(v > max){
                    max = v;
                }
            }
        }
        //当数据计算求得的结果与最小值相等时，将其加十
        max = max == getMinValueFromData(false, IFChartAxisPosition.AXIS_LEFT) ? max + 10 : max;
        return max;
    }

    /**
     * 系列拖动中
     * @param e 初始点
     * @param p 当前点
     * @param s 拖动的系列
     */
    public void onSeriesDrag(IFPoint2D e, IFPoint2D p, IFDataSeries s) {
        // The drop-target marks are cleared first, and then only the series under the pointer is
        // marked. Without the reset, a target passed over earlier would stay marked.
        resetDragTo();
        int index = combineSeriesIndex(p);
        if(index != -1){
            getSeries(index).makeSureDragTo();
        }
        // The offset passed on is the pointer movement plus the committed pan hasTransX/Y. The
        // in-progress translateX/Y is not included.
        double dx = p.getX() - e.getX();
        double dy = p.getY() - e.getY();
        s.makeSure4Drag((float)dx + hasTransX, (float)dy + hasTransY);
    }

    /**
     * 系列旋转开始
     * @param e 当前点
     * @param glyph 旋转的组件
     */
    @Override
    public void onRotateStart(IFPoint2D e, IFChartGlyph glyph) {
    }

    /**
     * 是否支持旋转
     * @param e 当前点
     * @param glyph 被点中的组件
     * @return 是否支持
     */
    @Override
    public boolean isSupportRotate(IFPoint2D e, IFChartGlyph glyph) {
        // The base plot never accepts rotation. Subclasses such as rotating charts override this
        // together with the empty rotate hooks that follow.
        return false;
    }

    /**
     * 系列旋转
     * @param e 当前点
     * @param s 初试点
     * @param glyph 旋转的系列
     */
    public void onRotate(IFPoint2D e, IFPoint2D s, IFChartGlyph glyph) {
    }

    /**
     * 旋转结束
     * @param e 当前点
     * @param s 初始点
     * @param glyph 旋转的系列
     */
    @Override
    public void onRotateEnd(IFPoint2D e, IFPoint2D s, IFChartGlyph glyph) {
    }

    /**
     * 系列点击
     * @param p 当前点
     * @param glyph 点中的系列
     */
    @Override
    public void onClick(IFPoint2D p, IFChartGlyph glyph) {
    }

    /**
     * 进入到其他图层的事件
     * @param p 查找的点
     * @param glyph 返回查找的glyph
     */
    public void layerToDataPointNext(IFDataPoint4Map p, IFChartGlyph glyph) {
    }

    /**
     * 返回主图层
     */
    public void returnBackToLayer() {

    }

    /**
     * (在绘图区中滑动时绘图区图形的移动)
     * @param e 初始点
     * @param s 当前点
     */
    @Override
    public void doOnMove(IFPoint2D e, IFPoint2D s, IFChartGlyph glyph) {
        // Ignored unless onDragStart or longDragStart enabled dragging on a zoomed plot.
        // translateX/Y holds the movement of this gesture only and is added to the committed pan
        // when drawing.
        if(!isDragging){
            return;
        }
        double xValue = s.getX() - e.getX();
        double yValue = s.getY() - e.getY();
        float translateTempX = (float)xValue;
        float translateTempY = (float)yValue;
        translateX = translateTempX;
        translateY = translateTempY;

        // Clamps the total x pan to [-maxX, 0] and the total y pan to [0, maxY]. Content can move
        // left and down only as far as the zoomed area extends past the original plot.
        if(hasTransX + translateX > 0){
            //不能移动到坐标轴负方向
            translateX = -hasTransX;
        }
        if(hasTransY + translateY < 0){
            translateY = -hasTransY;
        }
        // maxX is width × (scale − 1). For example, width 300 at scale 2 gives 300. With hasTransX
        // at -250, a move of -100 would reach -350, so translateX is cut to -50. At scale 1 both
        // limits are 0 and panning is blocked.
        float maxY = (float) plotZeroBounds.getHeight() * (hasScaleY - 1);
        float maxX = (float) plotZeroBounds.getWidth() * (hasScaleX - 1);

        if(hasTransX + translateX < -maxX){
            translateX = -maxX - hasTransX;
        }
        if(hasTransY + translateY > maxY){
            translateY = maxY - hasTransY;
        }
        // Redraws without relayout. Marking the touch as a move stops the end of the gesture from
        // also opening a tooltip.
        glyph.refreshNoLayoutNoChangeAxis();
        //不让滑动触发事件，防止还出来加点提示框
        glyph.setDisTouchMove(true);
    }

    @Override
    public void onDragEnd(IFPoint2D e, IFPoint2D s, IFChartGlyph glyph) {
        // Commits this gesture's movement into the stored pan and clears the in-progress part.
        // Clearing isDragging also hides the scroll bars on the redraw.
        hasTransX += translateX;
        hasTransY += translateY;
        translateX = 0f;
        translateY = 0f;
        isDragging = false;
        glyph.refreshNoLayoutNoChangeAxis();
    }

    @Override
    public void onDragStart(IFPoint2D e, IFChartGlyph glyph) {
        // Panning starts only when zoomed on at least one axis. Otherwise isDragging stays false
        // and doOnMove returns at once.
        if(hasScaleX > 1f || hasScaleY > 1){
            translateX = 0f;
            translateY = 0f;
            isDragging = true;
        }
    }

    @Override
    public void longDragStart(IFPoint2D p, IFChartGlyph glyph) {
        // Same start rule as onDragStart, used for a drag that begins with a long press.
        if(hasScaleX > 1f || hasScaleY > 1){
            translateX = 0f;
            translateY = 0f;
            isDragging = true;
        }
    }

    @Override
    public boolean isDragEnable() {
        // Matches the test in onDragStart and longDragStart, so callers can check ahead of time
        // whether a drag will pan.
        return hasScaleX > 1f || hasScaleY > 1;
    }

    /**
     * 处理拖拽时的移动
     * @param e 初始点
     * @param s 当前点
     * @param dataTipButton 数据提示按钮
     * @param categoryNumber 列号
     * @param glyph 当前被移动组件
     */
    public void onDataTipButtonDrag(IFPoint2D e, IFPoint2D s, IFDataTipButton4Bar dataTipButton, int categoryNumber, IFChartGlyph glyph) {
        // Only horizontal movement matters. Every visible series is scanned, and the point whose
        // shape spans the pointer's x becomes chosen. If several match, the last one in series and
        // then category order wins, and each earlier pick is reset to DEFAULT.
        double xValue = s.getX() - e.getX();
        for(int i = 0; i < getSeriesSize(); i++){
            IFDataSeries series = getSeries(i);
            if(IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
                continue;
            }
            for(int j = 0; j < series.getDataPointCount(); j++){
                IFDataPoint dataPoint = series.getDataPoint(j);
                if(dataPoint == null || dataPoint.getShape() == null){
                    continue;
                }
                IFChartRect rect = dataPoint.getShape().getBounds2D();
                if(rect.getX() < s.getX() && s.getX() < rect.getX() + rect.getWidth()){
                    if(chooseDataPoint != null){
                        chooseDataPoint.setAnimationType(IFAnimationType.DEFAULT);
                    }
                    chooseDataPoint = dataPoint;
                    chooseDataPoint.setAnimationType(IFAnimationType.CHOSEN);
                }
            }
        }
        // The button follows the finger by the x offset from the gesture start. The vertical
        // offset is fixed at 0.
        dataTipButton.makeSure4Drag(xValue, 0);
    }

    /**
     * Empty in the base plot; subclasses that show a data tip position it for the given series and
     * category.
     */
    public  void alignDataTip(int seriesNumber, int categoryNumber) {
    }

    /**
     * 判断当前系列被拖到了哪个系列身上
     * @param p 当前点
     * @return 若没有其他系列，返回-1，否则返回该系列序号
     */
    private int combineSeriesIndex(IFPoint2D p) {
        // Skips transparent and hidden series. A point hit sets the result but does not stop the
        // scan, so a later series with a point hit replaces it. A series-shape hit returns at
        // once, but only while nothing has matched yet. For example, point hits in series 0 and 2
        // give 2.
        int result = -1;
        for(int i = 0; i < getSeriesSize(); i++){
            IFDataSeries series = getSeries(i);
            if(series == null || series.getPaintState() == IFChartPaintStateType.TRANSPARENT || IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
                continue;
            }
            for(int j = 0;j < series.getDataPointCount(); j++){
                IFShape shape = series.getDataPoint(j).getShape();
                if(shape != null && shape.isContains(p)){
                    result = i;
                    break;
                }
            }
            if(series.getShape() != null && result == -1 && series.getShape().isContains(p)){
                return i;
            }
        }
        return result;
    }

    /**
     * 系列拖动结束
     * @param dragSeries 拖动的系列
     * @param pressPoint 放下的点
     * @param glyph 放下的组件
     */
    public void onSeriesDragEnd(IFDataSeries dragSeries, IFPoint2D pressPoint, IFChartGlyph glyph) {
        // The drop has three outcomes. Over another series it merges, outside the inner zone it
        // removes, and anywhere else it restores. For example, bounds (0, 0, 400, 300) give an
        // inner zone of (40, 30, 320, 240), so a drop at x = 20 over no series removes the series.
        int index = combineSeriesIndex(pressPoint);
        //绘图区边界向中心移动10%作为是否合并和去除的边界
        double xValue = bounds.getWidth() * GAP_PER;
        double yValue = bounds.getHeight() * GAP_PER;
        IFChartRect rect = new IFChartRect(bounds.getX() + xValue, bounds.getY() + yValue, bounds.getWidth() - 2 * xValue, bounds.getHeight() - 2 * yValue);
        if(index != -1){//合并
            // The tip is cleared when it points at the dragged series or at the last index, so it
            // does not stay on a series that stops being drawn.
            if(dataTip != null && (dataTip.getSeriesNum() == dragSeries.getSeriesIndex() || dataTip.getSeriesNum() == getSeriesSize() - 1)){
                dataTip = null;
            }
            //系列接合
            getSeries(index).addDataSeries(dragSeries);
            //拖走的系列不画
            dragSeries.setPaintState(IFChartPaintStateType.UNENABLE);
            // The tooltip template is applied again after the merge so that points now in the
            // target series carry it. Legend, restore button and full relayout follow, because the
            // set of visible series has changed.
            createHotTooltip(hotTooltipStyle);
            glyph.refreshLegendLabelAfterSeriesDrag(dragSeries);
            initRestorePosition(glyph);
            glyph.refreshLayoutAndChangeAxis();
        }else if(!rect.isContains(pressPoint)){//去除
            if(dataTip != null && (dataTip.getSeriesNum() == dragSeries.getSeriesIndex() || dataTip.getSeriesNum() == getSeriesSize() - 1)){
                dataTip = null;
            }
            dragSeries.setPaintState(IFChartPaintStateType.UNENABLE);

            glyph.refreshLegendLabelAfterSeriesDrag(dragSeries);
            initRestorePosition(glyph);
            glyph.refreshLayoutAndChangeAxis();
        }else{//还原
            // A drop inside the inner zone and away from other series puts the series back as
            // drawable. Only a redraw is needed, since layout has not changed.
            dragSeries.setPaintState(IFChartPaintStateType.ENABLE);
            glyph.refreshNoLayoutNoChangeAxis();
        }
    }

    protected void initRestorePosition(IFChartGlyph glyph){
        // Places the restore button at the plot's top-right corner. The coordinates are truncated
        // to int.
        glyph.initChartRestoreButton((int)(getBounds().getX() + getBounds().getWidth()), (int)getBounds().getY());
    }

    /**
       * 触摸事件重置
       */
    public void resetEvent() {
        // Passes the reset to every non-null series.
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            IFDataSeries series = getSeries(i);
            if(series != null){
                series.resetEvent();
            }
        }
    }

    /**
     * 系列的reset和下次的setDragTo操作联合使用
     */
    public void resetDragTo() {
        // Used together with makeSureDragTo in onSeriesDrag: clear every mark, then mark only the
        // current drop target.
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            IFDataSeries series = getSeries(i);
            if(series != null){
                series.resetDragTo();
            }
        }
    }


/********************************************布局****************************************************/
    /**
     * 取所有数据系列数据点的最小值
     * @return 最小值
     */
    public double getMinValueFromData(boolean isPer100, IFChartAxisPosition axisPosition) {
        // In percentage mode the scan starts at Double.MAX_VALUE and counts only values strictly
        // between 0 and 1, falling back to 1 when none are found. For example, 0.2, 0.5 and 3 give
        // 0.2, while 2 and 5 give 1. Otherwise the scan starts at 0, so all-positive data gives 0.
        // axisPosition is not read here.
        double min = isPer100 ? Double.MAX_VALUE : 0;
        int categoryCount = getCategoryCount();
        for(int i = 0; i < categoryCount; i++){
            for(int j = 0; j < getSeriesSize(); j++){
                IFDataSeries series = getSeries(j);
                if(series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
                    continue;
                }
                IFDataPoint dataPoint = series.getDataPoint(i);
                if(dataPoint.isValueIsNull()){
                    continue;
                }
                double v = dataPoint.getValue();
                if(isPer100){
                    if(v < min && v < 1 && v > 0){
                        min = v;
                    }
                }else if(v < min){
                    min = v;
                }
            }
        }
        if(min == Double.MAX_VALUE){
            min = 1;
        }

        return min;
    }

    /**
     * 进行相应的布局操作(有Pre的gap在PlotGlyph的各个子类实现)
     */
    public void doLayout(IFDataSheetGlyph dataSheet) {
    }

    /**
     * 高亮数据提示框位置处理
     * @param rect dataTipInfo 框所在矩形
     */
    public void dataTipInfoDoLayout(IFChartRect rect) {
        // Reserves a band at the top of rect for the info box and shrinks rect by the same amount,
        // so the caller lays the plot out in what remains. The box is 6 pixels narrower than rect.
        if (showDataTipInfo) {
            dealDataTipLabelSingle();
            double length = 0;
            if(isDataTipLableSingle){
                // Band height is the font size plus two gaps for one line, or twice the font size
                // plus three gaps for two lines. For example, with size 12 and a gap of 9, the
                // heights are 30 and 51.
                length = getDataTipInfoSingleSize();
            }else{
                length = getDataTipInfoDoubleSize();
            }
            chooseTipRect.setRect(rect.getX(), rect.getY(), rect.getWidth() - 6, length);
            rect.setRect(rect.getX(), rect.getY() + length, rect.getWidth(), rect.getHeight() - length);
        }
    }

    /**
     * 默认判断是否所有系列都没有类别名称，后期可能会修改数据结构
     */
    protected void dealDataTipLabelSingle() {
        // The label is single-line only if every non-null point in every series has an empty
        // category name. The scan stops at the first non-empty name.
        boolean isSingle = true;
        for(int i = 0; i < getSeriesSize(); i++){
            IFDataSeries series = getSeries(i);
            for(int j = 0; j < series.getDataPointCount(); j++){
                IFDataPoint dataPoint = series.getDataPoint(j);
                if(dataPoint != null && !dataPoint.getCategoryName().isEmpty()){
                    isSingle = false;
                    break;
                }
            }
            if(!isSingle){
                break;
            }
        }
        isDataTipLableSingle = isSingle;
    }

    /**
     * 高亮数据提示框位置处理
     */
    protected void setChooseTipRect() {
        // Only the height is recalculated; origin and width stay as set by dataTipInfoDoLayout. It
        // relies on isDataTipLableSingle, so dealDataTipLabelSingle must have run for the current
        // data.
        if(!isDataTipLableSingle){
            chooseTipRect.setRect(chooseTipRect.getX(), chooseTipRect.getY(), chooseTipRect.getWidth(),
                    getDataTipInfoDoubleSize());
        }else{
            chooseTipRect.setRect(chooseTipRect.getX(), chooseTipRect.getY(), chooseTipRect.getWidth(),
                    getDataTipInfoSingleSize());
        }
    }

    /*******************************************滑动处理********************************************************/
    /**
     * 将点换算到去除已有平移后的坐标
     * @param hitPoint 当前点
     * @return 换算后的点
     */
    public IFPoint2D getTranslatePoint(IFPoint2D hitPoint) {
        // Maps a screen point into the coordinates of the panned content by removing only the
        // committed pan. For example, a hit at (100, 50) with hasTrans (-60, 20) becomes (160,
        // 30).
        return new IFPoint2D(hitPoint.getX() - hasTransX, hitPoint.getY() - hasTransY);
    }

    /**
     * Series are tested in draw order using the panned-space point, and the first series for which
     * the glyph reports a hit is returned. When the hit is a data point and a delegate exists, the
     * delegate is told about the long press. The method returns null when nothing is hit.
     */
    public IFDataSeries findLongPressOnGlyph(IFPoint2D hitPoint, IFChartGlyph glyph){
        int[] drawSequence = getDrawSequence();
        IFPoint2D p = getTranslatePoint(hitPoint);
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            IFDataSeries ds = getSeries(drawSequence[i]);
            if(ds == null){
                continue;
            }
            IFChartHandler dataPoint = ds.findOnMoveGlyph(p, glyph);
            if(glyph.isHasFound()){
                if(dataPoint instanceof IFDataPoint && glyph.getChartDelegate() != null){
                    glyph.getChartDelegate().onLongPress((IFDataPoint)dataPoint);
                }
                return ds;
            }
        }
        return null;
    }

    /**
     * 获取目标点击或者双击的目标Glyph
     * @param hitPoint 当前点
     * @param glyph 找到的Glyph
     */
    public void findOnMoveGlyph(IFPoint2D hitPoint, IFChartGlyph glyph) {
        // Hit priority runs in this order: series shapes (panned point), then the data-tip button
        // and tip labels (raw point), then the plot area itself. Each stage returns as soon as the
        // glyph reports a hit, so a later stage never overrides an earlier one.
        int[] drawSequence = getDrawSequence();
        IFPoint2D p = getTranslatePoint(hitPoint);
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            IFDataSeries ds = getSeries(drawSequence[i]);
            if(ds == null){
                continue;
            }
            ds.findOnMoveGlyph(p, glyph);
            if(glyph.isHasFound()){
                return;
            }
        }
        if(dataTip != null){
            dataTip.getDataTipButton().findOnMoveGlyph(hitPoint, glyph);
            if(chooseDataPoint != null){
                chooseDataPoint.findOnMoveDataTips(hitPoint, glyph, chooseTipRect, SERIES_TIP_HANDLER, CATE_TIP_HANDLER);
            }
            if(glyph.isHasFound()){
                return;
            }
        }
        // bounds is the zoomed plot rectangle. A touch inside it selects the plot and lets the
        // subclass pick the nearest data point.
        if(bounds.isContains(hitPoint)){
            //绘图区域可以响应用户点击
            glyph.findWithGlyph(this);
            findNearestDataPoint(hitPoint, glyph);
        }
    }

    /**
     * 获取Glyph能响应长按移动后的Glyph
     * @param glyph 长按移动的组件
     */
    @Override
    public void findLongPressDragTargetGlyph(IFChartGlyph glyph) {
        // Only a zoomed plot claims a long-press drag. Otherwise the target is left unchanged.
        if(hasScaleY > MIN_SCALE || hasScaleX > MIN_SCALE){
            glyph.setDragTarget(this);
        }
    }

    /**
     * 获取Glyph能响应移动后的Glyph
     * @param glyph 移动的组件
     */
    @Override
    public void findDragTargetGlyph(IFChartGlyph glyph){
        // When zoomed the plot takes the drag to pan its content. Otherwise the chart glyph itself
        // becomes the drag target.
        if(hasScaleY > MIN_SCALE || hasScaleX > MIN_SCALE){
            glyph.setDragTarget(this);
        }else{
            glyph.setDragTarget(glyph);
        }
    }

    /**
     * 找到离触摸点最近的数据点
     * @param p 当前点
     * @param glyph 被触摸的glyph
     */
    protected void findNearestDataPoint(IFPoint2D p, IFChartGlyph glyph) {

    }

    public IFDataPoint getChooseDataPoint() {
        return chooseDataPoint;
    }

    public int[] createColors4Series() {
        // Builds one fill color per series, or in createColors4Cate one per category, from the
        // plot fill style. getDataPointBackgroundColor chooses between the two arrays.
        return IFChartUtils.createFillColorArray(getPlotFillStyle(), getSeriesSize());
    }

    public int[] createColors4Cate() {
        return IFChartUtils.createFillColorArray(getPlotFillStyle(), getCategoryCount());
    }

    public IFAnimationValueSetter getAnimationsShapes() {
        // On first use the setter is created holding the plot itself. dealDataTip4Point later
        // clears it and adds the chosen point's animation object instead.
        if(shapeSetter == null) {
            shapeSetter = new IFAnimationValueSetter();
            shapeSetter.clearShapes();
            shapeSetter.addShapes(this);
        }
        return shapeSetter;
    }

    /**
     * 清空animationShape
     */
    public void clearShapes() {
        // Passes the call to every non-null series, so each one drops its own animation shapes.
        int len = getSeriesSize();
        for(int i = 0; i < len; i++){
            IFDataSeries series = getSeries(i);
            if(series != null){
                series.clearShapes();
            }
        }
    }

    public IFChartRect getChooseTipRect() {
        return chooseTipRect;
    }

    /**
     * 可能条形图在y方向上给远点下面留有空间，其实是向下偏移量
     * @return 预留空间
     */
    public double getPreGap4AxisTopUnit() {
        // Zero in the base plot; subclasses that leave room beside the axis origin return their
        // offset here and in getPreGap4AxisRightUnit.
        return 0;
    }

    /**
     * 可能条形图在y方向上给远点右侧留有空间，其实是向右偏移量
     * @return 预留空间
     */
    public double getPreGap4AxisRightUnit() {
        return 0;
    }

    public double getPreLeft4DataSheet() {
        return 0;
    }

    /**
     * 数据点的横坐标是否超出绘图区（允许1个像素的误差）
     * @param x 横坐标
     * @return 是否超出
     */
    protected boolean isDataPointXNotInPlotBounds(float x) {
        // Allows 1 pixel of slack on each side. For example, bounds x = 10 and width 100 accept 9
        // through 111.
        IFChartRect plotBounds = getBounds();
        return x < plotBounds.getX() - 1 || x > plotBounds.getX() + plotBounds.getWidth() + 1;
    }

    /**
     * 点击高亮提示的类别，切换到该系列下一个有图形的数据点
     * @param seriesNumber 系列号
     * @param categoryNumber 列号
     * @param glyph 图表组件
     */
    public void onDataTipCategoryClick(int seriesNumber, int categoryNumber, IFChartGlyph glyph) {
        // The paint-state test goes through getSeries, which returns an empty series for a bad
        // index rather than throwing. With at most one point, the tip goes to category 0.
        if(getCategoryCount() <= 0 || IFChartPaintStateType.notCalculateLayout(getSeries(seriesNumber).getPaintState())){
            return;
        }
        IFDataSeries series = getSeries(seriesNumber);
        if(series == null){
            return;
        }
        int count = series.getDataPointCount();
        if(count <= 1){
            dealDataTip(seriesNumber, 0, glyph);
        }else{
            // Moves forward cyclically to the next point with a shape, trying at most count steps.
            // For example, with count 4, start 1 and a shape only at 3, the result is 3. If only 1
            // has a shape, the loop wraps back to 1.
            int tries = 0;
            do{
                categoryNumber = (categoryNumber + 1) % count;
            }while(++tries < count && (series.getDataPoint(categoryNumber) == null || series.getDataPoint(categoryNumber).getShape() == null));
            dealDataTip(seriesNumber, categoryNumber, glyph);
        }
    }

    /**
     * 点击高亮提示的系列，切换到下一个可显示的系列
     * @param seriesNumber 系列号
     * @param categoryNumber 列号
     * @param glyph 图表组件
     */
    public void onDataTipSeriesClick(int seriesNumber, int categoryNumber, IFChartGlyph glyph) {
        // Returns early when no series is visible. Each step moves to the next series cyclically.
        // For a visible series, its point at the current category is used if it has a shape;
        // otherwise its first point with a shape is used. A visible series with no shapes is
        // skipped. After a full cycle without a match, the index is back at the starting series.
        int viewCount = getSeriesSize();
        for(int i = 0; i < getSeriesSize(); i++){
            if(IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())){
                viewCount--;
            }
        }
        if(viewCount <= 0){
            return;
        }
        boolean found = false;
        for(int i = 0; i < getSeriesSize(); i++){
            seriesNumber++;
            seriesNumber = seriesNumber % getSeriesSize();
            if(!IFChartPaintStateType.notCalculateLayout(getSeries(seriesNumber).getPaintState())){
                IFDataSeries series = getSeries(seriesNumber);
                if(series.getDataPoint(categoryNumber).getShape() == null){
                    //当前列没有图形时，取第一个有图形的数据点
                    int index = categoryNumber;
                    int count = series.getDataPointCount();
                    for(int j = 0; j < count; j++){
                        if(series.getDataPoint(j).getShape() != null){
                            index = j;
                            found = true;
                            break;
                        }
                    }
                    categoryNumber = index;
                }else{
                    found = true;
                }
            }
            if(found){
                break;
            }
        }
        dealDataTip(seriesNumber, categoryNumber, glyph);
    }

    /**
     * Convenience overload that passes no chart glyph.
     */
    public void dealDataTip(int seriesNumber, int categoryNumber) {
        dealDataTip(seriesNumber, categoryNumber, null);
    }

    public void dealDataTip(int seriesNumber, int categoryNumber, IFChartGlyph glyph) {
        // dataTip is used here before dealDataTip4Point checks it, so this method needs a non-null
        // tip. The series is highlighted first, then the point.
        dataTip.setSeriesNum(seriesNumber);
        dataTip.setCategoryNum(categoryNumber);
        dealDataTip4Series(seriesNumber, IFAnimationType.CHOSEN, IFAnimationType.NONE);
        dealDataTip4Point(seriesNumber, categoryNumber, IFAnimationType.CHOSEN, IFAnimationType.NONE);
    }

    /**
     * Empty in the base plot; subclasses apply the chosen and reset animation types at series
     * level.
     */
    protected void dealDataTip4Series(int seriesNumber, IFAnimationType chosenType, IFAnimationType resetType) {
    }

    /**
     * 把指定数据点设为高亮选中的数据点，并恢复之前选中点的状态
     */
    protected void dealDataTip4Point(int seriesNumber, int categoryNumber, IFAnimationType chosenType, IFAnimationType resetType) {
        // Returns early when there is no tip, no such point or no button. The previous point is
        // reset only if it has a draw implementation, and its animation factor is set back to 1 so
        // it is drawn at full size.
        if(dataTip == null){
            return;
        }
        IFDataPoint dataPoint = getSeries(seriesNumber).getDataPoint(categoryNumber);
        IFDataTipButton dataTipButton = dataTip.getDataTipButton();
        if(dataPoint == null || dataTipButton == null){
            return;
        }
        if(chooseDataPoint != null && chooseDataPoint.getDrawImpl() != null){
            chooseDataPoint.setAnimationType(resetType);
            if(chooseDataPoint.getAnimationObject() != null){
                chooseDataPoint.getAnimationObject().setFactor(1f);
            }
        }
        // The button is positioned and colored before the new point is chosen. The animation
        // setter is then cleared so it holds only the new point's animation object.
        setDataTipButtonAttr(dataPoint, dataTipButton);
        chooseDataPoint = dataPoint;
        dataPoint.setAnimationType(chosenType);
        getAnimationsShapes().clearShapes();
        if(dataPoint.getAnimationObject() != null){
            getAnimationsShapes().addShapes(dataPoint.getAnimationObject());
        }
        dataTipButton.reset();
    }

    /**
     * Copies the x-axis text font, or a default font, into a new IFFont on the tooltip style
     * before each draw, so the info box matches the axis labels.
     */
    protected void setDataTipInfoAttr() {
        IFFont font = new IFFont(getDataTipInfoFont());
        hotTooltipStyle.getTextAttr().setFont(font);
    }

    protected void setDataTipButtonAttr(IFDataPoint dataPoint, IFDataTipButton dataTipButton) {
        // The button is centered horizontally on the point's shape when it has one. Its color
        // comes from the point's resolved background.
        if(dataPoint.getShape() != null){
            dataTipButton.setCenterX(dataPoint.getShape().getBounds2D().getCenterX());
        }
        dataTipButton.setColor(getDataPointBackgroundColor(dataPoint));
    }

    protected int getDataPointBackgroundColor(IFDataPoint dataPoint) {
        // With one series, colors are given per category so each point can differ. With several
        // series, they are given per series. A fixed fallback color is used when the resolved
        // background is null.
        IFChartAttrBackground background;
        if(getSeriesSize() == 1){
            background = (IFChartAttrBackground)conditionCollection.getConditionAttrForSingleSeries(new IFChartAttrBackground(),
                    dataPoint, createColors4Cate());
        }else{
            background = (IFChartAttrBackground)conditionCollection.getDataSeriesCondition(new IFChartAttrBackground(),
                    dataPoint, createColors4Series());
        }
        return background.getSeriesBackground() != null ? background.getSeriesBackground().getColor() : 0xff0000ff;
    }

    protected int getDataPointBackgroundColor4Line(IFDataPoint dataPoint) {
        // Line charts resolve a plain series color instead of a background fill, using the same
        // per-series palette.
        return ((IFChartAttrColor)getConditionCollection()
                .getDataSeriesCondition(new IFChartAttrColor(), dataPoint, createColors4Series())).getSeriesColor();
    }

    /********** ---------------------------条形图label显示不全时处理方法【start】-----------------------*******************/

    protected void dealLabelBoundsInOrder() {
        // Label pipeline: collect labelled points, thinning them when there are too many, sort
        // them from bottom to top, then place them while avoiding overlaps.
        List<IFDataPoint> orderList = calculateOrderList();
        if(orderList.size() > 0){
            calculateDataPointLabelBounds(dealDataPointOrder(orderList));
        }
    }

    /**
     * 取所有有标签的数据点，数量过多时按间隔保留，其余标签隐藏
     * @return 需要布局标签的数据点
     */
    private List<IFDataPoint> calculateOrderList() {
        // Every series is paired with every category index, hidden series included. A point counts
        // when its label already has bounds.
        List<IFDataPoint> labelPoints = new ArrayList<IFDataPoint>();
        for(int i = 0; i < getSeriesSize(); i++){
            for(int j = 0; j < getCategoryCount(); j++){
                IFDataSeries series = getSeries(i);
                if(series == null){
                    continue;
                }
                IFDataPoint dataPoint = series.getDataPoint(j);
                if(dataPoint.getDataLabel() != null && dataPoint.getDataLabel().getBounds() != null){
                    labelPoints.add(dataPoint);
                }
            }
        }
        if(labelPoints.size() <= MAX_LABEL_NUM){
            return labelPoints;
        }
        List<IFDataPoint> result = new ArrayList<IFDataPoint>();
        // The step is integer division, so the result can exceed MAX_LABEL_NUM. For example, 120
        // labels give step 2, so indices 0, 2, …, 118 are kept (60 labels) and the rest have their
        // bounds cleared.
        int step = labelPoints.size() / MAX_LABEL_NUM;
        for(int i = 0; i < labelPoints.size(); i++){
            if(i % step == 0){
                result.add(labelPoints.get(i));
            }else{
                labelPoints.get(i).getDataLabel().setBounds(null);
            }
        }
        return result;
    }

    /**
     * Label bounds come from the label's preferred size, the shape bounds and the
     * condition-resolved position. Labels that should not be drawn have their bounds cleared, so
     * later passes skip them.
     */
    protected void dealDataPointLabel(IFDataPoint dataPoint) {
        IFChartTextGlyph dataLabel = dataPoint.getDataLabel();
        if(dataLabel == null){
            return;
        }
        if(notDealDataPointLabel(dataPoint, dataLabel)){
            dataLabel.setBounds(null);
            return;
        }
        IFChartDimension dimension = dataLabel.preferredDimension();
        IFChartRect shapeBounds = dataPoint.getShape().getBounds2D();
        IFPosition position = ((IFChartAttrContents)getConditionCollection()
                .getDataSeriesCondition(new IFChartAttrContents(), dataPoint, null)).getPosition();
        IFChartRect labelBounds = getDataPointLabelBoundsWithPosition(dimension, shapeBounds, position);
        // Negative values go through dealDataPointLabelBoundsWithNegative, which returns the
        // bounds unchanged here, so subclasses can flip the label to the other side of the shape.
        if(dataPoint.getValue() < 0){
            dataLabel.setBounds(dealDataPointLabelBoundsWithNegative(dimension, shapeBounds, position, labelBounds));
        }else{
            dataLabel.setBounds(labelBounds);
        }
    }

    protected IFChartRect dealDataPointLabelBoundsWithNegative(IFChartDimension dimension, IFChartRect shapeBounds,
            IFPosition position, IFChartRect labelBounds) {
        return labelBounds;
    }

    protected boolean notDealDataPointLabel(IFDataPoint dataPoint, IFChartTextGlyph dataLabel) {
        // Skips points without a shape or shape bounds and labels that are missing, hidden or have
        // blank text.
        return dataPoint.getShape() == null || dataLabel == null || dataPoint.getShape().getBounds2D() == null
                || !dataLabel.isVisible() || IFStringUtils.isBlank(dataLabel.getText());
    }

    protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension dimension, IFChartRect shapeBounds,
            IFPosition position) {
        // Null in the base plot; subclasses place the label relative to the shape.
        return null;
    }

    /**
     * 标签放在图形上方居中
     */
    protected IFChartRect getDataPointLabelBoundsWithPosition4Line(IFChartDimension dimension, IFChartRect shapeBounds,
            IFPosition position) {
        // Centers the label above the shape with a 2-pixel gap. For example, a shape at x 50 with
        // width 20 and top 100, and a label of 30 × 12, give a label at (45, 86).
        double x = shapeBounds.getX() + (shapeBounds.getWidth() - dimension.getWidth()) / 2;
        double y = shapeBounds.getY() - dimension.getHeight() - 2;
        return new IFChartRect(x, y, dimension.getWidth(), dimension.getHeight());
    }

    protected void trendLineFitting(double[] xValues, double[] yValues, IFDataSeries series) {
        // Old trend-line glyphs are cleared first so repeated layouts do not pile up lines.
        // Nothing is added when the condition gives no trend-line attribute.
        series.clearTrendLineGlyph();
        IFChartAttrTrendLine trendLineAttr = (IFChartAttrTrendLine)getConditionCollection()
                .getDataSeriesCondition(new IFChartAttrTrendLine(), series, null);
        if(trendLineAttr == null){
            return;
        }
        for(int i = 0; i < trendLineAttr.size(); i++){
            // One glyph is made per configured trend line. It is fitted to the given x and y
            // values and then shaped within a copy of the plot bounds.
            IFTrendLineGlyph trendLineGlyph = createTrendLineGlyph(trendLineAttr.get(i));
            trendLineGlyph.fitting(xValues, yValues);
            trendLineGlyph.drawShape(new IFChartRect(getBounds().getX(), getBounds().getY(), getBounds().getWidth(),
                    getBounds().getHeight()));
            series.addTrendLineGlyph(trendLineGlyph);
        }
    }

    private IFTrendLineGlyph createTrendLineGlyph(IFTrendLine trendLine) {
        // Copies equation, square, moving average and line style from the trend-line setting into
        // a new glyph.
        IFTrendLineGlyph trendLineGlyph = new IFTrendLineGlyph();
        trendLineGlyph.setEquation(trendLine.getEquation());
        trendLineGlyph.setSquare(trendLine.getSquare());
        trendLineGlyph.setAverage(trendLine.getMoveAverage());
        trendLineGlyph.setLineStyleInfo(trendLine.getLineStyleInfo());
        return trendLineGlyph;
    }

    /**
     * 按标签位置排序：纵坐标大的在前，纵坐标相同时横坐标大的在前
     * @param list 待排序的数据点，排序后被清空
     * @return 排好序的数据点
     */
    private List<IFDataPoint> dealDataPointOrder(List<IFDataPoint> list) {
        // Selection sort that takes the input list apart. Each round removes the label with the
        // largest y, with ties broken by the largest x. For example, A(10, 50), B(20, 80) and
        // C(30, 80) come out as C, B, A. A point without label bounds never replaces the front
        // candidate.
        List<IFDataPoint> ordered = new ArrayList<IFDataPoint>();
        int size = list.size();
        for(int i = 0; i < size; i++){
            IFDataPoint target = list.get(0);
            for(int j = 0; j < list.size(); j++){
                IFDataPoint dataPoint = list.get(j);
                if(dataPoint.getDataLabel() == null || dataPoint.getDataLabel().getBounds() == null){
                    continue;
                }
                IFChartRect pointBounds = dataPoint.getDataLabel().getBounds();
                // If the front candidate has no label bounds, every comparison is skipped and it
                // is emitted in that round as it stands.
                if(target.getDataLabel() == null || target.getDataLabel().getBounds() == null){
                    continue;
                }
                IFChartRect targetBounds = target.getDataLabel().getBounds();
                if(pointBounds.getY() > targetBounds.getY()){
                    target = dataPoint;
                }else if(targetBounds.getY() == pointBounds.getY() && targetBounds.getX() < pointBounds.getX()){
                    target = dataPoint;
                }
            }
            list.remove(target);
            ordered.add(target);
        }
        return ordered;
    }

    private void calculateDataPointLabelBounds(List<IFDataPoint> list) {
        // First pass: each label is registered, widened by 2, if it does not overlap earlier ones,
        // otherwise it is hidden. A label inside the plot is kept. A label outside the plot is
        // nudged toward it in the order bottom, left, right, top, and kept only if it then fits
        // and overlaps nothing.
        IFChartRect plotBounds = getBounds();
        IFBoundsManager manager = new IFBoundsManager();
        int size = list.size();
        for(int i = 0; i < size; i++){
            IFDataPoint dataPoint = list.get(i);
            if(dataPoint.getDataLabel() == null){
                continue;
            }
            IFChartRect labelBounds = dataPoint.getDataLabel().getBounds();
            if(dataPoint.getShape() != null){
                labelBounds = resetCoverLabelBounds(manager, labelBounds);
            }
            if(labelBounds == null || dataPoint.getShape() == null){
                dataPoint.getDataLabel().setBounds(null);
            }else if(plotBounds.contains(labelBounds)){
                dataPoint.getDataLabel().setBounds(labelBounds);
            }else{
                //超出绘图区时依次向各方向移回
                reduceY(labelBounds, plotBounds, list, i, manager);
                increaseX(labelBounds, plotBounds, list, i, manager);
                reduceX(labelBounds, plotBounds, list, i, manager);
                increaseY(labelBounds, plotBounds, list, i, manager);
                if(isBoundsInPath(manager, labelBounds, plotBounds)){
                    manager.addBounds(labelBounds);
                    dataPoint.getDataLabel().setBounds(labelBounds);
                }else{
                    dataPoint.getDataLabel().setBounds(null);
                }
            }
        }
        // Second pass: labels left without bounds, or with x or y below OUT_BOUNDS, are hidden.
        for(int i = 0; i < size; i++){
            IFDataPoint dataPoint = list.get(i);
            if(dataPoint.getDataLabel() == null){
                continue;
            }
            IFChartRect labelBounds = dataPoint.getDataLabel().getBounds();
            if(labelBounds == null || labelBounds.getX() < OUT_BOUNDS || labelBounds.getY() < OUT_BOUNDS){
                dataPoint.getDataLabel().setBounds(null);
            }
        }
    }

    private boolean isBoundsInPath(IFBoundsManager manager, IFChartRect labelBounds, IFChartRect plotBounds) {
        // A label is accepted only if it overlaps no registered label and lies fully inside the
        // plot.
        return !manager.isInteract(labelBounds) && plotBounds.contains(labelBounds);
    }

    private void reduceY(IFChartRect labelBounds, IFChartRect plotBounds, List<IFDataPoint> list, int index, IFBoundsManager manager) {
        // Moves the label up 1 pixel at a time until its bottom is within the plot. For example,
        // with plot bottom 300, y 295 and height 12, seven steps give y 288. The rect is changed
        // in place.
        while(labelBounds.getY() + labelBounds.getHeight() > plotBounds.getY() + plotBounds.getHeight()){
            labelBounds.setRect(labelBounds.getX(), labelBounds.getY() - 1, labelBounds.getWidth(), labelBounds.getHeight());
        }
        dealBoundsIntersects(list, index, manager, labelBounds, 0, -1);
        reAddLabelPath(manager, list, index);
    }

    private void increaseX(IFChartRect labelBounds, IFChartRect plotBounds, List<IFDataPoint> list, int index, IFBoundsManager manager) {
        // Moves the label right until its left edge reaches the plot's left edge.
        while(labelBounds.getX() < plotBounds.getX()){
            labelBounds.setRect(labelBounds.getX() + 1, labelBounds.getY(), labelBounds.getWidth(), labelBounds.getHeight());
        }
        dealBoundsIntersects(list, index, manager, labelBounds, 1, 0);
        reAddLabelPath(manager, list, index);
    }

    private void reduceX(IFChartRect labelBounds, IFChartRect plotBounds, List<IFDataPoint> list, int index, IFBoundsManager manager) {
        // Moves the label left until its right edge is within the plot's right edge.
        while(labelBounds.getX() + labelBounds.getWidth() > plotBounds.getX() + plotBounds.getWidth()){
            labelBounds.setRect(labelBounds.getX() - 1, labelBounds.getY(), labelBounds.getWidth(), labelBounds.getHeight());
        }
        dealBoundsIntersects(list, index, manager, labelBounds, -1, 0);
        reAddLabelPath(manager, list, index);
    }

    private void increaseY(IFChartRect labelBounds, IFChartRect plotBounds, List<IFDataPoint> list, int index, IFBoundsManager manager) {
        // Runs after reduceY, so a label taller than the plot ends aligned with the plot top,
        // sticks out at the bottom, and then fails the containment check.
        while(labelBounds.getY() < plotBounds.getY()){
            labelBounds.setRect(labelBounds.getX(), labelBounds.getY() + 1, labelBounds.getWidth(), labelBounds.getHeight());
        }
        dealBoundsIntersects(list, index, manager, labelBounds, 0, 1);
        reAddLabelPath(manager, list, index);
    }

    private void dealBoundsIntersects(List<IFDataPoint> list, int index, IFBoundsManager manager, IFChartRect labelBounds, double dx, double dy) {
        new ArrayList<IFDataPoint>();
        if(index > 0){
            while(manager.isInteract(labelBounds)){
                labelBounds = null;
            }
        }
    }

    private boolean isLabelIntersectWithDataPointLabel(IFDataPoint dataPoint, IFChartRect labelBounds, double dx, double dy) {
        // Pushes the other label by (dx, dy) until it no longer overlaps labelBounds and stores
        // the moved bounds. The return value reports whether they overlapped at the start.
        IFChartRect pointBounds = dataPoint.getDataLabel().getBounds();
        boolean intersected = false;
        if(IFBaseChartUtils.rectangleOverlapped(labelBounds, pointBounds)){
            intersected = true;
        }
        while(IFBaseChartUtils.rectangleOverlapped(labelBounds, pointBounds)){
            pointBounds.setRect(pointBounds.getX() + dx, pointBounds.getY() + dy, pointBounds.getWidth(), pointBounds.getHeight());
            dataPoint.getDataLabel().setBounds(pointBounds);
        }
        return intersected;
    }

    /**
     * 用前index个数据点的标签区域重建已占用区域
     */
    private void reAddLabelPath(IFBoundsManager manager, List<IFDataPoint> list, int index) {
        // Clearing first drops any stale registrations, including the current label's, before
        // labels 0 to index−1 are added back. Labels without bounds are skipped.
        manager.clearBounds();
        for(int i = 0; i < index; i++){
            IFDataPoint dataPoint = list.get(i);
            if(dataPoint != null && dataPoint.getDataLabel() != null && dataPoint.getDataLabel().getBounds() != null){
                manager.addBounds(dataPoint.getDataLabel().getBounds());
            }
        }
    }

    private void dealOverlapping(List<IFDataPoint> points, List<IFDataPoint> orderList, IFBoundsManager manager, double dx, double dy) {
        // Finds each point's position in orderList by IFComparatorUtils.equals and runs overlap
        // handling with that position, so only labels ordered before it are treated as already
        // placed.
        for(int i = 0; i < points.size(); i++){
            IFDataPoint dataPoint = points.get(i);
            IFChartRect labelBounds = dataPoint.getDataLabel().getBounds();
            for(int j = 0; j < orderList.size(); j++){
                if(dataPoint != null && IFComparatorUtils.equals(dataPoint, orderList.get(j))){
                    dealBoundsIntersects(orderList, j, manager, labelBounds, dx, dy);
                }
            }
        }
    }

    /**
     * 标签区域与已有标签不重叠时，加宽后登记并返回，否则返回null
     */
    protected IFChartRect resetCoverLabelBounds(IFBoundsManager manager, IFChartRect labelBounds) {
        IFChartRect result = null;
        // Registers a copy 2 pixels wider, so the next label must also clear that margin. For
        // example, (10, 10, 40, 12) registers (10, 10, 42, 12). The input rect is not changed.
        if(labelBounds != null && !manager.isInteract(labelBounds)){
            result = new IFChartRect(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth() + 2, labelBounds.getHeight());
            manager.addBounds(result);
        }
        return result;
    }

    /**
     * 根据标签四个角被覆盖的情况移动标签，避免与已有标签重叠
     * @param manager 已占用区域
     * @param labelBounds 标签区域
     * @return 移动后登记的区域，仍重叠时返回null
     */
    protected IFChartRect avoidCoverLabelBounds(IFBoundsManager manager, IFChartRect labelBounds) {
        if(labelBounds == null){
            return null;
        }
        // The original position is captured so the single-corner and diagonal cases can return to
        // it when a move still leaves an overlap.
        double x = labelBounds.getX();
        double y = labelBounds.getY();
        double width = labelBounds.getWidth();
        double height = labelBounds.getHeight();
        // Each corner is tested with a 1×1 probe. True means that corner overlaps a registered
        // label, and the combination of the four flags picks the escape direction.
        boolean leftTop = checkLeftTop(manager, new IFChartRect(x, y, 1, 1));
        boolean rightTop = checkRightTop(manager, new IFChartRect(x + width - 1, y, 1, 1));
        boolean leftBottom = checkLeftBottom(manager, new IFChartRect(x, y + height - 1, 1, 1));
        boolean rightBottom = checkRightBottom(manager, new IFChartRect(x + width - 1, y + height - 1, 1, 1));
        // With no corner covered and no overlap, the label is registered as it is. If only the
        // middle is covered, the label is pushed down by up to about its height before the final
        // check.
        if(withoutAnyCorner(leftTop, rightTop, leftBottom, rightBottom)){
            if(!manager.isInteract(labelBounds)){
                IFChartRect result = new IFChartRect(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth() + 2, labelBounds.getHeight());
                manager.addBounds(result);
                return result;
            }
            whileTmp(manager, labelBounds, 0, 1, height);
        }
        // Three covered corners: the label moves diagonally toward the free corner, for example up
        // and left when only the top-left is free.
        if(withoutLeftTopCorner(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, -1, -1, width);
        }else if(withoutRightTopCorner(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, 1, -1, width);
        }else if(withoutLeftBottomCorner(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, -1, 1, width);
        }else if(withoutRightBottomCorner(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, 1, 1, width);
        }else if(withLeftAndRightBottom(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, 0, -1, height);
        }else if(withLeftBottomAndTop(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, 1, 0, width);
        }else if(withAllCorner(leftTop, rightTop, leftBottom, rightBottom)
                || withLeftAndRightTop(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, 0, 1, height);
        }else if(withRightBottomAndTop(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, -1, 0, width);
        }else if(withLeftTopOnly(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, 1, 0, width);
            IFChartRect moved = manager.isInteract(labelBounds) ? new IFChartRect(x, y, width, height) : labelBounds;
            whileTmp(manager, moved, 0, 1, height);
            if(manager.isInteract(moved)){
                moved = new IFChartRect(x, y, width, height);
            }
            whileTmp(manager, moved, 1, 1, width);
            labelBounds = moved;
        }else if(withRightTopOnly(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, -1, 0, width);
            IFChartRect moved = manager.isInteract(labelBounds) ? new IFChartRect(x, y, width, height) : labelBounds;
            whileTmp(manager, moved, 0, 1, height);
            if(manager.isInteract(moved)){
                moved = new IFChartRect(x, y, width, height);
            }
            whileTmp(manager, moved, -1, 1, width);
            labelBounds = moved;
        }else if(withLeftBottomOnly(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, 0, -1, height);
            IFChartRect moved = manager.isInteract(labelBounds) ? new IFChartRect(x, y, width, height) : labelBounds;
            whileTmp(manager, moved, 1, 0, width);
            if(manager.isInteract(moved)){
                moved = new IFChartRect(x, y, width, height);
            }
            whileTmp(manager, moved, 1, -1, width);
            labelBounds = moved;
        }else if(withRightBottomOnly(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, -1, 0, width);
            IFChartRect moved = manager.isInteract(labelBounds) ? new IFChartRect(x, y, width, height) : labelBounds;
            whileTmp(manager, moved, 0, -1, height);
            if(manager.isInteract(moved)){
                moved = new IFChartRect(x, y, width, height);
            }
            whileTmp(manager, moved, -1, -1, width);
            labelBounds = moved;
        }else if(withLeftTopRightBottom(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, -1, 1, width);
            IFChartRect moved = manager.isInteract(labelBounds) ? new IFChartRect(x, y, width, height) : labelBounds;
            whileTmp(manager, moved, 1, -1, width);
            labelBounds = moved;
        }else if(withLeftBottomRightTop(leftTop, rightTop, leftBottom, rightBottom)){
            whileTmp(manager, labelBounds, -1, -1, width);
            IFChartRect moved = manager.isInteract(labelBounds) ? new IFChartRect(x, y, width, height) : labelBounds;
            whileTmp(manager, moved, 1, 1, width);
            labelBounds = moved;
        }
        // Still overlapping after the chosen moves means the label is hidden (null). Otherwise a
        // copy 2 pixels wider is registered and returned.
        if(manager.isInteract(labelBounds)){
            return null;
        }
        IFChartRect result = new IFChartRect(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth() + 2, labelBounds.getHeight());
        manager.addBounds(result);
        return result;
    }

    private boolean checkLeftTop(IFBoundsManager manager, IFChartRect corner) {
        // The four corner checks are the same overlap query; they differ only in the probe rect
        // the caller builds.
        return manager.isInteract(corner);
    }

    private boolean checkRightTop(IFBoundsManager manager, IFChartRect corner) {
        return manager.isInteract(corner);
    }

    private boolean checkLeftBottom(IFBoundsManager manager, IFChartRect corner) {
        return manager.isInteract(corner);
    }

    private boolean checkRightBottom(IFBoundsManager manager, IFChartRect corner) {
        return manager.isInteract(corner);
    }

    /**
     * 重叠时按步长移动区域，最多移动maxStep次
     */
    private void whileTmp(IFBoundsManager manager, IFChartRect rect, double dx, double dy, double maxStep) {
        // The step is counted after each move and the loop stops once it passes maxStep, so at
        // most maxStep + 1 moves happen. For example, maxStep 40 allows 41 one-unit moves.
        double step = 0;
        while(manager.isInteract(rect)){
            rect.setRect(rect.getX() + dx, rect.getY() + dy, rect.getWidth(), rect.getHeight());
            step = step + 1;
            if(step > maxStep){
                break;
            }
        }
    }

    /**
     * Each predicate below matches exactly one combination of the four corner flags, where true
     * means covered. This one matches none covered.
     */
    private boolean withoutAnyCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return !leftTop && !rightTop && !leftBottom && !rightBottom;
    }

    private boolean withoutLeftTopCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Matches every corner covered except the top-left.
        return !leftTop && rightTop && leftBottom && rightBottom;
    }

    private boolean withoutRightTopCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return leftTop && !rightTop && leftBottom && rightBottom;
    }

    private boolean withoutLeftBottomCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return leftTop && rightTop && !leftBottom && rightBottom;
    }

    private boolean withoutRightBottomCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return leftTop && rightTop && leftBottom && !rightBottom;
    }

    private boolean withLeftAndRightBottom(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Matches both bottom corners covered and both top corners free.
        return !leftTop && !rightTop && leftBottom && rightBottom;
    }

    private boolean withLeftBottomAndTop(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Matches the left column covered (top-left and bottom-left) and the right column free.
        return leftTop && !rightTop && leftBottom && !rightBottom;
    }

    private boolean withAllCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return leftTop && rightTop && leftBottom && rightBottom;
    }

    private boolean withLeftAndRightTop(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return leftTop && rightTop && !leftBottom && !rightBottom;
    }

    private boolean withRightBottomAndTop(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Matches the right column covered (top-right and bottom-right) and the left column free.
        return !leftTop && rightTop && !leftBottom && rightBottom;
    }

    private boolean withLeftTopOnly(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return leftTop && !rightTop && !leftBottom && !rightBottom;
    }

    private boolean withRightTopOnly(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return !leftTop && rightTop && !leftBottom && !rightBottom;
    }

    private boolean withLeftBottomOnly(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return !leftTop && !rightTop && leftBottom && !rightBottom;
    }

    private boolean withRightBottomOnly(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        return !leftTop && !rightTop && !leftBottom && rightBottom;
    }

    private boolean withLeftTopRightBottom(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Matches only the top-left and bottom-right corners covered.
        return leftTop && !rightTop && !leftBottom && rightBottom;
    }

    private boolean withLeftBottomRightTop(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Matches only the top-right and bottom-left corners covered.
        return !leftTop && rightTop && leftBottom && !rightBottom;
    }

    /**
     * 返回值相等的数据点个数
     * @return 个数
     */
    public int getUnitLength() {
        // Zero in the base plot; subclasses return their own count.
        return 0;
    }

    public IFAxisGlyph getxAxisGlyph() {
        // The base plot has no axes, so drawDragBar returns early and getDataTipInfoFont falls
        // back to a default text attribute unless a subclass overrides these getters.
        return null;
    }

    public IFAxisGlyph getSecondAxisGlyph(){
        return null;
    }

    /**
     * Does nothing here; subclasses that keep axes store them.
     */
    public void setxAxisGlyph(IFAxisGlyph xAxisGlyph) {
    }

    public void setyAxisGlyph(IFAxisGlyph yAxisGlyph) {
    }

    public IFAxisGlyph getyAxisGlyph() {
        return null;
    }

    public IFDataTip getDataTip() {
        return dataTip;
    }

    public void setPlotZeroBounds(IFChartRect plotZeroBounds) {
        // Must be set before panning, because doOnMove and drawDragBar use it without a null
        // check. It is also the origin for changePlotBoundsWhenScale.
        this.plotZeroBounds = plotZeroBounds;
    }

    /**
     * 这个区域可认为是数据能展现的最大完全区域,可能会出现负数表示y的轴可能出现在y轴正半轴之上
     * 若图标的范围大于此范围，并且向右滑动，则会出现空白区域
     * 每个图表对于Y的值，由于可能条形图label显示不全，可能比plotBounds的y小
     * @return
     */
    public IFChartRect getPlotZeroBounds() {
        return plotZeroBounds;
    }

    /**
     * 血量变化时，调用。改变绘图区的范围
     */
    public void changePlotBoundsWithHasScale() {
        // Feeds the stored scales into changePlotBoundsWhenScale as change factors. That method
        // adds them to hasScaleX/Y to size the bounds.
        changePlotBoundsWhenScale(hasScaleX, hasScaleY);
    }

    /**
     * 初始化过血量可能不为1，在快速渲染中，需要更改血量和绘图区大小，因为血量（缩放能力），可能不为1，
     * @param xScale
     * @param yScale
     */
    public void changePlotBoundsWhenScale(float xScale, float yScale) {
        // Works out a candidate scale without storing it. A growth factor adds (f − 1), a shrink
        // factor subtracts (1/f − 1), and the result is clamped to [1, 5]. For example, hasScaleX
        // 2 with xScale 1.5 gives 2.5, and with 0.5 gives 1. If either factor is above 1, the
        // shrink branch is skipped for both axes.
        if(plotZeroBounds == null){
            return;
        }
        float currentScaleX = hasScaleX;
        float currentScaleY = hasScaleY;
        if(xScale > 1f || yScale > 1f){
            if(xScale > 1){
                float gap = xScale - 1;
                currentScaleX = currentScaleX + gap;
            }
            if(yScale > 1){
                float gap = yScale - 1;
                currentScaleY = currentScaleY + gap;
            }

        }else if(xScale < 1f || yScale < 1f){
            if(xScale < 1f){
                currentScaleX = currentScaleX - (1/xScale - 1);
            }
            if(yScale < 1f){
                currentScaleY = currentScaleY - (1/yScale - 1);
            }
        }
        float tmpScaleX =  Math.min(MAX_SCALE, Math.max(MIN_SCALE, currentScaleX));
        float tmpScaleY =  Math.min(MAX_SCALE, Math.max(MIN_SCALE, currentScaleY));
        // Back at scale 1 on both axes, the stored pan is cleared so the content is not left
        // offset.
        if(tmpScaleX == MIN_SCALE && tmpScaleY == MIN_SCALE){
            hasTransX = 0f;
            hasTransY = 0f;
        }
        // The bounds grow from the bottom-left corner of plotZeroBounds. For example, (10, 20,
        // 300, 200) at y-scale 2 gives height 400 and y = 20 + 200 − 400 = −180.
        double w = plotZeroBounds.getWidth() * tmpScaleX;
        double h = plotZeroBounds.getHeight() * tmpScaleY;
        //x的原点不变，Y的原点上方h-plotBounds.getHeight
        double x = plotZeroBounds.getX();
        double y = plotZeroBounds.getY() + plotZeroBounds.getHeight() - h;

        setBounds(new IFChartRect(x, y, w, h));

    }

    /**
     * 血量发生变化
     * @param xScale 横向滑动因子
     * @param yScale 纵向滑动因子
     */
    public void changeHasScale(float xScale, float yScale){
        // Commits the scale using the same arithmetic, so growing by 1.5 and then shrinking by
        // 1/1.5 returns to the start (+0.5, then −0.5). In the growth branch a factor below 1 is
        // added as well: xScale 1.2 with yScale 0.8 changes hasScaleX by +0.2 and hasScaleY by
        // −0.2.
        if(xScale > 1f || yScale > 1f){
            if(xScale != 1f){
                float gap = xScale - 1;
                hasScaleX = hasScaleX + gap;
            }
            if(yScale != 1f){
                float gap = yScale - 1;
                hasScaleY = hasScaleY + gap;
            }
        }else if(xScale < 1f || yScale < 1f){
            if(xScale != 1f){
                hasScaleX = hasScaleX - (1/xScale - 1);
            }
            if(yScale != 1f){
                hasScaleY = hasScaleY - (1/yScale - 1);
            }
        }

        hasScaleX = Math.max(MIN_SCALE, hasScaleX);
        hasScaleX = Math.min(MAX_SCALE, hasScaleX);

        hasScaleY = Math.max(MIN_SCALE, hasScaleY);
        hasScaleY = Math.min(MAX_SCALE, hasScaleY);
        // Pan offsets are cleared when both axes are back at scale 1, matching
        // changePlotBoundsWhenScale.
        if(hasScaleX == MIN_SCALE && hasScaleY == MIN_SCALE){
            hasTransX = 0f;
            hasTransY = 0f;
        }
    }

    public void changeCurrentSeries() {
        // For a negative index, getSeries returns an empty series instead of failing. A negative
        // or hidden current series moves on cyclically to the next visible one, so -1 starts the
        // search at 0.
        IFDataSeries series = getSeries(seriesIndex);
        if(seriesIndex < 0 || IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
            int len = getSeriesSize();
            for(int i = 0; i < getSeriesSize(); i++){
                if(IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())){
                    len--;
                }
            }
            // Returns early when no series is visible, which also stops the do-while from cycling
            // forever.
            if(len <= 0){
                return;
            }
            do{
                seriesIndex++;
                seriesIndex = seriesIndex % getSeriesSize();
            }while(IFChartPaintStateType.notCalculateLayout(getSeries(seriesIndex).getPaintState()));
        }
        // Moves the highlight to the chosen series, keeping the tip's current category.
        if(isSupportDataTip() && dataTip != null){
            dealDataTip(seriesIndex, dataTip.getCategoryNum());
        }
    }

    /**
     * Also passed to the x axis when one exists, so the axis's tip behavior matches the plot's.
     */
    public void setShowDataTip(boolean showDataTip) {
        this.showDataTip = showDataTip;
        if(getxAxisGlyph() != null){
            getxAxisGlyph().setSupportDataTip(showDataTip);
        }
    }

    public boolean isShowDataTip() {
        return showDataTip;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }

    public void setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
    }

    public boolean isRotating() {
        return isRotating;
    }

    public void resetDataTip() {
        // Resets only the tip button; the chosen point and its animation stay as they are.
        if(dataTip != null){
            dataTip.getDataTipButton().reset();
        }
    }

    public IFFont getDataTipInfoFont(){
        // Prefers the x-axis text font so the info box matches the axis labels, and falls back to
        // a default IFChartTextAttr's font.
        IFChartTextAttr textAttr = null;
        if(getxAxisGlyph() != null && getxAxisGlyph().getTextAttr() != null){
            textAttr = getxAxisGlyph().getTextAttr();
        }
        if(textAttr == null){
            textAttr = new IFChartTextAttr();
        }
        return textAttr.getFont();
    }

    public double getDataTipInfoDoubleSize(){
        IFFont font = getDataTipInfoFont();
        // Two lines of text plus three dip-based gaps, one above, one between and one below.
        // getDataTipInfoSingleSize uses one line and two gaps.
        return font.getSize() * 2f + IFHelper.dip2px4Chart(6f) * 3;
    }

    public  double getDataTipInfoSingleSize(){
        IFFont font = getDataTipInfoFont();
        return font.getSize() + IFHelper.dip2px4Chart(6f) * 2;
    }

    public List<IFDataSeries> getSeriesArray() {
        // Returns the live list, so changes made through it affect the plot directly without going
        // through addSeries or removeSeries.
        return seriesArray;
    }

    public void setShowDataTipInfo(boolean showDataTipInfo) {
        this.showDataTipInfo = showDataTipInfo;
    }

    public void initLegendItems(IFLegendGlyph legend) {
        // Builds one item per series index with black placeholder colors, which
        // initLegendItemColors replaces later. A null series leaves a null slot at its index.
        int len = getSeriesSize();
        IFLegendItem[] items = new IFLegendItem[len];
        for(int i = 0; i < len; i++){
            IFDataSeries series = getSeries(i);
            if(series != null){
                items[i] = new IFLegendItem(series.getSeriesName(), new IFLineMarkerIcon(), Color.BLACK, Color.BLACK);
                items[i].setSeriesIndex(i);
            }
        }
        if(legend != null){
            legend.setItems(items);
        }
    }

    /**
     * 同步item颜色和系列颜色索引
     * @param legend glyph
     */
    public void initLegendItemColors(IFLegendGlyph legend){
        // Indices beyond the legend's item count are skipped. The color comes from the series'
        // draw implementation, or otherwise from its first point's.
        if(legend != null){
            IFLegendItem[] items = legend.getItems();
            int len = getSeriesSize();
            for(int i = 0; i < len; i++){
                IFDataSeries series = getSeries(i);
                if(series != null && i < items.length){
                    if(series.getDrawImpl() != null){
                        items[i].synchronizeLegendColorWithSeries(series.getDrawImpl().getBackgroundColor());
                    }else{
                        IFDataPoint dataPoint = series.getDataPoint(0);
                        if(dataPoint != null && dataPoint.getDrawImpl() != null){
                            items[i].synchronizeLegendColorWithSeries(dataPoint.getDrawImpl().getBackgroundColor());
                        }
                    }
                }
            }
        }
    }

    /**
     * False in the base plot; map subclasses that draw SVG maps return true.
     */
    public boolean isSvgMap(){
        return false;
    }

}
