/*
 * Keeps a report parameter's shown value and sent real value in step with its options JSON. The
 * converter chosen for its type builds the options from the widget, reads the starting pair out of
 * them and writes the later setValue, setRealValue and reset changes back. The starting pair is
 * kept so reset can restore it. Changes come from didClickItem or from executeWidgets.
 * didClickItem toggles types without an editor, opens an editor dialog, or falls back to a text
 * dialog. executeWidgets asks the server for a value worked out from other parameters. Each
 * accepted change ends by calling the single registered value-change listener.
 */
package com.fr.android.parameter.convert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFBaseWidget;
import com.fr.android.ifbase.CallBackListener;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.IFParameterList;
import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.parameter.utils.ChooseListener;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One report parameter as a row of the parameter list shows it: its label, the text shown (value)
 * and the value sent (realValue), kept in its widget JSON through the converter of its type. A tap
 * on the row opens the editor of its type, or switches a check box in place.
 */
public class IFParameter extends IFParameterWidget implements IFBaseWidget {
    /**
     * Built once by converter.convertPara from the widget JSON. The value writes go into this
     * object, and editors are created from it.
     */
    private final JSONObject options;
    private final IFParameterConverter converter;
    private final String type;
    /**
     * Captured at construction, and restored together with defaultRealValue by reset.
     */
    private final String defaultValue;
    private final String defaultRealValue;
    private String value;
    private String realValue;
    /**
     * Shown as the row text, and as the text field's hint, while value is empty.
     */
    private String waterMark;
    /**
     * Only one listener is kept, so registering again replaces the previous one.
     */
    private CallBackListener valueChangeListener;

    public IFParameter(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String label, JSONObject widget,
                       String sessionID, IFParameterConverter converter) {
        super(context, jsCx, scope, widget, sessionID);
        this.converter = converter;
        // The options must exist before the reads below, since both values and the watermark are
        // read from them rather than from the raw widget.
        this.options = converter.convertPara(widget);
        this.type = widget.optString("type");
        this.label = IFStringUtils.isEmpty(label) ? widget.optString("widgetName") : label;
        this.value = converter.readValueFromOption(options);
        this.realValue = converter.readRealValueFromOption(options);
        this.defaultValue = value;
        this.defaultRealValue = realValue;
        this.waterMark = options.optString("watermark");
        // Missing flags read as false, so a parameter is visible and enabled unless "invisible" or
        // "disabled" is true.
        this.visible = !widget.optBoolean("invisible");
        this.enable = !widget.optBoolean("disabled");
    }

    public String getType() {
        return type;
    }

    public JSONObject getOptions() {
        return options;
    }

    @Override
    public String getText() {
        return value;
    }

    /**
     * Only the field changes. Unlike setValue, nothing is written into the options JSON.
     */
    @Override
    public void setText(String text) {
        this.value = text;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
        // Writes the new value together with the current realValue. Calling setValue then
        // setRealValue writes the options twice, and only the second write carries both new
        // values.
        converter.writeValue2Option(value, realValue, options);
    }

    public String getRealValue() {
        // An empty real value is derived from the shown value by the converter on each call, so it
        // follows later setValue calls.
        return IFStringUtils.isEmpty(realValue) ? converter.convertValue(value, options) : realValue;
    }

    @Override
    public void setRealValue(String realValue) {
        this.realValue = realValue;
        converter.writeValue2Option(value, realValue, options);
    }

    /**
     * The value as the report server takes it.
     */
    public Object getServerString() {
        // A null real value becomes an empty string. getRealValue runs twice here, so the
        // converter may be asked twice.
        return getRealValue() == null ? "" : getRealValue();
    }

    public boolean isReturnArray() {
        return options.optBoolean("returnArray");
    }

    public String getMobileUITitleLabel() {
        return label;
    }

    /**
     * The row's text: the value as its converter shows it, or the water mark while it is empty.
     */
    public String getValue4Label() {
        if (IFStringUtils.isEmpty(value)) {
            return waterMark;
        }
        // A range converter's value is JSON text. If it does not parse, the raw value is shown
        // instead.
        if (converter instanceof IFParameterConverter4MultiEditor) {
            try {
                return ((IFParameterConverter4MultiEditor) converter).convertValue4Label(new JSONObject(value));
            } catch (Exception e) {
                return value;
            }
        }
        return converter.convertValue4Label(value, getRealValue(), options);
    }

    public String getWatermark() {
        return waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }

    /**
     * The row's icon: a check box shows its state, any other parameter the editor mark.
     */
    public int getImageID(Context context) {
        // Types without an editor are toggled in place, so the icon shows their checked state.
        if (IFParaWidgetEditorFactory.hasNoEditor(type)) {
            return IFResourceUtil.getDrawableId(context, isChecked() ? "fr_selected" : "fr_unselected");
        }
        return IFResourceUtil.getDrawableId(context, "fr_para_editor");
    }

    private boolean isChecked() {
        // Checked only when the real value, or the value derived from the shown one when it is
        // empty, equals "true".
        return IFComparatorUtils.equals("true", getRealValue());
    }

    /**
     * Names of the widgets this parameter's options are loaded with.
     */
    public JSONArray getOptionsDependenceArray() {
        return options.optJSONArray("dependence");
    }

    /**
     * Names of the widgets this parameter's value is worked out from.
     */
    public JSONArray getValueDependeceArray() {
        return options.optJSONArray("valueDependence");
    }

