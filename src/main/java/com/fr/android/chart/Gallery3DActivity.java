/*
 * Shows the current chart glyphs as a full-screen cover-flow gallery, and closes itself when a
 * "close change activity" broadcast arrives. onCreate builds the GalleryFlow and fills it through
 * initGallery, then registers the receiver. mReceiverRegistered means only one of onReceive and
 * onDestroy does the unregister, whichever runs first.
 */
package com.fr.android.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fr.android.utils.IFBroadCastManager;
import com.fr.android.utils.IFBroadcastReceiver;

public class Gallery3DActivity extends Activity
{
	private static final double WIDTH_SCALE = 0.6d; //每张图片大小占用屏幕宽度比
	private static final double HEIGHT_SCALE = 0.8d; // 图片高度占屏幕高度比
	private static final int GALLERY_SPACING = 5;
	private GalleryFlow mGalleryFlow;
	private Context mContext;
	private boolean mReceiverRegistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		mGalleryFlow = new GalleryFlow(mContext);
		setContentView(mGalleryFlow);
		initGallery();
		IFBroadCastManager.register(this, "close change activity", broadcastReceiver);
		mReceiverRegistered = true;
	}

	@Override
	protected void onDestroy()
	{
		// The flag stops onDestroy from unregistering a receiver that already removed itself in
		// onReceive.
		if (mReceiverRegistered)
		{
			mReceiverRegistered = false;
			IFBroadCastManager.unregister(this, broadcastReceiver);
		}
		super.onDestroy();
	}
	
	private IFBroadcastReceiver broadcastReceiver = new IFBroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters and clears the flag before finishing, so the later onDestroy skips a
			// second unregister.
			IFBroadCastManager.unregister(Gallery3DActivity.this, this);
			mReceiverRegistered = false;
			((Activity)context).finish();
		}
	};

	private void initGallery()
	{
		ImageAdapter adapter = new ImageAdapter(mContext, IFChartPainterManager.getCurrentGlyphs());

		int[] size = BitmapScaleDownUtil.getScreenDimension(getWindowManager().getDefaultDisplay());
		// Each image is sized from the screen and truncated: a 1080x1920 screen gives 648x1536
		// images, which is 0.6 of the width and 0.8 of the height.
		adapter.createImages((int)(size[0] * WIDTH_SCALE), (int)(size[1] * HEIGHT_SCALE));

		mGalleryFlow.setSpacing(GALLERY_SPACING);
		mGalleryFlow.setAdapter(adapter);
		// 使GALLERY在最中间位置无论什么机型都有大量图片
		mGalleryFlow.setSelection(Integer.MAX_VALUE / 2);
	}
}
