/*
 * Draws one bubble-chart point as a shaded circle with an overlaid highlight and a small rotated
 * reflection, and answers hit tests against a cached circle slightly larger than the bubble. draw
 * picks an animated radius and centre from the animation type and the factor, then paintBubble
 * fills the circle with layered radial gradients. In the CHOSEN animation, a translucent ring from
 * paintBack also appears around the bubble once the factor passes 0.5. The shared bounds rectangle
 * is rewritten on every paint to the animated circle.
 */
package com.fr.android.chart.shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFColorInfo;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.IFSpecialGlyph;
import com.fr.android.stable.IFHelper;

public class IFBubble extends IFSpecialGlyph implements IFShape, IFAnimationSetter {

	private static final double BACK_GAP = 4.0;
	private static final int[] BACK_COLOR = new int[]{Color.argb(76, 106, 120, 131), Color.argb(255, 106, 120, 131)};
	/**
	 * Centre and radius in pixels; the constructor converts the given radius, while setRadius
	 * stores its value as given.
	 */
	protected double centerX = 0;
	protected double centerY = 0;
	protected double radius = 0;
	
	protected IFColorInfo colorInfo = new IFColorInfo();
	protected IFChartRect bounds;

    protected IFChartArc2D borderArc = null;
    protected float factor = 1;                   // 增长因子，动画专用
	
	private IFAnimationType animationType = IFAnimationType.DEFAULT;
	
	/**
	 * Previous bubble for the same point; when present, the DEFAULT animation slides the centre
	 * from it instead of growing the radius.
	 */
	protected IFBubble lastShape = null;

	public IFBubble(double cx, double cy, double r) {
		this.centerX = cx;
		this.centerY = cy;
		// The radius is truncated to an int before conversion, so 10.7 is treated as 10.
		this.radius = IFHelper.dip2px4Chart((int) r);
        // These bounds use the unconverted radius; paintBubble replaces them with the drawn
        // circle.
        this.setBounds(new IFChartRect(cx - r, cy - r, 2 * r, 2 * r));
	}
	
	public IFBubble(){
		this(0, 0, 0);
	}

	public void setCenterX(double centerX) {
		this.centerX = centerX;
	}

	public double getCenterX() {
		return centerX;
	}

	public void setCenterY(double centerY) {
		this.centerY = centerY;
	}

