/*
 * Shows the dictionary entries of one DormCdItem as right-aligned labels in a list. The entry is
 * picked once by its index into the shared dormItems list. Row count, item lookup and row text all
 * read that same entry's dictList, so its size and order decide the rows.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.DormCdItem;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.List;

public class DormDictAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<DormCdItem> dormItems;
	private int position;//dormItems 中要展示字典列表的那一项的位置
	
	public DormDictAdapter(Context context,List<DormCdItem> dormItems,int position){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.dormItems=dormItems;
		this.position=position;
	}
	
	@Override
	public int getCount() {
		// The row count is the size of the chosen entry's dictList, not of dormItems, so position
		// must be a valid index and that dictList must be non-null.
		return dormItems.get(position).dictList.size();
	}

	@Override
	public Object getItem(int position) {
		// The parameter hides the field: this.position picks the DormCdItem, and the argument
		// picks the entry inside its dictList.
		return dormItems.get(this.position).dictList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DormDictViewHolder holder;
		// Styling (55 dp right padding, right and vertical-centre gravity, 16 sp text) is set only
		// when a row is first inflated. Recycled rows keep it through the tagged holder.
		if(convertView==null){
			holder=new DormDictViewHolder();
			convertView=inflater.inflate(R.layout.root_listview_item, parent,false);
			holder.nameText=(TextView) convertView.findViewById(R.id.item_name_text);
			holder.nameText.setPadding(0, 0, RequestUtils.dpToPx(context, 55), 0);
			holder.nameText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			holder.nameText.setTextSize(16);
			convertView.setTag(holder);
		}else {
			holder=(DormDictViewHolder) convertView.getTag();
		}
		
		// Only the label is rebound for each row, because all other view state is fixed at inflate
		// time.
		holder.nameText.setText(dormItems.get(this.position).dictList.get(position).getLabel());
		
		return convertView;
	}
	
	class DormDictViewHolder{
		TextView nameText;
	}
}
