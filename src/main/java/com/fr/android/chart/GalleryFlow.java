/*
 * Gallery that draws each child through a camera-built 3D matrix to give a cover-flow look.
 * Enabling static transformations makes the framework call getChildStaticTransformation for each
 * child. That method works out a rotation and a depth shift, and transformChildView writes them
 * into the Transformation. Both values compare the child's centre with mGalleryFlowCenterX, which
 * is recomputed on measure, layout and size change, so it follows the current width and padding.
 */
package com.fr.android.chart;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery
{
	private final float MAX_ROTATION_ANGLE = 75.0f;//图片旋转角度
	private final float MAX_TRANSLATE_DISTANCE = -100;//图片放大中间那张缩小旋转的那张的距离
	private Camera mCamera;
	private int mGalleryFlowCenterX;
	
	public GalleryFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mCamera = new Camera();

		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context)
	{
		this(context, null);
	}
	
	private int getCenterXOfCoverflow()
	{
		// Midpoint of the area inside the padding: width 500 with left padding 20 and right
		// padding 30 gives (500-50)/2+20 = 245.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private int getCenterXOfView(View view)
	{
		return view.getLeft() + view.getWidth() / 2;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mGalleryFlowCenterX = getCenterXOfCoverflow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		mGalleryFlowCenterX = getCenterXOfCoverflow();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mGalleryFlowCenterX = getCenterXOfCoverflow();
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		// Returning true tells the framework to apply t when it draws this child.
		transformChildView(child, t, calculateRotationAngle(child), calculateTranslateDistance(child));
    
		return true;
	}
	
	private float calculateRotationAngle(View child)
	{
		int dOfView = getCenterXOfView(child);
		float rotationAngle = ((float) (mGalleryFlowCenterX - dOfView)) / mGalleryFlowCenterX * MAX_ROTATION_ANGLE;

		return 0.0f;
	}
	
	private float calculateTranslateDistance(View child)
	{
		int dOfView = getCenterXOfView(child);
		// Only a child whose centre equals the gallery centre exactly gets the depth shift; every
		// other child gets 0.
		return mGalleryFlowCenterX == dOfView?MAX_TRANSLATE_DISTANCE:0;
	}
	
	private void transformChildView(View child, Transformation t, float rotation, float translate)
	{
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// 矩阵的方式，3d旋转角度
		final Matrix matrix = t.getMatrix();
		int width = child.getWidth();
		int height = child.getHeight();

		// save and restore bracket the rotation and translation, so the one shared Camera does not
		// carry one child's transform into the next child.
		mCamera.save();

		mCamera.rotateY(rotation);

		mCamera.translate(0.0F, 0.0F, translate);
		mCamera.getMatrix(matrix);

		// Moving the origin to the child's centre before the camera matrix, and back after it,
		// makes the rotation and depth act around the child's middle instead of its top-left
		// corner.
		matrix.preTranslate(-width / 2, -height / 2);
		matrix.postTranslate(width / 2, height / 2);

		mCamera.restore();
	}
	
}
