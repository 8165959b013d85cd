package com.fr.android.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFChartHandler;
import com.fr.android.base.IFGraphHelper;
import com.fr.android.chart.legend.IFLegendGlyph;
import com.fr.android.chart.plot.IFChartPlotFactory;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.shape.IFChangeChartButton;
import com.fr.android.chart.shape.IFChangeChartButton4Pad;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFChartRestoreButton;
import com.fr.android.chart.title.IFChartTitleGlyph;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.script.IFHyperlink;
import com.fr.android.script.IFHyperlinkFactory;
import com.fr.android.script.IFHyperlinkPopUI;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFNetworkHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The view of one chart. It owns the title, legend and plot glyphs built from the chart JSON,
 * lays them out in the chart's bounds (device pixels), draws them, animates
 * them and passes touches on to the glyph under the finger (the IFChartHandler protocol: the
 * glyphs report themselves through findWithGlyph and setDragTarget). Clicked hyperlinks run
 * through the script hyperlink classes.
 */
public class IFChartGlyph extends View implements GestureDetector.OnGestureListener {

    private static final int DEFAULT_PADDING = 5;
    private static final long ANIMATION_DURATION = 1000L;
    private static final float ANIMATION_END = 100f;
    private static final long SECOND = 1000L;
    private static final int MIN_FONT_SIZE = 6;
    private static final int DEVELOPING_TEXT_SIZE = 14;

    protected IFGeneralInfo info = new IFGeneralInfo();
    protected IFPlotGlyph plotGlyph;
    protected IFLegendGlyph legendGlyph;
    protected IFChartTitleGlyph titleGlyph;
    protected boolean isUseChangeChart;
    protected String widgetName;
    protected IFChartActionModel actionModel = IFChartActionModel.ANIMATE;

    private org.mozilla.javascript.Context jsContext;
    private Scriptable scope;
    private String sessionID;
    private double initScale = 1;

    private IFChartRect bounds;
    private String chartID;
    private String chartPainterID;
    private int chartCount = 1;
    private int selectIndex;
    private boolean reportFromZoom;
    private int entryinfoid;
    private List<String> widgets;
    private boolean plotTypeSupported = true;

    private IFChangeChartButton changeButton;
    private IFChangeChartButton4Pad indexButton;
    private IFChartRestoreButton restoreButton;

    private IFChartDelegate chartDelegate;

    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ValueAnimator animator;
    private Runnable autoRefresh;
    private long autoTime;

    // touch state
    private IFChartHandler foundHandler;
    private boolean hasFound;
    private IFChartHandler dragTarget;
    private boolean disTouchMove;
    private boolean dragging;
    private boolean rotating;
    private IFPoint2D touchStart;
    private boolean needAnimateDraw;
    private boolean needRefreshNoAnimate;
    private String clickHyperlink;
    private boolean doRelateOnly;

    public IFChartGlyph(Context context, org.mozilla.javascript.Context jsContext, Scriptable scriptable,
                        JSONObject jsonObject, String sessionID, String widgetName) {
        this(context, jsContext, scriptable, jsonObject, 1, sessionID, widgetName);
    }

    public IFChartGlyph(Context context, org.mozilla.javascript.Context jsContext, Scriptable scriptable,
                        JSONObject jsonObject, double initScale, String sessionID, String widgetName) {
        super(context);
        this.jsContext = jsContext;
        this.scope = scriptable;
        this.widgetName = widgetName;
        this.sessionID = sessionID;
        this.initScale = initScale;
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setIsLongpressEnabled(true);
        if (jsonObject != null) {
            initChartJSON(jsonObject, initScale);
            initLegendItems();
        }
    }

    /**
     * Builds the info, legend, title and plot glyphs from the chart JSON.
     */
    protected void initChartJSON(JSONObject jsonObject, double initScale) {
        if (IFStringUtils.isNotEmpty(widgetName)) {
            dealFormFontSize(jsonObject);
        } else {
            dealReportInitScale4FontSize(jsonObject, initScale);
        }
        this.info = new IFGeneralInfo(jsonObject.optJSONObject("info"));
        this.legendGlyph = new IFLegendGlyph(jsonObject.optJSONObject("legendGlyph"));
        this.titleGlyph = new IFChartTitleGlyph(jsonObject.optJSONObject("titleGlyph"));
        this.plotGlyph = IFChartPlotFactory.createPlotGlyph(jsonObject.optJSONObject("plotGlyph"), jsonObject.optString("plotType"), this);
        if (this.plotGlyph == null) {
            this.checkPlotTypeSupport(jsonObject);
        } else {
            this.plotGlyph.refreshAxisGlyph();
        }
        this.checkShowLegendGlyph(jsonObject.optString("plotType"));
        this.isUseChangeChart = jsonObject.optBoolean("isUseChangeChart");
    }

