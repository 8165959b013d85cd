package com.fr.android.base;

/**
 * A widget (form or parameter control) as scripts and linked widgets see it.
 */
public interface IFBaseWidget {

    String getWidgetName();

    /**
     * The widget's present value as text.
     */
    String getValue();

    /**
     * Back to the value the widget started with.
     */
    void reset();

    /**
     * Marks the widget to load its data again when it is next shown.
     */
    void setNeedRefresh(boolean needRefresh);
}
