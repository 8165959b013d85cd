/*
 * Backs an editable tablet server list in which each row is a map with "name", "id" and "url"
 * keys, and an empty map is a placeholder row. getView binds a recycled IFListItem4Pad through a
 * ViewHolder and then reattaches listeners for that position. A leftward swipe reveals the row's
 * delete button and stores it in the shared delete field; a tap hides it or goes to onClickView;
 * the detail icon opens IFAddServer4Pad. Removals and refreshData change the list without
 * notifying, so changeEditingState or notifyDataSetChanged must follow to redraw.
 */
package com.fr.android.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fr.android.app.activity.IFAddServer4Pad;
import com.fr.android.app.activity.IFListItem4Pad;
import com.fr.android.ifbase.IFAppConstants;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFSimpleEditAdapter4Pad extends BaseAdapter {
    /**
     * Same list object the caller passed in, so removals and refreshData also change the caller's
     * list.
     */
    protected List<Map<String, Object>> data;
    /**
     * Static, so every instance shares one selected row index; -1 highlights nothing.
     */
    public static int selectIndex = -1;
    private Context context;
    /**
     * The single delete button currently revealed by a swipe, hidden again by the next tap or by
     * changeEditingState.
     */
    private TextView delete;
    private ImageView detail;
    private Animation animation;
    private Animation rotationAnimation;

    public IFSimpleEditAdapter4Pad(Context context, List<Map<String, Object>> list) {
        this.context = context;
        data = list;
        rotationAnimation = new RotateAnimation(0, 90, 1, 0.5f, 1, 0.5f);
        rotationAnimation.setDuration(180);
        rotationAnimation.setFillAfter(false);
        animation = AnimationUtils.loadAnimation(context,
                IFResourceUtil.getAnimId(context, "fade_out"));

    }

    protected void onDelete(int position) {
        data.remove(position);
    }

    public void deleteItem(int position){
        data.remove(position);
    }

    /**
     * Appends an empty map at the end of the list, which getView and the touch listener treat as a
     * placeholder row: no detail icon, no highlight, no touch handling.
     */
    public void addEmptyItem(int position){
        data.add(new HashMap<String, Object>());
    }

    protected boolean isTouchEventForbidden(int position) {
        return position == 0;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            IFListItem4Pad listItem4Pad = new IFListItem4Pad(context);
            convertView = listItem4Pad;

            holder.textView = listItem4Pad.getServerName();
            holder.delete = listItem4Pad.getDelete();
            holder.detail = listItem4Pad.getDetail();

            detail = holder.detail;

            convertView.setTag(holder);
            // A fresh view shows the detail icon unless the row is a placeholder or the demo
            // server, which get no edit entry.
            if(data.get(position).isEmpty()||(IFComparatorUtils.equals(data.get(position).get("name"), IFAppConstants.DEMO_SERVER_NAME))){
                holder.detail.setVisibility(View.GONE);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view may still hold another row's visibility, so both cases are set here.
            if(data.get(position).isEmpty()||(IFComparatorUtils.equals(data.get(position).get("name"), IFAppConstants.DEMO_SERVER_NAME))){
                holder.detail.setVisibility(View.GONE);
            }else{
                holder.detail.setVisibility(View.VISIBLE);
            }
        }
        if (holder.textView != null) {
            holder.textView.setPadding(IFHelper.dip2px(context, 15f), 0, 0, 0);
        }
        // Every bind resets both background and text color, so a recycled view never keeps a
        // highlight; placeholder rows are never highlighted even when selected.
        if (selectIndex == position && (!data.get(position).isEmpty())) {
            convertView.setBackgroundDrawable(IFResourceUtil.getDrawableById(context, "sever_select_background"));
            holder.textView.setTextColor(Color.WHITE);
        } else {
            holder.textView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
            convertView.setBackgroundDrawable(IFResourceUtil.getDrawableById(context, "button_name_password"));
        }
        // Listeners are set on each bind so they capture this position rather than the one the
        // recycled view was first built for.
        setWidgetsOnTouchListener(convertView, position, holder);
        return convertView;
    }

    /**
     * 设置该Item的各个Widget的Listener
     *
     * @param position
     * @param holder
     */
    private void setWidgetsOnTouchListener(final View convertView, final int position, final ViewHolder holder) {
        // Compares the down and up x positions: x - ux under 20 pixels counts as a tap, otherwise
        // as a leftward swipe. For example, down at 300 and up at 250 gives 50, a swipe; up at 310
        // gives -10, a tap, so any rightward motion is a tap.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            double x, ux;
            @Override
            public boolean onTouch(View v, MotionEvent et) {
                if (data.get(position).size() != 0) {
                    ViewHolder ivHolder = (ViewHolder) v.getTag();

                    if (et.getAction() == MotionEvent.ACTION_DOWN) {
                        x = et.getX();
                    } else if (et.getAction() == MotionEvent.ACTION_UP) {
                        ux = et.getX();
                        if ((x - ux < 20)) {
                            if(delete != null && delete.getVisibility() == View.VISIBLE){
                              delete.setVisibility(View.GONE);
                            }else{
                              onClickView(position);
                            }
                        } else {
                            if(!isTouchEventForbidden(position)){
                            	ivHolder.delete.setVisibility(View.VISIBLE);
                                delete = ivHolder.delete;
                            }
                        }
                    }
                }
                return true;
            }
        });
        //删除当前字符串的点击函数
        holder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDelete(position);
            }
        });
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for the cast below; the edit screen gets the
                // row's id, name and url with addFlag false, and its result returns to that
                // Activity under request code 999.
                Intent intent = new Intent(context, IFAddServer4Pad.class);
                Map<String, Object> map = data.get(position);
                intent.putExtra("id", (String) map.get("id"));
                intent.putExtra("name", (String) map.get("name"));
                intent.putExtra("url", (String) map.get("url"));
                intent.putExtra("addFlag", false);
                ((Activity) context).startActivityForResult(intent, 999);
            }

        });
        holder.textView.setText((String) data.get(position).get("name"));
    }

    protected void onClickView(int position) {
    }

    /**
     * 改变editing状态进行刷新
     */
    public void changeEditingState() {
        if(delete != null && delete.getVisibility() == View.VISIBLE){
            delete.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the three child views of an IFListItem4Pad in the view's tag so rebinding skips
     * lookups.
     */
    static class ViewHolder {
        TextView textView;
        ImageView detail;
        TextView delete;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }
    
    /**
     * 代替setData 做数据更新
     */
    public void refreshData(List<Map<String, Object>> list){
        // A null list leaves the data unchanged; otherwise the existing list object is emptied and
        // refilled, so the caller's original list sees the same contents. No redraw is triggered.
        if(list != null){
        	data.clear();
            for(Map<String, Object> obj : list){
             	data.add(obj);
            }
        }
    }
}
