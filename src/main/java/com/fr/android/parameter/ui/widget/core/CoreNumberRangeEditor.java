/*
 * Builds a row of five views: left number field, left symbol, a label, right symbol and right
 * number field, with the two fields sharing the width the other three leave. The inclusive flags
 * live in two booleans, and setLeftSymbol and setRightSymbol mirror them as text in the symbol
 * views. A text change in either field or a tap on either symbol calls edited, which tells the
 * edit listener. setValue reads a JSON range, isError checks the bounds as doubles, and the
 * getters return the raw field text for the caller to build a value from.
 */
package com.fr.android.parameter.ui.widget.core;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.stable.IFUIConstants;

import org.json.JSONObject;

/**
 * Editor of a number range "min ≤ x < max": two number fields and, between them, two symbols that
 * a tap switches between inclusive (≤) and exclusive (<). Either bound may stay empty.
 */
public class CoreNumberRangeEditor extends LinearLayout {
    private final EditText leftEditor;
    private final EditText rightEditor;
    private final TextView leftSymbolView;
    private final TextView rightSymbolView;
    /**
     * true means the bound is inclusive (≤), false exclusive (<).
     */
    private boolean leftSymbol;
    private boolean rightSymbol;
    /**
     * May be null, in which case edited does nothing; it is set only after construction.
     */
    private IFParaEditListener editListener;

    public CoreNumberRangeEditor(Context context, String left, String right, boolean leftSymbol, boolean rightSymbol) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftEditor = createEditor(context);
        rightEditor = createEditor(context);
        leftSymbolView = createSymbol(context, true);
        rightSymbolView = createSymbol(context, false);
        TextView variable = new TextView(context);
        variable.setText(IFInternationalUtil.getString(context, "fr_parameter_value"));
        variable.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        addView(leftEditor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(leftSymbolView);
        addView(variable);
        addView(rightSymbolView);
        addView(rightEditor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Runs after the text watchers are attached but before any listener can be set, so the
        // first values are not reported as edits.
        setEditorValue(left, right, leftSymbol, rightSymbol);
    }

    private EditText createEditor(Context context) {
        EditText editor = new EditText(context);
        editor.setSingleLine(true);
        // Opens a number keyboard that allows a decimal point and a minus sign; text such as "-"
        // alone can still be typed, and isError catches it.
        editor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editor.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                edited();
            }
        });
        return editor;
    }

    private TextView createSymbol(Context context, final boolean left) {
        TextView symbol = new TextView(context);
        symbol.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
        // These padding values are pixels, not dp.
        symbol.setPadding(12, 0, 12, 0);
        symbol.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (left) {
                    setLeftSymbol(!leftSymbol);
                } else {
                    setRightSymbol(!rightSymbol);
                }
                // A symbol tap changes the value without touching the text, so it reports the edit
                // itself.
                edited();
            }
        });
        return symbol;
    }

    private void edited() {
        if (editListener != null) {
            editListener.onValueEdited();
        }
    }

    public void setEditListener(IFParaEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Each setText fires that field's text watcher, so with a listener set this call reports two
     * edits; the symbol setters report none.
     */
    public void setEditorValue(String left, String right, boolean leftSymbol, boolean rightSymbol) {
        setLeftEditorValue(left);
        setRightEditorValue(right);
        setLeftSymbol(leftSymbol);
        setRightSymbol(rightSymbol);
    }

    /**
     * Takes the value as a JSON object {min, max, closemin, closemax}; other text is ignored.
     */
    public void setValue(String value) {
        try {
            // Text that is not a JSON object throws here and is caught below, which leaves the
            // fields as they were.
            JSONObject range = new JSONObject(value);
            // Missing keys give an empty bound and false (exclusive); for example {"min":1} shows
            // 1 < x < with an empty right field.
            setEditorValue(range.optString("min"), range.optString("max"), range.optBoolean("closemin"), range.optBoolean("closemax"));
        } catch (Exception e) {
            // not a range
        }
    }

    public void setLeftEditorValue(String value) {
        leftEditor.setText(value);
    }

    public void setRightEditorValue(String value) {
        rightEditor.setText(value);
    }

    public String getLeftEditorValue() {
        return leftEditor.getText().toString();
    }

    public String getRightEditorValue() {
        return rightEditor.getText().toString();
    }

    public void setLeftSymbol(boolean inclusive) {
        this.leftSymbol = inclusive;
        leftSymbolView.setText(inclusive ? "\u2264" : "<");
    }

    public void setRightSymbol(boolean inclusive) {
        this.rightSymbol = inclusive;
        rightSymbolView.setText(inclusive ? "\u2264" : "<");
    }

    public boolean getLeftSymbol() {
        return leftSymbol;
    }

    public boolean getRightSymbol() {
        return rightSymbol;
    }

    public void setWaterMark(String waterMark) {
        leftEditor.setHint(waterMark);
        rightEditor.setHint(waterMark);
    }

    /**
     * A bound that is not a number, or a minimum above the maximum, is an error.
     */
    public boolean isError() {
        String left = getLeftEditorValue();
        String right = getRightEditorValue();
        try {
            // An empty bound is open: with the left field empty and the right one 5, the check is
            // -∞ > 5, which is false, so there is no error.
            double min = IFStringUtils.isEmpty(left) ? Double.NEGATIVE_INFINITY : Double.parseDouble(left);
            double max = IFStringUtils.isEmpty(right) ? Double.POSITIVE_INFINITY : Double.parseDouble(right);
            // Equal bounds are never an error, whatever the symbols; for example 3 < x < 3 passes.
            return min > max;
        } catch (NumberFormatException e) {
            // Any text that Double.parseDouble rejects, such as "-" or "1e", counts as an error.
            return true;
        }
    }

    public void getFocus() {
        leftEditor.requestFocus();
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
