/*
 * Lists the device's image albums and sits between the report screen and the grid of one album's
 * images. Tapping an album marks it as the only checked one, opens ImageChooseActivity with that
 * album's images, title and the remaining picture limit, and waits for request 92. When the grid
 * returns result code 1 with data, that data becomes this screen's result and it closes, so the
 * list reaches the caller under image_list_return.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.BucketListAdapter2;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.grpt.ImageBatch;
import com.ixrilia.slaughter.module.grpt.ImageBucketManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends BaseActivity {

    private ListView listView;
    private BucketListAdapter2 adapter;
    private ImageBucketManager bucketManager;
    private List<ImageBatch> buckets = new ArrayList<>();
    private int canAddImageSize;

    @Override
    public void initData(Bundle savedInstanceState) {
        bucketManager = ImageBucketManager.getInstance(getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_bucket_choose;
    }

    @Override
    protected void initViews() {
        setTitleBar("相册", 0);
        buckets = bucketManager.getBuckets(false);
        // Defaults to 3 when the caller gives no limit, and is passed on unchanged to the image
        // grid.
        canAddImageSize = getIntent().getIntExtra("can_add_image_size", 3);
    }

    @Override
    protected void initListeners() {
        setupListView();
    }

    private void setupListView() {
        listView = findViewById(R.id.listview);
        adapter = new BucketListAdapter2(this, buckets);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectBucket(position);
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                intent.putExtra("image_list", (Serializable) buckets.get(position).images);
                intent.putExtra("buck_name", buckets.get(position).title);
                intent.putExtra("can_add_image_size", canAddImageSize);
                setResult(RESULT_CANCELED);
                startActivityForResult(intent, 92);
            }
        });
    }

    /**
     * Exactly one bucket ends up checked, which requires position to lie within the list.
     */
    private void selectBucket(int position) {
        int count = buckets.size();
        for (int i = 0; i != count; i++) {
            if (i == position) {
                buckets.get(i).checked = true;
            } else {
                buckets.get(i).checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 92:
                if (data != null) {
                    // 1 is the code that ImageChooseActivity's finish button sets; any other code,
                    // such as a back press, keeps this screen open on the album list.
                    if (1 == resultCode) {
                        List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("image_list_return");
                        getIntent().putExtra("image_list_return", (Serializable) list);
                        setResult(resultCode, data);
                        finish();
                    }
                }
                break;
        }
    }
}
