/*
 * Text button aligned right with 10dp of right padding, drawing a small filled downward triangle
 * at mid-height over its text, with colors switched by enabled state.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

public class IFBIDrillButton extends TextView {
    private Paint paint;
    private int padding;
    private int color;

    public IFBIDrillButton(Context context){
        super(context);
        setGravity(Gravity.CENTER | Gravity.RIGHT);
        padding = IFHelper.dip2px(getContext(), 10);
        paint = new Paint();
        setTextSize(11);
        setPadding(0, 0, padding, 0);
    }

    @Override
    protected void onDraw(Canvas canvas){

        final int h = getHeight();
        final int blank = IFHelper.dip2px(getContext(), 3);
        final int y = h / 2;

        Path path = new Path();

        paint.setColor(color);

        super.onDraw(canvas);

        // With blank at 3dp and padding at 10dp, the triangle spans 7dp to 13dp from the left edge
        // at mid-height, with its tip 3dp lower. Until setEnabled is first called, color is 0, so
        // the triangle is drawn fully transparent.
        path.moveTo(padding - blank, y);
        path.lineTo(padding + blank, y);
        path.lineTo(padding,y + blank);

        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);

        if(enabled) {
            setBackgroundColor(IFUIConstants.TEXT_COLOR_BLUE);

            color = Color.WHITE;
            setTextColor(color);

        }else{
            setBackgroundColor(Color.WHITE);

            color = Color.LTGRAY;
            setTextColor(color);
        }

    }
}