    private void initLegendItems() {
        if (plotGlyph != null && legendGlyph != null && legendGlyph.getItems() == null) {
            plotGlyph.initLegendItems(legendGlyph);
        }
    }

    /**
     * Space kept free around the chart, in PC pixels.
     */
    protected int getDefaultPadding() {
        return DEFAULT_PADDING;
    }

    /**
     * Form charts keep the font sizes they were given; only sizes below a readable minimum are
     * raised to it.
     */
    protected void dealFormFontSize(JSONObject jsonObject) {
        scaleFontSize(jsonObject, 1, MIN_FONT_SIZE);
    }

    /**
     * Report charts are shown at the report's initial scale, so their font sizes are scaled too.
     */
    protected void dealReportInitScale4FontSize(JSONObject jsonObject, double initScale) {
        if (initScale > 0 && initScale != 1) {
            scaleFontSize(jsonObject, initScale, 1);
        }
    }

    private static void scaleFontSize(Object json, double scale, int minSize) {
        if (json instanceof JSONObject) {
            JSONObject jo = (JSONObject) json;
            Iterator<String> keys = jo.keys();
            List<String> names = new ArrayList<String>();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
            for (String key : names) {
                Object value = jo.opt(key);
                if (("font".equals(key) || "frFont".equals(key)) && value instanceof JSONObject) {
                    JSONObject font = (JSONObject) value;
                    if (font.has("size")) {
                        int size = (int) Math.round(font.optDouble("size") * scale);
                        try {
                            font.put("size", Math.max(minSize, size));
                        } catch (Exception e) {
                            IFLogger.error(e.getMessage());
                        }
                    }
                } else {
                    scaleFontSize(value, scale, minSize);
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray ja = (JSONArray) json;
            for (int i = 0; i < ja.length(); i++) {
                scaleFontSize(ja.opt(i), scale, minSize);
            }
        }
    }

    /**
     * Called when no plot could be built for the plot type: the chart then shows a notice instead
     * of a plot.
     */
    protected void checkPlotTypeSupport(JSONObject jsonObject) {
        plotTypeSupported = plotGlyph != null;
        if (!plotTypeSupported) {
            IFLogger.error("Unsupported chart plot type: " + jsonObject.optString("plotType"));
        }
    }

    /**
     * Meters show no legend, and a chart without a plot needs none.
     */
    protected void checkShowLegendGlyph(String plotType) {
        if (plotGlyph == null || "MeterPlotGlyph".equals(plotType)) {
            legendGlyph = null;
        }
    }

    // ------------------------------------------------------------------ set up

    /**
     * Takes the chart size in PC pixels (left and top are only its place in the report; the chart
     * draws from 0, 0) and lays the chart out at that size in device pixels, the unit of its fonts
     * and gaps. When the view gets another size, the chart is laid out again at the view's size.
     */
    public void initDimension(int left, int top, int width, int height) {
        this.bounds = new IFChartRect(0, 0, IFHelper.pcPix2MobilePix(getContext(), width),
                IFHelper.pcPix2MobilePix(getContext(), height));
        refreshLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bounds != null && w > 0 && h > 0 && (w != (int) bounds.getWidth() || h != (int) bounds.getHeight())) {
            bounds = new IFChartRect(0, 0, w, h);
            refreshLayout();
        }
    }

    public IFChartRect getBounds() {
        return bounds;
    }

    public void setChartID(String chartID) {
        this.chartID = chartID;
    }

    public String getChartID() {
        return chartID;
    }

    public void setChartPainterID(String chartPainterID) {
        this.chartPainterID = chartPainterID;
    }

    public String getChartPainterID() {
        return chartPainterID;
    }

    public void setChartCount(int chartCount) {
        this.chartCount = chartCount;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        if (indexButton != null) {
            indexButton.setShowIndex(selectIndex);
        }
    }

    public void setReportFromZoom(boolean reportFromZoom) {
        this.reportFromZoom = reportFromZoom;
    }

    public boolean isReportFromZoom() {
        return reportFromZoom;
    }

    public void setEntryinfoid(int entryinfoid) {
        this.entryinfoid = entryinfoid;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * Names of the widgets that a click on this chart also relates to.
     */
    public void setWidgets(List<String> widgets) {
        this.widgets = widgets;
    }

    public void setActionModel(IFChartActionModel actionModel) {
        this.actionModel = actionModel;
    }

    public IFChartActionModel getActionModel() {
        return actionModel;
    }

    public void setChartDelegate(IFChartDelegate chartDelegate) {
        this.chartDelegate = chartDelegate;
    }

    public IFChartDelegate getChartDelegate() {
        return chartDelegate;
    }

    public IFPlotGlyph getPlotGlyph() {
        return plotGlyph;
    }

    public IFLegendGlyph getLegendGlyph() {
        return legendGlyph;
    }

    public void setLegendGlyph(IFLegendGlyph legendGlyph) {
        this.legendGlyph = legendGlyph;
    }

    public IFChartTitleGlyph getTitleGlyph() {
        return titleGlyph;
    }

    public IFLine getBorderStyle() {
        return info.getBorderStyle();
    }

    /**
     * Places the change-chart button at the top right and, when several charts share the painter,
     * the row of page dots at the bottom, which takes its height from the layout bounds.
     */
    public void initChangeButtons(IFChartRect totalBounds) {
        changeButton = null;
        indexButton = null;
        if (isUseChangeChart) {
            changeButton = new IFChangeChartButton(totalBounds.getX() + totalBounds.getWidth() - IFChangeChartButton.WIDTH,
                    totalBounds.getY());
        }
        if (chartCount > 1) {
            int height = IFChangeChartButton4Pad.getHeight();
            indexButton = new IFChangeChartButton4Pad(selectIndex, chartCount, (int) totalBounds.getCenterX(),
                    (int) (totalBounds.getY() + totalBounds.getHeight() - height / 2));
            totalBounds.setRect(totalBounds.getX(), totalBounds.getY(), totalBounds.getWidth(), totalBounds.getHeight() - height);
        }
    }

    /**
     * Shows the button that brings a dragged, zoomed or merged chart back; x is its right edge.
     */
    public void initChartRestoreButton(int x, int y) {
        restoreButton = new IFChartRestoreButton(x, y);
    }

    /**
     * Brings the chart back to its first state: all series shown again, the legend rebuilt and the
     * restore button gone.
     */
    public void restore() {
        restoreButton = null;
        if (plotGlyph != null) {
            for (int i = 0; i < plotGlyph.getSeriesSize(); i++) {
                IFDataSeries series = plotGlyph.getSeries(i);
                if (series != null) {
                    series.setPaintState(IFChartPaintStateType.ENABLE);
                }
            }
            plotGlyph.resetDataTip();
            if (legendGlyph != null) {
                plotGlyph.initLegendItems(legendGlyph);
            }
        }
        refreshLayoutAndChangeAxis();
        startAnimation(actionModel);
    }

    /**
     * After a series was merged into another or dragged off the plot, its legend item goes.
     */
    public void refreshLegendLabelAfterSeriesDrag(IFDataSeries series) {
        if (legendGlyph != null && series != null) {
            legendGlyph.removeSeries(series);
            if (plotGlyph != null) {
                legendGlyph.change4SeriesName(plotGlyph);
            }
        }
    }

    // ------------------------------------------------------------------ layout and drawing

    private void refreshLayout() {
        if (bounds == null) {
            return;
        }
        paint.reset();
        IFChartGlyphLayout.doLayout(paint, this);
        if (plotGlyph != null && legendGlyph != null) {
            plotGlyph.initLegendItemColors(legendGlyph);
        }
    }

    /**
     * Lays the chart out again (the axes follow the shown series) and redraws it.
     */
    public void refreshLayoutAndChangeAxis() {
        refreshAxesAndLayout();
        invalidate();
    }

    /**
     * Fits the axes to the series shown (a hidden series leaves the range) and lays the chart out.
     */
    private void refreshAxesAndLayout() {
        if (plotGlyph != null) {
            plotGlyph.refreshAxisGlyph();
        }
        refreshLayout();
    }

    /**
     * Redraws the chart with its present layout.
     */
    public void refreshNoLayoutNoChangeAxis() {
        invalidate();
    }

    public void setNeedAnimateDraw(boolean needAnimateDraw) {
        this.needAnimateDraw = needAnimateDraw;
    }

    public void setNeedRefreshNoAnimate(boolean needRefreshNoAnimate) {
        this.needRefreshNoAnimate = needRefreshNoAnimate;
    }

    /**
     * Runs the chart's growing animation (factor 0 to 100 over a second) or, without animation,
     * shows the chart complete at once.
     */
    public void startAnimation(IFChartActionModel model) {
        if (model != null) {
            this.actionModel = model;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (plotGlyph == null) {
            invalidate();
            return;
        }
        if (this.actionModel != IFChartActionModel.ANIMATE) {
            setAnimationFactor(ANIMATION_END);
            plotGlyph.getAnimationsShapes().dealClearListFactor();
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, ANIMATION_END);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setAnimationFactor(value);
                if (value >= ANIMATION_END && plotGlyph != null) {
                    plotGlyph.getAnimationsShapes().dealClearListFactor();
                }
                invalidate();
            }
        });
        animator.start();
    }

