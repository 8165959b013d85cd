/*
 * Supplies a gallery with one snapshot image per chart glyph, repeated without end. createImages
 * must run before the gallery asks for views: it renders each chart onto a white bitmap, wraps it
 * in an ImageView and stores the views starting from the chart currently shown. A double tap on a
 * view selects that chart and sends a broadcast. getItem and getView wrap any position back onto
 * the stored views.
 */
package com.fr.android.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fr.android.utils.IFBroadCastManager;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;

    private ImageView[] mImages;
    private Gallery.LayoutParams mImagesLayoutParams;
    private IFChartGlyph[] chartGlyphs;

    public ImageAdapter(Context context, IFChartGlyph[] chartGlyphs) {
        mContext = context;
        this.chartGlyphs = chartGlyphs;
        mImages = new ImageView[chartGlyphs.length];
        mImagesLayoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
    }

    public void createImages(int width, int height) {
        int index = IFChartPainterManager.getCurrentShowIndex();
        int chartCount = chartGlyphs.length;
        int imageIndex = 0;

        for(int i = 0; i < chartCount; i++) {
            // The images are rotated so slot 0 holds the chart now on show. With 3 charts and
            // current index 1, slots 0, 1 and 2 hold charts 1, 2 and 0, while chartIndex keeps
            // each chart's real index for the touch handler.
            int curIndex = (index + i) % chartCount;

            final int chartIndex = curIndex;
            IFChartGlyph chartGlyph = chartGlyphs[curIndex];
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, width, height, paint);
            chartGlyph.draw(canvas);
            paint.setColor(Color.RED);
            paint.setTextSize(20);
            canvas.drawText("" + i, bw / 2, bh / 2, paint);

            ImageView imageView = new ImageView(mContext);
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(mImagesLayoutParams);
            imageView.setTag(imageIndex);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                int count = 0;
                long lastDownTime = 0;
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // 双击（1秒内两次按下）切换到对应的图表
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        count++;
                        if(count == 2) {
                            long downTime = event.getDownTime();
                            // getDownTime gives the time of the touch's first down in
                            // milliseconds. A second down within 1000 ms of the previous one
                            // selects the chart; otherwise the count and time reset, and the next
                            // down starts the count again.
                            if(downTime - lastDownTime < 1000) {
                                IFChartPainterManager.changeChartSelect(chartIndex);

                                IFBroadCastManager.sendBroadCast(mContext, "close change activity");

                                return false;
                            }

                            count = 0;
                            lastDownTime = 0;
                        } else {
                            lastDownTime = event.getDownTime();
                        }
                    }

                    // Every other event is passed on to the view's own touch handling.
                    return view.onTouchEvent(event);
                }
            });

            mImages[imageIndex++] = imageView;
        }
    }

    /**
     * 此处返回int的最大值，表示图片可以无限循环
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // The position is taken modulo the image count, so the very large getCount maps back onto
        // the stored images.
        return mImages[position % mImages.length];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mImages[position % mImages.length];
    }
}
