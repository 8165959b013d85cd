/*
 * Shows FpbxDetailsEnty records in a plain BaseAdapter, inflating a new row on every getView call
 * and copying each edit into the matching record of the shared entries list. The plus and minus
 * icons add a blank record or remove one. When the adapter is editable and a record already has an
 * idKey, the minus icon keeps the row and posts that key over EventBus under "deletefp" for a
 * subscriber to handle. The date comes from a DatePickerPopup and is copied into the record when
 * the popup closes.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;
import com.ixrilia.slaughter.module.grpt.entity.FpbxDetailsEnty;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util2.CallbackHolder;
import com.ixrilia.slaughter.util2.DateUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FpbxListAdapter extends BaseAdapter {
    Context context;
    List<FpbxDetailsEnty> entries;
    /**
     * When true, what removal does depends on whether the record has an idKey; when false, every
     * minus click removes the row locally.
     */
    private boolean editable;
    public FpbxListAdapter(List<FpbxDetailsEnty> entries, Context context,boolean editable) {
        this.editable = editable;
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        // entries must be non-null here. setEntries swaps the list without a refresh, so the
        // caller has to refresh afterwards.
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FpbxDetailsEnty entry = entries.get(position);
        // convertView is not used and a new row is inflated each time, so the watchers added below
        // live only on this new view and never build up across binds.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fpbx_lv, null);

        final ItemLayout itemLayoutFplxdm = (ItemLayout) view.findViewById(R.id.item_il_fp_fplxdm);
        final ItemLayout itemLayouFphm = (ItemLayout) view.findViewById(R.id.item_fp_fphm);
        final ItemLayout itemLayoutKprq = (ItemLayout) view.findViewById(R.id.item_fp_kprq);
        final ItemLayout itemLayouFpje = (ItemLayout) view.findViewById(R.id.item_fp_fpje);
        final ImageView imgJia = (ImageView) view.findViewById(R.id.img_jia);
        ImageView imgJian = (ImageView) view.findViewById(R.id.img_jian);

        // The fields are filled before any watcher is attached, so loading the stored values does
        // not write them back into the record.
        itemLayoutFplxdm.setEditText(entry.getFplxdm());
        itemLayouFphm.setEditText(entry.getFphm());
        itemLayoutKprq.setTvContent(entry.getKpri());
        itemLayouFpje.setEditText(entry.getFpje());
        imgJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
            }
        });
        imgJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: editable with idKey "" removes the row here; editable with a non-empty
                // idKey posts the event and keeps the row; not editable always removes the row
                // here.
                if (editable){
                    if (entry.getIdKey().equals("")){
                        removeItem(position);
                    }else {
                        //发送对应的idkey，通知删除该条数据
                        EventBus.getDefault().post(new BaseEvent<>("deletefp",entry.getIdKey()));
                    }
                }else {
                    removeItem(position);
                }
            }
        });
        itemLayoutFplxdm.getEditText().addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                entry.setFplxdm(content);
            }
        }));
        itemLayouFphm.getEditText().addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                entry.setFphm(content);
            }
        }));
        itemLayoutKprq.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {
                new DatePickerPopup(context,itemLayouFpje).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the picker stores DateUtil.emptyString in the entry and shows
                        // the same value, once a day has been picked.
                        if (!TextUtils.isEmpty(DateUtil.emptyString)) {
                            entry.setKpri(DateUtil.emptyString);
                            itemLayoutKprq.setTvContent(DateUtil.emptyString);
                        }
                    }
                });
            }
        });
        itemLayouFpje.getEditText().addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                entry.setFpje(content);
            }
        }));
        return view;
    }

    /**
     * Removes by index and refreshes, so rows after it move up one place.
     */
    public void removeItem(int position) {
        entries.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Adds a blank record of four empty strings. A null entries list gets nothing added, but the
     * refresh still runs.
     */
    public void addItem() {
        FpbxDetailsEnty entry = new FpbxDetailsEnty("", "", "", "");
        if (entries != null) {
            entries.add(entry);
        }
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; notifyDataSetChanged is not called here.
     */
    public void setEntries(List<FpbxDetailsEnty> entries) {
        this.entries = entries;
    }
}
