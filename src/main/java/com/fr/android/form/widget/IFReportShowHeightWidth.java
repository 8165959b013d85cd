package com.fr.android.form.widget;

/**
 * Sizes of a report widget after relayout: the space the widget takes in its layout (title and
 * padding included), the size of the report inside it, and how far the widget overruns the height
 * it was given (so the parameter bar below can move).
 */
public class IFReportShowHeightWidth {
    private final int widgetLayoutWidth;
    private int widgetLayoutHeight;
    private final int width;
    private final int height;
    private final int changeParamHeight;

    public IFReportShowHeightWidth(float widgetLayoutWidth, float widgetLayoutHeight, float width, float height) {
        this(widgetLayoutWidth, widgetLayoutHeight, width, height, 0);
    }

    public IFReportShowHeightWidth(float widgetLayoutWidth, float widgetLayoutHeight, float width, float height, float changeParamHeight) {
        this.widgetLayoutWidth = (int) widgetLayoutWidth;
        this.widgetLayoutHeight = (int) widgetLayoutHeight;
        this.width = (int) width;
        this.height = (int) height;
        this.changeParamHeight = (int) changeParamHeight;
    }

    public int getWidgetLayoutWidth() {
        return widgetLayoutWidth;
    }

    public int getWidgetLayoutHeight() {
        return widgetLayoutHeight;
    }

    public void setWidgetLayoutHeight(int widgetLayoutHeight) {
        this.widgetLayoutHeight = widgetLayoutHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getChangeParamHeight() {
        return changeParamHeight;
    }
}
