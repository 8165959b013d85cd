/*
 * Holds a mutable x, y pair of doubles, with Euclidean distance, a copying clone, and value
 * equality matched by its hash.
 */
package com.fr.android.chart;

/**
 * A mutable point with double coordinates.
 */
public class IFPoint2D implements Cloneable {

    private double x;
    private double y;

    public IFPoint2D() {
    }

    public IFPoint2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double distance(IFPoint2D point) {
        // Plain Euclidean distance: from (0, 0) to (3, 4) this gives sqrt(9 + 16) = 5.
        double dx = point.getX() - x;
        double dy = point.getY() - y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public IFPoint2D clone() {
        return new IFPoint2D(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IFPoint2D)) {
            return false;
        }
        IFPoint2D p = (IFPoint2D) obj;
        // Double.compare makes NaN equal to NaN and keeps 0.0 apart from -0.0, which agrees with
        // the bit-based hashCode.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(x) * 31 + Double.doubleToLongBits(y);
        // Folds the 64-bit mix into 32 bits by XOR-ing its high half onto its low half.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "IFPoint2D[" + x + ", " + y + "]";
    }
}
