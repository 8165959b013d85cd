/*
 * Measures text with an Android Paint, maps line styles to stroke widths, draws plain or rotated
 * strings, and paints a bitmap into a ww×hh area under several layouts. Image painting enters
 * through paintImage, which forwards to paintImageMoved with zero offsets. The full
 * paintImageMoved overload resolves -1 sizes to the bitmap's own size and asks
 * IFCoreGraphHelper.changeImageLayout4Draw which layout to use. It then dispatches to one
 * per-layout routine. xMove and yMove shift the image against the area, and each layout loop
 * starts at a modulo offset so shifted copies wrap back into view. Several routines recolour or
 * reset the caller's Paint, so its settings may not survive a call.
 */
package com.fr.android.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;

import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFImagePosition;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFPosition;

/**
 * Android中的绘图工具类
 *
 */
public class IFGraphHelper {

    /**
     * 字符串长度计算
     *
     */
    public static int stringWidth(String text, IFFont font) {
        // A null font gives 0. Otherwise a fresh Paint is used, so no caller paint is changed, and
        // the float width is truncated to int.
        int stringWidth = 0;
        if (font != null) {
            Paint paint = new Paint();
            paint.setTextSize(font.getSize());
            paint.setTypeface(font.getFont());
            stringWidth = (int)paint.measureText(text);
        }
        return stringWidth;
    }

    /**
     * 字符串旋转dimension计算
     *
     * @param text          文本
     * @param font          字体
     * @param rotation_angle 旋转角度
     * @return 字符串旋转dimension
     */
    public static IFChartDimension stringDimensionWithRotation(String text, IFFont font, int rotation_angle) {
        // A null font counts as size 0, and any non-positive size returns an empty dimension
        // before the typeface is read.
        final float fontSize = font == null ? 0 : font.getSize();
        if (fontSize <= 0) {
            return new IFChartDimension();
        }
        final Paint paint = new Paint();
        paint.setTypeface(font.getFont());
        paint.setTextSize(fontSize);
        // The ascent is negative above the baseline, so its absolute value is the text height
        // here; the descent is not included.
        float fontHeight = Math.abs(paint.ascent());
        double wid = paint.measureText(text);
        double dimm = Math.toRadians(rotation_angle);
        // These are the bounding box of a wid×fontHeight rectangle rotated by the angle. For
        // example, wid 100, height 10 and 30° give sx = 0.866*100 + 10*0.5 ≈ 91.6 and sy = 100*0.5
        // + 10*0.866 ≈ 58.7.
        double sx = Math.abs(Math.cos(dimm)) * wid + fontHeight * Math.abs(Math.sin(dimm));
        double sy = wid * Math.abs(Math.sin(dimm)) + fontHeight * Math.abs(Math.cos(dimm));
        return new IFChartDimension(sx, sy);
    }

    /**
     * 获取绘制line对象时需要的宽度
     */
    public static int getLineStyleSize(IFLine lineStyle) {

        // Styles are compared by reference: NONE gives 0, the medium, double, slanted and
        // medium-arrow styles give 2, the thick styles give 3, and every other style falls through
        // to 1.
        if (lineStyle == IFLine.NONE) {
            return 0;
        } else if (lineStyle == IFLine.MEDIUM || lineStyle == IFLine.DOUBLE || lineStyle == IFLine.MEDIUM_DASH
                || lineStyle == IFLine.MEDIUM_DASH_DOT || lineStyle == IFLine.MEDIUM_DASH_DOT_DOT
                || lineStyle == IFLine.SLANTED_DASH_DOT || lineStyle == IFLine.LINE_CHART_MED_ARROW) {
            return 2;
        } else if (lineStyle == IFLine.THICK || lineStyle == IFLine.LINE_CHART_THICK_ARROW) {
            return 3;
        }

        return 1;
    }

    /**
     * 画旋转字符串
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param text   text
     * @param x      x坐标
     * @param y      y坐标
     * @param angle  旋转角度
     */
    public static void drawRotatedString(Canvas canvas, Paint paint,
                                         String text, double x, double y,
                                         int angle) {
        // Forwards with a ratio of 1.
        drawRotatedString(canvas, paint, text, x, y, angle, 1);
    }

    /**
     * 画字符串
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param text       text内容
     * @param x          x坐标
     * @param y          y坐标
     */
    public static void drawString(Canvas canvas, Paint paint, String text, double x, double y) {
        // Text that IFStringUtils.isBlank rejects draws nothing.
        if (IFStringUtils.isBlank(text)) {
            return;
        }
        drawNormalString(canvas, paint, text, x, y);
    }

