/*
 * Wraps a CoreNumberRangeEditor as a number-range parameter widget, keeping the range as a JSON
 * object with min, max, closemin and closemax keys. initParameter parses the configured value
 * string into that object. Both createRenderer and onAttachedToWindow push its bounds and
 * closed-end flags into the editor. getValue rebuilds the object from the editor on each call, and
 * falls back to the last good result while the editor reports an input error.
 */
package com.fr.android.parameter.ui.widget;

import android.content.Context;
import android.view.View;

import com.fr.android.parameter.ui.widget.core.CoreNumberRangeEditor;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.stable.IFLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFParaNumberRangeEditor extends IFParaBaseEditor {

    /**
     * Current range object; it stays null when the configured value is missing or not valid JSON,
     * and the editor then starts empty with both ends open.
     */
    private JSONObject value;
    private CoreNumberRangeEditor editor;
    /** 编辑器输入有误时返回上一次的结果,不是用于控件初始化 */
    private JSONObject lastValue;

    public IFParaNumberRangeEditor(Context context, org.mozilla.javascript.Context cx,
                                   Scriptable scope, JSONObject jo, String tagName, IFParaEditListener editListener) {
        super(context, cx, scope, jo, tagName, editListener);
        editor.setEditListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the stored range each time the view is attached. Keys missing from value
        // become empty bounds and open ends.
        if(editor != null){
            String left = "";
            String right = "";
            boolean isLeftSymbol = false;
            boolean isRightSymbol = false;

            if(value != null){
                left = value.optString("min");
                right = value.optString("max");
                isLeftSymbol = value.optBoolean("closemin");
                isRightSymbol = value.optBoolean("closemax");
            }

            editor.setEditorValue(left, right, isLeftSymbol, isRightSymbol);
        }
    }

    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
        initParameter(context, options);
        if (editor == null) {
            String left = "";
            String right = "";
            boolean isLeftSymbol = false;
            boolean isRightSymbol = false;

            if(value != null){
                left = value.optString("min");
                right = value.optString("max");
                isLeftSymbol = value.optBoolean("closemin");
                isRightSymbol = value.optBoolean("closemax");
            }

            editor = new CoreNumberRangeEditor(context, left, right, isLeftSymbol, isRightSymbol);
            editor.setEditListener(listener);
        }
        return editor;
    }

    private void initParameter(Context context, JSONObject options) {
        try {
            // A value that fails to parse is only logged, and value keeps what it held before,
            // which is null on the first call.
            value = new JSONObject(options.optString("value"));
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
            type = options.optString("type");
    }

    @Override
    public void setValue(String value) {
        editor.setValue(value);
    }

    @Override
    public String getValue() {
        return getEditorValue().toString();
    }

    /**
     * Does nothing, so a default value passed in has no effect on this widget.
     */
    @Override
    public void setDefaultValue(String str) {
    }

    @Override
    public void reset() {
        // There is no stored default, so reset empties both bounds and opens both ends, just as
        // clean does.
        clean();
    }

    @Override
    public void clean() {
        editor.setLeftEditorValue("");
        editor.setRightEditorValue("");
        editor.setRightSymbol(false);
        editor.setLeftSymbol(false);
    }

    @Override
    public void doSaveValue(String newValue) {
        setValue(newValue);
    }

    @Override
    public String getRealValue(){
        return getValue();
    }

    @Override
    public void setNoWatermark() {
        editor.setWaterMark("");
    }

    @Override
    public void hideKeyboard() {
        editor.hideKeyboard();
    }

    @Override
    public void getFocus() {
        if(editor != null){
            editor.getFocus();
        }
    }

    /**
     * 获取当前修改的值
     * @return JSONObject
     */
    private JSONObject getEditorValue(){
        // Example: with bounds 1 and 10 and only the left end closed, value gets closemin true,
        // closemax false, min 1 and max 10. While editor.isError() is true, value is left as it is
        // and the last recorded result is returned; if none has been recorded yet, value is
        // returned unchanged.
        if (value == null) {
            value = new JSONObject();
        }
        if (editor != null && !editor.isError()) {
            try {
                value.put("closemin", editor.getLeftSymbol());
                value.put("closemax", editor.getRightSymbol());
                value.put("min", editor.getLeftEditorValue());
                value.put("max", editor.getRightEditorValue());
                lastValue = value;
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
         } else if (lastValue != null) {
            return lastValue;
        }
        return value;
    }

}
