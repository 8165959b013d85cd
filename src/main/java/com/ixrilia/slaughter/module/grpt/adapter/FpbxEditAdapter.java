/*
 * Binds FpbxDetailsEnty records to editable rows of a ViewHolderListAdapter and writes each edit
 * straight back into the row's record. Each bind removes the watchers that an earlier bind stored
 * in the view tags, fills the fields, then attaches new watchers, so a recycled view updates only
 * the record it now shows. The plus and minus icons grow or shrink the shared items list and
 * refresh every row. The date field is not edited directly: it is set from a DatePickerPopup when
 * the popup closes.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;
import com.ixrilia.slaughter.module.grpt.entity.FpbxDetailsEnty;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util2.CallbackHolder;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;

import java.util.List;

public class FpbxEditAdapter extends ViewHolderListAdapter<FpbxDetailsEnty> {

    private String logTag;
    /**
     * Hands null, 0 and null to the base constructor; addItem checks items for null before adding,
     * while convert and removeItem use the list without a check.
     */
    protected FpbxEditAdapter(){
        super(null,0,null);
    }
    @Override
    public void convert(CommonViewHolder holder, final FpbxDetailsEnty item, int position) {
        final ItemLayout itemLayoutFplxdm = (ItemLayout) holder.findView(R.id.item_il_fp_fplxdm);
        final ItemLayout itemLayouFphm = (ItemLayout) holder.findView(R.id.item_fp_fphm);
        final ItemLayout itemLayoutKprq = (ItemLayout) holder.findView(R.id.item_fp_kprq);
        final ItemLayout itemLayouFpje = (ItemLayout) holder.findView(R.id.item_fp_fpje);

        // setOnClickListener replaces the listener from the previous bind, so a reused view never
        // keeps a click target from an earlier row.
        holder.findView(R.id.img_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
            }
        });
        holder.findView(R.id.img_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is the one captured at this bind; removeItem then refreshes the
               // list, and every row is bound again with its new index.
               removeItem(position);
            }
        });
        // Watchers left by an earlier bind of this view are removed, and fields are filled before
        // this bind adds its watchers, so filling them does not fire any watcher.
        detachWatcher(itemLayoutFplxdm.getEditText());
        detachWatcher(itemLayouFphm.getEditText());
        detachWatcher(itemLayouFpje.getEditText());
        itemLayoutFplxdm.setEditText(item.getFplxdm());
        itemLayouFphm.setEditText(item.getFphm());
        itemLayoutKprq.setTvContent(item.getKpri());
        itemLayouFpje.setEditText(item.getFpje());
        attachWatcher(itemLayoutFplxdm.getEditText(), new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                item.setFplxdm(content);
            }
        }));
        attachWatcher(itemLayouFphm.getEditText(), new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                item.setFphm(content);
            }
        }));
        attachWatcher(itemLayouFpje.getEditText(), new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                item.setFpje(content);
            }
        }));
        // The date field has no watcher. It changes only when the picker is dismissed once a day
        // has been picked, which stores DateUtil.emptyString in the item and refreshes the label
        // from it.
        itemLayoutKprq.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {
                new DatePickerPopup(context,itemLayouFphm).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!TextUtils.isEmpty(DateUtil.emptyString)) {
                            item.setKpri(DateUtil.emptyString);
                            itemLayoutKprq.setTvContent(item.getKpri());
                        }
                    }
                });
            }
        });
    }

    /**
     * Every edit field uses the same tag key, R.id.item_il_fp_fplxdm, but each field is its own
     * view, so their stored watchers do not collide. A tag that holds no TextWatcher is simply
     * cleared.
     */
    private static void detachWatcher(TextView view) {
        Object old = view.getTag(R.id.item_il_fp_fplxdm);
        if (old instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) old);
        }
        view.setTag(R.id.item_il_fp_fplxdm, null);
    }

    /**
     * Detaching first means a view never holds more than one watcher attached by this adapter.
     * Storing the watcher in the tag lets the next bind find it and remove it.
     */
    private static void attachWatcher(TextView view, TextWatcher watcher) {
        detachWatcher(view);
        view.addTextChangedListener(watcher);
        view.setTag(R.id.item_il_fp_fplxdm, watcher);
    }

    /**
     * Adds a record of four empty strings, which shows as a blank row. When items is null nothing
     * is added, but the refresh still runs.
     */
    public void addItem() {
        FpbxDetailsEnty entry = new FpbxDetailsEnty("", "", "", "");
        if (items != null) {
            items.add(entry);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so the row after it moves up. For example, with three rows, removing 1
     * moves the former row 2 to index 1, and the refresh rebinds it there.
     */
    public void removeItem(int position) {
        Logger.log(logTag, "position=" + position);
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Adds one record built from the four values and returns the same list, so calls can be
     * chained; entries must not be null.
     */
    public static List<FpbxDetailsEnty> appendEntry(List<FpbxDetailsEnty> entries,String fplxdm,String fphm,String kpri,String fpje){
        entries.add(new FpbxDetailsEnty(fplxdm, fphm, kpri, fpje));
        return entries;
    }
}
