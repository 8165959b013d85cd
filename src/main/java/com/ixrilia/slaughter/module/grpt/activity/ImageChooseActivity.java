/*
 * Shows the images of one album in a grid, lets the user pick up to a limit, then hands the picks
 * back. Taps toggle each item's isSelected flag and keep selectedImages in step with it, and the
 * finish button label shows the count against the limit. Pressing finish returns result code 1
 * with the picks under image_list_return, which ImageBucketChooseActivity checks for.
 */
package com.ixrilia.slaughter.module.grpt.activity;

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
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.grpt.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends BaseActivity {

    private GridView gridView;
    private ImageGridAdapter imageAdapter;
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private TextView actionView;
    private Button finishButton;
    /**
     * Keyed by imageId, so one image is counted once; its values become the returned list in
     * HashMap order, not in tap order.
     */
    private HashMap<String, ImageItem> selectedImages = new HashMap<String, ImageItem>();
    private int maxImages;
    private String bucketName;

    @Override
    public void initData(Bundle savedInstanceState) {
        images = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (images == null) {
            images = new ArrayList<ImageItem>();
        }
        bucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(bucketName)) {
            bucketName = "请选择";
        }
        // Same default of 3 as the album screen when no limit is passed.
        maxImages = getIntent().getIntExtra("can_add_image_size", 3);
        setupGridView();
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_choose;
    }

    @Override
    protected void initViews() {
        setTitleBar("请选择", 0);
    }

    @Override
    protected void initListeners() {

    }

    private void setupGridView() {
        gridView = findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter(this, images);
        gridView.setAdapter(imageAdapter);
        finishButton = findViewById(R.id.finish_btn);
        actionView = findViewById(R.id.action);
        // Starts at 0 because nothing is selected yet.
        finishButton.setText("完成(" + selectedImages.size() + "/" + maxImages + ")");
        imageAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Result code 1, not RESULT_OK, is what the album screen accepts.
                setResult(1, intent);
                intent.putExtra("image_list_return", new ArrayList<ImageItem>(selectedImages.values()));
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ImageItem item = images.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImages.remove(item.imageId);
                } else {
                    // Deselecting is always allowed, and a new pick is refused with a toast once
                    // the limit is reached. Example: with a limit of 2 and two picked, a third tap
                    // only shows the toast and changes nothing.
                    if (selectedImages.size() >= maxImages) {
                        Toast.makeText(ImageChooseActivity.this, "最多选择" + maxImages + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImages.put(item.imageId, item);
                }
                finishButton.setText("完成(" + selectedImages.size() + "/" + maxImages + ")");
                imageAdapter.notifyDataSetChanged();
            }
        });

    }

}
