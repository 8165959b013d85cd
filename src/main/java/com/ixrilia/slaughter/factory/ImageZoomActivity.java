/*
 * Shows images full screen in a ViewPager, starting at the position passed in the intent, with a
 * 1-based "current/total" label. The images come from the shared static list
 * RequestUtils.imageItems, which is used as it is, so filtering and deletion here change that
 * shared list. With open type 1 a delete bar is shown; deleting removes the item from the list and
 * its cached view from the adapter at the same index, keeping both in step, and deleting the last
 * remaining image clears the list and closes the screen. initData must run after photoLayout and
 * pageIndicator are looked up and before the adapter is built, so that openType and the filtered
 * list are in place when views are created.
 */
package com.ixrilia.slaughter.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.media.thumbnail.ThumbnailLoader;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.utils.GlideLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageZoomActivity extends Activity {

    private ViewPager viewPager;
    private ImageZoomPagerAdapter imageAdapter;

    /**
     * Set from the intent, then updated on every page change; the delete button acts on this
     * index.
     */
    private int currentPosition;

    /**
     * 打开方式：1 显示删除按钮栏，100 按网络地址加载图片
     */
    private int openType = 0;

    /**
     * 图片Item列表
     */
    private List<ImageItem> imageItems = new ArrayList<>();

    /**
     * 标题式样删除按钮
     */
    private RelativeLayout photoLayout;

    /**
     * 标题
     */
    private RelativeLayout titleLayout;

    /**
     * 标题显示正在第几位
     */
    private TextView pageIndicator;

    /**
     * 为true时移除路径为"icon"的图片项
     */

    private boolean deleteAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.breed_act_zoom);

        photoLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);

        photoLayout.setBackgroundColor(Color.BLACK);

        titleLayout = (RelativeLayout) findViewById(R.id.title_relativeLayout);

        titleLayout.setBackgroundColor(Color.BLACK);

        pageIndicator = (TextView) titleLayout.findViewById(R.id.tv_pager);

        initData();

        ((Button) findViewById(R.id.photo_bt_exit)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        /*
         * 点击事件 删除
         */
        ((Button) findViewById(R.id.photo_bt_del)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With one image left, the list is emptied and the screen closed instead of
                // showing an empty pager.
                if (imageItems.size() == 1) {

                    clearImages();
                    finish();

                } else {

                    // The adapter holds this same list object, so its count drops at once.
                    // Removing all views and returning POSITION_NONE makes the pager rebuild every
                    // page from the shortened view cache. For example, deleting position 0 of 3
                    // shows "1/2".
                    removeImage(currentPosition);
                    viewPager.removeAllViews();
                    imageAdapter.removeImageView(currentPosition);
                    imageAdapter.notifyDataSetChanged();
                    pageIndicator.setText(currentPosition + 1 + "/" + imageItems.size());

                }


            }
        });

        /*
         * viewpage 定义
         */
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The listener is attached before the adapter so page selections keep currentPosition and
        // the label in sync.
        viewPager.setOnPageChangeListener(pageChangeListener);
        imageAdapter = new ImageZoomPagerAdapter(imageItems, ImageZoomActivity.this);
        viewPager.setAdapter(imageAdapter);
        // Opens at the position read in initData.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 初始化：传值
     */
    private void initData() {


        currentPosition = getIntent().getIntExtra("current_img_position", 0);

        openType = getIntent().getIntExtra("open_type", 0);

        deleteAdd = getIntent().getBooleanExtra("delete_add", false);

        // The static list is assigned by reference, not copied.
        imageItems = RequestUtils.imageItems;

        if (deleteAdd) {

            // Iterator.remove lets entries be dropped during the loop without a
            // ConcurrentModificationException.
            for (Iterator<ImageItem> iterator = imageItems.iterator(); iterator.hasNext(); ) {
                ImageItem item = iterator.next();
                if (item.sourcePath.equals("icon")) {
                    iterator.remove();
                }
            }
        }


        if (openType == 1) {
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            photoLayout.setVisibility(View.GONE);
        }

        // The position is shown 1-based: position 0 of 4 images reads "1/4".
        pageIndicator.setText((currentPosition + 1) + "/" + imageItems.size());

    }

    /**
     * 监听viewpage滑动事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
            currentPosition = position;
            pageIndicator.setText(currentPosition + 1 + "/" + imageItems.size());
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 适配器
     */
    class ImageZoomPagerAdapter extends PagerAdapter {
        /**
         * Refers to the activity's imageItems, so removals made by the activity are seen by
         * getCount.
         */
        private List<ImageItem> items = new ArrayList<>();

        /**
         * One prebuilt view per item, at the same index as items; instantiateItem only hands these
         * out.
         */
        private ArrayList<ImageView> imageViews = new ArrayList<>();

        private Context context;

        public ImageZoomPagerAdapter(List<ImageItem> items, Context context) {
            this.items = items;
            int itemSize = items.size();
            this.context = context;

            // Runs after initData, so openType already decides which loader fills each view.
            for (int i = 0; i != itemSize; i++) {
                ImageView imageView = new ImageView(ImageZoomActivity.this);
                // With open type 100, sourcePath is loaded as a network address; otherwise it goes
                // through ThumbnailLoader.
                if (openType == 100) {
                    GlideLoader.loadUrlImage(ImageZoomActivity.this, items.get(i).sourcePath, imageView);
                } else {
                    ThumbnailLoader.getInstance(ImageZoomActivity.this).displayImage(imageView, null, items.get(i).sourcePath, false);
                }
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageViews.add(imageView);
            }

        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged discard and re-create every page,
         * which deletion relies on.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(android.view.View container, int position) {
            // Tapping any page closes the screen.
            ImageView child = imageViews.get(position);
            ((ViewPager) container).addView(child);

            child.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });
            return child;

        }

        @Override
        public void destroyItem(android.view.View container, int position, Object object) {

            // After removeImageView the cache can be shorter than the index the pager asks to destroy,
            // so out-of-range indices are ignored.
            if (imageViews.size() >= position + 1) {
                ((ViewPager) container).removeView(imageViews.get(position));
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * The bounds check makes an index past the end a no-op rather than an exception.
         */
        public void removeImageView(int position) {

            if (position + 1 <= imageViews.size()) {
                imageViews.remove(position);
            }
        }

    }

    private void clearImages() {

        imageItems.clear();
    }

    private void removeImage(int position) {

        // Out-of-range positions are ignored, matching removeImageView, so both lists shrink
        // together.
        if (position + 1 <= imageItems.size()) {
            imageItems.remove(position);
        }
    }


}
