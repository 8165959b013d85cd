/*
 * Binds RZCLItemEntity rows into a table with a name column and five numeric columns. The
 * constructor chosen sets the mode. The two-argument form shows dorm names. The type form leaves
 * showDormName false, so organisation names are shown, and type 1 hides two columns. The listener
 * form sets the name column explicitly. Row clicks go to OnRzclItemClickListener only in
 * organisation-name mode with type 0, and never for the first row.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.RZCLItemEntity;

import java.util.List;

public class RzclAdapter extends BaseAdapter{

	private LayoutInflater inflater=null;
	private Context context;
	private List<RZCLItemEntity> items;
	private OnRzclItemClickListener listener;
	private boolean showDormName;//true 显示舍名，false 显示组织名且可响应点击
	private int type;//为1时隐藏 yfz、hbz 两列，仅为0时响应点击
	
	public RzclAdapter(Context context,List<RZCLItemEntity> items){
		this.context=context;
		this.items=items;
		inflater=LayoutInflater.from(context);
		// Here type stays 0 and listener stays null, and clicks are ignored because showDormName
		// is true.
		showDormName=true;
	}
	
	public RzclAdapter(Context context,List<RZCLItemEntity> items,int type){
		this.context=context;
		this.items=items;
		inflater=LayoutInflater.from(context);
		// showDormName keeps its default of false, so organisation names are shown in this mode.
		this.type=type;
	}
	
	public RzclAdapter(Context context,List<RZCLItemEntity> items,OnRzclItemClickListener listener,boolean showDormName){
		this.context=context;
		this.items=items;
		this.listener=listener;
		inflater=LayoutInflater.from(context);
		this.showDormName=showDormName;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RzclViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.item_rzcl, null);
			holder=new RzclViewHolder();
			holder.tvOrgName=(TextView) convertView.findViewById(R.id.tv_org_nm);
			holder.tvTypeRz=(TextView) convertView.findViewById(R.id.tv_type_rz);
			holder.tvTypeByz=(TextView) convertView.findViewById(R.id.tv_type_byz);
			holder.tvTypeYfz=(TextView) convertView.findViewById(R.id.tv_type_yfz);
			holder.tvTypeHbz=(TextView) convertView.findViewById(R.id.tv_type_hbz);
			holder.tvTypeZj=(TextView) convertView.findViewById(R.id.tv_type_zj);
			// Columns are hidden only at inflate time. This is enough because type is fixed per
			// adapter, so every recycled row already has the right visibility.
			if(type == 1){
				holder.tvTypeYfz.setVisibility(View.GONE);
				holder.tvTypeHbz.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}else {
			holder=(RzclViewHolder) convertView.getTag();
		}
		final RZCLItemEntity item=items.get(position);
		if(showDormName){
			holder.tvOrgName.setText(item.getZ_dorm_nm());
		}else{
			holder.tvOrgName.setText(item.z_org_nm);
		}
		// The numeric fields are turned into text with String.valueOf, so each count prints as a
		// plain number.
		holder.tvTypeRz.setText(String.valueOf(item.z_rz));
		holder.tvTypeByz.setText(String.valueOf(item.z_byz));
		holder.tvTypeYfz.setText(String.valueOf(item.z_yfz));
		holder.tvTypeHbz.setText(String.valueOf(item.z_hbz));
		holder.tvTypeZj.setText(String.valueOf(item.z_zj));
		// The subtotal row is the one with an empty z_org_id and the name "小计". The colour is set
		// in both branches so a recycled row does not keep red from an earlier subtotal row.
		if ("".equals(item.z_org_id) && "小计".equals(item.z_org_nm)) {
			holder.tvTypeZj.setTextColor(Color.RED);
		} else {
			holder.tvTypeZj.setTextColor(context.getResources().getColor(R.color.breed_txt_rzcl));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with the listener constructor and showDormName false, tapping row 3
				// calls onItemClick(3, its org id, its org name), while tapping row 0 does
				// nothing.
				if(position != 0 && !showDormName && (type == 0)){
					listener.onItemClick(position, item.z_org_id, item.getZ_org_nm());
				}
			}
		});
		return convertView;
	}
	
	class RzclViewHolder{
		TextView tvOrgName;
		TextView tvTypeRz;
		TextView tvTypeByz;
		TextView tvTypeYfz;
		TextView tvTypeHbz;
		TextView tvTypeZj;
	}
	
	/**
	 * Gets the tapped row's position plus the organisation id and name stored on that row.
	 */
	public interface OnRzclItemClickListener{
		void onItemClick(int position,String z_org_id,String z_org_nm);
	}

}
