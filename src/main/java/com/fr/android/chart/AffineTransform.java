package com.fr.android.chart;

/**
 * A 2D affine transform: x' = m00 * x + m01 * y + m02, y' = m10 * x + m11 * y + m12.
 * The constructor takes the matrix entries in the order m00, m10, m01, m11, m02, m12.
 */
public class AffineTransform {

    private final double m00;
    private final double m10;
    private final double m01;
    private final double m11;
    private final double m02;
    private final double m12;

    public AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    /**
     * Transforms src and stores the result in dst, or in a new point when dst is null.
     */
    public IFPoint2D transform(IFPoint2D src, IFPoint2D dst) {
        double x = src.getX();
        double y = src.getY();
        if (dst == null) {
            dst = new IFPoint2D();
        }
        dst.setLocation(m00 * x + m01 * y + m02, m10 * x + m11 * y + m12);
        return dst;
    }
}
