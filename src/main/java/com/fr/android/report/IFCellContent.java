/*
 * Base type for what a cell shows, such as images, plain text and form widgets. Subclasses must
 * implement drawing and click handling. Every other method is a default that does nothing or
 * returns a fixed value, so a subclass overrides only what its kind of cell supports. The
 * constructor keeps the JS context, scope and content rectangle, and reads the cell's realValue.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.ui.Callback;
import com.fr.android.write.IFWriteDataNode;

import java.util.List;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 单元格实际内容 包括 Image 纯文字 表单控件等等
 */
public abstract class IFCellContent {

    protected static final String DEFAULT_TEXT_COLOR = "rgb(10,10,10)";
    protected static final int DEFAULT_FONT_SIZE = 11;
    public static final String ELLIPSIS = "...";

    protected org.mozilla.javascript.Context jsCx;
    protected Scriptable parentScope;
    protected boolean isError = false;
    protected Context context;
    protected Rect rect;

    protected String reportlet;
    protected int entryInfoId;
    protected String sheetName;
    protected String cellRealValue; // 单元格真实的值
    protected String type;

    protected boolean disable = false; // 控件disable属性
    protected boolean invisible = false; // 控件是否可见

    protected int reportIndex = 0;

    /**
     * 构造方法
     *
     * @param context    Context
     * @param jsCx       js上下文
     * @param parentScop 父scope
     * @param cellJSON   cell的json数据
     * @param rect       范围
     */
    public IFCellContent(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScop,
                         JSONObject cellJSON, Rect rect) {
        this.context = context;
        this.jsCx = jsCx;
        this.parentScope = parentScop;
        this.rect = rect;
        if (cellJSON != null) {// 单元格真实值
            // optString yields an empty string when realValue is absent; with null JSON the field
            // stays null.
            this.cellRealValue = cellJSON.optString("realValue");
        }
    }

    public void setReportUI(IFReportUI reportUI) {

    }

    public void setReportletId(String reportlet, int entryInfoId) {
        this.reportlet = reportlet;
        this.entryInfoId = entryInfoId;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    protected String dealEllipsis(String value, IFChartTextAttr textAttr) {
        // Finds the longest ending of value that is still narrower than the ellipsis and replaces
        // it with three dots. It grows the suffix one character at a time, stops at the first
        // suffix at least as wide as the ellipsis, then steps back one. Example: with 4 px per
        // character and a 9 px ellipsis, suffixes of 4, 8 and then 12 px stop the loop at i=3, so
        // i becomes 2 and abcdef turns into abcd... If no suffix reaches that width, the whole
        // text is replaced; an empty value gives just the dots.
        double ellipsisWidth = IFGlyphUtils.calculateTextDimensionWithNoRotation(ELLIPSIS, textAttr).getWidth();
        int length = value.length();
        int i = 1;
        for (; i <= length; i++) {
            String last = value.substring(length - i, length);
            double width = IFGlyphUtils.calculateTextDimensionWithNoRotation(last, textAttr).getWidth();
            if (width >= ellipsisWidth) {
                break;
            }
        }
        i--;
        return value.substring(0, value.length()-i) + "...";
    }


    /**
     * 做点击的处理
     */
    public abstract void doClick(MotionEvent e);

    public boolean getSubmitResult(int index, String sheetName, String reportletId, IFGrid grid) {
        // The default reports success because there is nothing to submit.
        return true;
    }

    public void getSubmitResult(String sheetName, String reportletId, IFAbstractGrid grid, Callback callback) {
    }


    public boolean hasLastStatus() {// 因为工作薄提交时，上一次提交失败，那么当前表格的为最后处理状态 能恢复到最后处理状态
        return true;
    }

    public void restoreNormalEdit() {
    }

    public String getErrorMsg() {
        return "";
    }

    public JSONObject getJSON() {
        return new JSONObject();
    }

    public JSONObject getWidgetJSON() {
        return null;
    }

    public void changeWithScaleAndHyperlink(float scale, IFCellHyperlink cellHyperlink) { // 文字cell和超链字体变化
    }

    /**
     * 画单元格内容
     */
    public abstract void drawContent(Canvas canvas, Paint paint, IFChartTextAttr textAttr);

    public void setData(String data) {
    }

    public void setText(String text) {
    }

    public Rect getRealRect() {
        // The base real rect is the same rectangle given at construction; IFCell copies it into
        // its realRect after every draw.
        return rect;
    }

    public String getValue() {
        // The base returns null, unlike IFCell.getCellValue, which gives an empty string when
        // there is no content.
        return null;
    }

    public String getRealCellValue() {
        return cellRealValue;
    }

    public IFBaseWidget getWidget() {
        return null;
    }


    public String getWidgetName() {
        return null;
    }

    public List<String> getDependence() {
        return null;
    }

    public void checkSubmitData(List<IFWriteDataNode> writeData) {
    }

    public Rect getRect() {
        return rect;
    }

    public void setError() {
        this.isError = true;
    }

    public void setWidgetData(String value) {

    }

    public void setReportIndex(int index) {
        // Stores one less than the given index, so 1 becomes 0.
        this.reportIndex = index - 1;
    }

    public void doOneClick4Test(){

    }

    public String getExternalChangedValue(){
        return "";
    }

    public String getType(){
        return "";
    }
}
