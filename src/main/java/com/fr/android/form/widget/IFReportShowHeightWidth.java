package com.fr.android.form.widget;

/**
 * The sizes of a report block in a form: the layout it takes (title and padding included), the
 * report drawn in it, and how far the shown height runs over the designed height.
 */
public class IFReportShowHeightWidth {

    private int widgetLayoutWidth;
    private int widgetLayoutHeight;
    private final int width;
    private final int height;
    private final int changeParamHeight;

    public IFReportShowHeightWidth(float widgetLayoutWidth, float widgetLayoutHeight, float reportWidth, float reportHeight) {
        this(widgetLayoutWidth, widgetLayoutHeight, reportWidth, reportHeight, 0);
    }

    public IFReportShowHeightWidth(float widgetLayoutWidth, float widgetLayoutHeight, float reportWidth, float reportHeight, float changeParamHeight) {
        this.widgetLayoutWidth = (int) widgetLayoutWidth;
        this.widgetLayoutHeight = (int) widgetLayoutHeight;
        this.width = (int) reportWidth;
        this.height = (int) reportHeight;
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

    /**
     * Width of the report itself.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Height of the report itself.
     */
    public int getHeight() {
        return height;
    }

    public int getChangeParamHeight() {
        return changeParamHeight;
    }
}
