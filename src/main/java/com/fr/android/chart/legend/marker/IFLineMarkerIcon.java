/*
 * Draws a legend icon in an iconSize square whose top-left is the given point. It draws a marker
 * centred in the square when one is set, and a horizontal line when a line style is set and the
 * marker is absent or a null marker. When neither was drawn, it fills a square with the
 * background. A disabled draw swaps the icon and marker backgrounds for grey and restores both
 * before returning, so the stored state is unchanged afterwards.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFBackgroundFactory;
import com.fr.android.base.IFColorBackground;
import com.fr.android.base.IFGraphHelper;
import com.fr.android.chart.IFBackground;
import com.fr.android.chart.legend.IFLegendItem;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLine;

import org.json.JSONObject;

public class IFLineMarkerIcon {
    private float iconSize = 10.0F;
    private IFBackground background;
    private IFLine lineStyle = IFLine.NONE;
    private IFMarker marker = null;
    private int alpha = 255;

    /**
     * Default icon: 10 dip converted to pixels and a square filled marker, but no background until
     * setBackground is called.
     */
    public IFLineMarkerIcon() {
        iconSize = IFHelper.dip2px4Chart(iconSize);
        this.marker = new IFSquareFilledMarker();
    }

    /**
     * A null object leaves the size at an unconverted 10, no marker and no background, so draw
     * paints nothing.
     */
    public IFLineMarkerIcon(JSONObject markerJSON) {
        if (markerJSON != null) {
            iconSize = IFHelper.dip2px4Chart(iconSize);
            lineStyle = IFLine.parse(markerJSON.optInt("lineStyle"));
            // Alpha arrives as a fraction and is scaled to 0..255, e.g. 0.5 gives 127.
            alpha = (int) (markerJSON.optDouble("alpha") * 255.0D);
            background = IFBackgroundFactory.createBackground(markerJSON.optJSONObject("background"));
            marker = IFMarkerFactory.createMarker(markerJSON);
        }
    }
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setMarker(IFMarker marker) {
        this.marker = marker;
    }

    public IFMarker getMarker() {
        return marker;
    }

    public void setBackground(IFBackground background) {
        this.background = background;
    }

    public IFBackground getBackground() {
        return background;
    }

    public void setLineStyle(IFLine lineStyle) {
        this.lineStyle = lineStyle;
    }

    public IFLine getLineStyle() {
        return lineStyle;
    }

    public void draw(Canvas canvas, Paint pen, double x, double y, boolean disable) {
        canvas.save();
        pen.reset();
        boolean needPaintRect = true;
        IFBackground backupBackground = background;
        if(disable){
            pen.setAlpha(IFLegendItem.DISABLE_ALPHA);
            background = IFColorBackground.getInstance(IFLegendItem.DISABLE_COLOR);
        }

        if(getMarker() != null) {
            IFMarker marker = getMarker();
            IFBackground backup = marker.getBackground();

            // The marker borrows the icon background only if it has none of its own or the item is
            // disabled; its own background is put back right after painting.
            if(backup == null || disable) {
                marker.setBackground(background);
            }

            // The marker is centred in the square: iconSize 20 at (100, 50) centres it at (110,
            // 60).
            marker.paint(canvas, pen, x + iconSize / 2.D, y + iconSize / 2.D);
            marker.setBackground(backup);

            needPaintRect = false;
        }

        //先判断一下有没有marker，有给marker，而且当前提示的不是一个直线，则不需要画直线图例了
        boolean isMarkerNull = true;
        if(this.marker != null){
            isMarkerNull = this.marker.isNullMarker();
        }
        if(getLineStyle() != IFLine.NONE && background != null && isMarkerNull) {
            pen.setStrokeWidth(IFGraphHelper.getLineStyleSize(getLineStyle()));
            background.draw(canvas, pen, new IFChartLine2D(x, y + iconSize / 2.D, x + iconSize, y + iconSize / 2.D));
            needPaintRect = false;
        }

        // The fallback square is grey when disabled, because the field still holds the swapped
        // background at this point.
        if(needPaintRect && this.background != null) {
            this.background.paint(canvas, pen, new IFChartRect(x, y, iconSize, iconSize));
        }

        background = backupBackground;
        canvas.restore();
    }

    /**
     * IFLegendItem.draw overwrites this with the font size before every draw.
     */
    public void setIconSize(float iconSize){

        this.iconSize = iconSize;
    }
}
