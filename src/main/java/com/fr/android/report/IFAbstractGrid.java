/*
 * Lays out a report grid as a transparent LinearLayout and builds the scrollable page view that
 * shows its cells. Each constructor reads JSON layout data (column widths, row heights, frozen
 * rows and columns, floating blocks), converts PC pixels to mobile pixels, and picks initial,
 * minimum and maximum zoom values from the fit config and the screen orientation. The options
 * constructor then passes the scaled sizes to the subclass through saveRowColumnSizeInfo. Later,
 * createPageShowViewWithJSON cuts the rows or blocks into IFPageItemCaches items, wraps them in an
 * IFPageRecyclerView and records every IFCell it creates in allCellsTmp. All cell lookup,
 * write-back and submit methods scan allCellsTmp by column and row, so they find nothing until a
 * page view has been built, and each items and cells copy the scale fields when they are created,
 * so those fields must be set first.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.report.core.DynamicNumberList;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.ui.Callback;
import com.fr.android.ui.layout.core.IFFormViewPagerHorizontal;
import com.fr.android.ui.layout.core.IFReletiveLayout4Pad;
import com.fr.android.ui.ptrlibrary.IFPullToRefreshMainPage;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFLinkManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Subclasses must supply saveRowColumnSizeInfo and isCellInGrid. getStartRow, getEndRow,
 * isFrozenRow, isCellNotInGrid and removeFrozenText are hooks whose defaults cover the whole grid
 * unchanged.
 */
public abstract class IFAbstractGrid extends LinearLayout {

    protected static final int DEFAULT_VALUE = 0;// 默认值
    /**
     * These four values are what initBestScale expects under the "horFit" or "verFit" keys of the
     * fit config; any other number falls through to the default fitting.
     */
    public static final int SCALE_DEFAULT = 0;// 默认状态
    public static final int SCALE_HORIZONTAL = 1;// 水平铺满
    public static final int SCALE_VERTICAL = 2;// 垂直铺满
    public static final int SCALE_NO = 3;// 不缩放
    /**
     * initScalesDefaultTooWidth compares the width-fit ratio divided by the height-fit ratio
     * against this value to choose between fitting the width and fitting the height.
     */
    public static final float Y_SHOW_RATIO = 0.3f;// 当纵向缩放比例小于0.3时，图片显示不清

    /**
     * Created in createPageShowViewWithJSON and handed to the recycler view; it forwards double
     * taps and scale gestures to reportUI. It stays null until a page view is built.
     */
    protected IFDoubleTapListener pageViewDoubleTapListener;
    /**
     * Caps the zoom range. It also becomes maxScale whenever the computed initial scale is at or
     * below 1.
     */
    private static final float MAX_SCALE = 1.5f;
    /**
     * cutPageToItems(JSONObject) tries to close a page item at rows whose "row" value is a nonzero
     * multiple of this number, and defers the cut while a merged cell still spans past that row.
     */
    private static final int ROW_IN_PAGE = 100;// 每个页面项的行数分组基准

    protected static final int ZERO = 0;

    protected boolean polyBlockShowInOne; // 参数：多个区域是否在一屏显示

    protected JSONObject options;

    protected IFPageRecyclerView pageView;

    /**
     * createPageItemCaches reads cell edges from these lists through getRangeValueFromZero, so
     * they must hold the row and column sizes before page items are cut.
     */
    protected DynamicNumberList columnWidthList = new DynamicNumberList(70); // 动态数组,用于保存节点(列或行)间的坐标
    protected DynamicNumberList rowHeightList = new DynamicNumberList(70);

    /**
     * Set by initFrozenRowCol, and left at 0 when the keys or the layout info are missing.
     */
    protected int frozenCol; // 冻结列
    protected int frozenRow; // 冻结行
    protected int frozenWidth; // 冻结列的x,y坐标
    protected int frozenHeight; // 冻结列的x,y坐标

    /**
     * Filled only by dealSumWidthHeightWithFloats. scaleGrid then multiplies it by initScale and
     * truncates it to a whole number, so without polyBlockShowInOne it stays 0.
     */
    protected double sumFloatWidth = 0; // 悬浮元素总宽加横坐标最大值,用于缩放玩法，判断一屏显示区域
    protected double sumFloatHeight = 0; // 悬浮元素总高度加纵坐标最大值,用于缩放玩法，判断一屏显示区域

    /**
     * Holds every IFCell built for the current page items. It is cleared at the start of each
     * cutPageToItems, and all lookups scan it in order and use the first cell whose column and row
     * match.
     */
    protected List<IFCell> allCellsTmp = new ArrayList<>();

    protected List<IFPageItemCaches> pageItemLists = new ArrayList<>();  // 这个是加载的pageView

    /**
     * All three start at 1 and are overwritten by the initScales* helpers that initBestScale
     * picks. Page items and cells copy them when they are created.
     */
    protected float initScale = 1.0f;
    protected float minScale = 1.0f;
    protected float maxScale = 1.0f;
    /**
     * The poly and floatData constructors set these directly. The JSONArray cutPageToItems keeps
     * its single item only when gridHeight is nonzero, and the other paths use gridWidth as the
     * width of each item.
     */
    protected int gridHeight = 0;
    protected int gridWidth = 0;
    /**
     * Each holds the largest half-border, in px, found among last-row or last-column cells.
     * initItemCacheColGrid adds rightBorderOffset to the item width so the outer border is not
     * clipped.
     */
    protected int bottomBorderOffset = 0;
    protected int rightBorderOffset = 0;

    protected IFReportUI reportUI;

    /**
     * reportUI, polyBlockShowInOne and options are assigned before sizing because initBestScale
     * reads the fit config from reportUI, and scaleGrid checks the other two.
     * setWillNotDraw(false) makes Android call this view's own drawing, which a ViewGroup skips by
     * default.
     */
    public IFAbstractGrid(Context context, IFReportShowType showType, JSONObject options, IFReportUI reportUI, int reportWidth, int reportHeight, float parentScale, boolean polyBlockShowInOne) {
        super(context);

        setBackgroundColor(Color.TRANSPARENT);
        setWillNotDraw(false);
        this.reportUI = reportUI;
        this.polyBlockShowInOne = polyBlockShowInOne;
        this.options = options;

        // Frozen rows and columns are read before the size lists are scaled and saved, so the
        // subclass sees both when saveRowColumnSizeInfo runs.
        this.initFrozenRowCol(showType, options);
        this.initRowColListSize(showType, options, reportWidth, reportHeight, parentScale);
    }

    /**
     * Sizes a grid made only of positioned blocks. The grid becomes the scaled bounding box of all
     * entries in poly, and no per-row or per-column lists are kept.
     */
    public IFAbstractGrid(Context context, JSONArray poly, IFReportUI reportUI, int reportWidth, int reportHeight, float parentScale) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setWillNotDraw(false);
        this.reportUI = reportUI;

