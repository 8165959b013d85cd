/*
 * Draws an icon with a label under it and blends between a gray look and a tinted look by
 * iconAlpha, a fraction from 0 to 1. The constructor reads the icon, color, text and size from XML
 * attributes and measures the label once; onMeasure then fits a square icon area centered above
 * the label. Each onDraw paints the plain icon, builds a view-sized offscreen bitmap in which a
 * tinted rectangle is masked to the icon's shape, draws the label twice with complementary alphas,
 * and finally lays the offscreen bitmap over everything. The fraction survives instance-state save
 * and restore.
 */
package com.ixrilia.slaughter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixrilia.slaughter.R;

public class ChangeColorIconWithTextView extends View{
    private int iconColor;//着色的颜色
    private Bitmap icon;//需要改变色值的图标
    /**
     * Read as a fraction: 0 draws only the gray label and plain icon, 1 the tinted label and fully
     * tinted icon.
     */
    private float iconAlpha = 0;//图标的透明度
    private String text = "";//文字
    /**
     * 10sp converted to pixels for the current display and truncated to int, kept when no
     * text_size attribute is given.
     */
    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP , 10 , getResources().getDisplayMetrics());//文字大小

    /**
     * Null until the first onMeasure; setIcon checks it so it does not request a draw before the
     * icon area exists.
     */
    private Rect iconRect;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Paint cachePaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();//描绘字体的区域

    public ChangeColorIconWithTextView(Context context) {
        this(context, null);
    }


    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //step1:获得自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ChangeColorIconView);
        // The count of attributes actually present in XML, so the loop only handles those and
        // keeps the field defaults for the rest.
        int icoWidth = ta.getIndexCount();
        for (int i = 0; i < icoWidth; i++) {
            int attr = ta.getIndex(i);

            if(attr == R.styleable.ChangeColorIconView_change_icon){
                // The drawable is cast to BitmapDrawable, so an icon that is not a bitmap image
                // fails here with a ClassCastException.
                icon=((BitmapDrawable)ta.getDrawable(attr)).getBitmap();
            }else if(attr == R.styleable.ChangeColorIconView_change_color){
                iconColor = ta.getColor(attr , 0x0000000);
            }else if(attr == R.styleable.ChangeColorIconView_text){
                text = ta.getString(attr);
            }else if(attr == R.styleable.ChangeColorIconView_text_size){
                textSize = (int) ta.getDimension(attr , TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP , 10 , getResources().getDisplayMetrics()));
            }

        }
        ta.recycle();

        //step2:获得字体的区域(方便我们居中显示)
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.gray_aa));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // Without text in XML the label stays empty.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取图标的区域大小
        int width = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight() , getMeasuredHeight() -
                getPaddingTop() - getPaddingBottom() - textBounds.height());
        //获取图标的左上的顶角位置
        int left = getMeasuredWidth() / 2 - width / 2;
        // Centers the square in the height left above the label; for a 100 by 120 view with no
        // padding and a label 20 high, the side is min(100, 100) = 100, left is 50 - 50 = 0 and
        // top is (120 - 20) / 2 - 50 = 0.
        int top = (getMeasuredHeight() - textBounds.height()) / 2 -width / 2;

        iconRect = new Rect(left , top , left + width , top + width);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts the fraction to a 0 to 255 alpha, rounding up: 0.5 gives ceil(127.5) = 128, and
        // the gray label then gets 255 - 128 = 127.
        int alpha = (int) Math.ceil((255 * iconAlpha));
        //step3:先绘制icon的内容
        if (icon != null) {
            // The untinted icon goes down first and the tinted copy is laid over it at the end, so
            // at alpha 0 only this layer shows.
            canvas.drawBitmap(icon , null , iconRect,null);
            //step4:准备动态绘制一个字体与一个img
            setupTargetBitmap(alpha);
        }
        //step5:按透明度绘制普通颜色与着色后的文字
        drawNormalText(canvas , alpha);
        // Drawn after the gray label at the same spot; it leaves textPaint holding iconColor,
        // which is why drawNormalText sets size and gray color again on every draw.
        drawChangedText(canvas , alpha);
        //step6:将内存中绘制好的bitmap绘制到view上面
        if (icon != null) {
            // The offscreen bitmap is view-sized, so it goes at the origin; it exists only after
            // setupTargetBitmap, which runs under the same null check.
            canvas.drawBitmap(cacheBitmap , 0 , 0 , null);
        }
    }

    //准备动态绘制一个字体与一个img
    private void setupTargetBitmap(int alpha) {
        //创建一个bitmap
        cacheBitmap = Bitmap.createBitmap(getMeasuredWidth() , getMeasuredHeight() , Bitmap.Config.ARGB_8888);
        //创建的bitmap分配给cacheCanvas
        cacheCanvas = new Canvas(cacheBitmap);
        //创建一个paint
        cachePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置涂料颜色
        cachePaint.setColor(iconColor);
        //设置抗锯齿
        cachePaint.setAntiAlias(true);
        //设置画笔的抖动
        cachePaint.setDither(true);
        //设置画笔透明度
        cachePaint.setAlpha(alpha);
        //通过cacheCanvas在内部canvas上画一个矩形
        cacheCanvas.drawRect(iconRect , cachePaint);
        //设置模式-->只保留目标图像与源图像相交的部分
        cachePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //因为我们上面涂色完成，所以我们需要将透明度设置255
        cachePaint.setAlpha(255);
        //将icon绘制到cacheBitmap 上
        cacheCanvas.drawBitmap(icon , null , iconRect ,cachePaint);
    }

    //按透明度绘制普通颜色的文字
    private void drawNormalText(Canvas canvas , int alpha){
        //设置paint，brush
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.gray_aa));
        textPaint.setAlpha(255 - alpha);
        // Centers the label under the icon with its baseline one label height below it; with the
        // icon at left 0, width 100 and a label 40 wide, x is 50 - 20 = 30.
        canvas.drawText(text,
                iconRect.left + iconRect.width() / 2 - textBounds.width() / 2 ,
                iconRect.bottom + textBounds.height(),
                textPaint
        );
    }

    private void drawChangedText(Canvas canvas, int alpha) {
        textPaint.setColor(iconColor);
        textPaint.setAlpha(alpha);
        canvas.drawText(text,
                iconRect.left + iconRect.width() / 2 - textBounds.width() / 2 ,
                iconRect.bottom + textBounds.height(), textPaint);
    }

    public void setIconAlpha(float alpha){
        this.iconAlpha = alpha;
        invalidateSafely();
    }

    /**
     * invalidate()必须在ui线程中调用。
     * 所以我们应当进行线程的判断，若是ui线程，直接调用invalidate()，若非，则postInvalidate()来更新ui
     */
    private void invalidateSafely() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setIconColor(int color){
        // Does not request a redraw; the new color appears on the next draw, for example after
        // setIconAlpha.
        this.iconColor = color;
    }

    public void setIcon(int drawableId){
        icon = BitmapFactory.decodeResource(getResources() , drawableId);
        if (iconRect != null){
            invalidateSafely();
        }
    }
    public void setIcon(Bitmap bitmap){
        icon = bitmap;
        if (iconRect != null){
            invalidateSafely();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so the View's own state is restored
        // alongside the fraction.
        bundle.putParcelable("instance_state" , super.onSaveInstanceState());
        bundle.putFloat("state_alpha" , iconAlpha);
        return (Parcelable)bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle){
            Bundle bundle = (Bundle) state;
            iconAlpha = bundle.getFloat("state_alpha");
            super.onRestoreInstanceState(bundle.getParcelable("instance_state"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

}