    //画非旋转字符串
    private static void drawNormalString(Canvas canvas, Paint paint, String text, double x, double y) {
        // A negative text size draws nothing.
        if (IFStringUtils.isEmpty(text) || paint.getTextSize() < 0) {
            return;
        }
        // y is taken as the top of the text. Canvas.drawText expects a baseline, so the ascent's
        // height is added to put the glyph tops at y.
        float sLine = Math.abs(paint.ascent());
        // Left alignment and anti-aliasing are set on the caller's paint and stay set after the
        // call.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        canvas.drawText(text, 0, text.length(), (float)x, (float)y + sLine, paint);
    }


    /**
     * 画旋转字符串
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param text   text
     * @param x      x坐标
     * @param y      y坐标
     * @param angle  旋转角度
     * @param ratio  缩放比例（未使用）
     */
    public static void drawRotatedString(Canvas canvas, Paint paint,
                                         String text, double x, double y,
                                         int angle,
                                         double ratio) {
        // Null or empty text returns before the canvas is saved, so no save/restore pair is left
        // unbalanced.
        if (text == null || text.length() == 0) {
            return;
        }

        // The rotation is about the canvas origin, not about (x, y), so x and y are read in the
        // rotated frame. With angle 90, a point given as (10, 0) lands at (0, 10) on the unrotated
        // canvas. The restore keeps the rotation from affecting later drawing.
        canvas.save();
        canvas.rotate(angle);
        drawNormalString(canvas, paint, text, x, y);
        canvas.restore();
    }

    /**
     * 获取文本的长度
     *
     * @param textPaint   画笔
     * @param text        文本
     *
     * @return 文本的长度
     */
    public static float getFontlength(Paint textPaint, String text) {
        // Unlike stringWidth, the width comes from the given paint and is not truncated.
        return textPaint.measureText(text);
    }

