/*
 * Shows a restore icon on the chart, and when it is clicked tells the active glyph to restore
 * itself. The constructor loads the icon bitmap once, and paint draws it at the stored corner.
 * draw does nothing, so only a fill pass shows the icon. isContains tests the bitmap's area, and
 * findOnMoveGlyph uses that test to report this button to the moving glyph. The drag and rotation
 * hooks do nothing, and both drag and rotation are reported as unsupported.
 */
package com.fr.android.chart.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.fr.android.base.IFChartHandler;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFContextManager;

/**
 * 
 * 图表的初始化按钮
 */
public class IFChartRestoreButton implements IFChartHandler, IFShape {

	private Bitmap useImage;
	private int posx;
	private int posy;

	public IFChartRestoreButton(int posx, int posy) {
		BitmapDrawable drawable = (BitmapDrawable) IFResourceUtil.getDrawableById(IFContextManager.getDeviceContext(), "chart_init");
		if (drawable != null){
			useImage = drawable.getBitmap();
		}
		// Subtracting the bitmap width makes the given posx the button's right edge: posx 300 with
		// an icon 32 wide draws it from 268 to 300.
		this.posx = posx - useImage.getWidth();
		this.posy = posy;
	}

	@Override
	public void onClick(IFPoint2D point, IFChartGlyph activeGlyph) {
		// 恢复原样
		activeGlyph.restore();
	}


	@Override
	public void doOnMove(IFPoint2D start, IFPoint2D end, IFChartGlyph moveGlyph) {

	}

	@Override
	public void onDragEnd(IFPoint2D start, IFPoint2D end, IFChartGlyph dragGlyph) {

	}

	@Override
	public void findLongPressDragTargetGlyph(IFChartGlyph activeGlyph) {

	}

	@Override
	public void findDragTargetGlyph(IFChartGlyph activeGlyph) {

	}

	@Override
	public void onDragStart(IFPoint2D tracePoint, IFChartGlyph activeGlyph) {

	}

	@Override
	public void longDragStart(IFPoint2D tracePoint, IFChartGlyph activeGlyph) {

	}

	@Override
	public void onRotateStart(IFPoint2D tracePoint, IFChartGlyph clickGlyph) {

	}

	@Override
	public boolean isSupportRotate(IFPoint2D tracePoint, IFChartGlyph clickGlyph) {
		return false;
	}

	@Override
	public void onRotateEnd(IFPoint2D tracePoint, IFPoint2D endPoint, IFChartGlyph moveGlyph) {

	}

	@Override
	public boolean isDragEnable() {
		return false;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {

	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		canvas.drawBitmap(useImage, posx, posy, paint);
	}


	/**
	 * Called as a touch moves. Only a point inside the icon makes moveGlyph record this button.
	 */
	public void findOnMoveGlyph(IFPoint2D tracePoint, IFChartGlyph moveGlyph) {
		if (isContains(tracePoint)){
			moveGlyph.findWithGlyph(this);
		}
	}

	@Override
	public boolean isContains(IFPoint2D point) {

		// Strict bounds leave the bitmap's edges out, and a null point counts as outside.
		return point != null && posx < point.getX() && posy < point.getY() && point.getX() < posx + useImage.getWidth() &&
				point.getY() < posy + useImage.getHeight();
	}

	@Override
	public IFChartRect getBounds2D() {
		return null;
	}

	@Override
	public void drawDragBorder(Canvas canvas, Paint paint) {

	}

	@Override
	public void setAnimationType(IFAnimationType animationType) {

	}

	@Override
	public IFAnimationType getAnimationType() {
		return null;
	}

	@Override
	public void setFactor(float factor) {

	}
}
