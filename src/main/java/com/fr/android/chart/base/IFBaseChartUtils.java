package com.fr.android.chart.base;

import android.graphics.Color;

import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Colour, geometry and date helpers shared by the chart glyphs and styles.
 */
public class IFBaseChartUtils {

    /**
     * Date unit codes: 1 day, 2 month, 3 year, 4 hour, 5 minute, 6 second.
     */
    private static final int DAY = 1;
    private static final int MONTH = 2;
    private static final int YEAR = 3;
    private static final int HOUR = 4;
    private static final int MINUTE = 5;
    private static final int SECOND = 6;
    private static final long SECOND_MILLIS = 1000L;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    private static final int BASE_YEAR = 1970;

    private static final double BRIGHTER_FACTOR = 0.7;
    private static final double SATURATION_DOWN = 0.5;
    private static final float CHOSEN_BRIGHTNESS = 0.15f;
    /**
     * Curve tension of the smoothing in curveTo: a sixth of the neighbour distance (Catmull-Rom).
     */
    private static final float SMOOTH = 1f / 6f;

    private IFBaseChartUtils() {
    }

    /**
     * Red, green and blue of the colour, each 0-255.
     */
    public static float[] getColor3Float(int color) {
        return new float[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * A brighter copy of the colour: each channel is divided by 0.7; pure black becomes dark grey.
     */
    public static int brighter(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int alpha = Color.alpha(color);
        int i = (int) (1.0 / (1.0 - BRIGHTER_FACTOR));
        if (r == 0 && g == 0 && b == 0) {
            return Color.argb(alpha, i, i, i);
        }
        if (r > 0 && r < i) {
            r = i;
        }
        if (g > 0 && g < i) {
            g = i;
        }
        if (b > 0 && b < i) {
            b = i;
        }
        return Color.argb(alpha, Math.min((int) (r / BRIGHTER_FACTOR), 255),
                Math.min((int) (g / BRIGHTER_FACTOR), 255), Math.min((int) (b / BRIGHTER_FACTOR), 255));
    }

    /**
     * Shifts hue, saturation and brightness of the colour; the hue shift is a fraction of the full
     * circle, the others are added to values in 0-1 and clamped.
     */
    public static int getColorFromBaseColor(int color, double hue, double saturation, double brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float h = (float) ((hsv[0] + hue * 360) % 360);
        if (h < 0) {
            h += 360;
        }
        hsv[0] = h;
        hsv[1] = clamp(hsv[1] + saturation);
        hsv[2] = clamp(hsv[2] + brightness);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    private static float clamp(double value) {
        return (float) Math.max(0, Math.min(1, value));
    }

    /**
     * Start colour of a shade: the colour made lighter by the given fraction.
     */
    public static int getShadeStartColor(int color, float fraction) {
        return getColorFromBaseColor(color, 0, -fraction / 2, fraction);
    }

    /**
     * End colour of a shade: the colour made darker by the given fraction.
     */
    public static int getShadeEndColor(int color, float fraction) {
        return getColorFromBaseColor(color, 0, 0, -fraction);
    }

    /**
     * Colour of a chosen (touched) element: a little lighter than the colour.
     */
    public static int getChosenColor(int color) {
        return getColorFromBaseColor(color, 0, 0, CHOSEN_BRIGHTNESS);
    }

    /**
     * The colour with half its saturation.
     */
    public static int saturationDown(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = (float) (hsv[1] * SATURATION_DOWN);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Colour of series index out of count on the gradient from startColor to endColor.
     */
    public static int getSeriesColor(int startColor, int endColor, int index, int count) {
        double t = count <= 1 ? 0 : (double) index / (count - 1);
        return Color.argb((int) Math.round(Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * t),
                (int) Math.round(Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * t),
                (int) Math.round(Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * t),
                (int) Math.round(Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * t));
    }

    /**
     * Angle in degrees that turns the vector (x1, y1) onto (x2, y2), in screen coordinates, so a
     * clockwise turn on screen is positive. The result lies in (-360, 360).
     */
    public static double getRotateAngle(double x1, double y1, double x2, double y2) {
        return Math.toDegrees(Math.atan2(y2, x2) - Math.atan2(y1, x1));
    }

    /**
     * The bounds used for a round-bordered rectangle. The corners are rounded when drawn, so the
     * bounds are a copy of the rectangle in both cases.
     */
    public static IFChartRect rectangle2RoundRectangle(IFChartRect rect, boolean round) {
        if (rect == null) {
            return null;
        }
        return new IFChartRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Whether the two rectangles share some area.
     */
    public static boolean rectangleOverlapped(IFChartRect a, IFChartRect b) {
        if (a == null || b == null) {
            return false;
        }
        return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
    }

    /**
     * Appends to path a smooth curve through the points gathered in curvePath. curvePath starts
     * at path's current point; each further point is reached by a cubic curve whose control points
     * follow the neighbouring points. Fewer than two points add nothing.
     */
    public static void curveTo(IFChartGeneralPath path, IFChartGeneralPath curvePath) {
        if (path == null || curvePath == null) {
            return;
        }
        List<Float> xs = curvePath.getX();
        List<Float> ys = curvePath.getY();
        int n = Math.min(xs.size(), ys.size());
        if (n < 2) {
            return;
        }
        for (int i = 0; i < n - 1; i++) {
            float x0 = xs.get(Math.max(i - 1, 0));
            float y0 = ys.get(Math.max(i - 1, 0));
            float x1 = xs.get(i);
            float y1 = ys.get(i);
            float x2 = xs.get(i + 1);
            float y2 = ys.get(i + 1);
            float x3 = xs.get(Math.min(i + 2, n - 1));
            float y3 = ys.get(Math.min(i + 2, n - 1));
            float c1x = x1 + (x2 - x0) * SMOOTH;
            float c1y = y1 + (y2 - y0) * SMOOTH;
            float c2x = x2 - (x3 - x1) * SMOOTH;
            float c2y = y2 - (y3 - y1) * SMOOTH;
            path.curveTo(c1x, c1y, c2x, c2y, x2, y2);
        }
    }

    /**
     * Number of whole date units (see the unit codes above) from 1970-01-01 in the local time zone
     * to the date; date2Int and long2Date are inverse to each other.
     */
    public static double date2Int(Date date, int dateType) {
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long local = date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        Calendar base = Calendar.getInstance();
        base.clear();
        base.set(BASE_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        long elapsed = date.getTime() - base.getTimeInMillis();
        switch (dateType) {
            case DAY:
                return Math.floor((double) local / DAY_MILLIS);
            case MONTH:
                return (calendar.get(Calendar.YEAR) - BASE_YEAR) * 12 + calendar.get(Calendar.MONTH);
            case YEAR:
                return calendar.get(Calendar.YEAR) - BASE_YEAR;
            case HOUR:
                return Math.floor((double) elapsed / HOUR_MILLIS);
            case MINUTE:
                return Math.floor((double) elapsed / MINUTE_MILLIS);
            case SECOND:
                return Math.floor((double) elapsed / SECOND_MILLIS);
            default:
                return date.getTime();
        }
    }

    /**
     * The date that lies value date units (see the unit codes above) after 1970-01-01 in the local
     * time zone.
     */
    public static Date long2Date(long value, int dateType) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(BASE_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        switch (dateType) {
            case DAY:
                calendar.add(Calendar.DATE, (int) value);
                break;
            case MONTH:
                calendar.add(Calendar.MONTH, (int) value);
                break;
            case YEAR:
                calendar.add(Calendar.YEAR, (int) value);
                break;
            case HOUR:
                calendar.add(Calendar.HOUR_OF_DAY, (int) value);
                break;
            case MINUTE:
                addLong(calendar, Calendar.MINUTE, value);
                break;
            case SECOND:
                addLong(calendar, Calendar.SECOND, value);
                break;
            default:
                return new Date(value);
        }
        return calendar.getTime();
    }

    private static void addLong(Calendar calendar, int field, long value) {
        while (value > Integer.MAX_VALUE) {
            calendar.add(field, Integer.MAX_VALUE);
            value -= Integer.MAX_VALUE;
        }
        while (value < Integer.MIN_VALUE) {
            calendar.add(field, Integer.MIN_VALUE);
            value -= Integer.MIN_VALUE;
        }
        calendar.add(field, (int) value);
    }
}