    /**
     * 获取文本的高度
     *
     * @param textPaint   画笔
     *
     * @return 文本的高度
     */
    public static float getFontHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative, so this is the full ascent-to-descent height without leading.
        // For example, ascent -9 and descent 3 give 12.
        return fm.descent - fm.ascent;
    }

    /**
     * 获取指定textPaint中字符串高度为参照的leading高度
     *
     * @param textPaint Paint对象
     *
     * @return leading与ascent之差
     */
    public static float getFontLeading(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Leading plus the height above the baseline. For example, leading 2 and ascent -9 give
        // 11.
        return fm.leading-fm.ascent;
    }

    /**
     * 画shape
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param shape  要画的shape
     */
    public static void draw(Canvas canvas, Paint paint, Shape shape, IFLine line) {
        // Only IFChartLine2D shapes are drawn, through their path; any other Shape draws nothing.
        if (shape instanceof IFChartLine2D) {
            canvas.drawPath(((IFChartLine2D) shape).getPath(), paint);
        }
    }

    /**
     * 画图片
     *
     * @param canvas              画布
     * @param paint               画笔
     * @param ww                  控件宽度
     * @param hh                  控件高度
     * @param image               图片
     * @param layout              图片layout
     * @param horizontalPositon   水平布局
     * @param verticalPositon     竖直布局
     * @param specifiedImageWidth 图片宽
     * @param specifiedImageHeight图片高
     */
    public static void paintImage(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, IFImagePosition layout, IFPosition horizontalPositon,
                                  IFPosition verticalPositon, int specifiedImageWidth, int specifiedImageHeight) {
        // Zero offsets and no border.
        paintImageMoved(canvas, paint, ww, hh, image, layout, horizontalPositon, verticalPositon, specifiedImageWidth, specifiedImageHeight, 0, 0, false);

    }

    /**
     * 画图片
     *
     * @param canvas              画布
     * @param paint               画笔
     * @param ww                  控件宽度
     * @param hh                  控件高度
     * @param image               图片
     * @param layout              图片layout
     * @param horizontalPositon   水平布局
     * @param verticalPositon     竖直布局
     * @param specifiedImageWidth 图片宽
     * @param specifiedImageHeight图片高
     * @param drawBorder          是否填充边框
     */
    public static void paintImage(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, IFImagePosition layout, IFPosition horizontalPositon,
                                  IFPosition verticalPositon, int specifiedImageWidth, int specifiedImageHeight, boolean drawBorder) {
        paintImageMoved(canvas, paint, ww, hh, image, layout, horizontalPositon,
                verticalPositon,
                specifiedImageWidth, specifiedImageHeight, 0, 0, drawBorder);

    }

    //画图片 带x和y方向上的移动
    public static void paintImageMoved(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, IFImagePosition layout, IFPosition horizontalPositon,
                                          IFPosition verticalPositon, int specifiedImageWidth, int specifiedImageHeight, int xMove, int yMove, boolean drawBorder) {
        // Borders default to white.
        paintImageMoved(canvas, paint, ww, hh, image, layout, horizontalPositon, verticalPositon, specifiedImageWidth, specifiedImageHeight, xMove, yMove, drawBorder, Color.WHITE);
    }

    //画图片 带x和y的移动以及边界色
    public static void paintImageMoved(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, IFImagePosition layout, IFPosition horizontalPositon,
                                          IFPosition verticalPositon, int specifiedImageWidth, int specifiedImageHeight, int xMove, int yMove, boolean drawBorder, int borderCol) {
        // A null image draws nothing.
        if (image == null) {
            return;
        }
        // -1 stands for the bitmap's own size. Any other negative size stops drawing, while 0
        // passes here and is left to each layout.
        if (specifiedImageWidth == -1) {
            specifiedImageWidth = image.getWidth();
        }
        if (specifiedImageHeight == -1) {
            specifiedImageHeight = image.getHeight();
        }
        if (specifiedImageWidth < 0 || specifiedImageHeight < 0) {
            return;
        }

        // The layout drawn may differ from the one requested; IFCoreGraphHelper picks it from the
        // image and the area size.
        IFImagePosition newLayout = IFCoreGraphHelper.changeImageLayout4Draw(image, layout, ww, hh);

        if (newLayout == IFImagePosition.TILED) {
            drawLayoutTile(canvas, paint, ww, hh, image, specifiedImageWidth, specifiedImageHeight, xMove, yMove, borderCol);
        } else if (newLayout == IFImagePosition.CENTER) {
            drawLayoutCenter(canvas, paint, ww, hh, image, specifiedImageWidth, specifiedImageHeight, xMove, yMove, drawBorder, borderCol);
        } else if (newLayout == IFImagePosition.ADJUST) {
            drawLayoutAdjust(canvas, paint, ww, hh, image, xMove, yMove, borderCol);
        } else if (newLayout == IFImagePosition.EXTEND) {
            // The whole bitmap is stretched to ww×hh. Java's % keeps the dividend's sign, so with
            // xMove 30 and ww 100 dx starts at -30 and a second copy is drawn at 70. ww and hh
            // must not be zero, or the modulo throws ArithmeticException.
            for (int dx = (-xMove) % ww; dx < ww; dx += ww) {
                for (int dy = (-yMove) % hh; dy < hh; dy += hh) {
                    canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(dx, dy, dx + ww, dy + hh), paint);
                }
            }
        } else if (newLayout == IFImagePosition.DEFAULT) {
            // Only this layout uses the horizontal and vertical positions.
            drawLayoutDefault(canvas, paint, ww, hh, image, specifiedImageWidth, specifiedImageHeight, horizontalPositon, verticalPositon, xMove, yMove, drawBorder, borderCol);
        }
    }

    //以平铺的方式画图片，xMove、yMove为图片位置的偏移量
    private static void drawLayoutTile(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, int specifiedImageWidth, int specifiedImageHeight, int xMove, int yMove, int borderCol) {
        // Non-positive tile sizes draw nothing, which also keeps the loops from never advancing.
        if (specifiedImageWidth <= 0 || specifiedImageHeight <= 0) {
            return;
        }
        // These hold the previous tile's position, measured in the same shifted frame as dx and
        // dy.
        int tempPreXh = - xMove;
        int tempPreYh = - yMove;
        for(int dx = (- xMove); dx < ww; dx += specifiedImageWidth) {
            // When a tile steps into the next ww-wide block of the scrolled content, dx snaps back
            // to that block's left edge, so each block starts a fresh row of tiles. With ww 100, a
            // 40-wide tile and xMove 150, dx runs -150, -110, -70, then -30. That reaches scrolled
            // position 120 in block 1 while the previous tile was in block 0, so dx is reset to
            // -50, the start of block 1.
            if( (dx + xMove) / ww > (tempPreXh + xMove) / ww){
                dx = ((tempPreXh + xMove) / ww + 1) * ww - xMove;
            }
            for(int dy = (- yMove); dy < hh; dy += specifiedImageHeight) {
                if( (dy + yMove) / hh > (tempPreYh + yMove) / hh){
                    dy = ((tempPreYh + yMove) / hh + 1) * hh - yMove;
                }
                // The source rectangle is the top-left specifiedImageWidth×specifiedImageHeight
                // part of the bitmap, drawn unscaled.
                try {
                    canvas.drawBitmap(image, new Rect(0, 0, specifiedImageWidth, specifiedImageHeight), new Rect(dx, dy, dx + specifiedImageWidth, dy + specifiedImageHeight), paint);
                } catch (Exception e){
                    Bitmap bim = IFCoreGraphHelper.createBufferedImage(specifiedImageWidth, specifiedImageHeight, Bitmap.Config.RGB_565);
                    paint.setColor(borderCol);
                    IFGraphHelper.paintImage(new Canvas(bim), paint, specifiedImageWidth, specifiedImageHeight, image, IFImagePosition.EXTEND, IFPosition.NULL, IFPosition.CENTER, -1, -1);
                    canvas.drawBitmap(bim, new Rect(0, 0, specifiedImageWidth, specifiedImageHeight), new Rect(dx, dy, dx + specifiedImageWidth, dy + specifiedImageHeight), paint);
                }
                // Both are recorded after every tile, so each block check compares against the
                // tile just drawn.
                tempPreYh = dy;
                tempPreXh = dx;
            }
        }
    }

    //以居中的方式画图片
    private static void drawLayoutCenter(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, int specifiedImageWidth, int specifiedImageHeight, int xMove, int yMove, boolean drawBorder, int borderCol) {
        // m = (ww - w)/2 is the centring margin. With ww 100, w 60 and no shift, dx starts at 20
        // and one copy is drawn.
        for (int dx = ((ww - specifiedImageWidth) / 2 - xMove) % ww; dx < ww; dx += ww) {
            for (int dy = ((hh - specifiedImageHeight) / 2 - yMove) % hh; dy < hh; dy += hh) {
                // When the image is wider than the area, m is negative, so x0 = dx - m and dWidth
                // = ww, cropping the middle. With ww 100 and w 160, m is -30, dx is -30, x0 is 0,
                // and source columns 30 to 130 are shown.
                int x0 = Math.max(dx, dx - (ww - specifiedImageWidth) / 2);
                int y0 = Math.max(dy, dy - (hh - specifiedImageHeight) / 2);
                int dWidth = dx > dx  - (ww - specifiedImageWidth) / 2 ? specifiedImageWidth : ww;
                int dHeight = dy > dy  - (hh - specifiedImageHeight) / 2 ? specifiedImageHeight : hh;
                canvas.drawBitmap(image, new Rect(x0 - dx, y0 - dy, x0 - dx + dWidth, y0 - dy + dHeight), new Rect(x0, y0, x0 + dWidth, y0 + dHeight), paint);

                // Margin bands of (area - image)/2 are filled on each side that has room, with the
                // bottom and right bands starting just past the image.
                if (drawBorder){
                    paint.setColor(borderCol);
                    if (hh > specifiedImageHeight) {
                        //上方边框
                        IFChartRect rect = new IFChartRect(xMove % ww, yMove % hh, ww, (hh - specifiedImageHeight) / 2);
                        rect.paint(canvas, paint);
                        //下方边框
                        rect = new IFChartRect(xMove % ww, Math.max(dy, dy - (hh - specifiedImageHeight) / 2) + specifiedImageHeight, ww, (hh - specifiedImageHeight) / 2);
                        rect.paint(canvas, paint);
                    }
                    if (ww > specifiedImageWidth) {
                        //左方边框
                        IFChartRect rect = new IFChartRect(xMove % ww, yMove % hh, (ww - specifiedImageWidth) / 2, hh);
                        rect.paint(canvas, paint);
                        //右方边框
                        rect = new IFChartRect(Math.max(dx, dx - (ww - specifiedImageWidth) / 2) + specifiedImageWidth, yMove % hh, (ww - specifiedImageWidth) / 2, hh);
                        rect.paint(canvas, paint);
                    }
                }
                // The paint is reset after every copy, whether or not borders were drawn.
                paint.reset();
            }
        }
    }

    //以调整的方式画图片
    private static void drawLayoutAdjust(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, int xMove, int yMove, int borderCol) {
        int iw = image.getWidth();
        int ih = image.getHeight();
        for (int dx = (-xMove) % ww; dx < ww; dx += ww) {
            for (int dy = (-yMove) % hh; dy < hh; dy += hh) {
                int x0, y0, xMoveL, yMoveL;
                // These are the width and height scale ratios; the smaller one decides which
                // dimension fills the area.
                double hrw = (double)ww / iw, rw = (double)hh / ih;
                // Height fits: the drawn width is iw*rw, centred horizontally. With ww 200, hh 100
                // and a 100×100 image, hrw is 2 and rw is 1, giving 100×100 at x0 50.
                if (hrw > rw) {//以image的height为准
                    xMoveL = (int)(rw * ww / hrw);
                    yMoveL = hh;
                    x0 = (ww - xMoveL) / 2;
                    y0 = dy;
                } else {//以image的width为准
                    xMoveL = ww;
                    // Width fits: the drawn height is ih*hrw, centred vertically.
                    yMoveL = (int)(hrw * hh / rw);
                    x0 = dx;
                    y0 = (hh - yMoveL) / 2 + dy;
                }

                // The full area from (x0, y0) is filled with borderCol first, and the image is
                // then drawn over it.
                paint.setColor(borderCol);
                IFChartRect rect = new IFChartRect(x0, y0, ww, hh);
                rect.paint(canvas, paint);
                paint.reset();

                canvas.drawBitmap(image, new Rect(0, 0, iw, ih), new Rect(x0, y0, x0 + xMoveL, y0 + yMoveL), paint);

                // Only for the copy at the origin are the left and top margin bands filled.
                if (dx == 0 && dy == 0){
                    paint.setColor(borderCol);
                    if (ww > xMoveL) {
                        //左方边框
                        IFChartRect rect1 = new IFChartRect(0, 0, (ww - xMoveL) / 2, hh);
                        rect1.paint(canvas, paint);
                    }
                    if (hh > yMoveL) {
                        //上方边框
                        IFChartRect rect2 = new IFChartRect(0, 0, ww, (hh - yMoveL) / 2);
                        rect2.paint(canvas, paint);
                    }
                    paint.reset();
                }
                // The loop steps continue from the placed image's origin rather than from the
                // previous dx and dy.
                dy = y0;
                dx = x0;
            }
        }

    }

    //以默认的方式画图片
    private static void drawLayoutDefault(Canvas canvas, Paint paint, int ww, int hh, Bitmap image, int specifiedImageWidth, int specifiedImageHeight, IFPosition horizontalPositon, IFPosition verticalPositon, int xMove, int yMove, boolean drawBorder, int borderCol) {
        // RIGHT gives ww - w, CENTER gives (ww - w)/2, and any other position gives 0, each minus
        // the shift. For example, ww 100, w 40, RIGHT and no shift give 60.
        int tX0 = horizontalPositon == IFPosition.RIGHT ? (ww - specifiedImageWidth - xMove) : (horizontalPositon == IFPosition.CENTER ? ((ww - specifiedImageWidth) / 2 - xMove) : -xMove);
        int tY0 = verticalPositon == IFPosition.BOTTOM ? (hh - specifiedImageHeight - yMove) : (verticalPositon == IFPosition.CENTER ? ((hh - specifiedImageHeight) / 2 - yMove) : -yMove);
        // Non-positive sizes draw nothing.
        if (specifiedImageWidth > 0 && specifiedImageHeight > 0) {
            for (int dx = tX0 % ww; dx < ww; dx += ww) {
                for (int dy = tY0 % hh; dy < hh; dy += hh) {
                    canvas.drawBitmap(image, new Rect(0, 0, specifiedImageWidth, specifiedImageHeight), new Rect(dx, dy, dx + specifiedImageWidth, dy + specifiedImageHeight), paint);

                    if (drawBorder){
                        paint.setColor(borderCol);
                        // Border bands cover the area to the right of and below the image,
                        // starting at the image's right and bottom edges.
                        if (ww > specifiedImageWidth) {
                            IFChartRect rect = new IFChartRect(dx + specifiedImageWidth, dy, ww - specifiedImageWidth, hh);
                            rect.paint(canvas, paint);
                        }
                        if (hh > specifiedImageHeight) {
                            IFChartRect rect = new IFChartRect(dx, dy + specifiedImageHeight, ww, hh - specifiedImageHeight);
                            rect.paint(canvas, paint);
                        }
                        // The paint is reset only when borders were drawn.
                        paint.reset();
                    }
                }
            }
        }
    }
}
