/*
 * Shows a full-screen, swipeable viewer over one of the shared image lists in AppPaths, chosen by
 * the "imgtype" extra, and lets the user delete pictures from it. onCreate looks up the layouts,
 * reads the intent through loadIntentData, then builds ZoomPagerAdapter over that same list
 * object, so a delete changes the list and the pager count together. The page listener keeps
 * currentPosition in step with the visible page. The delete button uses that position to remove
 * the matching entry from both the data list and the adapter's cached views.
 */
package com.ixrilia.slaughter.module.grpt.activity;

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
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.util2.ImageLoadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageZoomActivity extends Activity
{
    private RelativeLayout photoLayout, titleLayout;
    private ViewPager viewPager;
    private ZoomPagerAdapter adapter;

    /**
     * Index of the page on screen; it starts from the "current_img_position" extra and is then
     * updated by pageChangeListener.
     */
    private int currentPosition;
    private TextView pagerText;
    private boolean removeAddIcon;
    private int openType = 0;
    private int imageType = 0;
    /**
     * loadIntentData replaces this with an AppPaths list for imgtype 1, 2 or 3. For any other
     * value it stays this empty list, so the pager shows nothing and the counter reads position+1
     * over 0.
     */
    private List<ImageItem> images = new ArrayList<ImageItem>();

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zoom);

        photoLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        photoLayout.setBackgroundColor(Color.BLACK);

        titleLayout = (RelativeLayout) findViewById(R.id.title_relativeLayout);
        titleLayout.setBackgroundColor(Color.BLACK);

        pagerText = (TextView) titleLayout.findViewById(R.id.tv_pager);

        // Must run after photoLayout and pagerText are found, since it sets their visibility and
        // text. It must also run before the adapter is built, since it picks the list the adapter
        // wraps.
        loadIntentData();

        Button exitButton = (Button) findViewById(R.id.photo_bt_exit);
        exitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                finish();
            }
        });

        Button deleteButton = (Button) findViewById(R.id.photo_bt_del);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // With a single image left, the list is emptied and the viewer closes instead of
                // showing an empty pager.
                if (images.size() == 1)
                {
                    clearImages();
                    finish();
                }
                else
                {
                    // The data entry and the cached view are removed at the same index so the two
                    // lists stay aligned. notifyDataSetChanged then rebuilds every page because
                    // getItemPosition returns POSITION_NONE. Example: deleting on page 0 of 3
                    // makes the counter read 1/2.
                    removeImage(currentPosition);
                    viewPager.removeAllViews();
                    adapter.removeItem(currentPosition);
                    adapter.notifyDataSetChanged();
                    pagerText.setText((currentPosition + 1) + "/" + images.size());
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        adapter = new ZoomPagerAdapter(images, this);
        viewPager.setAdapter(adapter);
        // Set after setAdapter so the starting page exists when it is selected.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 初始化界面状态
     */
    private void loadIntentData()
    {
        currentPosition = getIntent().getIntExtra("current_img_position", 0);
        openType = getIntent().getIntExtra("open_type", 0);
        imageType = getIntent().getIntExtra("imgtype", 0);
        removeAddIcon = getIntent().getBooleanExtra("removeaddicon", false);

        // These assign the shared list itself, not a copy, so removals here and by the delete
        // button change that AppPaths list for every other user of it.
        if (imageType == 1)
            images = AppPaths.sfzImageList;//身份证
        if (imageType == 2)
            images = AppPaths.khxcImageList;//客户巡仓
        if (imageType == 3)
            images = AppPaths.xshtImageList;//销售合同

        // Drops placeholder entries whose sourcePath is "addIcon" so only real pictures are paged;
        // every sourcePath must be non-null here.
        if (removeAddIcon)
        {
            Iterator<ImageItem> iterator = images.iterator();
            while (iterator.hasNext())
            {
                ImageItem image = iterator.next();
                if (image.sourcePath.equals("addIcon"))
                {
                    iterator.remove();
                }
            }
        }

        // photoLayout is shown only when open_type is 1; for any other value it is hidden.
        if (openType == 1)
        {
            photoLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            photoLayout.setVisibility(View.GONE);
        }

        pagerText.setText((currentPosition + 1) + "/" + images.size());
    }

    /**
     * 清空所有的图片
     */
    private void clearImages()
    {
        images.clear();
    }

    /**
     * 删除图片
     */
    private void removeImage(int location)
    {
        // Removes only when location is below the list size; a larger index is ignored.
        if ((location + 1) <= images.size())
        {
            images.remove(location);
        }
    }

    /**
     * Creates one ImageView per item up front and returns the cached view for each position, so
     * views and items must shrink together.
     */
    class ZoomPagerAdapter extends PagerAdapter
    {
        private List<ImageItem> items = new ArrayList<ImageItem>();
        private ArrayList<ImageView> views = new ArrayList<ImageView>();
        private Context context;

        public ZoomPagerAdapter(List<ImageItem> items, Context context)
        {
            // Keeps the caller's list reference, so getCount reflects removals made through
            // removeImage.
            this.items = items;
            int count = items.size();
            this.context = context;
            ImageView imageView;
            for (int i = 0; i != count; i++)
            {
                imageView = new ImageView(ImageZoomActivity.this);
                if (openType == 100)
                {
                    ImageLoadUtil.loadImage(ImageZoomActivity.this, items.get(i).sourcePath, imageView);
                }
                else
                {
                    ImageLoadUtil.loadImage(ImageZoomActivity.this, items.get(i).sourcePath, imageView);
                }
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                views.add(imageView);
            }
        }

        /**
         * POSITION_NONE makes ViewPager drop and re-create every page after notifyDataSetChanged,
         * which the delete flow relies on once views have been removed.
         */
        @Override
        public int getItemPosition(Object object)
        {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ImageView imageView = views.get(position);
            ((ViewPager) container).addView(imageView);
            // Tapping a picture closes the viewer, the same as the exit button.
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((Activity) context).finish();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            // Guarded because removeItem may already have shortened views, leaving position past
            // its end.
            if (views.size() >= (position + 1))
            {
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        /**
         * 移除图像
         */
        public void removeItem(int position)
        {
            if ((position + 1) <= views.size())
            {
                views.remove(position);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Stored so the delete button acts on the page the user is looking at.
            currentPosition = position;
            pagerText.setText((currentPosition + 1) + "/" + images.size());
        }

    };


}