    public void registerValueChangeListener(CallBackListener listener) {
        this.valueChangeListener = listener;
    }

    private void valueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.callBack();
        }
    }

    @Override
    public void reset() {
        this.value = defaultValue;
        this.realValue = defaultRealValue;
        converter.writeValue2Option(value, realValue, options);
    }

    /**
     * Works this parameter's value out again from the present values of the parameters it depends
     * on: the report server answers {value, realValue} for them.
     */
    public void executeWidgets(ArrayList<String> dependence, List<IFParameter> parameters, final CallBackListener callBack) {
        // Maps each name in valueDependence to the current real value of each parameter whose
        // widget name matches it ignoring case. The parameter's own spelling of the name becomes
        // the key.
        JSONObject depValues = new JSONObject();
        JSONArray names = getValueDependeceArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            // A leading "$" is dropped before matching, so "$area" matches a widget named area.
            name = name.startsWith("$") ? name.substring(1) : name;
            for (IFParameter parameter : parameters) {
                if (IFComparatorUtils.equalsNoCap(parameter.getWidgetName(), name)) {
                    try {
                        depValues.put(parameter.getWidgetName(), parameter.getRealValue());
                    } catch (Exception e) {
                        // a name JSON takes anyway
                    }
                }
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("widgetName", getWidgetName());
        map.put("sessionID", sessionID);
        map.put("dependence", depValues.toString());
        // The dependence values go with the widget name and session to the current server URL. The
        // reply is handled asynchronously in load.
        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_dialog", "widget_value", map, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject result) {
                String newValue = result.optString("value");
                setValue(newValue);
                // A reply without realValue uses the new shown value for both. For example,
                // {"value":"3"} sets value and realValue to "3". A reply without value sets both
                // to "".
                setRealValue(result.optString("realValue", newValue));
                // The listener runs before the caller's callBack.
                valueChanged();
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        });
    }

    /**
     * A check box switches at once; any other parameter opens its editor in a dialog. The chosen
     * value goes back to the list, which updates the linked and dependent parameters.
     */
    public void didClickItem(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, final int position,
                             String sessionID, final IFParameterList list) {
        if (IFParaWidgetEditorFactory.hasNoEditor(type)) {
            // The next value comes from the current checked state. A checked box becomes "false",
            // and anything else, including empty, becomes "true".
            String next = isChecked() ? "false" : "true";
            setValue(next);
            setRealValue(next);
            fireEvent("statechange");
            valueChanged();
            return;
        }
        // When the factory gives no editor, the parameter is typed into a plain text dialog
        // instead.
        final IFParaBaseEditor editor = IFParaWidgetEditorFactory.createEditor(context, jsCx, scope, options, sessionID, null);
        if (editor == null) {
            showTextEditor(context, position, list);
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(label)
                .setView(editor)
                .setPositiveButton(IFInternationalUtil.getString(context, "fr_confirm_sure"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        takeEditorValue(editor, position, list);
                    }
                })
                .setNegativeButton(IFInternationalUtil.getString(context, "fr_cancel"), null)
                .create();
        // Editors that finish on a choice report it here. The value is taken and the dialog is
        // closed without the OK button.
        editor.setChooseListener(new ChooseListener() {
            @Override
            public void doAfterChoose() {
                takeEditorValue(editor, position, list);
                dialog.dismiss();
            }
        });
        // The dependence map is handed to the editor only when it has entries.
        if (!depMap.isEmpty()) {
            editor.setDepMap(depMap);
        }
        dialog.show();
        editor.setNetworkPara(IFBaseFSConfig.getCurrentUrl(), sessionID);
        editor.getFocus();
    }

    /**
     * A parameter without an editor of its own (text, number, password, date) is typed in.
     */
    private void showTextEditor(Context context, final int position, final IFParameterList list) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(value);
        // Number parameters get a signed decimal keyboard and password parameters hide their
        // characters. Other types keep the default text input.
        if ("number".equals(type)) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if ("password".equals(type)) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        input.setHint(waterMark);
        new AlertDialog.Builder(context)
                .setTitle(label)
                .setView(input)
                .setPositiveButton(IFInternationalUtil.getString(context, "fr_confirm_sure"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String text = input.getText().toString();
                        // The real value is derived from the typed text by the converter, not
                        // typed separately.
                        String real = converter.convertValue(text, options);
                        // With a list, the pair is handed to the list and this object's fields are
                        // not set here. Only without a list are they set directly.
                        if (list != null) {
                            list.getEditorResult(position, text, real);
                        } else {
                            setValue(text);
                            setRealValue(real);
                        }
                        valueChanged();
                    }
                })
                .setNegativeButton(IFInternationalUtil.getString(context, "fr_cancel"), null)
                .show();
    }

    /**
     * Takes the editor's pair. Only when there is no list does it set the pair here and fire
     * "afteredit". The listener is told in both cases.
     */
    private void takeEditorValue(IFParaBaseEditor editor, int position, IFParameterList list) {
        String newValue = editor.getValue();
        String newRealValue = editor.getRealValue();
        if (list != null) {
            list.getEditorResult(position, newValue, newRealValue);
        } else {
            setValue(newValue);
            setRealValue(newRealValue);
            fireEvent("afteredit");
        }
        valueChanged();
    }
}
