/*
 * Picker list of PCList items showing a number, a dorm and a date on alternating background
 * colours. Pressing a row's button sends that item back as the activity result and finishes the
 * hosting activity.
 */
package com.ixrilia.slaughter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.PCList;

import java.io.Serializable;
import java.util.List;

public class PCListAdapter extends ArrayAdapter {

	private static class PCViewHolder {

		private TextView pcNoView;
		private TextView dormView;
		private TextView dateView;

	}

	private Context context;
	private LayoutInflater inflater = null;
	private int[] rowColors = { Color.argb(48, 255, 0, 0),
			Color.argb(48, 0, 0, 255) };
	private List<PCList.PCItem> items;
	/**
	 * -1 equals Activity.RESULT_OK, so the caller receives a successful result.
	 */
	private static int resultCode = -1;

	public PCListAdapter(Context context, int textViewResourceId,
			List items) {
		super(context, textViewResourceId, items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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

	/**
	 * 重写此方法实现隔行换色
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PCViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pc_list_adapter, null);
			holder = new PCViewHolder();
			holder.pcNoView = (TextView) convertView.findViewById(R.id.textView1);
			holder.dormView = (TextView) convertView.findViewById(R.id.textView2);
			holder.dateView = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		} else {
			holder = (PCViewHolder) convertView.getTag();
		}

		// 隔行换色
		int colorPos = position % rowColors.length;
		// position % 2 picks the colour: odd positions get near-white and even positions light
		// blue. For example, position 3 gives 1, so near-white. The divisor is the length of
		// rowColors, which is two.
		if (colorPos == 1) {
			convertView.setBackgroundColor(Color.argb(250, 255, 255, 255));
		} else {
			convertView.setBackgroundColor(Color.argb(255, 224, 243, 250));
		}

		holder.pcNoView.setText(items.get(position).getZ_pc_no());
		holder.dormView.setText(items.get(position).getZ_dorm_nm());
		holder.dateView.setText(items.get(position).getZ_in_date());

		// The button is looked up on every bind and not kept in the holder. It gets a fresh
		// listener so it returns the item at the current position.
		Button btMsg = (Button) convertView.findViewById(R.id.textView4);
		btMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				// Stored under "pc_item". The cast fails when the button is pressed if the item is
				// not Serializable.
				bundle.putSerializable("pc_item", (Serializable) items.get(position));
				// The context must be the hosting Activity, because it is cast to set the result
				// and finish.
				i.putExtras(bundle);

				((Activity) context).setResult(resultCode, i);
				((Activity) context).finish();
			}
		});

		return convertView;
	}

}
