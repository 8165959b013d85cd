/*
 * A background that paints a bitmap inside a shape's bounds under a tiled, stretched, fitted or
 * centred layout, or fills a shape with the bitmap as a repeating shader. paint clips to the
 * bounds and dispatches on the layout; any layout other than TILED, EXTEND or ADJUST is drawn
 * centred. paint4Scroll instead hands the work to IFGraphHelper.paintImageMoved with scroll
 * offsets and the stored sizes. The bitmap field comes from IFBackgroundUseBitMap, and getImage
 * and setImage read and write it directly.
 */
package com.fr.android.base;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.fr.android.chart.IFBackground;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFImagePosition;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

public class IFImageBackground extends IFBackgroundUseBitMap implements IFBackground {
    /**
     * Stays CENTER only when built from a null JSONObject; the other constructors overwrite it.
     */
    private IFImagePosition layout = IFImagePosition.CENTER;

    /**
     * -1 means the bitmap's own size. Within this class only paint4Scroll reads these, casting
     * them to int, so fractions are truncated.
     */
    private double specifiedImageWidth = -1;
    private double specifiedImageHeight = -1;

    public IFImageBackground() {
        // No image, tiled layout.
        this(null, IFImagePosition.TILED);
    }

    public IFImageBackground(Bitmap image, IFImagePosition layout) {
        super(image, layout);
        // The layout also goes to the superclass; this class's own field is set here.
        this.setLayout(layout);
    }

    public IFImageBackground(JSONObject impl) {
        super(impl);
        if (impl != null) {
            // A missing "layout" parses 0. A missing size defaults to -1, the bitmap's own
            // size.
            this.layout = IFImagePosition.parse(impl.optInt("layout"));
            this.specifiedImageHeight = impl.optDouble("specifiedImageHeight", -1);
            this.specifiedImageWidth = impl.optDouble("specifiedImageWidth", -1);
        }
    }

    public Bitmap getImage() {
        return bitmap;
    }

    @Override
    public void change4DragBorder(Paint painter) {
    }

    public void setImage(Bitmap image) {
        this.bitmap = image;
    }

    public IFImagePosition getLayout() {
        return layout;
    }

    public void setLayout(IFImagePosition layout) {
        this.layout = layout;
    }

    public double getSpecifiedImageWidth() {
        return specifiedImageWidth;
    }

    public void setSpecifiedImageWidth(double specifiedImageWidth) {
        this.specifiedImageWidth = specifiedImageWidth;
    }

    public double getSpecifiedImageHeight() {
        return specifiedImageHeight;
    }

    public void setSpecifiedImageHeight(double specifiedImageHeight) {
        this.specifiedImageHeight = specifiedImageHeight;
    }

    public void layoutDidChange(int oldWidth, int oldHeight) {
    }

