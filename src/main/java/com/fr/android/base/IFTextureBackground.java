/*
 * Fills or outlines a shape with the inherited bitmap tiled in both directions, then resets the
 * paint.
 */
package com.fr.android.base;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.fr.android.chart.IFBackground;

import org.json.JSONObject;

public class IFTextureBackground extends IFBackgroundUseBitMap implements IFBackground{

    public IFTextureBackground(JSONObject jsonObject){
        super(jsonObject);
    }

    public void paint(Canvas canvas, Paint paint, IFShape shape) {
        if(this.bitmap == null || shape == null){
            return;
        }
        paint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        shape.paint(canvas, paint);
        // reset clears the shader and every other setting on the Paint, such as color and style,
        // so callers must set them again before reusing it.
        paint.reset();
    }

    public void draw(Canvas canvas, Paint paint, IFShape shape) {
        if(this.bitmap == null || shape == null){
            return;
        }
        paint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        shape.draw(canvas, paint);
        paint.reset();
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
