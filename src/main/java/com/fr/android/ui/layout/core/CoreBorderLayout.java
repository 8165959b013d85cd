package com.fr.android.ui.layout.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places children in north, south, east, west and a remaining middle area. Every child must carry
 * CoreBorderLayout.LayoutParams, or the cast in onLayout fails.
 */
public class CoreBorderLayout extends ViewGroup {

	public CoreBorderLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

	        // Children are measured, but their placement uses the sizes from their layout params.
	        measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	        int north_height = 0;
	        int south_height = 0;
	        int east_width = 0;
	        int west_width = 0;
	        
		int count = getChildCount();
		
		// The first pass collects all edge sizes, so the second pass can place children in any
		// order. When several children share a region, the last one's size wins. A null child or
		// null params stops the whole layout, leaving later children unplaced.
		for(int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			if(view == null) {
				return;
			}
			
			LayoutParams param = (LayoutParams) view.getLayoutParams();
			if(param == null) {
				return;
			}
			
			String region = param.getRegion();

			if(LayoutParams.NORTH.equals(region)) {
				north_height = param.height;
			} else if (LayoutParams.SOUTH.equals(region)) {
			        south_height = param.height;
			} else if (LayoutParams.EAST.equals(region)) {
			        east_width = param.width;
			} else if (LayoutParams.WEST.equals(region)) {
			        west_width = param.width;
			}
		}
		
		for(int i = 0; i < count; i++) {
			
			View view = this.getChildAt(i);
			if(view == null) {
				return;
			}
			
			LayoutParams param = (LayoutParams) view.getLayoutParams();
			if(param == null) {
				return;
			}
			String region = param.getRegion();

			if(LayoutParams.NORTH.equals(region)) {
				view.layout(left, top, right, top + north_height);
			} else if (LayoutParams.SOUTH.equals(region)) {
			        view.layout(left, bottom - south_height, right, bottom);
			} else if (LayoutParams.EAST.equals(region)) {
			        // EAST takes the strip at the left edge and WEST the strip at the right; the
			        // middle is inset to match.
			        view.layout(left, top + north_height, left + east_width, bottom - south_height);
			} else if (LayoutParams.WEST.equals(region)) {
			        view.layout(right - west_width, top + north_height, right, bottom - south_height);
			} else {
			        // Any other region string, including "center" and null, fills what the four
			        // edges leave.
			        view.layout(left + east_width, top + north_height, right - west_width, bottom - south_height);
			}
			System.out.println("width=" + view.getWidth() + ";height=" + view.getHeight());

		}
	}
	
	public static final class LayoutParams extends ViewGroup.LayoutParams{
		public static final String NORTH = "north";
		public static final String SOUTH = "south";
		public static final String EAST = "east";
		public static final String WEST = "west";
		public static final String CENETR = "center";

		private String region;
		
		public LayoutParams(String region, int width, int height) {
			super(width, height);
			this.region = region;
		}
		
		public String getRegion() {
			return this.region;
		}
		
	}
}
