/*
 * Projects 3D chart coordinates onto the 2D plane using an elevation angle, a rotation angle and a
 * focal length, in orthographic, perspective or oblique mode. The sines and cosines of the two
 * angles are cached and recomputed lazily: setElevation and setRotation mark them stale, and each
 * projection method refreshes them first. projecteeRX and projecteeRY solve the current mode's
 * forward formulas back for a source x or y. projecteeArc and projecteeDeep size circular and
 * depth shapes under the same angles.
 */
package com.fr.android.base;

import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.shape.IFChartArc2D;

import org.json.JSONObject;

public class IFProjection {
    /**
     * 轴测图视图的垂直偏移高度
     */
    private int elevation = 15;
    /**
     * 轴测图视图的水平旋转角度
     */
    private int rotation = 20;
    /**
     * 焦距
     */
    private int focus = 800;
    /**
     * Cached trig values. Beta holds the negated rotation, so rotation 20 gives sin_theta_beta of
     * about -0.342.
     */
    private double sin_theta_alpha;
    private double sin_theta_beta;
    private double cos_theta_alpha;
    private double cos_theta_beta;
    /**
     * True while the cached trig values do not match elevation and rotation.
     */
    private boolean need_cal = true;

    /**
     * 正交投影
     */
    public static final byte ORTHO = 0;

    /**
     * 透视投影
     */
    public static final byte PERSPECTIVE = 1;

    /**
     * 45度斜投影 + 正交投影
     */
    public static final byte RIGHT_ANGLE = 2;

    /**
     * Defaults to the oblique mode. A mode value outside the three constants leaves points
     * unprojected.
     */
    private byte mode = RIGHT_ANGLE;

    public IFProjection() {
    }

    /**
     * Missing keys read as 0, and rotation keeps its default of 20. The trig fields are always
     * recomputed from the angles on first use.
     */
    public IFProjection(JSONObject jsonObject) {
        if(jsonObject!= null){
            this.elevation = jsonObject.optInt("elevation");
            this.focus = jsonObject.optInt("focus");
            this.mode = (byte) jsonObject.optInt("mode");
            this.sin_theta_alpha = jsonObject.optInt("sin_theta_alpha");
        }
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        if (!need_cal) {
            need_cal = true;
        }
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
        if (!need_cal) {
            need_cal = true;
        }
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public IFPoint2D projectee(double x, double y, double z) {
        calculateSINCOS();
        if (mode == ORTHO) {
            return ortho_projectee(x, y, z);
        } else if (mode == PERSPECTIVE) {
            return perspective_projectee(x, y, z);
        } else if (mode == RIGHT_ANGLE) {
            return right_angle_projectee(x, y, z);
        } else {
            // Unknown modes drop z and return the point as given.
            return new IFPoint2D(x, y);
        }
    }

    /**
     * Given a screen x and the source y and z, returns the source x that the current mode maps
     * onto that screen x. For RIGHT_ANGLE this just removes the 0.5 * z * sin(-rotation) shift.
     * Unknown modes return x unchanged.
     */
    public double projecteeRX(double x, double y, double z) {
        calculateSINCOS();

        if (mode == ORTHO) {
            x = (x - sin_theta_beta * z) / cos_theta_beta;
        } else if (mode == PERSPECTIVE) {
            x = ((focus + sin_theta_alpha * y - cos_theta_alpha * cos_theta_beta * z) * x - focus * sin_theta_beta * z) / (focus * cos_theta_beta - cos_theta_alpha * sin_theta_beta * x);
        } else if (mode == RIGHT_ANGLE) {
            x = x - 0.5 * z * sin_theta_beta;
        }

        return x;
    }

    /**
     * Counterpart of projecteeRX for y, taking the source x and z.
     */
    public double projecteeRY(double x, double y, double z) {
        calculateSINCOS();
        if (mode == ORTHO) {
            y = (y + sin_theta_alpha * x * sin_theta_beta - sin_theta_alpha * z * cos_theta_beta) / cos_theta_alpha;
        } else if (mode == PERSPECTIVE) {
            y = (x * y * cos_theta_alpha * sin_theta_beta + focus * y - z * y * cos_theta_alpha * cos_theta_beta + focus * x * sin_theta_alpha * sin_theta_beta - focus * z * sin_theta_alpha * cos_theta_beta) / (focus * cos_theta_alpha - y * sin_theta_alpha);
        } else if (mode == RIGHT_ANGLE) {
            y = y - 0.5 * z * sin_theta_alpha;
        }

        return y;
    }

    public IFChartArc2D projecteeArc(double z, double radius, double startAngle, double sweepAngle) {
        calculateSINCOS();
        // Perspective shrink factor for depth z; at z 0 it is 1. With that factor, a radius of 100
        // at elevation 15 gives a box 200 wide and about 51.8 high, with its angles offset by the
        // rotation.
        double flat = focus / (focus + sin_theta_alpha * z);

        return new IFChartArc2D(- radius * flat,
                -radius * sin_theta_alpha * flat + z * cos_theta_alpha * flat,
                2 * radius * flat,
                2 * radius * sin_theta_alpha * flat,
                rotation + startAngle,
                rotation + startAngle + sweepAngle, true);
    }

    public int projecteeDeep(int deep) {
        calculateSINCOS();
        // Near-zero elevation would make the division blow up, so depth is just doubled. At
        // elevation 15, deep 10 gives 20 / 0.2588, which truncates to 77.
        if (sin_theta_alpha < 0.01) {
            return deep * 2;
        }
        return (int) (deep * 2 / sin_theta_alpha);
    }

    private void calculateSINCOS() {
        if (need_cal) {
            sin_theta_alpha = Math.sin(Math.toRadians(elevation));
            cos_theta_alpha = Math.cos(Math.toRadians(elevation));
            sin_theta_beta = Math.sin(Math.toRadians(-rotation));
            cos_theta_beta = Math.cos(Math.toRadians(-rotation));
            need_cal = false;
        }
    }

    private IFPoint2D perspective_projectee(double x, double y, double z) {
        double tmpx = cos_theta_beta * x + sin_theta_beta * z;
        double tmpy = -x * sin_theta_alpha * sin_theta_beta + cos_theta_alpha * y + z * sin_theta_alpha * cos_theta_beta;
        // Points deeper along the view get a larger denominator and so a smaller factor, which
        // pulls them toward the origin.
        double multiple = focus / (x * cos_theta_alpha * sin_theta_beta + sin_theta_alpha * y - z * cos_theta_alpha * cos_theta_beta + focus);
        tmpx *= multiple;
        tmpy *= multiple;
        return new IFPoint2D((float) tmpx, (float) tmpy);
    }

    private IFPoint2D ortho_projectee(double x, double y, double z) {
        double tmpx = cos_theta_beta * x + sin_theta_beta * z;
        double tmpy = -x * sin_theta_alpha * sin_theta_beta + cos_theta_alpha * y + z * sin_theta_alpha * cos_theta_beta;
        return new IFPoint2D((float) tmpx, (float) tmpy);
    }

    private IFPoint2D right_angle_projectee(double x, double y, double z) {
        // Oblique shift by half the depth: z 10 at rotation 20 moves x by about -1.71, and at
        // elevation 15 moves y by about 1.29.
        double tmpx = x + 0.5 * z * sin_theta_beta;
        double tmpy = y + 0.5 * z * sin_theta_alpha;
        return new IFPoint2D((float) tmpx, (float) tmpy);
    }

}
