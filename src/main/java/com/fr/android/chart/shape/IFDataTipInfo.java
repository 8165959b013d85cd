/*
 * Holds the content and placement of one data tip: category and series names and indices, the
 * value, a percentage, a bounding rectangle, a found flag and text attributes. Only setters are
 * shown; the fields are protected, so reading them falls to same-package code or subclasses.
 */
package com.fr.android.chart.shape;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFPoint2D;

public class IFDataTipInfo {
    protected static final String COLON                 = ":";
    protected static final String PERCENT               = "%";
    protected static final String LEFT_BRACE            = "(";
    protected static final String RIGHT_BRACE           = ")";
    protected static final String COMMA                 = ",";

    protected String                categoryName;

    protected String                seriesName;

    protected double                value;
    protected double                percent;
    protected int                   categoryNum              = 0;
    protected int                   seriesNum                = 0;
    protected IFChartRect          rect;
    
    protected boolean               isFound      = false;
    /**
     * Each instance owns its own text attributes, and setColor writes into their font.
     */
    protected IFChartTextAttr      textAttr = new IFChartTextAttr();

    public IFDataTipInfo() {
        // rect is created once here and reused, since setRect overwrites it in place.
        rect = new IFChartRect();
    }

    public void setColor(int color) {
        textAttr.getFont().setColor(color);
    }

    public void setCategoryName(String name) {
        categoryName = name;
    }

    public void setSeriesName(String name) {
        seriesName = name;
    }
    
    public void setValue(double value) {
        this.value = value;
    }
    
    public void setX(double x) {
    }

    /**
     * Takes a ratio and stores it as a percentage, so 0.25 becomes 25.
     */
    public void setPercent(double size) {
        percent = 100 * size;
    }
    
    public void setSize(double size) {
    }
    
    public void setFound(boolean isFound) {
        this.isFound = isFound;
    }

    public void setRect(double x, double y, double width, double height) {
        rect.setRect(x, y, width, height);
    }

    public void setSeriesNum(int n) {
        seriesNum = n;
    }

    public void setCategoryNum(int n) {
        categoryNum = n;
    }

    public void findOnMoveGlyph(IFPoint2D touchPoint, IFChartGlyph chartGlyph) {
        
    }
}
