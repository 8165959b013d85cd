/*
 * Fills a shape with the inherited bitmap, tiled in both directions through a repeating
 * BitmapShader.
 */
package com.fr.android.base;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.fr.android.chart.IFBackground;

import org.json.JSONObject;

public class IFPatternBackground extends IFBackgroundUseBitMap implements IFBackground{

    public IFPatternBackground(JSONObject jsonObject){
        super(jsonObject);
    }

    public void paint(Canvas canvas, Paint p, IFShape shape) {
        if(this.bitmap == null || shape == null){
            return;
        }
        // The shader stays on the paint afterwards, so later drawing with the same Paint still
        // uses the tile.
        p.setShader(new BitmapShader(this.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        shape.paint(canvas, p);
    }

    public void draw(Canvas canvas, Paint p, IFShape shape) {
        if(this.bitmap == null){
            return;
        }
        p.setShader(new BitmapShader(this.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        shape.draw(canvas, p);
    }


    public void change4DragBorder(Paint paint) {

    }

    /**
     * A bitmap fill has no single color, so 0 is returned.
     */
    public int getColor() {
        return 0;
    }

    public Bitmap getImage() {
        return this.bitmap;
    }

}
