/*
 * Breeding home screen. It shows a circular menu of seven entries, and each tap opens a search or
 * management screen chosen by the tapped position. The centre button opens a report page for the
 * user's organisation in a web-report activity. Pressing Back twice within two seconds closes the
 * screen.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.ui.ApiConfig;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.CircleMenuLayout;
import com.fr.android.activity.LoadAppFromURLActivity;

public class fanzhiActivity extends BaseToolbarActivity {
	private CircleMenuLayout  menuLayout;


	private long lastBackTime = 0;
	/**
	 * Parallel to menuIcons: both hold seven entries, and index i in each gives the label and icon
	 * for menu position i.
	 */
	private String[] menuNames = new String[]{"采精", "档案", "生产管理",
			"配种", "妊检", "分娩", "断奶 "};

	private int[] menuIcons = new int[]{R.drawable.breed_qj, R.drawable

			.breed_home_mbank_2_normal, R.drawable.breed_sc,

			R.drawable.breed_home_mbank_4_normal, R.drawable

			.breed_home_mbank_5_normal, R.drawable.breed_home_mbank_6_normal,

			R.drawable.breed_home_mbank_1_normal};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fanzhi);

		menuLayout=findViewById(R.id.id_menulayout);
		// Labels and icons are paired by index, so reordering one array without the other
		// mismatches the menu.
		menuLayout.setMenuItemIconsAndTexts(menuIcons, menuNames);
		menuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
			@Override
			public void itemClick(View view, int pos) {
				// Each tap matches at most one of these checks, and a position outside 0–6 opens
				// nothing.
				if(pos ==0){
					Intent intent = new Intent(fanzhiActivity.this,CaiJingSearchActivity.class);
					startActivity(intent);

				}
				if(pos ==1){
					Intent intent = new Intent(fanzhiActivity.this, DanganActivity.class);
					startActivity(intent);

				}
				if (pos ==2){
					Intent intent = new Intent(fanzhiActivity.this,ProductionManagerActivity.class);
					// Position 2 is the only entry that passes an extra, flag = 10, to the screen
					// it opens.
					intent.putExtra("flag", 10);
					startActivity(intent);

				}
				if(pos ==3){
					Intent intent = new Intent(fanzhiActivity.this,PeiZhongSearchActivity.class);
					startActivity(intent);
				}
				if(pos ==4){
					Intent intent = new Intent(fanzhiActivity.this,RenJianSearchActivity.class);
					startActivity(intent);
				}
				if(pos ==5){
					Intent intent = new Intent(fanzhiActivity.this,FenMianSearchActivity.class);
					startActivity(intent);
				}
				if(pos ==6){
					Intent intent = new Intent(fanzhiActivity.this,DuanNaiSearchActivity.class);
					startActivity(intent);
				}

			}

			@Override
			public void itemCenterClick(View view) {
				// The user's organisation id is appended as the report parameter, and the page
				// title is "空怀存栏".
				openWebPage("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_mzkh.frm&p_zc_ids=" +

						RequestUtils.session.getUsrinfo().getZ_org_id(), "空怀存栏");

			}
		});

	}
	private void openWebPage(String url, String title) {

		Intent intent = new Intent();
		intent.setClass(this, LoadAppFromURLActivity.class);
		// The appended parts start with '&', so the incoming url must already have a query string.
		// The session key is added last, and the result goes through ApiConfig.url before being
		// passed on.
		String urlurl = url + "&cached=app" + "&session=" + RequestUtils

				.session.getInfo();
		// Logs the URL as it was before the session key was added.
		DebugLog.log("urlurl" + url);
		intent.putExtra("url",

				ApiConfig.url(urlurl));
		intent.putExtra("title", title);
		startActivity(intent);

	}

	@Override

	public void initLayout() {

	}

	@Override

	public void initViews() {

	}

	@Override

	public void initData() {

	}

	@Override

	public void initListeners() {

	}

	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the key-down of Back is handled; all other keys and actions go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() ==

				KeyEvent.ACTION_DOWN) {

			// lastBackTime starts at 0, so the first press always shows the toast. If the first
			// press is at t and a second comes within 2000 ms, the screen finishes; if it comes
			// later, the toast shows again and t is reset.
			if (System.currentTimeMillis() - lastBackTime > 2000) {

				Toast.makeText(getApplicationContext(), "再按一次退出程序",

						Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();

			} else {

				finish();

			}

			// Consuming the event stops the default Back handling from closing the screen on the
			// first press.
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
}