    private void setAnimationFactor(float factor) {
        if (plotGlyph != null) {
            plotGlyph.getAnimationsShapes().setFactor(factor);
            plotGlyph.setFactor(factor / ANIMATION_END);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintChart(canvas);
    }

    /**
     * Draws background and border, title, plot with the chosen point's tip above it, legend and
     * buttons, in that order.
     */
    protected void paintChart(Canvas canvas) {
        if (bounds == null) {
            return;
        }
        canvas.save();
        paint.reset();
        paint.setAntiAlias(true);
        info.draw(canvas, paint, bounds);
        if (titleGlyph != null && titleGlyph.isVisible() && titleGlyph.getBounds() != null) {
            paint.reset();
            paint.setAntiAlias(true);
            titleGlyph.draw(canvas, paint);
        }
        if (plotGlyph != null) {
            paint.reset();
            paint.setAntiAlias(true);
            if (dragging && dragTarget instanceof IFDataSeries) {
                plotGlyph.drawShape4SeriesWhenDrag(canvas, paint);
            } else {
                plotGlyph.draw(canvas, paint);
            }
            paint.reset();
            paint.setAntiAlias(true);
            plotGlyph.drawChooseDataTips(canvas, paint);
        } else if (!plotTypeSupported) {
            drawDeveloping(canvas);
        }
        if (legendGlyph != null && legendGlyph.isVisible() && legendGlyph.getBounds() != null) {
            paint.reset();
            paint.setAntiAlias(true);
            legendGlyph.draw(canvas, paint);
        }
        paint.reset();
        paint.setAntiAlias(true);
        if (changeButton != null) {
            changeButton.draw(canvas, paint);
        }
        if (indexButton != null) {
            indexButton.paint(canvas, paint);
        }
        if (restoreButton != null) {
            restoreButton.draw(canvas, paint);
        }
        canvas.restore();
    }

    private void drawDeveloping(Canvas canvas) {
        String text = IFInternationalUtil.getString("fr_plot_developing");
        if (IFStringUtils.isEmpty(text)) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextSize(IFHelper.calculateSize(DEVELOPING_TEXT_SIZE));
        float width = paint.measureText(text);
        IFGraphHelper.drawString(canvas, paint, text, bounds.getCenterX() - width / 2, bounds.getCenterY());
    }

    // ------------------------------------------------------------------ touch

    /**
     * Called by a glyph that lies under the touch point.
     */
    public void findWithGlyph(IFChartHandler handler) {
        this.foundHandler = handler;
        this.hasFound = true;
    }

    public boolean isHasFound() {
        return hasFound;
    }

    /**
     * Called by a glyph that takes the drag that starts on it.
     */
    public void setDragTarget(IFChartHandler dragTarget) {
        this.dragTarget = dragTarget;
    }

    /**
     * The chart itself as drag target: no glyph takes the drag, the parents of the view may
     * scroll with it.
     */
    public void setDragTarget(IFChartGlyph chartGlyph) {
        this.dragTarget = null;
    }

    /**
     * Set while a glyph handles the move itself, so the parents of the view must not scroll.
     */
    public void setDisTouchMove(boolean disTouchMove) {
        this.disTouchMove = disTouchMove;
        if (disTouchMove && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    private IFPoint2D toChartPoint(MotionEvent event) {
        return new IFPoint2D(event.getX(), event.getY());
    }

    /**
     * Finds the glyph under the point: the buttons first, then the plot, then the legend.
     */
    private void findHandler(IFPoint2D point) {
        foundHandler = null;
        hasFound = false;
        if (restoreButton != null) {
            restoreButton.findOnMoveGlyph(point, this);
        }
        if (!hasFound && changeButton != null) {
            changeButton.findOnMoveGlyph(point, this);
        }
        if (!hasFound && plotGlyph != null) {
            plotGlyph.findOnMoveGlyph(point, this);
        }
        if (!hasFound && legendGlyph != null && legendGlyph.isVisible()) {
            legendGlyph.findOnMoveGlyph(point, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bounds == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            onMove(toChartPoint(event));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onUp(toChartPoint(event));
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        IFPoint2D point = toChartPoint(e);
        touchStart = point;
        dragTarget = null;
        dragging = false;
        disTouchMove = false;
        rotating = false;
        if (plotGlyph != null && plotGlyph.isSupportRotate(point, this)) {
            rotating = true;
            plotGlyph.onRotateStart(point, this);
        }
        return true;
    }

    /**
     * A drag is on when a glyph took it: by a long press, or by a move when it can be dragged.
     */
    private boolean isDragging() {
        return dragTarget != null && (dragging || dragTarget.isDragEnable());
    }

    private void onMove(IFPoint2D point) {
        if (touchStart == null) {
            return;
        }
        if (rotating && plotGlyph != null) {
            plotGlyph.onRotate(touchStart, point, this);
            invalidate();
            return;
        }
        if (isDragging()) {
            dragTarget.doOnMove(touchStart, point, this);
            invalidate();
        }
    }

    private void onUp(IFPoint2D point) {
        if (touchStart == null) {
            return;
        }
        if (rotating && plotGlyph != null) {
            plotGlyph.onRotateEnd(touchStart, point, this);
            rotating = false;
        } else if (isDragging()) {
            dragTarget.onDragEnd(touchStart, point, this);
        }
        dragTarget = null;
        dragging = false;
        touchStart = null;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        afterEvent();
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (rotating) {
            return false;
        }
        IFPoint2D point = toChartPoint(e);
        findHandler(point);
        if (hasFound && foundHandler != null) {
            clickHyperlink = null;
            doRelateOnly = false;
            foundHandler.onClick(point, this);
            if (clickHyperlink != null) {
                dealClickHyperlink(clickHyperlink, doRelateOnly);
                clickHyperlink = null;
            }
        }
        afterEvent();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (rotating || touchStart == null) {
            return false;
        }
        if (dragTarget == null) {
            findHandler(touchStart);
            if (hasFound && foundHandler != null) {
                foundHandler.findDragTargetGlyph(this);
                if (dragTarget != null && dragTarget.isDragEnable()) {
                    dragTarget.onDragStart(touchStart, this);
                }
            }
        }
        return dragTarget != null;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (rotating || touchStart == null) {
            return;
        }
        findHandler(touchStart);
        if (hasFound && foundHandler != null) {
            foundHandler.findLongPressDragTargetGlyph(this);
            if (dragTarget != null) {
                dragging = true;
                dragTarget.longDragStart(touchStart, this);
                setDisTouchMove(true);
            }
        }
        if (plotGlyph != null) {
            plotGlyph.findLongPressOnGlyph(touchStart, this);
        }
        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Refreshes the chart as the glyphs asked during the event.
     */
    private void afterEvent() {
        if (needAnimateDraw) {
            needAnimateDraw = false;
            needRefreshNoAnimate = false;
            refreshAxesAndLayout();
            startAnimation(actionModel);
        } else if (needRefreshNoAnimate) {
            needRefreshNoAnimate = false;
            refreshAxesAndLayout();
            setAnimationFactor(ANIMATION_END);
            invalidate();
        } else {
            invalidate();
        }
    }

    // ------------------------------------------------------------------ hyperlinks and data

    /**
     * Keeps the hyperlink (a JSON array of link objects) of the clicked element; it is followed
     * once the click is handled.
     */
    public void getClickAttr(String hyperlink) {
        this.clickHyperlink = hyperlink;
    }

    /**
     * While a data tip is shown a click relates the linked widgets only and opens no link.
     */
    public void setDoRelateOnly(boolean doRelateOnly) {
        this.doRelateOnly = doRelateOnly;
    }

    /**
     * Follows the hyperlink (a JSON array of link objects) at once.
     */
    public void dealHyperlink(String hyperlink) {
        dealClickHyperlink(hyperlink, false);
    }

    private void dealClickHyperlink(String hyperlink, boolean relateOnly) {
        if (IFStringUtils.isEmpty(hyperlink)) {
            return;
        }
        try {
            JSONArray links = new JSONArray(hyperlink);
            if (relateOnly) {
                dealRelateModule(links, widgetName, sessionID);
            } else {
                doHyperlink4Gis(getContext(), jsContext, scope, sessionID, links, widgetName);
            }
            relateWidgets();
        } catch (Exception e) {
            IFLogger.error("Error in new JSONArray Hyperlink");
        }
    }

    private void relateWidgets() {
        if (widgets != null && !widgets.isEmpty()) {
            IFLinkManager.dealRelateAction4Phone(widgetName, new ArrayList<String>(widgets), sessionID);
        }
    }

    /**
     * Relates the widgets named by the widget-type links ("related") to this widget.
     */
    public static void dealRelateModule(JSONArray links, String widgetName, String sessionID) {
        if (links == null) {
            return;
        }
        ArrayList<String> related = new ArrayList<String>();
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link != null && IFHyperlinkFactory.isRelatedModule(link.optString("type"))) {
                related.add(link.optString("related").toLowerCase());
            }
        }
        if (!related.isEmpty()) {
            IFLinkManager.dealRelateAction4Phone(widgetName, related, sessionID);
        }
    }

    /**
     * Follows the hyperlinks of a chart element: widget links relate their widgets, the other
     * links open (a choice is offered when there are several). Also called by reflection from the
     * GIS map plug-in.
     */
    public static void doHyperlink4Gis(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope,
                                       String sessionID, JSONArray links, String widgetName) {
        if (links == null || links.length() == 0) {
            return;
        }
        dealRelateModule(links, widgetName, sessionID);
        JSONArray others = new JSONArray();
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link != null && !IFHyperlinkFactory.isRelatedModule(link.optString("type"))) {
                others.put(link);
            }
        }
        if (others.length() > 0) {
            IFHyperlink[] hyperlinks = IFHyperlinkFactory.createPopArrayHyperlinks(context, jsContext, scope, sessionID, others, null);
            IFHyperlinkPopUI.popHyperlink(context, hyperlinks);
        }
    }

    /**
     * A parameter the chart depends on changed: the chart data are loaded again with the value.
     */
    public void dealChartAjax(String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", value == null ? "" : value);
        reloadChart(params);
    }

    /**
     * A form widget the chart depends on changed: the chart data are loaded again with its value.
     */
    public void dealChartAjax4Form(String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("formValue", value == null ? "" : value);
        reloadChart(params);
    }

    /**
     * Loads the chart data again.
     */
    public void refreshData() {
        reloadChart(new HashMap<String, String>());
    }

    /**
     * Reloads the chart every autoTime seconds while the view is shown; 0 or less turns it off.
     */
    public void dealAuto(long autoTime) {
        this.autoTime = autoTime;
        if (autoRefresh != null) {
            handler.removeCallbacks(autoRefresh);
            autoRefresh = null;
        }
        if (autoTime <= 0 || (!isAttachedToWindow() && getParent() == null)) {
            return;
        }
        final long delay = autoTime * SECOND;
        autoRefresh = new Runnable() {
            @Override
            public void run() {
                refreshData();
                handler.postDelayed(this, delay);
            }
        };
        handler.postDelayed(autoRefresh, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoTime > 0 && autoRefresh == null) {
            dealAuto(autoTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoRefresh != null) {
            handler.removeCallbacks(autoRefresh);
            autoRefresh = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Asks the report server for the chart again (op=chart, cmd=writer_out_html, with the session
     * and chart id) and shows the answer, a chart object {chartID, chartAttr, ...}.
     */
    private void reloadChart(Map<String, String> params) {
        if (IFStringUtils.isEmpty(chartID)) {
            return;
        }
        params.put("sessionID", sessionID == null ? "" : sessionID);
        params.put("chartID", chartID);
        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "chart", "writer_out_html", params, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject data) {
                if (data == null) {
                    return;
                }
                JSONObject chartAttr = data.optJSONObject("chartAttr");
                if (chartAttr == null) {
                    return;
                }
                initChartJSON(chartAttr, initScale);
                initLegendItems();
                refreshLayout();
                startAnimation(actionModel);
            }

            @Override
            public void loadFail() {
                IFLogger.error("Error in load chart " + chartID);
            }
        });
    }
}
