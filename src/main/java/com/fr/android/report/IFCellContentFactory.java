/*
 * Chooses and builds the content object for one cell JSON. A null JSON gives null. Without a value
 * object, a cell with a widget entry goes through createSubmitCell, and any other cell becomes a
 * text cell. With a value object, the class is looked up by value.type in a shared static table
 * and instantiated by reflection through its public constructor taking Context, JS Context,
 * Scriptable, JSONObject, Rect and String. Any failure is logged and yields null.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Rect;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.write.IFScanTypeCell;
import com.fr.android.write.IFSubmitButtonCell;
import com.fr.android.write.IFSubmitCheckboxCell;
import com.fr.android.write.IFSubmitDateCell;
import com.fr.android.write.IFSubmitTypeCell;
import com.fr.android.write.IFSubmitUpLoadFileCell;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFCellContentFactory {

    private static final String SIMPE_CHAET = "simplechart"; // 简单图形

    /**
     * One table serves both lookups: value.type in createCellDraw and widget.type in
     * createSubmitCell. Each registered class needs the six-argument public constructor; otherwise
     * getConstructor throws and the cell gets no content.
     */
    private static Map<String, Class<? extends IFCellContent>> map = new HashMap<String, Class<? extends IFCellContent>>();

    static {
        map.put("image", IFImageTypeCell.class);
        map.put("bias", IFBiasTypecell.class);
        /*************** 处理控件 *****************/
        map.put("freebutton", IFSubmitButtonCell.class);
        map.put("button", IFSubmitButtonCell.class);
        map.put("scan", IFScanTypeCell.class);

        map.put("checkbox", IFSubmitCheckboxCell.class);
        map.put("datetime", IFSubmitDateCell.class);
        map.put("multifile", IFSubmitUpLoadFileCell.class);

        // list, iframe, tree, formsubmit and treenode are mapped to the text cell class.
        map.put("list", IFTextTypeCell.class);
        map.put("iframe", IFTextTypeCell.class);
        map.put("tree", IFTextTypeCell.class);
        map.put("freebutton", IFTextTypeCell.class);
        map.put("formsubmit", IFTextTypeCell.class);
        map.put("treenode", IFTextTypeCell.class);
    }

    /**
     * 创建数据实例
     */
    @SuppressWarnings("unchecked")
    public static IFCellContent createCellDraw(Context context, org.mozilla.javascript.Context _cx,
                                               Scriptable parentScope, JSONObject jsonObject, Rect rect, String sessionid) {

        IFCellContent cellContent;
        // 没数据都不展示
        if (jsonObject == null) {
            cellContent = null;
            IFLogger.info("Cells are empty!!!");
        } else {
            JSONObject valueObject = jsonObject.optJSONObject("value");
            String type;
            Class<? extends IFCellContent> cellClass;
            if (valueObject == null) { // 无 value 字段: 控件或文本
                if (jsonObject.has("widget")) {
                    cellContent = createSubmitCell(context, _cx, parentScope, jsonObject, rect, sessionid);
                }else{
                    cellContent = new IFTextTypeCell(context, _cx, parentScope, jsonObject, rect, sessionid);
                }
            } else {
                type = valueObject.optString("type");
                // A type missing from the table leaves cellClass null, so getConstructor throws
                // inside the try; the error is logged and the result is null.
                cellClass = map.get(type);
                try {
                    Constructor<? extends IFCellContent> cc = cellClass.getConstructor(new Class[]{Context.class, org.mozilla.javascript.Context.class,
                            Scriptable.class, JSONObject.class, Rect.class, String.class});
                    // The argument array order must match the parameter types passed to
                    // getConstructor.
                    cellContent = cc.newInstance(new Object[]{context, _cx, parentScope, jsonObject, rect, sessionid,});
                } catch (Exception e) {
                    IFLogger.error("Error in createCellDraw " + e.getMessage());
                    cellContent = null;
                }
            }
        }
        return cellContent;
    }

    /**
     * 判断是否是图表
     */
    public static boolean isChartCell(JSONObject jsonObject){
        if(jsonObject == null){
            return false;
        }
        JSONObject valueObject = jsonObject.optJSONObject("value");
        if(valueObject == null){
            return false;
        }
        // True only when value.type equals simplechart; a missing type is compared as an empty
        // string.
        return (IFComparatorUtils.equals(SIMPE_CHAET, valueObject.optString("type")));
    }

    @SuppressWarnings("unchecked")
    private static IFCellContent createSubmitCell(Context context, org.mozilla.javascript.Context _cx,
                                                  Scriptable parentScope, JSONObject jsonObject, Rect rect, String sessionid) {
        JSONObject widgetJSON = jsonObject.optJSONObject("widget");
        String type = widgetJSON.optString("type");
        Class<? extends IFCellContent> sbmitclass = map.get(type);
        IFCellContent submitBaseCell;
        // Unlike createCellDraw, an unregistered widget type does not yield null; it falls back to
        // the generic IFSubmitTypeCell.
        if(sbmitclass == null){
            submitBaseCell = new IFSubmitTypeCell(context, _cx, parentScope, jsonObject, rect, sessionid);
        }else{
            try {
                Constructor<? extends IFCellContent> cc = sbmitclass.getConstructor(new Class[]{Context.class, org.mozilla.javascript.Context.class, Scriptable.class, JSONObject.class, Rect.class, String.class});
                submitBaseCell = cc.newInstance(new Object[]{context, _cx, parentScope, jsonObject, rect, sessionid});
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
                submitBaseCell = null;
            }
        }

        return submitBaseCell;
    }

    /**
     * 判断是否是showAsHtml属性的cell 这类cell的特点 是隐藏了单元格，内容直接展示在HTML的窗体上
     */
    public static boolean isShowAsHTML(JSONObject jsonObject) {
        // Checks only that the key exists, not its value, matching how IFCell sets showAsHTML.
        return jsonObject != null && jsonObject.has("showAsHtml");
    }
}
