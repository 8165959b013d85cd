/*
 * Checks a decoded QR code against the kind the caller asked for, then either returns the text to
 * the caller or opens the screen whose class name the caller passed, carrying the text and the
 * caller's submitIntface along. When that screen answers, its result_to_search object is passed
 * back up, so the scanner sits between caller and target in a result chain.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.google.zxing.Result;
import com.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.regex.Pattern;

public class ScanCodeActivity<T extends Serializable> extends
		CaptureActivity implements SurfaceHolder.Callback {

	private String targetClassName;
	// 1：个体号二维码（纯数字），2：舍栏二维码（以D开头），3：批次编号二维码（以B开头）
	private int scanType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		targetClassName = getIntent().getExtras().getString("addClassName");
		scanType = getIntent().getExtras().getInt("one_dorm_pc");
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSound();
		String resultString = result.getText().toString();
		// This must come first, because every branch below calls charAt(0), which would throw on
		// an empty string.
		if ("".equals(resultString)) {
			Toast.makeText(ScanCodeActivity.this, "扫码错误！！", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		// Type 1 wants digits only. A D or B prefix gets its own message naming the other code
		// kind, so "D12" is reported as a pen code rather than a scan error.
		if(scanType == 1){
			if(resultString.charAt(0) == 'D'){
				Toast.makeText(getBaseContext(), "是舍栏二维码", Toast.LENGTH_LONG)
						.show();
				finish();
				return;
			}else if(resultString.charAt(0) == 'B'){
				Toast.makeText(getBaseContext(), "是批次编号二维码", Toast.LENGTH_LONG)
						.show();
				finish();
				return;
			}else if(!isDigitsOnly(resultString)){
				Toast.makeText(ScanCodeActivity.this, "扫码错误！！", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
		}
		// Types 2 and 3 need their letter followed by digits, and since the pattern also matches
		// nothing, a lone "D" or "B" passes. Any other scanType skips validation.
		if(scanType == 2){
			if(resultString.charAt(0) != 'D'){
				Toast.makeText(getBaseContext(), "该二维码不是舍栏二维码", Toast.LENGTH_LONG)
						.show();
				finish();
				return;
			}else if(!isDigitsOnly(resultString.substring(1))){
				Toast.makeText(ScanCodeActivity.this, "扫码错误！！", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
		}
		if(scanType == 3){
			if(resultString.charAt(0) != 'B'){
				Toast.makeText(getBaseContext(), "该二维码不是批次编号二维码", Toast.LENGTH_LONG)
						.show();
				finish();
				return;
			}else if(!isDigitsOnly(resultString.substring(1))){
				Toast.makeText(ScanCodeActivity.this, "扫码错误！！", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
		}

		try {
			Intent intent = new Intent();
			intent.putExtra("openType", 1);
			intent.putExtra("scanner_zzda_id", resultString);
			intent.putExtra("submitIntface",
					getIntent().getExtras().getString("submitIntface", ""));
			// Any name other than GZSearchActivity is loaded by reflection and opened with request
			// code 1. An unknown name only prints the trace, and the scanner stays open.
			if ("GZSearchActivity".equals(targetClassName)) {
				setResult(RESULT_OK, intent);
				finish();
			} else {
				intent.setClass(ScanCodeActivity.this,
						Class.forName(targetClassName));
				startActivityForResult(intent, 1);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored. Non-null data closes the scanner and relays its
		// value, while null data leaves the scanner open.
		if (null != data) {
			T bean = (T) data.getSerializableExtra("result_to_search");
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("result_to_search", bean);
			resultIntent.putExtras(bundle);
			ScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
			ScanCodeActivity.this.finish();
		}
	}

	@Override
	protected void onRestart() {
		// Coming back after being stopped closes the scanner instead of scanning again.
		super.onRestart();
		finish();
	}

	public boolean isDigitsOnly(String str) {
		// Matches the whole string, so "123" and "" are true and "12a" is false.
		Pattern p=Pattern.compile(  "[0-9]*"  );
		java.util.regex.Matcher m=p.matcher(str);
		return m.matches();
	}
}
