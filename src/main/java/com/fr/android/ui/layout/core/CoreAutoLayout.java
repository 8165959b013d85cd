package com.fr.android.ui.layout.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.ui.layout.IFAutoLayout4Phone;
import com.fr.android.ui.layout.IFBoxView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks children top to bottom with vgap before each one and inset by hgap on both sides. Two
 * parallel per-child lists are indexed by child order: heights holds the params height at add
 * time, and realHeights may be overwritten through setHeightAt. Only this addView overload fills
 * them, so children added any other way leave the lists out of step with the child indices.
 */
public class CoreAutoLayout extends ViewGroup {
	private int hgap;
	private int vgap;
	private IFAutoLayout4Phone container;
	
	private List<Integer> heights = new ArrayList<Integer>();
	private List<Integer> realHeights = new ArrayList<Integer>();
	private int mLastY;
	private int downY;

	public CoreAutoLayout(Context context, int hgap, int vgap) {
		super(context);
		this.hgap = hgap;
		this.vgap = vgap;
	}
	
	public CoreAutoLayout(Context context) {
		this(context, 0, 0);
	}
	
	public void setContainer(IFAutoLayout4Phone container) {
		this.container = container;
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		heights.add(params.height);
		realHeights.add(params.height);
	}

	/**
	 * index must be an existing child position. The value is used only for hit testing boxes in
	 * chosen state; measuring and layout still read the layout params.
	 */
	public void setHeightAt(int index, int value) {
		realHeights.set(index, value);
	}
	
	/**
	 * Sums vgap plus height for every child before position, then subtracts 100 so the target sits
	 * 100px below the top. For example, with vgap 10 and heights 200 and 300, position 2 gives 520
	 * - 100 = 420. Position 1 with a 50px first child gives -40.
	 */
	public int getScrollY(int position) {
		int scrollToPosition = 0;
		if(position != 0) {
			int allPreHeigth = 0;
			for(int i = 0; i< position; i++) {
				allPreHeigth += this.vgap + heights.get(i);
			}
			scrollToPosition = allPreHeigth - 100;
		}

		return scrollToPosition;

	}

	/**
	 * Each running sum equals the bottom edge given in onLayout, so the first child whose bottom
	 * exceeds y is hit. Returns null below the last child. Every child must be an IFBoxView.
	 */
	private IFBoxView findBoxViewByPosition(float y) {
		IFBoxView boxView = null;
		int childCount = getChildCount();
		int allPreHeight = 0;
		for(int i = 0; i < childCount;i++) {
            if(((IFBoxView) getChildAt(i)).isOnChosenState()) {
                allPreHeight += realHeights.get(i) + vgap;
            } else {
                allPreHeight += heights.get(i) + vgap;
            }


			if(allPreHeight > y) {
				boxView = (IFBoxView)getChildAt(i);
				break;
			}
		}
		return boxView;

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		
		int allheight = 0;
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			allheight += child.getLayoutParams().height + vgap;
		}
		// One vgap precedes each child inside the loop; the extra vgap leaves a gap under the last
		// child.
		setMeasuredDimension(widthMeasureSpec, vgap + allheight);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int upValue = 0;
		for(int i = 0; i < childCount;i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			child.layout(hgap, upValue + vgap, params.width - hgap, upValue + vgap + params.height);
			upValue += params.height + vgap;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch on a chosen box goes to the children unchanged. Otherwise ACTION_DOWN is
		// recorded and kept from the children. A short ACTION_UP on an unchosen box calls
		// container, so setContainer must run first.
		boolean intercept = true;
		int action = event.getAction();
		int x = (int) event.getY();
		int y = (int) event.getY();
		IFBoxView boxView = findBoxViewByPosition(y);
		if(boxView != null && boxView.isOnChosenState()){
			intercept = super.dispatchTouchEvent(event);
		}else{
			switch (action){
				case MotionEvent.ACTION_DOWN:
					mLastY = y;
					break;
				case MotionEvent.ACTION_UP:
					// A drag of more than 70px in either direction is swallowed; a shorter one is
					// treated as a tap.
					boolean isDrag = (Math.abs(y - mLastY) > 70);
					if(isDrag) {
						break;
					}
					if(boxView == null || boxView.isOnChosenState()){
						intercept = super.dispatchTouchEvent(event);
					}else {
						container.doActive(boxView);
					}
					break;
				case MotionEvent.ACTION_SCROLL:
					intercept = super.dispatchTouchEvent(event);
					break;
				default:
					intercept = super.dispatchTouchEvent(event);
					break;
			}
		}
		return intercept;
	}

}
