/*
 * Covers the screen with a partly transparent white layer, then runs the action named in the
 * launching Intent after a delay. Each onResume reads "action" and "delay" (500 ms by default) and
 * starts a CountDownTimer. onPause cancels that timer, so leaving early fires nothing. When the
 * timer ends, fireAction acts only on "relogin": it asks IFOnlineManager to log in again and
 * finishes this activity.
 */
package com.fr.android.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;

import com.fr.android.app.IFOnlineManager;
import com.fr.android.ifbase.IFComparatorUtils;

public class IFMaskActivity extends Activity {
	
	public static final String ACTION_RELOGIN = "relogin";
	
	public static final int DEFAULT_DELAY = 500;
	
	private String action = "";
	
	private CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// ARGB colour: alpha B1 over white, so the content behind the mask shows through.
		ll.setBackgroundColor(Color.parseColor("#B1FFFFFF"));
		setContentView(ll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		action = intent.getStringExtra("action");
		// This runs on every resume. onPause cancels the running timer, so only one counts down.
		initTimer(intent.getIntExtra("delay",DEFAULT_DELAY));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}
	
	private void initTimer(int millisInFuture) {
		// The tick interval equals the whole delay and onTick does nothing, so only onFinish
		// matters.
		timer = new CountDownTimer(millisInFuture,millisInFuture){
			@Override
			public void onTick(long millisUntilFinished) {
				
			}

			@Override
			public void onFinish() {
				fireAction();
			}};
		timer.start();
	}
	
	private void fireAction(){
		// Any other or missing action does nothing, so the mask stays open.
		if (IFComparatorUtils.equals(action,ACTION_RELOGIN)) {
			IFOnlineManager instance = IFOnlineManager.getInstance();
			instance.relogin(this);
			finish();
		}
	}
}
