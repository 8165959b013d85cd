/*
 * A mutable width and height pair with no checks, so zero or negative sizes are kept as given; the
 * no-argument constructor gives 0 by 0. toString prints "IFChartDimension[3.0, 4.0]" for width 3
 * and height 4.
 */
package com.fr.android.chart.shape;

/**
 * A width and a height.
 */
public class IFChartDimension {

    private double width;
    private double height;

    public IFChartDimension() {
    }

    public IFChartDimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "IFChartDimension[" + width + ", " + height + "]";
    }
}
