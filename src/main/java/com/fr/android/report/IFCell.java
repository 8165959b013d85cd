/*
 * Wraps one report grid cell parsed from its JSON. The constructor reads row and column, shifts
 * the rectangle, builds the hyperlink, border and background from the style, and then asks
 * IFCellContentFactory for a content object sized inside the side borders. Drawing is split into a
 * background pass and a content-plus-border pass, and each pass is skipped when the cell rectangle
 * is missing or empty. A tap runs the hyperlink and the related-widget action before the event
 * reaches the content. Most other public methods forward to the content object and return a fixed
 * fallback when no content could be built.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fr.android.app.model.IFAppConfig;
import com.fr.android.base.IFBaseWidget;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUITopMessager;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.write.IFWriteDataNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFCell {
    private IFCellContent singleCell; // 单元格所存实际内容
    private int row; // 行号
    private int column; // 列号
    private Rect rect; // 单元格所占区域
    private Rect realRect; // 表格实际区域 (重新定义是由于当开启行冻结时，通过上下滑动或缩放表格时，出现不能正确渲染内容情况)
    private IFCellBorder cellBorder;
    private IFCellBackground cellBackground; // 背景
    private IFCellHyperlink cellHyperlink;
    private String reportWidgetName;
    private Context context;
    private boolean showAsHTML = false;
    private String sessionid;

    /**
     * One text attribute object, reused for every drawContent call of this cell.
     */
    private IFChartTextAttr textAttr = new IFChartTextAttr();

    public IFCell(Context context, org.mozilla.javascript.Context _cx, Scriptable parentScope,
                  JSONObject cellJSON, Rect cellRect, String sessionid, float reportScale, IFHyperLinkDynamicHandler hyperLinkDynamicHandler) {
        this.context = context;
        // With null JSON the cell keeps a null rect, border and content, so both draw methods
        // return early and the forwarding methods give their fallbacks.
        if (cellJSON == null) {
            return;
        }
        // Row and column must be read before dealWithRect runs, because it uses them to decide the
        // first-row and first-column inset.
        this.column = cellJSON.optInt("col");
        this.row = cellJSON.optInt("row");
        // dealWithRect edits cellRect in place and returns the same object, so rect, realRect and
        // the rectangle later given to the content all carry the same one-pixel inset.
        this.rect = dealWithRect(cellRect);
        this.realRect = cellRect;
        this.sessionid = sessionid;
        // 超链
        cellHyperlink = new IFCellHyperlink(context, _cx, parentScope, sessionid, cellJSON, hyperLinkDynamicHandler);

        // showAsHtml = 1 标题等不需要显示在单元格上
        this.showAsHTML = cellJSON.has("showAsHtml");

        // 处理背景和边框
        JSONObject styleObject = cellJSON.optJSONObject("style");
        // The style must be parsed before the content is created, because dealContentRectOutBorder
        // needs cellBorder to narrow the content area. The border and background are built from
        // the already inset rect.
        initStyle(styleObject);

        // 单元格内容
        createSingleCell(context, _cx, parentScope, cellJSON, cellRect, sessionid, reportScale);
    }

    // 根据cell内容的类型生成对应的实例
    protected void createSingleCell(Context context, org.mozilla.javascript.Context _cx, Scriptable parentScope,
                                    JSONObject cellJSON, Rect cellRect, String sessionid, float reportScale) {
        // 内容去掉边框的范围
        singleCell = IFCellContentFactory.createCellDraw(context, _cx, parentScope, cellJSON, dealContentRectOutBorder(cellRect),
                sessionid);
        if (null != singleCell) {
            // Applies the report zoom and the hyperlink styling only when the factory produced
            // content. A null content is tolerated throughout this class.
            singleCell.changeWithScaleAndHyperlink(reportScale, cellHyperlink);
        }
    }

    /**
     * 处理出除边框之外的区域
     * 这里主要是解决 left 和 right 占用区域区域冲突
     */
    private Rect dealContentRectOutBorder(Rect rect) {
        // Without a border, the same Rect is returned rather than a copy. With a border, a copy is
        // narrowed horizontally only, and fractional widths are truncated by the int cast.
        // Example: rect (10,0,110,20) with a left width of 2 and a right width of 1.5 gives
        // (12,0,109,20).
        Rect contentRect = rect;
        if (cellBorder != null) {
            contentRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
            contentRect.left = rect.left + (int) cellBorder.getLeftBorderWidth();
            contentRect.right = rect.right - (int) cellBorder.getRightBorderWidth();
        }
        return contentRect;
    }

    private void initStyle(JSONObject style) {
        //处理style 包括 border 和 background
        if (style != null) {
            //处理边框
            JSONObject border = style.optJSONObject("border");
            // A border object is created even when the style has no border entry; built from null
            // JSON, it draws nothing and reports zero widths. Without any style, cellBorder stays
            // null.
            cellBorder = new IFCellBorder(border, rect);

            // 处理背景
            JSONObject background = style.optJSONObject("background");
            if (background != null) {
                cellBackground = new IFCellBackground(background, rect);
            } else {
                cellBackground = null;
            }
        } else {
            cellBackground = null;
        }
    }

    public boolean isShowAsHTML() {
        return showAsHTML;
    }

    public void setSheetName(String sheetName) {
        if (singleCell != null)
            singleCell.setSheetName(sheetName);
    }

    public void setReportId(String reportletId, int entryInfoId) {
        if (singleCell != null)
            singleCell.setReportletId(reportletId, entryInfoId);
    }

    public void setReportUI(IFReportUI reportUI) {
        if (singleCell != null)
            singleCell.setReportUI(reportUI);
    }

    /**
     * 得到行号
     */
    public int getRow() {
        return row;
    }

    /**
     * 得到列号
     */
    public int getColumn() {
        return column;
    }

    public Rect getRect() {
        // Prefers the content's rectangle, which is the border-inset one, and falls back to the
        // cell's own rectangle.
        return singleCell == null ? rect : singleCell.getRect();
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    /**
     * 画内容和边框
     */
    public void drawCellContentAndBroder(Canvas canvas, Paint paint) {
        // 判断是否要画边框
        if (isNoSpaceToDrawStyle()) {
            // Borders are not drawn for a missing or zero-sized cell area, even when content
            // exists.
            return;
        }
        if (paint == null) {
            paint = new Paint();
        }
        // Reset because the caller may pass a Paint shared across cells, so the color and style
        // left by an earlier cell do not leak into this one.
        paint.reset();
        // Content is drawn before the border, so the border stays on top. showAsHtml cells skip
        // their content unless it is an image.
        if (!isShowAsHTML() || singleCell instanceof IFImageTypeCell) { // 防止HTML的时候 内容覆盖住边框等
            drawCellContent(canvas, paint);
        }
        if (cellBorder != null) {
            cellBorder.drawBorder(canvas, paint);
        }
    }

    /**
     * 画背景
     */
    public void drawCellBackground(Canvas canvas, Paint paint) {
        // 判断是否要画背景
        if (isNoSpaceToDrawStyle()) {
            return;
        }

        if (paint == null) {
            paint = new Paint();
        }
        paint.reset();
        if (cellBackground != null) {
            cellBackground.drawBackground(canvas, paint);
        }
    }

    private boolean isNoToDrawContent() {
        // Content needs a content object as well as a positive-size area; a width or height of
        // zero counts as no space.
        return singleCell == null || rect == null || rect.width() <= 0 || rect.height() <= 0;
    }

    private boolean isNoSpaceToDrawStyle() {
        return rect == null || rect.width() <= 0 || rect.height() <= 0;
    }

    private void drawCellContent(Canvas canvas, Paint paint) {
        // 判断是否要画内容
        if (isNoToDrawContent()) {
            return;
        }
        if (paint == null) {
            paint = new Paint();
        }
        paint.reset();
        singleCell.drawContent(canvas, paint, textAttr);
        // After drawing, realRect is taken from the content, replacing the value set in the
        // constructor.
        realRect = singleCell.getRealRect();
    }

    /**
     * 对点击的处理,处理场景 cell有超链、filehyperlink、是报表块、简单图形等
     *
     * @param event
     */
    public void clickHandler(MotionEvent event) { // 单元格的超链，超链和cell内容都处理完成。
        String msg = IFInternationalUtil.getString("fr_not_available_offline_state");
        if (cellHyperlink != null) {
            // A cell with a hyperlink that is tapped while offline, or from a temporary page, only
            // shows a red notice and returns, so the content click is skipped as well.
            if (cellHyperlink.hasHyperlink() && (IFAppConfig.isOffLine || IFContextManager.isFromTempPage())) {
                IFUITopMessager.topInfo(IFContextManager.getDeviceContext(), msg, IFUIConstants.TEXT_COLOR_RED);
                return;
            }
            cellHyperlink.doHyperlink(context);
            // The related-widget action runs only after setCurrentReportWidgetName has supplied a
            // non-empty name.
            if (IFStringUtils.isNotEmpty(reportWidgetName)) {
                IFLinkManager.dealRelateAction4Phone(reportWidgetName, cellHyperlink.getRelatedList(), sessionid);
            }
        }
        // The content click runs after the hyperlink, and it also runs when there is no hyperlink
        // object.
        if (singleCell != null) {
            singleCell.doClick(event);
        }
    }

    /**
     * 用于单元格单击操作的ui大黄蜂测试
     */
    public void doOneClick4Test() { // 单元格的超链，超链和cell内容都处理完成。
        // Follows the same flow as clickHandler, except that the content receives doOneClick4Test
        // instead of a MotionEvent.
        String msg = IFInternationalUtil.getString("fr_not_available_offline_state");
        if (cellHyperlink != null) {
            if (cellHyperlink.hasHyperlink() && (IFAppConfig.isOffLine || IFContextManager.isFromTempPage())) {
                IFUITopMessager.topInfo(IFContextManager.getDeviceContext(), msg, IFUIConstants.TEXT_COLOR_RED);
                return;
            }
            cellHyperlink.doHyperlink(context);
            if (IFStringUtils.isNotEmpty(reportWidgetName)) {
                IFLinkManager.dealRelateAction4Phone(reportWidgetName, cellHyperlink.getRelatedList(), sessionid);
            }
        }
        if (singleCell != null) {
            singleCell.doOneClick4Test();
        }
    }

    public String getErrorMsg() {
        return singleCell == null ? null : singleCell.getErrorMsg();
    }

    public JSONObject getJSON() {
        // Without content, each forwarding method has its own fallback: an empty new JSONObject
        // here, null for the widget JSON, an empty list for dependences, and empty strings for
        // values and names.
        return singleCell == null ? new JSONObject() : singleCell.getJSON();
    }

    public JSONObject getWidgetJSON() {
        return singleCell == null ? null : singleCell.getWidgetJSON();
    }

    public void setCurrentReportWidgetName(String currentReportWidgetName) {
        this.reportWidgetName = currentReportWidgetName;
    }

    public List<String> getDependence() { // widget控件依赖
        return singleCell == null ? new ArrayList<String>() : singleCell.getDependence();
    }

    public void checkSubmitData(List<IFWriteDataNode> writeData) {
        if (singleCell != null) {
            singleCell.checkSubmitData(writeData);
        }
    }

    public boolean getSubmitResult(int index, String sheetName, String reportletId, IFGrid grid) {
        // No content gives false here, while hasLastStatus reports true for the same case.
        return singleCell != null && singleCell.getSubmitResult(index, sheetName, reportletId, grid);
    }

    public void getSubmitResult(String sheetName, String reportletId, IFAbstractGrid grid, Callback callback) {
        if (singleCell != null) {
            singleCell.getSubmitResult(sheetName, reportletId, grid, callback);
        }
    }

    public boolean hasLastStatus() { // 因为工作薄提交时，上一次提交失败，那么当前表格的为最后处理状态，能恢复到最后处理状态
        return singleCell == null || singleCell.hasLastStatus();
    }

    public void restoreNormalEdit() { // 恢复到初始状态
        if (singleCell != null) {
            singleCell.restoreNormalEdit();
        }
    }

    public void setData(String data) {
        if (singleCell != null) {
            singleCell.setData(data);
        }
    }

    public void setText(String text) {
        if (singleCell != null) {
            singleCell.setText(text);
        }
    }

    public void setRed() {
        if (singleCell != null) {
            singleCell.setError();
        }
    }

    public void setWidgetData(String value) {
        if (singleCell != null) {
            singleCell.setWidgetData(value);
        }
    }

    public String getCellValue() {
        return (singleCell == null) ? "" : singleCell.getValue();
    }

    public String getCellRealValue() {
        return (singleCell == null) ? "" : singleCell.getRealCellValue();
    }

    public IFBaseWidget getWidget() { // widget 控件 联动
        return singleCell == null ? null : singleCell.getWidget();
    }

    public String getWidgetName() {
        return singleCell == null ? "" : singleCell.getWidgetName();
    }

    private Rect dealWithRect(Rect rect) {
        // 首行首列向内偏移一个像素
        if (rect != null) {
            // Only cells on the first row or first column move: the left edge gains 1 when column
            // is 0, and the top edge gains 1 when row is 0. Example: row 0, column 3, rect
            // (60,0,120,20) becomes (60,1,120,20).
            if (row == 0 || column == 0) {
                rect.set((column == 0 ? 1 : 0) + rect.left, (row == 0 ? 1 : 0) + rect.top,
                        rect.right, rect.bottom);
            }
        }
        return rect;
    }

    public void setReportIndex(int reportIndex) {
        if (singleCell != null) {
            singleCell.setReportIndex(reportIndex);
        }
    }

    /**
     * 更新超链参数
     */
    public void updateHyperLink(JSONObject hyperLinkObject) {
        if (cellHyperlink != null) {
            cellHyperlink.updateHyperlinkParas(hyperLinkObject);
        }
    }

    /**
     * 获取改变的 Value值
     */
    public String getExternalChangedValue() {
        return singleCell != null ? singleCell.getExternalChangedValue() : "";
    }

    public String getType() {
        return singleCell != null ? singleCell.getType() : "";
    }

    /**
     * 下边框宽度
     */
    public float getBottomBorderWidth() {
        // Zero when the cell has no border object.
        return cellBorder == null ? 0 : cellBorder.getBottomBorderWidth();
    }

    /**
     * 右边框宽度
     */
    public float getRightBorderWidth() {
        return cellBorder == null ? 0 : cellBorder.getRightBorderWidth();
    }


}
