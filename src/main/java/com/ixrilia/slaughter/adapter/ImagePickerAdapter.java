/*
 * Grid of picked images. The static helpers keep an add tile at the end of the list while it holds
 * fewer than three entries. When a tile is drawn it is recognised by its own flag, while the
 * helpers find it by the source path "addIcon". Tapping the add tile opens a take-or-pick dialog
 * whose choice is posted on the default EventBus. Tapping a photo builds a preview list of all
 * real photos and shows it in a popup.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.TypedEntity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.grpt.adapter.PhotoPreviewPopup;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.DialogBForPickImg;
import com.ixrilia.slaughter.util2.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePickerAdapter extends ViewHolderListAdapter<ImageItem> {
    private int maxCount = -1;
    /**
     * Rebuilt on every photo tap and handed to the preview popup.
     */
    public List<QueryPicGzrbDetails.InfoBean> selectedInfos = new ArrayList<>();

    public ImagePickerAdapter(Context context, int layoutId, int limitMax, List<ImageItem> items) {
        super(context, layoutId, items);
        maxCount = limitMax;
    }

    @Override
    public void convert(CommonViewHolder holder, final ImageItem imageItem, int position) {
        ImageView img_show = (ImageView) holder.findView(R.id.img_item);
        final boolean isAddIcon = imageItem.getIsAddIcon();
        if (isAddIcon) {
            // The add tile shows the bundled add drawable and ignores any path.
            ImageLoadUtil.loadImageRes(context, R.drawable.add_img, img_show);
        } else {
            // A non-empty remote URL takes precedence over the local source path. The URL must not
            // be null here.
            if (!imageItem.getZ_pic_url().equals("")) {
                ImageLoadUtil.loadImage(context, imageItem.getZ_pic_url(), img_show);
            } else {
                ImageLoadUtil.loadImage(context, imageItem.getSourcePath(), img_show);
            }
        }
        holder.findView(R.id.gv_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddIcon) {
                    DialogBForPickImg dialog = new DialogBForPickImg(context);
                    dialog.showWithListener(new DialogBForPickImg.PickImgListener() {
                        @Override
                        public void onTakePicture() {
                            // The dialog only posts a named event. Whatever subscribes on the
                            // default bus has to handle the camera or gallery request.
                            EventBus.getDefault().post(new BaseEvent<TypedEntity>("takepicture"));
                        }

                        @Override
                        public void onPickPhoto() {
                            EventBus.getDefault().post(new BaseEvent<TypedEntity>("gallery"));
                        }
                    });
                    dialog.show();
                } else {
                    // Cleared first so that repeated taps do not pile up duplicate entries.
                    selectedInfos.clear();
                    for (ImageItem ii :
                            items) {
                        QueryPicGzrbDetails.InfoBean ib = new QueryPicGzrbDetails.InfoBean();
                        // For each item a remote URL is used when present. Otherwise the local
                        // path is used unless the item is the add tile, so the add tile never
                        // reaches the preview.
                        if (ii.getZ_pic_url() != null && !ii.getZ_pic_url().equals("")) {
                            ib.setS_pic_url(ii.getZ_pic_url());
                            selectedInfos.add(ib);
                        } else {
                            if (!ii.getSourcePath().equals("addIcon")) {
                                ib.setSourcePath(ii.getSourcePath());
                                selectedInfos.add(ib);
                            }
                        }
                    }
                    Log.d("tagtag", "sing=" + selectedInfos.size());
                    PhotoPreviewPopup photoPreviewPopup = new PhotoPreviewPopup(context, v, selectedInfos);
                    photoPreviewPopup.showPreview(true);
                }
            }
        });
    }

    /**
     * Rebuilds the list after a new pick: it drops the add tile, appends path unless it is empty,
     * then re-adds the add tile if fewer than three entries remain. Example: [a, add] with path b
     * becomes [a], then [a, b], then [a, b, add]. [a, b, add] with path c becomes [a, b, c], with
     * no add tile. The input list itself is changed and returned.
     */
    public static List<ImageItem> withAddIcon(List<ImageItem> inItems, String path) {
        List<ImageItem> items = ImagePickerAdapter.removeAddIcon(inItems);//删除addIcon
        if (!path.equals("")) {
            ImageItem addImageItem = new ImageItem();
            addImageItem.sourcePath = path;
            items.add(addImageItem);
        }

        if (items.size() < 3) {
            items = ImagePickerAdapter.ensureAddIcon(items);//添加+号
        }

        return items;
    }

    /**
     * Removes at most one add tile, the last one found, because each match overwrites index. The
     * list is changed in place.
     */
    public static List<ImageItem> removeAddIcon(List<ImageItem> inItems) {
        int index = -1;
        for (int i = 0; i < inItems.size(); i++) {
            ImageItem ii = inItems.get(i);
            if (ii.sourcePath.equals("addIcon")) {
                index = i;
            }
        }
        if (index != -1) {
            inItems.remove(index);
        }
        return inItems;
    }

    public static List<ImageItem> ensureAddIcon(List<ImageItem> inItems) {
        // The empty case appends an add tile; otherwise one is appended only if missing. Lists of
        // three or more are returned unchanged, even without an add tile.
        if (inItems.size() < 3) {  //不到3张图，要检查有没有addIcon
            if (inItems.size() == 0) {
                ImageItem addImageItem = new ImageItem();
                addImageItem.setSourcePath("addIcon");
                inItems.add(addImageItem);
            } else {//判断addItem在不在
                int index = -1;
                for (int i = 0; i < inItems.size(); i++) {
                    ImageItem ii = inItems.get(i);
                    if (ii.sourcePath.equals("addIcon")) {
                        index = i;
                    }
                }
                if (index == -1) {
                    ImageItem addImageItem = new ImageItem();
                    addImageItem.setSourcePath("addIcon");
                    inItems.add(addImageItem);
                }
            }
        }
        return inItems;
    }

    /**
     * True as soon as any entry has the add-tile path. Every sourcePath must be non-null for the
     * check to run.
     */
    public static boolean containsAddIcon(List<ImageItem> inItems) {
        boolean flag = false;
        for (ImageItem ii :
                inItems) {
            if (ii.sourcePath.equals("addIcon")) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
