/*
 * Picker list whose rows show a number, an overbit field, a status and, in one mode, a day count.
 * Tapping a row sends that item back as the activity result and then finishes the hosting
 * activity.
 */
package com.ixrilia.slaughter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.zhy.view.MineTvStatus;

import java.util.List;

public class OneNoAdapter extends ArrayAdapter {

	private static class OneNoViewHolder {
		private TextView numberView;
		private TextView overbitView;
		private MineTvStatus statusView;
		private TextView daysView;
	}

	private Context context;
	private LayoutInflater inflater = null;
	private int[] rowColors = { Color.argb(48, 255, 0, 0),
			Color.argb(48, 0, 0, 255) };
	private List<one_no_item> items;
	/**
	 * -1 equals Activity.RESULT_OK, so the caller receives a successful result.
	 */
	private static int resultCode = -1;
	private int type; 	//2=脱产

	/**
	 * items must hold one_no_item objects that implement Parcelable, because they are read as
	 * one_no_item and cast to Parcelable on tap.
	 */
	public OneNoAdapter(Context context, int textViewResourceId,
			List items, int type) {
		super(context, textViewResourceId, items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		OneNoViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.one_no_item, null);
			holder = new OneNoViewHolder();
			holder.numberView = (TextView) view.findViewById(R.id.item1);
			holder.overbitView = (TextView) view.findViewById(R.id.item2);
			holder.statusView = (MineTvStatus) view.findViewById(R.id.item3);
			holder.daysView = (TextView) view.findViewById(R.id.item4);
			view.setTag(holder);
		} else {
			holder = (OneNoViewHolder) view.getTag();
		}

		holder.numberView.setText(items.get(position).getZ_one_no());
		holder.overbitView.setText(items.get(position).getZ_overbit());
		holder.statusView.setText(items.get(position).getZ_dq_status_nm());

		// For type 2 the day count is filled in, and any other type hides that column.
		if (type == 2){
			//脱产查询
			holder.daysView.setText(items.get(position).getZ_days());
		}else {
			holder.daysView.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind so that it returns the item at the current
		// position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				// Stored under "one_noVO". The cast fails at tap time if the item is not
				// Parcelable.
				bundle.putParcelable("one_noVO", (Parcelable) items.get(position));
				// The context must be the hosting Activity, because it is cast to set the result
				// before finishing.
				i.putExtras(bundle);
				((Activity) context).setResult(resultCode, i);
				((Activity) context).finish();
			}
		});

		return view;
	}

}
