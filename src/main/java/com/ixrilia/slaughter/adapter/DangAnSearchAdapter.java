/*
 * Shows search result rows (number, dorm, status and a fourth field) and opens a detail screen
 * when a row is tapped. The type passed to the constructor decides whether the fourth column shows
 * and which activity opens. An optional listener is notified just before that activity starts.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.ArchivesDetailActivity;
import com.ixrilia.slaughter.activity.BreedArchivesBoarActivity;
import com.ixrilia.slaughter.bean.DangAnSearchEntity;
import com.ixrilia.slaughter.zhy.view.MineTvStatus;

import java.util.List;

public class DangAnSearchAdapter extends ArrayAdapter {

	/**
	 * Holds a row's four text views so they are looked up only when the row is inflated.
	 */
	private static class RowHolder {
		private TextView numberView;
		private TextView dormView;
		private MineTvStatus statusView;
		private TextView tcView;
	}

	private Context context;
	private LayoutInflater inflater = null;
	private List<DangAnSearchEntity.DangAnSearchItem> items;
	private int type; 	//1=B超 2=档案
	/**
	 * Set through setOnItemOpenListener. It may stay null, and then a tap only starts the
	 * activity.
	 */
	ItemOpenListener listener;
	/**
	 * Callback fired on a row tap, before the detail activity is started.
	 */
	public interface ItemOpenListener{
		void onOpen();
	}

	public DangAnSearchAdapter(Context context, int textViewResourceId,
							   List<DangAnSearchEntity.DangAnSearchItem> items, int type) {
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
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		RowHolder holder = null;
		
		if (view == null) {
			view = inflater.inflate(R.layout.one_no_item, null);
			holder = new RowHolder();
			holder.numberView = (TextView) view.findViewById(R.id.item1);
			holder.dormView = (TextView) view.findViewById(R.id.item2);
			holder.statusView = (MineTvStatus) view.findViewById(R.id.item3);
			holder.tcView = (TextView) view.findViewById(R.id.item4);
			view.setTag(holder);
		} else {
			holder = (RowHolder) view.getTag();
		}
		holder.numberView.setText(items.get(position).getZ_one_no());
		holder.dormView.setText(items.get(position).getZ_dq_dorm_nm());
		holder.statusView.setText(items.get(position).getZ_dq_status_nm());
		holder.tcView.setText(items.get(position).getZ_dq_tc());

		// Visibility is set in both branches because a recycled row may carry the other setting.
		if (type == 1){
			//种猪B超查询来的
			holder.tcView.setVisibility(View.GONE);
		}else {
			holder.tcView.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on every bind, so it captures the current position and not
		// the one the recycled view was first built for.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				// Every tap passes the record key, the number and the entering staff under these
				// three keys.
				bundle.putString("id_key", items.get(position).getId_key());
				bundle.putString("z_one_num", items.get(position).getZ_one_no());
				bundle.putString("staff", items.get(position).getZ_entering_staff());
				i.putExtras(bundle);
				if (type == 2){
					//档案
					i.setClass(context, ArchivesDetailActivity.class);
				}
				else if (type == 1){
					//查询b超
					i.setClass(context, BreedArchivesBoarActivity.class);
					// Type 1 also passes the whole item through Intent.putExtra, so the item class
					// must be one of the types that overload accepts.
					i.putExtra("info", items.get(position));
				}

				if (listener != null){
					listener.onOpen();
				}

				// Starting the activity through a non-Activity context would need the new-task
				// flag, so the context should be an Activity.
				context.startActivity(i);
			}
		});
		
		return view;
	}

	/**
	 * Replaces any earlier listener. Passing null stops notifications.
	 */
	public void setOnItemOpenListener(ItemOpenListener listener){
		this.listener = listener;
	}
	
}