        this.initSizeAndScale(poly, reportWidth, reportHeight, parentScale);
    }

    /**
     * Gives a fixed, unscaled size: the sum of the column widths plus 2dp, and the sum of the row
     * heights plus 10dp. When floatData or its pageLayoutInfo is missing, both sizes stay 0 and
     * reportUI is never set.
     */
    public IFAbstractGrid(Context context, JSONObject floatData) {
        super(context);
        if (floatData != null && floatData.optJSONObject("pageLayoutInfo") != null) {
            JSONObject poly = floatData.optJSONObject("pageLayoutInfo");
            List<Integer> colWidthList = new ArrayList<Integer>();
            List<Integer> rowHeightList = new ArrayList<Integer>();
            this.initRowColSizeWithPageInfo(getContext(), poly, rowHeightList, colWidthList);
            int rowHeight = getSumValue(rowHeightList);
            int colWidth = getSumValue(colWidthList);
            this.gridWidth = colWidth + IFHelper.dip2px(getContext(), 2);
            this.gridHeight = rowHeight + IFHelper.dip2px(getContext(), 10);
        }
    }

    /**
     * In WRITE mode the frozen counts sit on the options object itself; in every other mode they
     * are nested under "pageLayoutInfo". A missing key gives DEFAULT_VALUE, which is 0.
     */
    private void initFrozenRowCol(IFReportShowType showType, JSONObject options) {
        if (options == null) {
            return;
        }

        if (showType == IFReportShowType.WRITE) {
            this.frozenRow = options.optInt("frozenRow", DEFAULT_VALUE);
            this.frozenCol = options.optInt("frozenColumn", DEFAULT_VALUE);
        } else {
            JSONObject layoutInfo = options.optJSONObject("pageLayoutInfo");
            if (layoutInfo != null) {
                this.frozenRow = layoutInfo.optInt("frozenRow", DEFAULT_VALUE);
                this.frozenCol = layoutInfo.optInt("frozenColumn", DEFAULT_VALUE);
            }
        }
    }

    /**
     * In WRITE mode the options object is itself the layout info. Other modes size nothing when
     * "pageLayoutInfo" is absent, which leaves the lists and the scale at their defaults.
     */
    private void initRowColListSize(IFReportShowType showType, JSONObject options, int reportWidth, int reportHeight, float parentScale) {

        if (showType == IFReportShowType.WRITE) {
            initEveryRowColWithHeight(options, reportWidth, reportHeight, parentScale);
        } else {
            JSONObject poly = options.optJSONObject("pageLayoutInfo");
            if (poly != null) {
                initEveryRowColWithHeight(poly, reportWidth, reportHeight, parentScale);
            }
        }
    }

    /**
     * Computes the bounding box as the largest x+width and y+height over all entries, each
     * converted to mobile pixels. For example, entries {x 0, width 100} and {x 50, width 200} give
     * a box width of the converted value of 250. That box then goes to initBestScale.
     */
    private void initSizeAndScale(JSONArray poly, int reportWidth, int reportHeight, float parentScale) {
        // 如果poly为null的话，后面处理就是默认，所以不用判断poly是否为空
        int maxWidth = 0;
        int maxHeight = 0;

        int size = poly == null ? 0 : poly.length();
        for (int i = 0; i < size; i++) {
            JSONObject floatInfo = poly.optJSONObject(i);
            // 悬浮元素手机显示的时候,位置用手机的方式显示
            int x = floatInfo.optInt("x");
            int y = floatInfo.optInt("y");
            int width = floatInfo.optInt("width");
            int height = floatInfo.optInt("height");
            maxWidth = Math.max(maxWidth, (IFHelper.pcPix2MobilePix(getContext(), x + width)));
            maxHeight = Math.max(maxHeight, (IFHelper.pcPix2MobilePix(getContext(), y + height)));
        }
        initBestScale(reportWidth, reportHeight, maxWidth, maxHeight, parentScale);
        // Casting truncates the result, for example a box of 401 px at scale 0.9 gives 360 px, not
        // 360.9.
        this.gridWidth = (int) (maxWidth * initScale);
        this.gridHeight = (int) (maxHeight * initScale);

    }

    /**
     * The lists are filled in mobile pixels, scaled in place by scaleGrid, and only then handed to
     * the subclass, so saveRowColumnSizeInfo always receives scaled sizes.
     */
    private void initEveryRowColWithHeight(JSONObject poly, int reportWidth, int reportHeight, float parentScale) {
        List<Integer> colWidthList = new ArrayList<Integer>();
        List<Integer> rowHeightList = new ArrayList<Integer>();
        this.initRowColSizeWithPageInfo(getContext(), poly, rowHeightList, colWidthList);

        scaleGrid(colWidthList, rowHeightList, reportWidth, reportHeight, parentScale);
        this.saveRowColumnSizeInfo(colWidthList, rowHeightList);
    }

    // 写回操作
    public void setWidgetData(int col, int row, String result) {
        if (allCellsTmp == null || allCellsTmp.isEmpty()) {
            return;
        }
        for (IFCell cell : allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                cell.setData(result);
                cell.setWidgetData(result);
                break;
            }
        }
    }

    /**
     * @param colWidthList:节点列宽集合
     * @param rowHeightList:节点行高集合
     * @param reportWidth  预览view的宽度
     * @param reportHeight 预览view的高度
     */
    private void scaleGrid(List<Integer> colWidthList, List<Integer> rowHeightList, int reportWidth, int reportHeight, float parentScale) {
        if (colWidthList == null || rowHeightList == null) {
            return;
        }
        int sumWidth = getSumValue(colWidthList);
        int sumHeight = getSumValue(rowHeightList);

        // 参数：多个区域是否在一屏显示:缩放逻辑
        // 判断所有区域范围是否在一屏显示--只要悬浮元素的最大宽和高，还有网格的高度和宽度，同时满足就算一屏显示，全部大于都不考虑，只要有一个满足就算作一屏显示
        if (polyBlockShowInOne && options != null) {
            dealSumWidthHeightWithFloats(reportWidth, reportHeight, sumWidth, sumHeight, parentScale);
        } else {
            initBestScale(reportWidth, reportHeight, sumWidth, sumHeight, parentScale);
        }

        // When the scale is exactly 1 the lists are left as they are, which avoids a pass of no-op
        // multiplications.
        if (initScale != 1.0f) {
            int colSize = colWidthList.size();
            for (int i = 0; i < colSize; i++) {
                int newWidth = (int) (colWidthList.get(i) * initScale);
                colWidthList.set(i, newWidth);
            }
            int rowSize = rowHeightList.size();
            for (int i = 0; i < rowSize; i++) {
                int newHeight = (int) (rowHeightList.get(i) * initScale);
                rowHeightList.set(i, newHeight);
            }
            // The float totals are scaled and truncated together with the lists, so they stay in
            // the same pixel space as the grid.
            sumFloatHeight = (int) (sumFloatHeight * initScale);
            sumFloatWidth = (int) (sumFloatWidth * initScale);
        }
    }

    /**
     * Returns 0 for a null or empty list. The sum is an int, so totals beyond Integer.MAX_VALUE
     * wrap around.
     */
    private int getSumValue(List<Integer> list) {
        int sum = 0;
        if (list == null || list.isEmpty()) {
            return sum;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            sum += list.get(i);
        }
        return sum;
    }

    /**
     * Widens the grid box so that floating blocks fit on the same screen: each float's left+width
     * and top+height is converted to mobile pixels and kept when larger. For example, a 600 px
     * grid with a float at left 500, width 200 uses the converted value of 700 when that is
     * larger. The result is stored in sumFloat* and used for the scale.
     */
    private void dealSumWidthHeightWithFloats(int reportWidth, int reportHeight, int sumWidth, int sumHeight, float parentScale) {
        if (!polyBlockShowInOne || options == null) {
            return;
        }
        JSONArray poly = options.optJSONArray("floats");
        int size = poly == null ? 0 : poly.length();
        for (int i = 0; i < size; i++) {
            JSONObject floatInfo = poly.optJSONObject(i);
            if (floatInfo != null) {
                // 悬浮元素手机显示的时候,位置用手机的方式显示
                int left = floatInfo.optInt("left");
                int top = floatInfo.optInt("top");
                int width = floatInfo.optInt("width");
                int height = floatInfo.optInt("height");
                sumWidth = Math.max(IFHelper.pcPix2MobilePix(getContext(), left + width), sumWidth);
                sumHeight = Math.max(IFHelper.pcPix2MobilePix(getContext(), top + height), sumHeight);
            }
        }

        this.sumFloatWidth = sumWidth;
        this.sumFloatHeight = sumHeight;
        initBestScale(reportWidth, reportHeight, sumWidth, sumHeight, parentScale);
    }

    /**
     * Landscape reads "horFit" and portrait reads "verFit" from the fit config. Without a config,
     * landscape fills the width and portrait uses default fitting. A nonzero parentScale overrides
     * only initScale; minScale and maxScale keep the values the chosen fitting computed.
     */
    private void initBestScale(int reportWidth, int reportHeight, int gridWidth, int gridHeight, float parentScale) {
        int scale;
        JSONObject fitConfig = reportUI == null ? null : reportUI.getFitConfig();
        if (IFDeviceUtils.isLandScape(getContext())) {
            scale = fitConfig == null ? SCALE_HORIZONTAL : fitConfig.optInt("horFit", IFAbstractGrid.SCALE_DEFAULT);
        } else {
            scale = fitConfig == null ? SCALE_DEFAULT : fitConfig.optInt("verFit", IFAbstractGrid.SCALE_DEFAULT);
        }

        if (scale == SCALE_HORIZONTAL) {
            initScalesHorizontal(reportWidth, reportHeight, gridWidth, gridHeight);
        } else if (scale == SCALE_VERTICAL) {
            initScalesVertical(reportWidth, reportHeight, gridWidth, gridHeight);
        } else if (scale == SCALE_NO) {
            initScalesNoChange(reportWidth, reportHeight, gridWidth, gridHeight);
        } else {
            initScalesDefault(reportWidth, reportHeight, gridWidth, gridHeight);
        }

        // A parentScale of 0 means the parent gave no scale, so the computed one is kept.
        if (parentScale != 0) {
            this.initScale = parentScale;
        }
        setInitScale(this.initScale);
    }

    /**
     * Fits the grid height to the view. Example: view 500x800, grid 300x400 gives initScale 2. The
     * scaled width 600 exceeds 500 and the scale is at least 1, so maxScale becomes 2 and minScale
     * becomes 500/300, about 1.67.
     */
    private void initScalesVertical(float reportWidth, float reportHeight, float gridWidth, float gridHeight) {
        this.initScale = reportHeight / gridHeight;
        if (this.initScale * gridWidth > reportWidth) {
            if (this.initScale < 1) {
                this.minScale = this.initScale;
                this.maxScale = MAX_SCALE;
            } else if (this.initScale >= 1) {
                this.maxScale = this.initScale;
                this.minScale = reportWidth / gridWidth;
            }
        } else if (this.initScale * gridWidth <= reportWidth) {
            if (this.initScale <= 1) {
                this.minScale = this.initScale;
                this.maxScale = MAX_SCALE;
            } else {
                this.minScale = 1;
                this.maxScale = this.initScale;
            }
        }

    }

    /**
     * The listener is created first because createRecyclerView passes it to the page view.
     * initCellsReportUI runs last because the cells exist only after cutPageToItems has refilled
     * allCellsTmp.
     */
    protected void createPageShowViewWithJSON(Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONArray rows, String sessionID, final IFHyperLinkDynamicHandler dynamicHandler) {
        this.pageViewDoubleTapListener = new IFDoubleTapListener() {
            @Override
            public void doDoubleTap(MotionEvent event) {
                if (reportUI != null) {
                    reportUI.doubleTap(event);
                }
            }

            @Override
            public boolean scale(MotionEvent e) {
                return reportUI != null ? reportUI.scaleAction(e) : false;
            }
        };
        List<IFPageItemCaches> pageItems = cutPageToItems(ctx, jsContext, scope, rows, sessionID, dynamicHandler);
        RecyclerView.LayoutParams gridViewParam = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(this.createRecyclerView(ctx, jsContext, scope, sessionID, pageItems), gridViewParam);
        this.initCellsReportUI();
    }

    /**
     * Fits the grid width to the view. Example: view 1080x1200, grid 720x1000 gives initScale 1.5.
     * The scaled height 1500 exceeds 1200, so maxScale becomes 1.5 and minScale becomes 1200/1000
     * = 1.2. A grid 1440 wide gives 0.75, and then the range is 0.75 to 1.5.
     */
    private void initScalesHorizontal(float reportWidth, float reportHeight, float gridWidth, float gridHeight) {
        this.initScale = reportWidth / gridWidth;
        if (this.initScale * gridHeight > reportHeight) {
            if (this.initScale < 1) {
                this.minScale = this.initScale;
                this.maxScale = MAX_SCALE;
            } else {
                this.maxScale = this.initScale;
                this.minScale = reportHeight / gridHeight;
            }
        } else if (this.initScale <= 1) {
            this.minScale = this.initScale;
            this.maxScale = MAX_SCALE;
        } else {
            this.maxScale = this.initScale;
            this.minScale = 1;
        }

    }

    /**
     * Changes only the displayed text of the first matching cell. Unlike setCellData, it does not
     * refresh the adapter.
     */
    public void setText(int col, int row, String text) {
        if (allCellsTmp == null || allCellsTmp.isEmpty()) {
            return;
        }
        for (IFCell cell : allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                cell.setText(text);
                break;
            }
        }
    }

    /**
     * Reuses the default limits, then pins the initial scale to 1 and widens the range to include
     * 1. For example, default results of init 2, min 1, max 2 become init 1, min 1, max 2.
     */
    private void initScalesNoChange(float reportWidth, float reportHeight, float gridWidth, float gridHeight) {
        initScalesDefault(reportWidth, reportHeight, gridWidth, gridHeight);
        this.initScale = 1.0f;
        this.maxScale = Math.max(this.maxScale, 1.0f);
        this.minScale = Math.min(this.minScale, 1.0f);
    }

    /**
     * Compares how much each dimension could grow. Example: view 1000x2000, grid 500x500 gives a
     * width ratio of 2 and a height ratio of 4, so TooWidth runs. Equal ratios also go to
     * TooWidth.
     */
    private void initScalesDefault(float reportWidth, float reportHeight, float gridWidth, float gridHeight) {
        if (reportWidth / gridWidth > reportHeight / gridHeight) {
            initScalesDefaultTooHeight(reportWidth, reportHeight, gridWidth, gridHeight);
        } else {
            initScalesDefaultTooWidth(reportWidth, reportHeight, gridWidth, gridHeight);
        }
    }

    /**
     * @param reportWidth  预览view的宽度
     * @param reportHeight 预览view的高度
     * @param gridWidth    计算过的网格的宽度（最大值）
     * @param gridHeight   计算过的网格的高度（最大值）
     */
    private void initScalesDefaultTooHeight(float reportWidth, float reportHeight, float gridWidth, float gridHeight) {
        if (reportWidth / gridWidth > MAX_SCALE) {
            // 水平最多就显示1.5倍好了
            this.initScale = Math.min(MAX_SCALE, reportHeight / gridHeight);
            if (this.initScale > 1) {
                this.maxScale = this.initScale;
                this.minScale = 1;
            } else {
                this.minScale = this.initScale;
                this.maxScale = MAX_SCALE;
            }
        } else {
            this.initScale = reportWidth / gridWidth;
            if (this.initScale >= 1) {
                this.maxScale = this.initScale;
                this.minScale = reportHeight / gridHeight;
            } else {
                this.minScale = this.initScale;
                this.maxScale = MAX_SCALE;
            }
        }
    }

    /**
     * 水平以reportWidth为参照标准, 同时需要保证垂直方向不超过reportHeight
     *
     * @param reportWidth  预览view的宽度
     * @param reportHeight 预览view的高度
     * @param gridWidth    计算过的网格的宽度（最大值）
     * @param gridHeight   计算过的网格的高度（最大值）
     */
    private void initScalesDefaultTooWidth(float reportWidth, float reportHeight, float gridWidth, float gridHeight) {
        // Equals the width ratio divided by the height ratio, so in this method it is at most 1. A
        // small value means fitting the width would leave the grid very short on screen.
        float ratio = reportWidth / gridWidth * gridHeight / reportHeight;
        if (ratio >= Y_SHOW_RATIO) {
            if (reportWidth / gridWidth > MAX_SCALE) {
                this.initScale = MAX_SCALE;
                this.maxScale = MAX_SCALE;
                this.minScale = 1.0f;
            } else {
                this.initScale = reportWidth / gridWidth;
                if (this.initScale > 1) {
                    this.maxScale = this.initScale;
                    this.minScale = 1;
                } else {
                    this.minScale = this.initScale;
                    this.maxScale = Math.min(reportHeight / gridHeight, MAX_SCALE);
                }
            }
        } else {
            if (reportHeight / gridHeight > MAX_SCALE) {
                this.maxScale = MAX_SCALE;
                this.initScale = 1.0f / MAX_SCALE;
                this.minScale = this.initScale;
            } else {
                this.initScale = reportHeight / gridHeight;
                if (this.initScale > 1) {
                    this.maxScale = this.initScale;
                    this.minScale = 1;
                    // Traced: a height ratio of 1.25 gives maxScale 1.25, minScale 1 and initScale
                    // 0.8.
                    this.initScale = 1 / this.initScale;
                } else {
                    this.minScale = this.initScale;
                    this.maxScale = MAX_SCALE;
                }
            }
        }
    }

    /**
     * Same flow as the JSONArray overload, but the cells come from rows grouped into several page
     * items, so the recycler view can bind them a group at a time.
     */
    protected void createPageShowViewWithJSON(Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject jsonData, String sessionID, final IFHyperLinkDynamicHandler dynamicHandler) {
        this.pageViewDoubleTapListener = new IFDoubleTapListener() {
            @Override
            public void doDoubleTap(MotionEvent event) {
                if (reportUI != null) {
                    reportUI.doubleTap(event);
                }
            }

            @Override
            public boolean scale(MotionEvent e) {
                return reportUI != null ? reportUI.scaleAction(e) : false;
            }
        };

        List<IFPageItemCaches> pageItems = this.cutPageToItems(ctx, jsContext, scope, jsonData, sessionID, dynamicHandler);

        RecyclerView.LayoutParams gridViewParam = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(createRecyclerView(ctx, jsContext, scope, sessionID, pageItems), gridViewParam);
        this.initCellsReportUI();
    }

    /**
     * Before passing on each touch, the page view registers itself and reportUI's scroll views
     * with whichever containers are registered for this sessionID in IFLinkManager. The form and
     * pad layouts are told only while the gesture is not ending (not UP or CANCEL); the view pager
     * and the pull-to-refresh page are told on every event. The pageView field is set here, which
     * enables refreshUI, resetCurrentScale and setScrollListener.
     */
    private IFPageRecyclerView createRecyclerView(Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, final String sessionID, List<IFPageItemCaches> pageItemLists) {
        this.pageView = new IFPageRecyclerView(ctx, jsContext, scope, sessionID, pageItemLists, this.pageViewDoubleTapListener) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                IFFormNestedScrollLayout formLayout = IFLinkManager.getFormAutoLayout(sessionID);
                if (formLayout != null && (ev.getAction() != MotionEvent.ACTION_CANCEL && ev.getAction() != MotionEvent.ACTION_UP)) {
                    // The frozen-row grid height is passed so the form layout can allow for the
                    // fixed header; it is 0 when there is no frozen-row grid.
                    int frozenRowHeight = reportUI.getFrozenGridRow() == null ? 0 : reportUI.getFrozenGridRow().getGridHeight();
                    formLayout.setScrollReportView(this, reportUI.getHorizontalScrollView(), reportUI.getScrollView(), frozenRowHeight);
                }
                IFReletiveLayout4Pad reletiveLayout = IFLinkManager.getFitLayout4Pad(sessionID);
                if (reletiveLayout != null && (ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL)) {
                    reletiveLayout.setScrollReportView(this, reportUI.getScrollView());
                }

                IFFormViewPagerHorizontal viewPager = IFLinkManager.getFormViewPager(sessionID);
                if (viewPager != null) {
                    viewPager.setHorizontalScrollView(reportUI == null ? null : reportUI.getHorizontalScrollView(), this, reportUI.getScrollView());
                }

                IFPullToRefreshMainPage mainLayout = IFLinkManager.getMainPageLayout(sessionID);
                if (mainLayout != null) {
                    mainLayout.setScrollReportView(reportUI.getScrollView());
                }

                return super.dispatchTouchEvent(ev);
            }
        };
        return pageView;
    }

    /**
     * Hides both scroll bars of the page view, ignores any exception from the calls, and does
     * nothing before the page view exists.
     */
    protected void initAttrPageViewScroll() {
        if (this.pageView != null) {
            try {
                this.pageView.setVerticalScrollBarEnabled(false);
                this.pageView.setHorizontalScrollBarEnabled(false);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Gives reportUI to every cell. It must run after cutPageToItems, because that call replaces
     * the contents of allCellsTmp.
     */
    private void initCellsReportUI() {
        for (IFCell cell : allCellsTmp) {
            cell.setReportUI(reportUI);
        }
    }

    /**
     * Together with getEndRow, this sets the half-open range [start, end) of row entries that
     * cutPageToItems groups. Subclasses can override it to take a sub-range; the default covers
     * every row.
     */
    protected int getStartRow() {
        return 0;
    }

    protected int getEndRow(JSONArray rows) {
        return rows.length();
    }

    /**
     * Appends colCount widths and rowCount heights, each converted to mobile pixels. When an array
     * is shorter than its count, its last entry is repeated, so colWidth [80,120] with colCount 4
     * gives 80,120,120,120 before conversion. An empty array makes optInt(-1) return 0, which
     * gives zero sizes. The lists are appended to, not cleared, so callers pass new lists.
     */
    public void initRowColSizeWithPageInfo(Context ctx, JSONObject pageInfo, List<Integer> rowHeightList, List<Integer> colWidthList) {
        JSONArray colWidthArray = pageInfo.optJSONArray("colWidth");
        JSONArray rowHeightArray = pageInfo.optJSONArray("rowHeight");
        int colCount = pageInfo.optInt("colCount");
        int rowCount = pageInfo.optInt("rowCount");
        int colLength = colWidthArray.length();
        int rowLength = rowHeightArray.length();
        for (int iCol = 0; iCol < colCount; iCol++) {
            if (iCol < colLength) {
                colWidthList.add(IFHelper.pcPix2MobilePix(ctx, colWidthArray.optInt(iCol)));
            } else {
                colWidthList.add(IFHelper.pcPix2MobilePix(ctx, colWidthArray.optInt(colLength - 1)));
            }
        }
        for (int iRow = 0; iRow < rowCount; iRow++) {
            if (iRow < rowLength) {
                rowHeightList.add(IFHelper.pcPix2MobilePix(ctx, rowHeightArray.optInt(iRow)));
            } else {
                rowHeightList.add(IFHelper.pcPix2MobilePix(ctx, rowHeightArray.optInt(rowLength - 1)));
            }
        }
    }

    /**
     * Receives row and column sizes that scaleGrid has already scaled, in mobile pixels, at the
     * end of initEveryRowColWithHeight.
     */
    protected abstract void saveRowColumnSizeInfo(List<Integer> colWidthList, List<Integer> rowHeightList);

    /**
     * Puts every block into a single page item. Each block's origin is converted to mobile pixels
     * and passed down, so its cells or chart are placed relative to the whole grid. The item gets
     * gridWidth by gridHeight and is dropped when gridHeight is 0, which returns an empty list.
     */
    protected List<IFPageItemCaches> cutPageToItems(Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONArray poly, String sessionID, final IFHyperLinkDynamicHandler dynamicHandler) {
        List<IFPageItemCaches> resultList = new ArrayList<IFPageItemCaches>();
        IFPageItemCaches item = new IFPageItemCaches(this.isFrozenRow());
        if (reportUI != null) {
            item.setEntryinfoid(reportUI.getEntryinfoid());
        }
        item.initScale(this.initScale, this.minScale, this.maxScale);
        this.allCellsTmp.clear();
        int size = poly == null ? 0 : poly.length();

        for (int i = 0; i < size; i++) {
            JSONObject blockInfo = poly.optJSONObject(i);

            // 悬浮元素手机显示的时候,位置用手机的方式显示
            int x = IFHelper.pcPix2MobilePix(this.getContext(), blockInfo.optInt("x"));
            int y = IFHelper.pcPix2MobilePix(this.getContext(), blockInfo.optInt("y"));

            // Only the type "simplechart" becomes a chart. Every other type is treated as a report
            // block with its own cells.
            if (IFComparatorUtils.equals(blockInfo.optString("type"), "simplechart")) {
                this.addChartBlock(blockInfo, x, y, sessionID, item);
            } else {
                this.addReportBlock(blockInfo, x, y, sessionID, ctx, jsContext, scope, item, dynamicHandler);
            }
        }

        item.setItemHeight(this.gridHeight);
        item.setItemWidth(this.gridWidth);
        if (this.gridHeight != 0) {
            resultList.add(item);
        }

        return resultList;
    }

    /**
     * Copies the block's own row and column sizes into fresh DynamicNumberLists index by index, so
     * cell edges are measured inside the block and then shifted by the block origin. The sizes are
     * not scaled here; addBlockCells applies initScale to each finished rectangle. A block without
     * pageLayoutInfo adds nothing.
     */
    private void addReportBlock(JSONObject blockInfo, int x, int y, String sessionID, Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, IFPageItemCaches item, final IFHyperLinkDynamicHandler dynamicHandler) {
        JSONObject poly = blockInfo.optJSONObject("pageLayoutInfo");
        if (poly != null) {
            List<Integer> colWidthList = new ArrayList<Integer>();
            List<Integer> rowHeightList = new ArrayList<Integer>();
            this.initRowColSizeWithPageInfo(this.getContext(), poly, rowHeightList, colWidthList);

            DynamicNumberList dRowHeightList = new DynamicNumberList(70);
            int rowListSize = rowHeightList.size();
            for (int iRow = 0; iRow < rowListSize; iRow++) {
                dRowHeightList.set(iRow, rowHeightList.get(iRow));
            }
            DynamicNumberList dColWidthList = new DynamicNumberList(70);
            int colListSize = colWidthList.size();
            for (int iCol = 0; iCol < colListSize; iCol++) {
                dColWidthList.set(iCol, colWidthList.get(iCol));
            }

            this.addBlockCells(blockInfo, dRowHeightList, dColWidthList, x, y, sessionID,
                    ctx, jsContext, scope, item, dynamicHandler);
        }
    }

    /**
     * Builds a scaled rectangle from the block origin and its converted chart size, then writes it
     * back into blockInfo itself. For example, x 100 and width 200 after conversion at scale 0.5
     * give startX 50 and chartWidth 100. A JSON error leaves blockInfo partly updated, and it is
     * still added.
     */
    private void addChartBlock(JSONObject blockInfo, int x, int y, String sessionID, IFPageItemCaches item) {
        // 手机端显示的Width与Height
        int width = IFHelper.pcPix2MobilePix(this.getContext(), blockInfo.optInt("chartWidth"));
        int height = IFHelper.pcPix2MobilePix(this.getContext(), blockInfo.optInt("chartHeight"));
        Rect bounds = new Rect((int) (x * initScale), (int) (y * initScale),
                (int) ((x + width) * initScale), (int) ((y + height) * initScale));
        try {
            // startX 与startY 与手机显示尺寸匹配,用手机px显示
            blockInfo.put("startX", bounds.left);
            blockInfo.put("startY", bounds.top);
            blockInfo.put("chartWidth", bounds.width());
            blockInfo.put("chartHeight", bounds.height());
            blockInfo.put("sessionid", sessionID);
            // marker data 中存在宽度与高度属性(但不代表与网页分辨率一致),考虑到会与层的信息混淆,给删除掉
            blockInfo.remove("width");
            blockInfo.remove("height");
        } catch (JSONException ignored) {

        }
        item.addChartOption(blockInfo);
    }

    /**
     * Each cell's rectangle is its block-relative edge plus the block origin, multiplied by
     * initScale. If getRangeValueFromZero gives 100 for column 1 and 200 for column 2, a cell at
     * column 1 with colSpan 1 in a block at x 50 spans (100+50)*0.5 = 75 to (200+50)*0.5 = 125 at
     * scale 0.5.
     */
    private void addBlockCells(JSONObject blockInfo, DynamicNumberList rowHeightList, DynamicNumberList colWidthList, int blockX, int blockY, String sessionID,
                               Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, IFPageItemCaches item, final IFHyperLinkDynamicHandler dynamicHandler) {
        JSONObject cellData = blockInfo.optJSONObject("cellData");
        JSONArray cellRows = cellData.optJSONArray("rows");
        int rowsLength = cellRows.length();
        int colCount = blockInfo.optJSONObject("pageLayoutInfo").optInt("colCount");
        for (int i = 0; i < rowsLength; i++) {
            JSONObject row = cellRows.optJSONObject(i);
            JSONArray cells = row.optJSONArray("cells");
            int cellLength = cells.length();
            for (int j = 0; j < cellLength; j++) {
                JSONObject cellInfo = cells.optJSONObject(j);
                if (null != cellInfo) {
                    int col = cellInfo.optInt("col");
                    int cRow = cellInfo.optInt("row");
                    int top = rowHeightList.getRangeValueFromZero(cRow);
                    int bottom = rowHeightList.getRangeValueFromZero(cRow + cellInfo.optInt("rowSpan"));
                    // col与row为cell在excel表中出现的列与行
                    // 最终x与y为当前cell在view上的显示位置坐标(已计算过缩放值)
                    // 需要注意的是,一个element仅仅只对应一个cell,所以根据col与row可计算出的x与y坐标,仅仅只代表element的左上角位置
                    // 计算element的坐标需要将其转化为计算element的宽度与高度
                    // 而宽度与高度来自于选中元素的colSpan与rowSpan,表示当前元素在excel表中占用的几个格子,此项数据来自于pcLayout中的colWidth与rowHeight数据.
                    Rect rect = new Rect((int) ((colWidthList.getRangeValueFromZero(col) + blockX) * initScale),
                            (int) ((top + blockY) * initScale),
                            (int) ((colWidthList.getRangeValueFromZero(col + cellInfo.optInt("colSpan")) + blockX) * initScale),
                            (int) ((bottom + blockY) * initScale));

                    // Chart and HTML cells get an extra cache entry in the item, but an IFCell is
                    // still created for them below.
                    if (IFCellContentFactory.isChartCell(cellInfo)) {
                        item.addChartOption(this.createIFChart(cellInfo, sessionID, rect));
                    } else if (IFCellContentFactory.isShowAsHTML(cellInfo)) {
                        item.addCellWebView4Html(new IFCell4WebViewCache(rect, cellInfo));
                    }

                    // Each cell goes into both the item and allCellsTmp, so the lookups by column
                    // and row reach cells from every block.
                    IFCell cell = new IFCell(ctx, jsContext, scope, cellInfo, rect, sessionID, initScale, dynamicHandler);
                    item.addCell(cell);
                    this.allCellsTmp.add(cell);
                    this.dealWithBorderOffset(cell, (cRow == rowsLength - 1), (col == colCount - 1));
                }
            }
        }
    }


    /**
     * Groups rows into page items. Every row joins the current group, and maxNextTopRow tracks the
     * furthest row any cell reaches (row + rowSpan). A group closes at a row whose "row" value is
     * a nonzero multiple of 100 when no span reaches past the next row. Otherwise waitingForSpan
     * is set, and the group closes at the first later row where the spans end. With no spans and
     * rows 0 to 250, the groups are 0-100, 101-200 and 201-250. A cell at row 95 with rowSpan 10
     * delays the first cut from row 100 to row 104.
     */
    protected List<IFPageItemCaches> cutPageToItems(Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject layoutData, String sessionID, final IFHyperLinkDynamicHandler dynamicHandler) {
        // 行按组划分, 每组行生成一个页面项
        List<List<JSONObject>> rowGroups = new ArrayList<>();

        if (layoutData != null) {
            JSONArray rowArray = layoutData.optJSONArray("rows");
            boolean waitingForSpan = false;
            List<JSONObject> rowInfoList = new ArrayList<>();

            int startRow = this.getStartRow();
            int endRow = this.getEndRow(rowArray);
            int maxNextTopRow = 0;

            // 1. cells 按行分组
            for (int i = startRow; i < endRow; i++) {
                JSONObject rowInfo = rowArray.optJSONObject(i);
                if (rowInfo != null) {
                    rowInfoList.add(rowInfo);
                    JSONArray cells = rowInfo.optJSONArray("cells");
                    int nowTop = rowInfo.optInt("row");

                    int length = cells.length();
                    for (int j = 0; j < length; j++) {
                        JSONObject cell = cells.optJSONObject(j);
                        if (cell != null && !isCellNotInGrid(cell)) {
                            int rowNumber = cell.optInt("row");
                            maxNextTopRow = Math.max(maxNextTopRow, cell.optInt("rowSpan") + rowNumber);
                        }
                    }
                    // The last row always ends the current group, whether or not a span is still
                    // open. Row 0 ends a group only when it is also the last row.
                    boolean isLastRow = i == endRow - 1;
                    if (nowTop != 0 || isLastRow) {
                        if (nowTop % ROW_IN_PAGE != 0 && !isLastRow) {
                            // 之前因跨行未能分组, 跨行结束后再分组
                            if (waitingForSpan && maxNextTopRow <= nowTop + 1) {
                                rowGroups.add(rowInfoList);
                                rowInfoList = new ArrayList<>();
                                waitingForSpan = false;
                            }
                        } else if (maxNextTopRow <= nowTop + 1) {
                            rowGroups.add(rowInfoList);
                            rowInfoList = new ArrayList<>();
                            waitingForSpan = false;
                        } else {
                            waitingForSpan = true;
                            if (isLastRow) {
                                rowGroups.add(rowInfoList);
                                waitingForSpan = true;
                            }
                        }
                    }
                }
            }
        }

        // 2. 每组生成页面项
        List<IFPageItemCaches> resultPageItems = new ArrayList<>();
        // Cleared here so that allCellsTmp holds only the cells of the items built below.
        this.allCellsTmp.clear();
        int groupSize = rowGroups.size();
        for (int i = 0; i < groupSize; i++) {
            IFPageItemCaches item = createPageItemCaches(ctx, jsContext, scope, rowGroups.get(i), sessionID, dynamicHandler, i == groupSize - 1);
            // Items whose computed height is 0 are left out of the adapter list.
            if (item.getItemHeight() != 0) {
                resultPageItems.add(item);
            }
        }

        return resultPageItems;
    }


    /**
     * Default returns the cell unchanged. It is applied only to the first cell of the first row in
     * each group.
     */
    protected JSONObject removeFrozenText(JSONObject poly) {
        return poly;
    }

    /**
     * Positions cells relative to the group's first row: that row's y coordinate is subtracted
     * from every top and bottom. If the group starts at y 3000 and a cell spans 3030 to 3060, its
     * rectangle runs from 30 to 60. cutPageToItems puts at least one row into every group, which
     * get(0) needs.
     */
    private IFPageItemCaches createPageItemCaches(Context ctx, org.mozilla.javascript.Context jsContext, Scriptable scope, List<JSONObject> rowInfoList, String sessionID, final IFHyperLinkDynamicHandler dynamicHandler, boolean isLastItem) {

        IFPageItemCaches item = new IFPageItemCaches(this.isFrozenRow());
        if (reportUI != null) {
            item.setEntryinfoid(reportUI.getEntryinfoid());
        }
        item.initScale(this.initScale, this.minScale, this.maxScale);
        if (rowInfoList != null) {
            int top = this.rowHeightList.getRangeValueFromZero(rowInfoList.get(0).optInt("row"));

            int rowSize = rowInfoList.size();
            for (int i = 0; i < rowSize; i++) {
                JSONObject rowInfo = rowInfoList.get(i);

                JSONArray cellList = rowInfo.optJSONArray("cells");

                int cellSize = cellList.length();

                for (int j = 0; j < cellSize; j++) {
                    JSONObject cell = cellList.optJSONObject(j);
                    if (cell == null||isCellNotInGrid(cell)) {
                        continue;
                    }

                    // Only the first cell of each group passes through removeFrozenText.
                    if (j == 0 && i == 0) {
                        cell = removeFrozenText(cell);
                    }

                    int col = cell.optInt("col");
                    int row = cell.optInt("row");

                    int newTop = this.rowHeightList.getRangeValueFromZero(row) - top;
                    int newBottom = this.rowHeightList.getRangeValueFromZero(row + cell.optInt("rowSpan")) - top;

                    Rect rect = new Rect(this.columnWidthList.getRangeValueFromZero(col), newTop, this.columnWidthList.getRangeValueFromZero(col + cell.optInt("colSpan")), newBottom);

                    if (IFCellContentFactory.isChartCell(cell)) {
                        item.addChartOption(this.createIFChart(cell, sessionID, rect));
                    } else if (IFCellContentFactory.isShowAsHTML(cell)) {
                        item.addCellWebView4Html(new IFCell4WebViewCache(rect, cell));
                    }

                    IFCell ifCell = new IFCell(ctx, jsContext, scope, cell, rect, sessionID, getInitScale(), dynamicHandler);
                    item.addCell(ifCell);
                    this.allCellsTmp.add(ifCell);

                    this.dealWithBorderOffset(ifCell, (row == rowSize - 1), (col == rowSize - 1));
                }
            }
            // The item size comes from an overridable hook; initItemCacheColGrid is an alternative
            // that subclasses can call instead.
            this.initItemCacheWidthHeight(rowInfoList, item, isLastItem);
        }

        return item;
    }

    /**
     * Passed to each IFPageItemCaches when it is created; the default marks items as not frozen.
     */
    protected boolean isFrozenRow() {
        return false;
    }

    /**
     * The cast applies to the border width before the shift, so a width of 3.0 becomes 3 >> 1 = 1,
     * which is then converted from dip to px. Each offset keeps the largest value seen and never
     * shrinks.
     */
    private void dealWithBorderOffset(IFCell ifCell, boolean isLastRow, boolean isLastColumn) {
        if (isLastRow) {
            int borderWidth = (int) ifCell.getBottomBorderWidth() >> 1;
            int offset = IFHelper.dip2px(getContext(), borderWidth);
            if (offset > bottomBorderOffset) {
                this.bottomBorderOffset = offset;
            }
        }
        if (isLastColumn) {
            int borderWidth = (int) ifCell.getRightBorderWidth() >> 1;
            int offset = IFHelper.dip2px(getContext(), borderWidth);
            if (offset > rightBorderOffset) {
                this.rightBorderOffset = offset;
            }
        }
    }

    /**
     * The height is the row range from the group's first row to one past its last, for example
     * getRangeValue(100, 200) for rows 100 to 199. The width is always gridWidth.
     */
    protected void initItemCacheWidthHeight(List<JSONObject> rowInfoList, IFPageItemCaches item, boolean isLastItem) {
        if (!rowInfoList.isEmpty()) {
            int startRow = rowInfoList.get(0).optInt("row");
            int endRow = rowInfoList.get(rowInfoList.size() - 1).optInt("row") + 1;
            int itemHeight = this.rowHeightList.getRangeValue(startRow, endRow);
            item.setItemHeight(itemHeight);
            item.setItemWidth(this.gridWidth);
        }
    }

    /**
     * Like initItemCacheWidthHeight, but the last item takes the whole gridHeight, and the width
     * includes the right border offset.
     */
    protected void initItemCacheColGrid(List<JSONObject> rowInfoList, IFPageItemCaches item, boolean isLastItem) {
        if (!rowInfoList.isEmpty()) {
            int startRow = rowInfoList.get(0).optInt("row");
            int endRow = rowInfoList.get(rowInfoList.size() - 1).optInt("row") + 1;
            int itemHeight = this.rowHeightList.getRangeValue(startRow, endRow);
            item.setItemHeight(isLastItem ? this.gridHeight : itemHeight);
            item.setItemWidth(this.gridWidth + this.rightBorderOffset);
        }
    }

    /**
     * Default keeps every cell. Returning true drops the cell from both the span tracking and the
     * item building.
     */
    protected boolean isCellNotInGrid(JSONObject cell) {
        return false;
    }

    /**
     * Delegates to the first matching cell and passes this grid along. When no cell matches,
     * nothing is called here, including the callback.
     */
    public void getSubmitResult(int col, int row, String oldValue, String newValue, Callback callback) {
        for (IFCell cell : this.allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                cell.getSubmitResult(oldValue, newValue, this, callback);
                break;
            }
        }
    }

    /**
     * Returns true when no cell matches the coordinates.
     */
    public boolean getSubmitStatus(int col, int row) {
        for (IFCell cell : this.allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                return cell.hasLastStatus();
            }
        }
        return true;
    }

    /**
     * Returns a new empty object, not null, when no cell matches.
     */
    public JSONObject getCellJSON(int col, int row) {
        for (IFCell cell : allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                return cell.getJSON();
            }
        }
        return new JSONObject();
    }

    /**
     * Clears the data of every cell whose dependence list names the given coordinate, parsing each
     * entry with IFColumnRow. refreshUI runs once for each cell that has any dependences, whether
     * or not it matched.
     */
    public void checkDependence(int col, int row) {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) {
                continue;
            }
            List<String> dependence = cell.getDependence();
            if (dependence == null || dependence.isEmpty()) {
                continue;
            }

            int length = dependence.size();
            for (int i = 0; i < length; i++) {
                String coordinate = dependence.get(i);
                if (IFColumnRow.colFromString(coordinate) == col && IFColumnRow.rowFromString(coordinate) == row) {
                    cell.setData("");
                    break;
                }
            }
            this.refreshUI();
        }
    }

    /**
     * Writes the rectangle and the session id into the cell's "value" object in place and returns
     * that same object. A JSON error is logged, and the partly filled object is still returned.
     */
    protected JSONObject createIFChart(JSONObject cellInfo, String sessionID, Rect rect) {
        JSONObject value = cellInfo.optJSONObject("value");
        try {

            value.put("startX", rect.left);
            value.put("startY", rect.top);
            value.put("chartWidth", rect.width());
            value.put("chartHeight", rect.height());
            value.put("sessionid", sessionID);
        } catch (JSONException e) {
            IFLogger.error("Error in createIFChart");
        }

        return value;
    }

    /**
     * These three setters reach only the cells that exist now; cells built by a later
     * cutPageToItems do not get the value.
     */
    public void initReportWidgetName(String currentWidetName) {
        for (IFCell cell : allCellsTmp) {
            cell.setCurrentReportWidgetName(currentWidetName);
        }
    }

    public void setSheetName(String sheetName) {
        for (IFCell cell : allCellsTmp) {
            cell.setSheetName(sheetName);
        }
    }

    public void setReportId(String path, int entry) {
        for (IFCell cell : allCellsTmp) {
            cell.setReportId(path, entry);
        }
    }

    public float getInitScale() {
        return initScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /**
     * Changes only this field. Page items and cells already created keep the scale they were
     * given.
     */
    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public IFDoubleTapListener getPageViewDoubleTapListener() {
        return this.pageViewDoubleTapListener;
    }

    /**
     * Forwarded to the page view; does nothing before createPageShowViewWithJSON has run.
     */
    public void resetCurrentScale(float scale) {
        if (pageView != null) {
            pageView.resetCurrentScale(scale);
        }
    }

    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        if (pageView != null) {
            pageView.setOnScrollListener(listener);
        }
    }

    /**
     * Makes the adapter rebind every page item so changed cell data is shown; does nothing before
     * the page view exists.
     */
    public void refreshUI() {
        if (this.pageView == null) {
            return;
        }
        this.pageView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns null when no cell has the given column and row.
     */
    public IFCell getCell(int col, int row) {
        IFCell selectedCell = null;
        for (IFCell cell : this.allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                selectedCell = cell;
                break;
            }
        }
        return selectedCell;
    }

    public IFPageRecyclerView getPageView() {
        return pageView;
    }

    public abstract boolean isCellInGrid(int col, int row);

    /**
     * "cv" and "pv" may each be a string or an array. An array is joined with commas, so ["a","b"]
     * becomes "a,b", which replaces the JSON text that optString would have returned for it. The
     * value is then written to the cell, and only the first hyperlink entry is applied.
     */
    public void setCellData(JSONObject cellData) {
        int col = cellData.optInt("col");
        int row = cellData.optInt("row");
        String cv = cellData.optString("cv");
        String pv = cellData.optString("pv");
        JSONArray cvArray = cellData.optJSONArray("cv");
        JSONArray pvArray = cellData.optJSONArray("pv");
        if (cvArray != null && cvArray.length() > 0) {
            cv = "";
            for (int i = 0; i < cvArray.length(); i++) {
                cv += cvArray.opt(i);
                if (i < cvArray.length() - 1) {
                    cv += ",";
                }
            }
        }
        if (pvArray != null && pvArray.length() > 0) {
            pv = "";
            for (int i = 0; i < pvArray.length(); i++) {
                pv += pvArray.opt(i);
                if (i < pvArray.length() - 1) {
                    pv += ",";
                }
            }
        }

        // 整篇报表的后台清单缓存现在将实际值全部转化为字符串缓存给前台。
        // 所以这里分以下三种情况：
        // 1. pv 不为空，直接用pv当值
        // 2. pv 为空，但 cv 不为空，直接采用cv当值，比如中心单元格不存在pv，采取cv当值。
        // 3. cv的时间格式为：date_milliseconds(1539677846000)
        //     这时需要将毫秒数转为 yyyy/MM/dd 这种格式，从而在性能版中可以转化为 date 用于输入框的赋值
        String value = IFStringUtils.isNotEmpty(pv) ? pv : cv;
        if (IFStringUtils.isNotBlank(value) && value.contains("date_milliseconds")) {
            value = IFUIHelper.getTimeStr(value);
        }
        this.setCellData(col, row, value);

        // 这里将链接数据替换下
        JSONArray hyArray = cellData.optJSONArray("hy");
        // Only the first entry of the "hy" array is used.
        if (hyArray != null) {
            this.updateHyperlink(col, row, hyArray.optJSONObject(0));
        }
    }

    public void updateHyperlink(int col, int row, JSONObject hy) {
        for (IFCell cell : allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                cell.updateHyperLink(hy);
                break;
            }
        }
    }

    /**
     * Parses a cell reference string into a column and row with IFColumnRow, then reads that cell;
     * the result is "" when no cell matches.
     */
    public String getCellValue(String coords) {
        int col = IFColumnRow.colFromString(coords);
        int row = IFColumnRow.rowFromString(coords);
        return getCellValue(col, row);
    }

    public String getCellValue(int col, int row) {
        return getCellData(col, row);
    }

    /**
     * Two numeric strings are used directly as column and row, so ("2","5") writes column 2, row
     * 5. A parse failure, such as a number beyond the int range, is swallowed. Otherwise coords is
     * parsed as a cell reference and auth is ignored; an empty coords writes nothing.
     */
    public void setCellValue(String coords, String auth, String value) {
        if (IFStringUtils.isNumber(coords) && IFStringUtils.isNumber(auth)) {
            try {
                int col = Integer.parseInt(coords);
                int row = Integer.parseInt(auth);
                setCellData(col, row, value);
            } catch (Exception e) {
            }
        } else {
            if (IFStringUtils.isNotEmpty(coords)) {
                setCellData(IFColumnRow.colFromString(coords), IFColumnRow.rowFromString(coords), value);
            }
        }
    }

    public void setCellValue(int col, int row, String value) {
        setCellData(col, row, value);
    }

    /**
     * Returns "" rather than null when no cell matches.
     */
    public String getCellData(int col, int row) {
        for (IFCell cell : allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                return cell.getCellValue();
            }
        }
        return "";
    }

    /**
     * Writes to the first matching cell. The adapter is refreshed even when no cell matched, but
     * not when the cell list is empty or null.
     */
    public void setCellData(int col, int row, String value) {
        if (allCellsTmp == null || allCellsTmp.isEmpty()) {
            return;
        }
        for (IFCell cell : allCellsTmp) {
            if (cell != null && cell.getColumn() == col && cell.getRow() == row) {
                // 这一步的value也是实际值，可以根据实际值去写数据
                cell.setData(value);
                break;
            }
        }
        refreshUI();
    }
}
