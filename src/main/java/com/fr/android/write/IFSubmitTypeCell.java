/*
 * Turns a report cell into an editable field backed by a parameter widget. The constructor reads
 * the cell JSON and its "widget" object, builds an IFParameter from it, and keeps disable and the
 * status icon in step with the widget's enable listener. drawContent paints the icon at the cell's
 * right edge and puts the text, or the watermark, in the space left over. A tap on an enabled,
 * visible cell opens an IFEditorFragmentWrite with the widget JSON, the current value and the
 * resolved dependency values. The edited value comes back through getSubmitResult, which validates
 * it, updates text and cellRealValue, can fetch a display value from the server, rechecks
 * dependent cells and redraws the grid; lastStatus keeps the outcome.
 */
package com.fr.android.write;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFBaseWidget;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.parameter.convert.IFParameter;
import com.fr.android.parameter.convert.IFParameterFactory;
import com.fr.android.parameter.ui.fragment.IFEditorFragmentWrite;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.parameter.utils.IFParaValidator;
import com.fr.android.report.IFAbstractGrid;
import com.fr.android.report.IFCell;
import com.fr.android.report.IFColumnRow;
import com.fr.android.report.IFGrid;
import com.fr.android.report.IFReportUI;
import com.fr.android.report.IFTextTypeCell;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFMotionEventHelper;
import com.fr.android.utils.IFNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 所有控件通用的数据类
 */
public class IFSubmitTypeCell extends IFTextTypeCell {
    public static final String ELLIPSIS = "...";
    protected static final int GAP = 10;
    public static final int SUBMIT_NUM = 100;
    /**
     * Starts as 10 dp and is converted to pixels for the device density in the constructor.
     */
    private int move = 10;
    /**
     * Bitmap drawn at the right edge of the cell; it switches between the normal, pressed and red
     * error images as the enable and validation state changes.
     */
    protected Bitmap icon;
    protected String watermark;
    protected IFParameter parameter;
    protected boolean isActive = true;
    protected IFPoint2D down;
    protected IFEditorFragmentWrite fragment;
    protected Bitmap errorIcon;
    protected IFReportUI reportUI;
    /**
     * Names from the widget's "dependence" array; stays null when the widget JSON has no such key.
     */
    protected List<String> dependence = null;
    protected float lastX = 0, lastY = 0;
    protected int col, row;
    protected JSONObject options;
    /**
     * Outcome of the most recent validation in getSubmitResult; true until a submit fails.
     */
    protected boolean lastStatus = true;
    private String sessionID;
    /**
     * When true, a valid submit also asks the server for the text to display, through
     * handleDateDict.
     */
    protected boolean present;

