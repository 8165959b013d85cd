package com.fr.android.parameter.convert;

import android.view.View;

import com.fr.android.base.IFBaseWidget;

import org.json.JSONArray;

/**
 * A parameter control as the report's fill-in cells use it: its value (shown and real), its type,
 * whether it is usable and shown, and its script events.
 */
public interface IFParameter extends IFBaseWidget {

    String getType();

    void setValue(String value);

    String getRealValue();

    /**
     * The value as it is sent to the server.
     */
    Object getServerString();

    /**
     * Whether the value is a list (sent as a JSON array).
     */
    boolean isReturnArray();

    boolean isEnable();

    void setEnable(boolean enable);

    void setEnableListener(View.OnClickListener listener);

    boolean isVisible();

    String getDepParaMapStr();

    void fireEvent(String event);

    JSONArray getValueDependeceArray();

    JSONArray getOptionsDependenceArray();
}
