/*
 * Backs a picture grid for a report, with at most limit entries plus a trailing "add" tile while
 * there is room. A tap on the add tile posts "takepic" with the pick mode; a tap on a picture
 * opens PhotoPreviewPopup at that position. A long press toggles delete mode when the grid is
 * editable. In delete mode, pictures that have a local source path are removed directly, while
 * server pictures are only recorded and announced as "picIdKey" until removeSelectedItem is
 * called. The static helpers change the list passed to them in place and return that same list.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.ImageLoadUtil;
import com.ixrilia.slaughter.util2.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PicGridAdapter extends ViewHolderListAdapter<QueryPicGzrbDetails.InfoBean> {
    private boolean deleteMode; // 长按进入删除模式
    /**
     * Index of the server picture waiting for delete confirmation; -1 means none.
     */
    private int selectedPosition = -1;

    private boolean editable = true; // 是否可编辑
    private int pickMode = 1;
    /**
     * This constructor leaves limit at 0, and fillAddIcon adds nothing when max is 0, so no add
     * tile appears.
     */
    private int limit; // 最大图片量

    public PicGridAdapter(Context context, int layoutId, List<QueryPicGzrbDetails.InfoBean> list, int limit) {
        super(context, layoutId, list);
        this.limit = limit;
    }

    public PicGridAdapter(Context context, int layoutId, List<QueryPicGzrbDetails.InfoBean> list, boolean editable) {
        super(context, layoutId, list);
        this.editable = editable;
    }

    public PicGridAdapter(Context context, int layoutId, List<QueryPicGzrbDetails.InfoBean> list, boolean editable, int pickMode, int limit) {
        super(context, layoutId, list);
        this.editable = editable;
        this.limit = limit;
        this.pickMode = pickMode;
        // Only a non-null empty list gets the initial add tile; a non-empty list is shown as
        // given.
        if (list != null && list.size() == 0) {
            fillAddIcon(items, limit);
        }
    }

    @Override
    public void convert(CommonViewHolder helper, final QueryPicGzrbDetails.InfoBean item, final int position) {

        ImageView imageView = (ImageView) helper.findView(R.id.item_grid_image);
        ImageView deleteMarkView = (ImageView) helper.findView(R.id.img_delete_mark);

        String imgUrl = item.getS_pic_url();
        // A non-empty source path means either the add tile or a picture picked locally. An empty
        // path means a server picture, loaded from its URL.
        if (!item.getSourcePath().equals("")) {
            if (item.isAdd()) {
                ImageLoadUtil.loadImageRes(context, R.drawable.add_img, imageView);
            } else {
                ImageLoadUtil.loadImage(context, item.getSourcePath(), imageView);
            }

        } else {
            ImageLoadUtil.loadImage(context, imgUrl, imageView);
            Logger.log("imgUrl", "position = " + position + "imgUrl = " + imgUrl);
        }


        // The add tile never shows a delete mark, even in delete mode.
        if (deleteMode && !item.isAdd()) {
            deleteMarkView.setVisibility(View.VISIBLE);
        } else {
            deleteMarkView.setVisibility(View.GONE);
        }

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editable) {
                    deleteMode = !deleteMode;
                    // Called with an empty path, the helper removes the add tile from items and
                    // appends it again when there is room, so the tile stays last. The return
                    // value can be ignored because the helpers change items itself.
                    appendPathAndFill(items, "", limit);
                    notifyDataSetChanged();
                }
                return true;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isAdd()) {
                    // The pick mode is sent as a string so the subscriber knows how to take the
                    // picture.
                    EventBus.getDefault().post(new BaseEvent<>("takepic", pickMode + ""));
                } else {
                    // removeAddItem removes the add tile from a copy, so items keeps it.
                    // Preview positions then match picture positions.
                    PhotoPreviewPopup photoPreviewPopup = new PhotoPreviewPopup(context, v, removeAddItem(new ArrayList<>(items)), position);
                    photoPreviewPopup.showPreview(true);
                    photoPreviewPopup.setDismissListener(new PhotoPreviewPopup.DismissListener() {
                        @Override
                        public void onDismiss() {
                            EventBus.getDefault().post(new BaseEvent<>("dialogDimiss"));
                        }
                    });
                }
            }
        });
        deleteMarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    // A local picture is removed at once and the add tile is restored if the count
                    // fell below limit. For example, with limit 3, [a, b, c] becomes [b, c, add].
                    if (!item.getSourcePath().equals("")) {
                        items.remove(position);
                        if (items.size() < limit) {
                            items = fillAddIcon(items, limit);
                        }
                        notifyDataSetChanged();
                    } else {
                        // Server pictures are not removed here: the position is remembered and the
                        // id key is posted, and the caller confirms by calling removeSelectedItem.
                        selectedPosition = position;
                        EventBus.getDefault().post(new BaseEvent<>("picIdKey", item.getId_key() + ""));
                    }
                }
            }
        });
    }

    // 移除已记录的待删除图片项
    public void removeSelectedItem() {
        // Removes the picture recorded by the delete mark, refills the add tile if there is room,
        // and redraws. Nothing happens if no picture was recorded.
        if (selectedPosition != -1) {
            items.remove(selectedPosition);
            if (items.size() < limit) {
                items = fillAddIcon(items, limit);
            }
            notifyDataSetChanged();
        }
    }

    // 列表是否存在加号项
    public static boolean hasAddItem(List<QueryPicGzrbDetails.InfoBean> itemList) {
        // Returns true as soon as any item is the add tile; an empty list returns false.
        for (QueryPicGzrbDetails.InfoBean item : itemList) {
            if (item.isAdd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The loop does not stop at the first match, so the last add tile is the one removed. Example:
     * [a, b, add] becomes [a, b]. The list passed in is changed and returned.
     */
    public static List<QueryPicGzrbDetails.InfoBean> removeAddItem(List<QueryPicGzrbDetails.InfoBean> list) {
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            QueryPicGzrbDetails.InfoBean item = list.get(i);
            if (item.isAdd()) {
                position = i;
            }
        }
        if (position != -1) {
            list.remove(position);
        }

        return list;
    }

    /**
     * Example with max 3: [a, add] plus path p becomes [a, p] and then [a, p, add]; with an empty
     * path, only the add tile is moved to the end.
     */
    public static List<QueryPicGzrbDetails.InfoBean> appendPathAndFill(List<QueryPicGzrbDetails.InfoBean> list, String path, int max) {
        List<QueryPicGzrbDetails.InfoBean> newList = removeAddItem(list);
        if (!path.equals("")) {
            QueryPicGzrbDetails.InfoBean item = new QueryPicGzrbDetails.InfoBean();
            item.setSourcePath(path);
            newList.add(item);
        }
        // At or above max the list is returned without an add tile, so a full grid offers no add
        // cell.
        if (newList.size() < max) {
            return fillAddIcon(newList, max);
        } else {
            return newList;
        }
    }

    // 填充"添加图片"项
    public static List<QueryPicGzrbDetails.InfoBean> fillAddIcon(List<QueryPicGzrbDetails.InfoBean> list, int max) {
        // Adds an add tile at the end only when the list is below max and has none yet. Example
        // with max 9: [a, b] becomes [a, b, add], while [a, b, add] and a nine-item list come back
        // unchanged.
        if (list.size() < max) {
            int position = -1;
            for (int i = 0; i < list.size(); i++) {
                QueryPicGzrbDetails.InfoBean item = list.get(i);
                if (item.isAdd()) {
                    position = i;
                }
            }
            if (position == -1 || list.size() == 0) {
                QueryPicGzrbDetails.InfoBean item = new QueryPicGzrbDetails.InfoBean();
                item.setSourcePath("addIcon");
                list.add(item);
            }
        }
        return list;
    }

}