    /**
     * Expects json to hold a "widget" object; without it only the superclass setup and present are
     * applied, and parameter, options and down stay null.
     */
    public IFSubmitTypeCell(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject json, Rect area, String sessionID) {
        super(context, jsContext, scope, json, area, sessionID);
        JSONObject jsonWidget = json.optJSONObject("widget");
        present = json.optBoolean("present", false);
        if(jsonWidget == null) {
            IFLogger.error("填报控件json为空！");
        } else {
            if(jsonWidget.has("dependence")) {
                dependence = new ArrayList<String>();
                JSONArray arr = jsonWidget.optJSONArray("dependence");
                for (int i = 0; i < arr.length(); i++) {
                    dependence.add(arr.optString(i));
                }
            }
            options = jsonWidget;
            col = json.optInt("col");
            row = json.optInt("row");
            // These widget settings overwrite the disable, invisible and type values set up by the
            // superclass.
            disable = jsonWidget.optBoolean("disabled");
            invisible = jsonWidget.optBoolean("invisible");
            type = jsonWidget.optString("type");
            text = json.optString("text");
            watermark = jsonWidget.optString("watermark");
            down = new IFPoint2D();
            move = IFHelper.dip2px(context, move);

            parameter = IFParameterFactory.createParameter(context, jsContext, scope, getWidgetName(), jsonWidget, sessionID);
            this.sessionID = sessionID;
            // The cell text is given to the widget before its afterinit event fires.
            parameter.setValue(text);
            parameter.fireEvent("afterinit");
            fireEnable();
            parameter.setEnable(disable ? false : true);
            // Whenever the widget's enabled state changes, mirror it into disable, swap the icon,
            // and redraw the report if one has been attached.
            parameter.setEnableListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enable = parameter.isEnable();
                    disable = !enable;
                    fireEnable();
                    if (reportUI != null) {
                        reportUI.refreshUI();
                    }
                }
            });
        }
    }

    /**
     * Loads the pressed image for a disabled cell and the normal image otherwise; runs at
     * construction and on each enable change.
     */
    private void fireEnable() {
        if (disable) {
            icon = BitmapFactory.decodeResource(context.getResources(), IFResourceUtil.getDrawableId(context, "icon_write_press"));
        } else {
            icon = BitmapFactory.decodeResource(context.getResources(), IFResourceUtil.getDrawableId(context, "icon_write_normal"));
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, IFChartTextAttr s) {
        // A missing or zero-sized area has nothing to draw.
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }

        cacheDraw.clear();
        int bitWidth = 0;

        // The icon is centred vertically: a 60 px tall cell with a 40 px icon puts the icon's top
        // 10 px below rect.top. With no parameter or a hidden widget, no icon is drawn and
        // bitWidth stays 0.
        if (parameter != null && parameter.isVisible()) {
            Bitmap bitmap = scaleIcon();
            bitWidth = bitmap.getWidth();
            canvas.drawBitmap(bitmap, rect.right - bitWidth, rect.top + (rect.height() - bitmap.getHeight()) / 2, paint);
        }

        rect.set(rect.left, rect.top, rect.right - bitWidth, rect.bottom);

        // For empty text the watermark is drawn in light grey by lending it to text for one
        // drawString call; text and cellRealValue are then reset to empty so the watermark never
        // becomes the value.
        if (IFStringUtils.isEmpty(text)) {
            paint.setColor(Color.LTGRAY);
            text = watermark;
            super.drawString(canvas, paint);
            text = "";
            cellRealValue = "";
        } else {
            paint.setColor(fontColor);
            super.drawString(canvas, paint);
        }

        rect.set(rect.left, rect.top, rect.right + bitWidth, rect.bottom);
    }

    /**
     * 适当的缩放图标
     *
     * @return
     */
    protected Bitmap scaleIcon() {
        // The cached icon is returned as is unless it is taller than the cell; then it is scaled
        // down evenly. Example: a 48 px icon in a 24 px high cell gets scale 0.5.
        float height = rect.height();
        float iconHeight = icon.getHeight();
        Bitmap iconTemp = icon;
        if (iconHeight > height) {
            float scale = height / iconHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            iconTemp = Bitmap.createBitmap(icon, 0, 0, (int) iconHeight, (int) iconHeight, matrix, true);
        }
        return iconTemp;
    }

    @Override
    public void setReportUI(IFReportUI report) {
        this.reportUI = report;
    }

    @Override
    public void doClick(MotionEvent event) {
        if (parameter != null && parameter.isEnable() && parameter.isVisible()) {
            if(reportUI != null) {
                reportUI.setCurrentJSCell(IFColumnRow.getStringWithColRow(col, row));
            }
            if (checkParaUse(event)) {
                click();
            }
        }
    }

    /**
     * Builds the editor fragment and its arguments, then shows it. The pressed icon marks the cell
     * as being edited until restoreNormalEdit or setError replaces it. The fragment tag and
     * back-stack name are "submitType" followed by the widget name.
     */
    private void click() {
        icon = BitmapFactory.decodeResource(context.getResources(), IFResourceUtil.getDrawableId(context, "icon_write_press"));
        String widgetName = "submitType" + options.optString("widgetName");
        fragment = null;
        fragment = new IFEditorFragmentWrite();
        fragment.setWidget(parameter);

        // An empty cellRealValue leaves the widget value unchanged, but the value is still written
        // into options, so the editor JSON always carries the cell's current value.
        if (IFStringUtils.isNotEmpty(cellRealValue)) {
            parameter.setValue(cellRealValue);
        }
        writeValue2Option(cellRealValue, options);

        Bundle bundle = new Bundle();
        bundle.putString("widgetJson", options.toString());
        bundle.putString("sessionID", sessionID);
        bundle.putString("widgetName", widgetName);
        bundle.putString("reportlet", reportlet);
        bundle.putInt("entryInfoId", entryInfoId);
        bundle.putBoolean("inWrite", true);
        bundle.putInt("reportIndex", reportIndex);
        // Current values of the cells or widgets this cell depends on, as a JSON object string
        // built by initDependence.
        bundle.putString("writedep", initDependence());
        bundle.putInt("col", col);
        bundle.putInt("row", row);
        fragment.setArguments(bundle);
        // On phones the action bar is hidden before the editor appears; this runs on the UI thread
        // because Android views must be changed there.
        if (!IFContextManager.isPad()) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ActionBar actionBar = ((Activity) context).getActionBar();
                    if (actionBar != null) {
                        actionBar.hide();
                    }
                }
            });
        }
        toReplaceShowWidget(widgetName);
    }

    /**
     * 将需要更新的值写入参数控件
     *
     * @param text
     * @param widgetJson
     */
    public void writeValue2Option(String text, JSONObject widgetJson) {
        if (widgetJson != null) {
            JSONObject controlAttr = widgetJson.optJSONObject("controlAttr");
            if (controlAttr == null) {
                try {
                    widgetJson.put("value", text);
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
            } else {
                try {
                    widgetJson.put("value", text);
                    controlAttr.put("value", text);
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Resolves each dependency to its current value and returns a JSON object string keyed by the
     * upper-cased name. "dependenceMap" takes precedence over "dependence": in the map the key is
     * the parameter name and the value is the reference, while in the array each reference is its
     * own key. A leading "$" is stripped, then the reference is tried as a cell address and, if no
     * cell is there, as a widget name. References that match neither are left out, and with
     * neither key present the result is "{}". reportUI must be set before this runs, because it is
     * dereferenced without a check.
     */
    protected String initDependence() {
        JSONObject dependenc = new JSONObject();
        if (options.has("dependenceMap")) {
            JSONObject depMap = options.optJSONObject("dependenceMap");
            if (depMap != null) {
                Iterator iterator = depMap.keys();
                while (iterator.hasNext()) {
                    String dep = iterator.next().toString();
                    String value = depMap.optString(dep);
                    if (value.startsWith("$")) {
                        value = value.substring(1);
                    }
                    if (reportUI.getGrid() != null) {
                        IFCell cell = reportUI.getGrid().getCell(IFColumnRow.colFromString(value), IFColumnRow.rowFromString(value));
                        if (cell != null) {
                            String depValue = cell.getCellRealValue();
                            try {
                                dependenc.put(dep.toUpperCase(), depValue);
                            } catch (JSONException e) {
                            }
                        } else {
                            IFBaseWidget wi = reportUI.getGrid().getWidgetByName(value);
                            if (wi != null) {
                                try {
                                    dependenc.put(dep.toUpperCase(), wi.getValue());
                                } catch (JSONException e1) {
                                }
                            }
                        }
                    }
                }
            }
        } else if (options.has("dependence")) {
            JSONArray dep = options.optJSONArray("dependence");
            for (int i = 0; i < dep.length(); i++) {
                String value = dep.optString(i);
                if (value.startsWith("$")) {
                    value = value.substring(1);
                }
                if (reportUI.getGrid() != null) {
                    IFCell cell = reportUI.getGrid().getCell(IFColumnRow.colFromString(value), IFColumnRow.rowFromString(value));
                    if (cell != null) {
                        String depValue = cell.getCellRealValue();
                        try {
                            dependenc.put(value.toUpperCase(), depValue);
                        } catch (JSONException e) {
                        }
                    } else {
                        IFBaseWidget wi = reportUI.getGrid().getWidgetByName(value);
                        if (wi != null) {
                            try {
                                dependenc.put(value.toUpperCase(), wi.getValue());
                            } catch (JSONException e1) {
                            }
                        }
                    }
                }
            }
        }
        return dependenc.toString();
    }

    /**
     * 替换填报编辑控件
     *
     * @param widgetName
     */
    private void toReplaceShowWidget(String widgetName) {
        if (!((Activity) context).isFinishing()) {
            FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
            ft.replace(999, fragment, widgetName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(widgetName);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void doOneClick4Test() {
        if (parameter != null && parameter.isEnable() && parameter.isVisible()) {
            if(reportUI != null) {
                reportUI.setCurrentJSCell(IFColumnRow.getStringWithColRow(col, row));
            }
            click();
        }
    }


    /**
     * 单击且控件可用时才进入编辑
     *
     * @param event
     * @return
     */
    private boolean checkParaUse(final MotionEvent event) {
        // Needs a single-tap gesture, isActive and an enabled widget; a null parameter fails
        // before the gesture is examined.
        boolean isSingleTap = parameter != null && IFMotionEventHelper.isSingleTap(event);
        return isSingleTap && isActive && parameter.isEnable();
    }


    @Override
    public boolean getSubmitResult(int type, String real, String text, IFGrid grid) {
        getSubmitResult(real, text, grid, null);
        return lastStatus;
    }

    @Override
    public void setWidgetData(String json) {
        this.cellRealValue = json;
        this.text = json;
        formatRealValueToText();
        parameter.setValue(json);
        fragment = null;
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        if (parameter != null) {
            parameter.setValue(data);
        }
        this.cellRealValue = data;
        this.text = data;
        formatRealValueToText();
    }

    @Override
    public void getSubmitResult(String real, String text, IFAbstractGrid grid, Callback callback) {
        if (parameter != null) {
            parameter.fireEvent("stopedit");
            String tip = IFParaValidator.checkValid(text, options);
            if(IFStringUtils.isNotEmpty(tip)) {
                IFUIMessager.error(context, tip);
                setError();
                lastStatus = false;
            } else {
                restoreNormalEdit();
                parameter.setValue(real);
                this.cellRealValue = parameter.getRealValue();
                this.text = this.cellRealValue;
                formatRealValueToText();
                if (present) {
                    handleDateDict(grid, callback);
                }
                grid.checkDependence(col, row);
                if (IFComparatorUtils.equals("password", parameter.getType())) {
                    // The regex "." matches each character, so "abc" is shown as "***".
                    this.text = this.text.replaceAll(".", "\\*");
                }
                lastStatus = true;
            }
            grid.refreshUI();
        }
    }

    /**
     * Applies the cell's number format to cellRealValue. A value that does not parse as a double,
     * such as "abc", leaves text as it was and only logs. With no format, text is not changed.
     */
    protected void formatRealValueToText() {
        if (this.format != null) {
            try {
                this.text = this.format.format(Double.parseDouble(this.cellRealValue));
            } catch (Exception e) {
                IFLogger.error("error in submit format");
            }
        }
    }

    /**
     * Sends the cell position, report index, dependency map, session and widget value to the
     * fr_write / write_present service. A non-empty reply replaces text: for widgets that return
     * arrays the reply is joined with commas, and a reply wrapped in double quotes has every quote
     * removed. Example: ["a","b"] joins to "a","b" and ends up as a,b. The grid is then redrawn
     * and callback, if given, receives the text. A failed or empty reply leaves text unchanged.
     */
    protected void handleDateDict(final IFAbstractGrid grid, final Callback callback) {
        if (parameter != null) {
            Map<String, String> paraMap = new HashMap<String, String>();
            paraMap.put("col", "" + col);
            paraMap.put("row", "" + row);
            paraMap.put("rptIdx", "" + reportIndex);
            paraMap.put("dependence", parameter.getDepParaMapStr());
            paraMap.put("sessionID", sessionID);
            paraMap.put("value", parameter.getServerString().toString());

            IFNetworkHelper.getStringData(IFBaseFSConfig.getCurrentUrl(),
                    "fr_write", "write_present", paraMap, new Callback<String>() {
                @Override
                public void load(String result) {
                    if (IFStringUtils.isNotEmpty(result)) {
                        if (parameter.isReturnArray()) {
                            try {
                                JSONArray array = new JSONArray(result);
                                text = array.join(",");
                            } catch (Exception ex) {
                                text = result;
                            }
                        } else {
                            text = result;
                        }
                        if (text.startsWith("\"") && text.endsWith("\"")) {
                            text = text.replaceAll("\"", "");
                        }
                        grid.refreshUI();
                        if (callback != null) {
                            callback.load(text);
                        }
                    }
                }

                @Override
                public void loadFail() {
                    IFLogger.error("present");
                }
            });
        }
    }

    @Override
    public boolean hasLastStatus() {
        return lastStatus;
    }

    @Override
    public void restoreNormalEdit() {
        icon = BitmapFactory.decodeResource(context.getResources(), IFResourceUtil.getDrawableId(context, "icon_write_normal"));
        isError = false;
    }

    /**
     * The row comes first and the column second, the reverse of the field declaration.
     */
    public void setRowCol(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public String getValue() {
        return text;
    }

    @Override
    public IFBaseWidget getWidget() {
        return parameter;
    }

    @Override
    public String getWidgetName() {
        // Returns "" when there is no widget.
        return parameter != null ? parameter.getWidgetName() : "";
    }

    @Override
    public List<String> getDependence() {
        return dependence;
    }

    @Override
    public void setError() {
        super.setError();
        if (errorIcon == null) {
            errorIcon = ((BitmapDrawable) IFResourceUtil.getDrawableById(IFContextManager.getDeviceContext(), "icon_write_red")).getBitmap();
        }
        icon = errorIcon;
    }

    @Override
    public void checkSubmitData(List<IFWriteDataNode> nodeList) {
        if(nodeList != null) {
            nodeList.add(new IFWriteDataNode(reportIndex - 1, col, row, type, cellRealValue));
        }
    }

    @Override
    public String getErrorMsg() {
        // Validates the stored real value again; a failure also switches the cell to its error
        // icon through getErrorTip.
        String errorTip = IFParaValidator.checkValid(cellRealValue, options);
        if (IFStringUtils.isNotEmpty(errorTip)) {
            return getErrorTip();
        }
        return "";
    }

    /**
     * Builds a message that starts with a newline, then the optional sheet name and cell name,
     * each followed by ":", then the widget's own errorMsg or the localized default. Example:
     * sheet S1 and cell name C give "\nS1:C:" followed by the message.
     */
    protected String getErrorTip() {
        setError();
        String tip = IFColumnRow.getStringWithColRow(col, row);
        if (IFStringUtils.isNotEmpty(tip)) {
            tip += ":";
        } else {
            tip = "";
        }

        if (IFStringUtils.isNotEmpty(sheetName)) {
            tip = sheetName + ":" + tip;
        }
        tip = "\n" + tip + options.optString("errorMsg", IFInternationalUtil.getString(context, "fr_entered_not_suitable"));
        return tip;
    }

    @Override
    public JSONObject getJSON() {
        // Never returns null; returns a new empty object when options was never set.
        return options != null ? options : new JSONObject();
    }

    @Override
    public JSONObject getWidgetJSON() {
        // Only widget types that the editor factory caches data for expose their JSON; for all
        // others the result is null.
        return IFParaWidgetEditorFactory.needCacheData(type) ? getJSON() : null;
    }

    /**
     * True when the widget's value differs from the displayed text; false when there is no widget.
     */
    public boolean isChanged() {
        return parameter != null && !IFComparatorUtils.equals(text, parameter.getValue());
    }

    @Override
    public String getExternalChangedValue() {
        if (!isChanged() || parameter == null) {
            return "";
        }
        text = parameter.getValue();
        cellRealValue = text;
        formatRealValueToText();
        return text;
    }

    @Override
    public String getType() {
        return type;
    }
}
