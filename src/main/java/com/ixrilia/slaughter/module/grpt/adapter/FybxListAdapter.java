/*
 * Shows editable FybxDetailsEnty rows in a BaseAdapter, inflating a new row on each getView call
 * and copying every edit into the matching record of the shared items list. Every change to the
 * money field is also posted over EventBus under "price". The minus icon will not delete the only
 * remaining row, so a list that holds one row keeps at least one through this adapter.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;
import com.ixrilia.slaughter.module.grpt.entity.FybxDetailsEnty;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.util2.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FybxListAdapter extends BaseAdapter {
    Context context;
    List<FybxDetailsEnty> items;

    public FybxListAdapter(List<FybxDetailsEnty> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null for the count and for getView.
        return items.size();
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
        final FybxDetailsEnty entry = items.get(position);
        // convertView is ignored and a new row is inflated on every call, so each set of watchers
        // belongs to its own view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fybx_lv, null);

        ItemLayout itemLayoutFyxm = (ItemLayout) view.findViewById(R.id.item_il_fyxm);
        ItemLayout itemLayoutBxje = (ItemLayout) view.findViewById(R.id.item_il_bxje);
        ItemLayout itemLayoutDjsl = (ItemLayout) view.findViewById(R.id.item_il_djsl);
        ItemLayout itemLayoutBz = (ItemLayout) view.findViewById(R.id.item_il_bz);
        ImageView imgJia = (ImageView) view.findViewById(R.id.img_jia);
        ImageView imgJian = (ImageView) view.findViewById(R.id.img_jian);

        // The fields are filled before the watchers below are attached, so loading the values does
        // not write back into the record.
        itemLayoutFyxm.setEditText(entry.getPay_item());
        itemLayoutBxje.setEditText(entry.getMoney());
        itemLayoutDjsl.setEditText(entry.getAmount());
        itemLayoutBz.setEditText(entry.getRemark());

        imgJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
            }
        });
        imgJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at this bind is the one removed; the refresh then rebinds
                // every row with its new index.
                removeItem(position);
            }
        });

        itemLayoutFyxm.getEditText().addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                entry.setPay_item(content);
            }
        }));
        itemLayoutBxje.getEditText().addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                entry.setMoney(content);
                // Each change posts only this row's new text, not a sum over the rows.
                EventBus.getDefault().post(new BaseEvent<>("price",content));
            }
        }));
        itemLayoutDjsl.getEditText().addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                entry.setAmount(content);
            }
        }));
        itemLayoutBz.getEditText().addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                entry.setRemark(content);
            }
        }));
        return view;
    }

    public void removeItem(int position) {
        // With one row left, a toast is shown and nothing is removed. With two or more rows, the
        // row at position is removed and the list refreshes; for example, from three rows,
        // removing 0 leaves two.
        if (items.size() == 1){
            Logger.toast(context,"最少一组费用明细");
        }else {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a blank record of four empty strings. A null items list gets nothing added, but the
     * refresh still runs.
     */
    public void addItem() {
        FybxDetailsEnty entry = new FybxDetailsEnty("", "", "", "");
        if (items != null) {
            items.add(entry);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds one record from the four values without adding it to any list.
     */
    public static FybxDetailsEnty createEntry(String fyxm, String bxje, String djsl, String bz) {
        return new FybxDetailsEnty(fyxm, bxje, djsl, bz);
    }
}
