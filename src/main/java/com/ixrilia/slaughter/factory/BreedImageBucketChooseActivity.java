/*
 * Lists the device's image buckets from ImageBucketHelper and, on a tap, marks that bucket as the
 * only selected one and opens ImageChooseActivity with the bucket's images, its name and the
 * allowed image count, using request code 92. When that screen comes back with result code 1 and
 * data, this activity hands that data on as its own result and finishes, so the caller receives
 * the picked images in one step. onCreate loads the buckets before building the views because the
 * list adapter is created over imageBuckets.
 */
package com.ixrilia.slaughter.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.BucketListAdapter;
import com.ixrilia.slaughter.bean.ImageBucket;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.image.album.ImageBucketHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片相册列表页面
 * 
 * 
 */
public class BreedImageBucketChooseActivity extends Activity {

	private ListView listView;

	private BucketListAdapter bucketAdapter;

	/**
	 * Replaced by the helper's list in loadBuckets; the adapter and selectBucket both work on that
	 * returned list.
	 */
	private List<ImageBucket> imageBuckets = new ArrayList<ImageBucket>();

	/** 最多可添加的图片数量 */
	private int maxImageSize;

	private ImageBucketHelper imageBucketChooser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.breed_act_image_bucket_choose);

		imageBucketChooser = ImageBucketHelper.getInstance(getApplicationContext());
		loadBuckets();
		initViews();
	}


	private void loadBuckets() {
		imageBuckets = imageBucketChooser.getImageBuckets(false);
		// Defaults to 3 when the caller sets no limit; the value is only forwarded to
		// ImageChooseActivity.
		maxImageSize = getIntent().getIntExtra("can_add_image_size", 3);
	}

	/**
	 * 初始化相册列表
	 */
	private void initViews() {

		listView = (ListView) findViewById(R.id.listview);

		bucketAdapter = new BucketListAdapter(BreedImageBucketChooseActivity.this, imageBuckets);
		listView.setAdapter(bucketAdapter);

		((TextView) findViewById(R.id.title)).setText("相册");

		/*
		 * listview点击事件 点击相册，跳转到图片列表
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectBucket(position);

				Intent intent = new Intent(BreedImageBucketChooseActivity.this, ImageChooseActivity.class);
				intent.putExtra("image_list", (Serializable) imageBuckets.get(position).imageList);
				intent.putExtra("buck_name", imageBuckets.get(position).bucketName);
				intent.putExtra("can_add_image_size", maxImageSize);
				// If this screen later finishes without another setResult, for example through the
				// back action, the caller receives RESULT_OK with this intent, which has no
				// "image_list_return" extra.
				setResult(RESULT_OK, intent);
				// 92 is the request code that onActivityResult matches.
				startActivityForResult(intent, 92);

			}

		});

		/*
		 * 点击事件 返回
		 */
		((TextView) findViewById(R.id.action)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();// 关闭当前Activity
			}

		});
	}

	/**
	 * 单选相册
	 * 
	 * @param position 被选中的相册位置
	 */
	private void selectBucket(int position) {

		// Single choice: every flag is rewritten, so with 4 buckets and position 2 only index 2
		// ends up selected.
		int size = imageBuckets.size();
		for (int i = 0; i != size; i++) {
			if (i == position) {
				imageBuckets.get(i).selected = true;
			} else {
				imageBuckets.get(i).selected = false;
			}
		}

		bucketAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 92:
			if (null != data) {

				// 是否成功
				if (1 == resultCode) {
					// Result code 1 is the value ImageChooseActivity's finish button sets; other
					// codes, such as a plain back press, leave this screen open.
					List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("image_list_return");

					getIntent().putExtra("image_list_return", (Serializable) images);
					// The child's intent, which carries "image_list_return", becomes this
					// activity's result; the putExtra above changes only this activity's own
					// launch intent.
					setResult(resultCode, data);
					finish();
				}
			}
		}
	}
}