    @Override
    public void paint(Canvas canvas, Paint painter, IFShape shape) {
        // A missing image, shape or bounds, or empty bounds, returns before the canvas is saved.
        if (getImage() == null) {
            return;
        }
        if (shape == null || shape.getBounds2D() == null) {
            return;
        }
        IFChartRect bounds = shape.getBounds2D();
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            return;
        }
        // The clip is kept inside save/restore so it does not limit later drawing.
        canvas.save();
        canvas.clipRect(bounds.getRect());
        switch (layout) {
            case TILED://平铺
                paintTiledImage(canvas, painter, bounds);
                break;
            case EXTEND://扩展：将图片变形，拉伸到输出框的大小
                paintExtendImage(canvas, painter, bounds);
                break;
            case ADJUST://调整，等比变形，尽量占满输出框即可
                paintAdjustImage(canvas, painter, bounds);
                break;
            default://居中
                paintCenterImage(canvas, painter, bounds);
                break;
        }
        canvas.restore();
    }

    public void paint4Scroll(Canvas canvas, Paint painter, IFShape shape, int xMove, int yMove) {
        if (getImage() == null) {
            return;
        }
        // shape and its bounds must be non-null here, unlike in paint.
        IFChartRect bounds = shape.getBounds2D();
        // paintImageMoved draws from (0, 0), so the canvas is moved to the bounds' corner and
        // moved back afterwards instead of being saved and restored.
        canvas.translate((float) bounds.getX(), (float) bounds.getY());

        IFGraphHelper.paintImageMoved(canvas, painter, (int) bounds.getWidth(), (int) bounds.getHeight(),
                getImage(), getLayout(), IFPosition.LEFT, IFPosition.TOP, (int) getSpecifiedImageWidth(), (int) getSpecifiedImageHeight(), xMove, yMove, false);

        canvas.translate((float) -bounds.getX(), (float) -bounds.getY());
    }

    /**
     * 等比缩放
     *
     * @param gics   画布
     * @param bounds 边界
     */
    private void paintAdjustImage(Canvas gics, Paint painter, IFChartRect bounds) {
        Bitmap img = getImage();
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();

        int showWidth = (int) bounds.getWidth();
        int showHeight = (int) bounds.getHeight();
        // Scaling by the smaller ratio keeps the whole image visible. Bounds of 200×100 and a
        // 100×100 image give ratios 2 and 1, so the scale is 1 and the image is centred with 50
        // pixels free on each side.
        float sx = (float) showWidth / (float) imgWidth;
        float sy = (float) showHeight / (float) imgHeight;
        //按照比较小的倍数进行放大,这样显示的完整
        if (sy < sx) {
            sx = sy;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx);
        //按照指定的矩阵变换
        Bitmap resized = Bitmap.createBitmap(img, 0, 0, imgWidth, imgHeight, matrix, true);
        int startX = (int) bounds.getCenterX();
        int startY = (int) bounds.getCenterY();

        startX -= (resized.getWidth() / 2);
        startY -= (resized.getHeight() / 2);
        //将新生成的图片显示出来,centerX和centeY保持原来的中心点不变即可
        gics.drawBitmap(resized, startX, startY, painter);

    }

    /**
     * 居中绘制图片
     *
     * @param gics   画布
     * @param bounds 绘制边界
     */
    private void paintCenterImage(Canvas gics, Paint painter, IFChartRect bounds) {
        // There is no scaling; a larger image is cut by the clip set in paint. For example, a
        // centre x of 100 and a width of 60 give left 70.
        Bitmap img = getImage();
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();
        //获取到区间的中间点
        int startX = (int) bounds.getCenterX();
        int startY = (int) bounds.getCenterY();
        //图片的中心点
        int left = startX - imgWidth / 2;
        int top = startY - imgHeight / 2;
        gics.drawBitmap(getImage(), left, top, painter);
    }

    /**
     * 平铺其绘图函数
     *
     * @param gics   画布
     * @param bounds 平铺该图片的区域
     */
    private void paintTiledImage(Canvas gics, Paint painter, IFChartRect bounds) {
        Bitmap img = getImage();
        int w = img.getWidth();
        int h = img.getHeight();
        // The loop bounds are inclusive, so an extra column and row cover the remainder, and the
        // clip trims the overhang. A width of 250 and tiles of 100 draw at 0, 100 and 200.
        for (int i = 0; w * i <= bounds.getWidth(); i++) {
            int offsetX = w * i + (int) bounds.getX();
            for (int j = 0; h * j <= bounds.getHeight(); j++) {
                int offsetY = h * j + (int) bounds.getY();
                gics.drawBitmap(img, offsetX, offsetY, painter);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint painter, IFShape shape) {
        if (getImage() == null || shape == null) {
            return;
        }
        // The shader stays set on the caller's painter. The repeat is anchored at the canvas
        // origin, not at the shape's corner.
        painter.setShader(new BitmapShader(getImage(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        shape.draw(canvas, painter);
    }

    /**
     * 拉伸绘图函数
     *
     * @param gics   画布
     * @param bounds 拉伸到该区域内
     */
    private void paintExtendImage(Canvas gics, Paint painter, IFChartRect bounds) {

        Bitmap img = getImage();
        if (img == null) {
            return;
        }
        int oldW = img.getWidth();
        int oldH = img.getHeight();
        // A zero-size bitmap is skipped to avoid dividing by zero in the scale.
        if (oldW == 0 || oldH == 0 || bounds == null) {
            return;
        }
        int newW = (int) bounds.getWidth();
        int newH = (int) bounds.getHeight();

        Matrix m = new Matrix();
        // Width and height are scaled separately, so the aspect ratio is not kept.
        m.postScale((float) newW / oldW, (float) newH / oldH);
        img = Bitmap.createBitmap(img, 0, 0, oldW, oldH, m, true);
        gics.drawBitmap(img, (int)bounds.getX(), (int)bounds.getY(), painter);
    }

}