	public double getCenterY() {
		return centerY;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getRadius() {
		return radius;
	}

	public void setColorInfo(IFColorInfo colorInfo) {
		this.colorInfo = colorInfo;
	}

	public IFColorInfo getColorInfo() {
		return colorInfo;
	}

	protected void setBounds(IFChartRect bounds) {
		this.bounds = bounds;
	}


	/**
	 * Bubbles with a radius of 1 or less are not drawn at all.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		//如果半径太小，就不画了。
		if(radius <= 1) {
			return;
		}
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		int seriesColor = colorInfo.getSeriesAttrColor().getSeriesColor();
		double _radius = radius;
		double _centerX = centerX;
		double _centerY = centerY;

		switch (animationType) {
			case DEFAULT:
				// Without a previous shape the radius grows with factor; otherwise the centre
				// moves linearly. A previous x of 10, a new x of 30 and factor 0.5 give 10 + 20 *
				// 0.5 = 20.
				if(lastShape == null){
					_radius = radius * factor;
				}else{
					_centerX = lastShape.centerX + (centerX - lastShape.centerX) * factor;
					_centerY = lastShape.centerY + (centerY - lastShape.centerY) * factor;
				}
				paintBubble(canvas, paint, _radius, _centerX, _centerY, seriesColor);
				break;
			case CHOSEN:

				// The radius pulses up and back. Factor 0.2 gives 1.0 * radius, 0.3 gives 1.5 *
				// radius, 0.4 gives (1.5 - 0.25) = 1.25 * radius, and 0.5 or more gives the normal
				// radius.
				if(factor <= 0.3d){
					_radius =  radius * factor * 5;
				}else if(factor <= 0.5d){
					_radius = radius * (1.5 - (factor - 0.3) * 2.5);
				}else{
					_radius = radius;
				}

				// After a selection frame, the previous shape is this bubble itself, so a later
				// DEFAULT draw interpolates between equal centres and does not move.
				lastShape = this;
				float[] colorHSV = new  float[3];
				Color.colorToHSV(seriesColor,colorHSV);
				
				colorHSV[1] = (float) (colorHSV[1] - 0.1);  //饱和度减少0.1闪烁
				colorHSV[2] = (float) (colorHSV[2] + 0.1); //亮度增加0.1闪烁
				paintBubble(canvas,paint,_radius, _centerX, _centerY, Color.HSVToColor(colorHSV));

				colorHSV[1] = (float) (colorHSV[1] - 0.1);  //饱和度减少0.1闪烁
				colorHSV[2] = (float) (colorHSV[2] + 0.1); //亮度增加0.1闪烁
				int backC = Color.HSVToColor(colorHSV);
				// The halo ring uses a colour shifted twice as far in saturation and brightness,
				// and is painted only after the pulse has settled.
				if(factor > 0.5){
					paintBack(canvas,paint,backC);
				}

				break;
			default:
				paintBubble(canvas, paint, radius, centerX, centerY, seriesColor);
				break;
		}
	}

	private void paintBubble(Canvas canvas,Paint paint,double radius, double cx, double cy, int seriesColor) {
		paint.setAntiAlias(true); //获得更好的路径
		paint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));
		int red = Color.red(seriesColor);
		int green = Color.green(seriesColor);
		int blue = Color.blue(seriesColor);

		int[] bubColor = new int[] {Color.argb(0,red,green,blue ) ,Color.argb(25,red,green,blue ) ,Color.argb(76,red,green,blue ) ,Color.argb(127,red,green,blue ) ,Color.argb(178,red,green,blue ) ,Color.argb(229,red,green,blue )} ;
		float[] position = new float[] {0.0F, 0.2F , 0.4F, .6F ,.8F ,1.0F};
		// The gradient never shrinks below the stored radius, so during growth a small bubble
		// shows only the inner, more transparent stops.
		double gradientRadius = radius > this.radius ? radius : this.radius;
		RadialGradient rgp = new RadialGradient((float)cx, (float)cy,
				(float) gradientRadius , bubColor, position, Shader.TileMode.REPEAT) ;

		paint.setColor(seriesColor);
		paint.setShader(rgp);
		//画气泡主体
		bounds.setRect(cx - radius, cy - radius, 2 * radius, 2 * radius);
		// Reuses the shared bounds rectangle as the circle's box, so getBounds2D reports the last
		// drawn size and centre.
		IFChartArc2D circle = new IFChartArc2D(bounds,0,360,false);  //用扇形来替代圆

		circle.paint(canvas, paint);

		//画气泡上侧弧
		double circleCenterX = circle.getCenterX();
		double circleCenterY = circle.getCenterY();
		double circleR = circle.getWidth() / 2.0F;

		// The curve runs from the left edge to the right edge through a control point circleR
		// below the centre, and is filled with a white gradient that fades from 102 alpha to
		// transparent.
		IFChartGeneralPath gp = new IFChartGeneralPath();
		gp.moveTo((float) (circleCenterX - circleR), (float) (circleCenterY));
		gp.quadTo((float) circleCenterX, (float) (circleCenterY + circleR), (float) (circleCenterX + circleR), (float) (circleCenterY));

		int[] bubColor2 = new int[] {Color.argb(102,255,255,255), Color.argb(0,255,255,255)} ;
		float[] position2 = new float[] {0f,  1F};
		RadialGradient rgp2 = new RadialGradient((float)cx, (float)cy, (float) gradientRadius , bubColor2, position2, Shader.TileMode.REPEAT) ;
		paint.setShader(rgp2);
		gp.paint(canvas, paint); //绘制路径
		
		new IFChartArc2D(circleCenterX,circleCenterY,circleR,0,180,false).paint(canvas, paint);

		//画气泡反光
        paint.reset();
        // reset clears the gradient shader and blur mask set above, and also any settings the
        // caller put on the paint.
        paint.setColor(Color.argb(178,255,255,255));
        // Rotating about the centre tilts the small reflection ellipse by 45 degrees; the second
        // rotate undoes it so later drawing is unaffected.
        canvas.rotate(-45, (float)cx, (float)cy);
		new IFChartArc2D(cx - 0.2 * radius, cy - 0.8 * radius, 0.2 * radius, 0.1 * radius, 0, 360, false).paint(canvas, paint);
        canvas.rotate(45, (float)cx, (float)cy);
	}

	private void paintBack(Canvas canvas,Paint paint, int color) {

		paint.reset();
		paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
		Path path = new Path();
		// The inner circle runs clockwise and the outer counter-clockwise, so under the default
		// winding fill the inside is cut out, leaving a ring from radius - 1 to 1.2 * radius
		// around the stored centre.
		path.addCircle((float) centerX, (float) centerY, (float) radius - 1, Path.Direction.CW);
		path.addCircle((float) centerX, (float) centerY, (float) (radius * 1.2), Path.Direction.CCW);
		paint.setColor(color);
		// Replaces the colour's own alpha with a fixed 102.
		paint.setAlpha(102);
		canvas.drawPath(path, paint);

	}
	
	@Override
	public void paint(Canvas canvas, Paint paint) {
		this.draw(canvas, paint);
	}

	@Override
	public boolean isContains(IFPoint2D point) {
        // Built once from the centre and radius at the first call, 3 pixels larger than the
        // bubble; later changes to them do not update the hit area.
        if(borderArc == null) {
            borderArc = new IFChartArc2D(centerX, centerY, radius + 3, 0, 360, true);
        }
		IFPoint2D p = point;
        return borderArc.isContains(p);
	}

	@Override
	public IFChartRect getBounds2D() {
        return bounds;
	}

	@Override
	public void drawDragBorder(Canvas canvas, Paint paint) {
        if(borderArc == null) {
            borderArc = new IFChartArc2D(centerX, centerY, radius + 3, 0, 360, true);
        }
        borderArc.drawDragBorder(canvas, paint);
	}	


	@Override
	public void setAnimationType(IFAnimationType animationType) {
		this.animationType = animationType;
	}

	@Override
	public IFAnimationType getAnimationType() {
		return animationType;
	}

	@Override
	public IFAnimationSetter getAnimationObject(){
		return this;
	}

	@Override
	public IFShape getShape() {
		return this;
	}

	@Override
	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setLastShape(IFBubble lastShape) {
		this.lastShape = lastShape;
	}

	public IFBubble getLastShape() {
		return lastShape;
	}

	@Override
	public int getBackgroundColor() {
		return this.colorInfo.getSeriesAttrColor().getSeriesColor();
	}

}
