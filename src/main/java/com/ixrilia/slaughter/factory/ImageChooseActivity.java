/*
 * Shows one bucket's images in a grid and lets the user toggle images up to a maximum, keeping the
 * picks in a map keyed by imageId. The finish button label tracks the count against the limit, and
 * pressing it returns the picked items under "image_list_return" with result code 1. The image
 * list, bucket name and limit all arrive as intent extras and are read in onCreate before
 * initViews and setListeners, which depend on them.
 */
package com.ixrilia.slaughter.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.ImageListAdapter;
import com.ixrilia.slaughter.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片选取页
 * 
 * 
 */
public class ImageChooseActivity extends Activity {

	private ImageListAdapter imageAdapter;

	private List<ImageItem> imageItems = new ArrayList<ImageItem>();

	/**
	 * Keyed by imageId, so deselecting removes exactly that entry; the returned list follows the
	 * map's iteration order, not the tap order.
	 */
	private HashMap<String, ImageItem> selectedImages = new HashMap<String, ImageItem>();

	private GridView gridView;
	private Button finishButton;
	private TextView actionView;
	private TextView titleView;

	/** 相册名字 */
	private String bucketName;
	private int maxSelectSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.breed_act_image_choose);

		// A missing extra leaves an empty grid instead of a null list.
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("image_list");

		if (null == imageItems) {
			imageItems = new ArrayList<ImageItem>();
		}

		bucketName = getIntent().getStringExtra("buck_name");

		if (TextUtils.isEmpty(bucketName)) {
			bucketName = "请选择";
		}

		// Defaults to 3 when the caller passes no limit.
		maxSelectSize = getIntent().getIntExtra("can_add_image_size", 3);

		initViews();
		setListeners();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(bucketName);

		gridView = (GridView) findViewById(R.id.gridview);
		
		// A transparent selector removes the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		imageAdapter = new ImageListAdapter(this, imageItems);
		gridView.setAdapter(imageAdapter);

		finishButton = (Button) findViewById(R.id.finish_btn);

		actionView = (TextView) findViewById(R.id.action);

		// The map is still empty here, so the label starts at zero, e.g. "完成(0/3)".
		finishButton.setText("完成(" + selectedImages.size() + "/" + maxSelectSize + ")");
		
		imageAdapter.notifyDataSetChanged();
	}

	private void setListeners() {
		/*
		 * 点击完成 回调图片列表到原页面
		 */
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				// The extra is added to the same Intent object that was passed to setResult, so it
				// is part of the result delivered on finish.
				setResult(1, intent);
				intent.putExtra("image_list_return", new ArrayList<ImageItem>(selectedImages.values()));
				finish();
			}
		});

		/*
		 * 列表点击事件
		 */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = imageItems.get(position);

				// A second tap on a selected image deselects it, and that path never checks the
				// limit.
				if (item.isSelected) {
					item.isSelected = false;
					selectedImages.remove(item.imageId);
				} else {

					// The limit applies only to new selections: with a limit of 3 and 3 picked, a
					// fourth tap shows the toast and returns before the label or the grid are
					// updated.
					if (selectedImages.size() >= maxSelectSize) {
						Toast.makeText(ImageChooseActivity.this, "最多选择" + maxSelectSize + "张图片", Toast.LENGTH_SHORT).show();
						return;
					}

					item.isSelected = true;
					selectedImages.put(item.imageId, item);
				}

				finishButton.setText("完成(" + selectedImages.size() + "/" + maxSelectSize + ")");

				imageAdapter.notifyDataSetChanged();
			}
		});

		/*
		 * 点击事件 返回
		 */
		actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();// 关闭当前Activity

			}
		});

	}

}
