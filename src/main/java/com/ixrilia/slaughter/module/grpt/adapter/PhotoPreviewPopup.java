/*
 * Shows a full-screen, swipeable preview of report pictures in a popup window. setupPictures
 * inflates the layout, gives the PhotoViewPager an inline PagerAdapter and a "current/total"
 * counter, and then builds the inner popupWindow that showPreview shows or dismisses. Each page is
 * a PhotoView; a picture with an id key is loaded from its URL through ImageLoadUtil, and any
 * other picture is loaded from its source path with Glide. Tapping a photo dismisses the popup and
 * then calls the optional DismissListener. The class extends PopupWindow, but everything that is
 * displayed goes through the popupWindow field.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.util2.ImageLoadUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.PhotoViewPager;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPreviewPopup extends PopupWindow {
    /**
     * Neither this list nor bitmapCache is filled by the code here; the pager reads the list
     * passed to setupPictures instead.
     */
    public List<QueryPicGzrbDetails.InfoBean> pictures = new ArrayList<>();
    //图片资源的缓存
    public Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    protected PopupWindow popupWindow;
    protected View anchorView;
    private Context context;
    /**
     * Zero-based index of the first page shown; the counter shows it plus one.
     */
    private int initialPosition = 0;
    private PhotoViewPager viewPager;
    private PhotoView[] photoViews;
    private TextView positionView;
    DismissListener dismissListener;

    public PhotoPreviewPopup(Context context, View anchorView, List<QueryPicGzrbDetails.InfoBean> pictures) {
        this.context = context;
        setupPictures(pictures);
        this.anchorView = anchorView;
    }

    public PhotoPreviewPopup(Context context, View anchorView, List<QueryPicGzrbDetails.InfoBean> pictures, int initialPosition) {
        // This is set before setupPictures runs because setupPictures reads it to select the first
        // page and label the counter.
        this.initialPosition = initialPosition;
        this.context = context;
        setupPictures(pictures);
        this.anchorView = anchorView;
    }

    /**
     * Builds the view tree and the inner popup; both constructors call it, so it has to run before
     * showPreview. When the list is empty, no adapter is set and the popup shows an empty pager.
     */
    public void setupPictures(final List<QueryPicGzrbDetails.InfoBean> pictures) {
        View view = LayoutInflater.from(context).inflate(R.layout.preview_picture_layout, null);
        viewPager = (PhotoViewPager) view.findViewById(R.id.vp_preview_pic);
        positionView = (TextView) view.findViewById(R.id.tv_position);
        positionView.setText("1/" + pictures.size());
        if (pictures != null && pictures.size() > 0) {
            photoViews = new PhotoView[pictures.size()];
            // The adapter captures the final pictures parameter, so later changes to the caller's
            // list change what getCount and instantiateItem see.
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    QueryPicGzrbDetails.InfoBean item = pictures.get(position);
                    PhotoView photoView = new PhotoView(context);
                    // Each page view is stored by position so destroyItem can remove the same view
                    // instance later.
                    photoViews[position] = photoView;
                    container.addView(photoView);
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    });
                    // A non-null id key means the picture is already on the server, so its URL is
                    // loaded. Otherwise it is a local picture not yet uploaded, and its source
                    // path is loaded.
                    if (item.getId_key() != null) {
                        Logger.log("imgUrl", "item.getIdkey()=" + item.getId_key());
                        ImageLoadUtil.loadImage(context, item.getS_pic_url(), photoView);
                    } else {
                        Logger.log("imgUrl", "item.getSourcePath()=" + item.getSourcePath());
                        Glide.with(context)
                                .load(item.getSourcePath())
                                .into(photoView);
                    }

                    return photoView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the stored view rather than the passed object. isViewFromObject
                    // matches them by identity, because instantiateItem returns the view itself.
                    container.removeView(photoViews[position]);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public int getCount() {
                    return pictures.size();
                }
            });
            // Example: initialPosition 2 with 5 pictures opens the third page with the counter at
            // "3/5".
            viewPager.setCurrentItem(initialPosition);
            positionView.setText((initialPosition + 1) + "/" + pictures.size());
           viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are reported zero-based, so the counter adds one.
                    positionView.setText((position + 1) + "/" + pictures.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


        // The transparent ColorDrawable gives the popup a background, which older Android
        // versions need before back or outside touches dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key input, which lets the back key reach it instead of the
        // window below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * true shows the popup centered over anchorView's window, hiding the keyboard first; false
     * dismisses it.
     */
    public void showPreview(boolean showing) {
        if (showing) {
            hideKeyboard(anchorView); //  弹出窗口前隐藏键盘
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        } else {
            popupWindow.dismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    interface DismissListener {
        void onDismiss();
    }
}
