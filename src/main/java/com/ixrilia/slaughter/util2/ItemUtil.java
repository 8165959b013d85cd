/*
 * Static helpers for a picture grid and for expense entries. They launch the grid activity, filter
 * and count grid entries, sum amounts and build icon lists. Each method works only on its
 * arguments and keeps no state apart from a log tag.
 */
package com.ixrilia.slaughter.util2;

import android.content.Context;
import android.content.Intent;

import com.ixrilia.slaughter.entity.ItemIcon;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2Activity;
import com.ixrilia.slaughter.module.grpt.entity.FybxDetailsEnty;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.ui.ItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ItemUtil {
    private static String TAG = "ComponentUtil";

    public static boolean enabled() {
        return true;
    }

    /**
     * Opens PicImgGrid2Activity for breedId, passing isEdit and type as extras under the
     * activity's own keys.
     */
    public static void openPicGrid(String breedId,
                                   Context context,
                                   boolean isEdit,
                                   String type) {
        Intent intent = new Intent(context, PicImgGrid2Activity.class);
        intent.putExtra(PicImgGrid2Activity.KEY_ID, breedId);
        intent.putExtra(PicImgGrid2Activity.KEY_IS_EDIT, isEdit);
        intent.putExtra(PicImgGrid2Activity.KEY_TYPE, type);
        context.startActivity(intent);
    }


    /**
     * Keeps, in order, the entries that have a null id_key and whose isAdd() is false. An empty
     * list gives an empty result, and a null list throws.
     */
    public static List<QueryPicGzrbDetails.InfoBean> filterNewItems(List<QueryPicGzrbDetails.InfoBean> datas) {

        List<QueryPicGzrbDetails.InfoBean> correctDatas = new ArrayList<QueryPicGzrbDetails.InfoBean>();
        for (QueryPicGzrbDetails.InfoBean data : datas) {

            if (data.getId_key() == null && !data.isAdd()) {
                correctDatas.add(data);
            }
        }
        return correctDatas;
    }

    /**
     * Counts the free slots left before max, not counting the add entry when
     * PicGridAdapter.hasAddItem reports one. For example, max 9 with 5 entries including it gives
     * 9 - 5 + 1 = 5. A result below zero is clamped to 0, and only non-negative results are
     * logged.
     */
    public static int availableSize(List<QueryPicGzrbDetails.InfoBean> datas, int max) {
        int availSize = 0;
        if (PicGridAdapter.hasAddItem(datas)) {
            availSize = max - datas.size() + 1;
        } else {
            availSize = max - datas.size();
        }
        if (availSize >= 0) {
            Logger.log("tagtag", "availSize=" + availSize);
        } else {
            availSize = 0;
        }
        return availSize;
    }


    /**
     * A null list gives 0. Otherwise each entry's money goes through ViewUtils.parseDoubleSafe
     * before it is added.
     */
    public static double sumMoney(List<FybxDetailsEnty> datas) {
        double totle = 0;
        if (datas != null) {
            for (FybxDetailsEnty data : datas) {
                double money = ViewUtils.parseDoubleSafe(data.getMoney());
                totle += money;

            }
            Logger.log(TAG, "totle=" + totle);
        }
        return totle;
    }

    /**
     * Adds the parsed text of each layout. Called with no layouts, it returns 0.
     */
    public static double sumEditValues(ItemLayout... itemLayouts) {
        double money = 0;
        for (int i = 0; i < itemLayouts.length; i++) {
            ItemLayout temp = itemLayouts[i];
            money += ViewUtils.parseDoubleSafe(temp.getEditTextStr());

        }
        return money;
    }

    /**
     * Pairs resIds[i] with names[i]. names must be at least as long as resIds, and any extra names
     * are ignored.
     */
    public static List<ItemIcon> buildIcons(int[] resIds, String[] names) {
        List<ItemIcon> icons = new ArrayList<>();
        for (int i = 0; i < resIds.length; i++) {
            icons.add(new ItemIcon(names[i], resIds[i]));
        }
        return icons;
    }

}
