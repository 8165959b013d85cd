/*
 * Shows a list of pie items next to a MineCircleView chart, either in the default
 * type/number/percent rows or, after setZrstMode, in type/death/elimination rows whose first row
 * is red. setData may be called before or after the views exist: it always stores the items and
 * type, and pushes them to the chart and a new adapter only once the views are there, while
 * bindViews builds everything from the stored fields. setZrstMode only changes fields, so it must
 * come before bindViews or setData to affect the layout.
 */
package com.ixrilia.slaughter.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BreedBaseFragment;
import com.ixrilia.slaughter.bean.PieListViewEntity;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.zhy.view.MineCircleView;

import java.util.ArrayList;
import java.util.List;

public class PieFragment extends BreedBaseFragment implements MvpView {
    private ListView listView;
    private PieListAdapter adapter;
    private MineCircleView circleView;
    /**
     * Kept so that data given before the views are bound is shown by bindViews.
     */
    private List<PieListViewEntity.PieListViewItem> pieItems = new ArrayList<PieListViewEntity.PieListViewItem>();

    /**
     * 饼状图类型，为1时隐藏饼状图
     */
    private int pieType = 0;

    /**
     * Any nonzero value switches both the list styling in bindViews and the branch taken in
     * convert.
     */
    private int zrstMode = 0;

    /**
     * Layout used by every adapter this fragment creates; setZrstMode swaps it.
     */
    private int itemLayout = R.layout.item_pie;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_pie_lv;
    }

    @Override
    protected void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_pie);
        circleView = (MineCircleView) view.findViewById(R.id.mine_circle_view);
        // Type 1 hides the chart; any other value gives it the stored items.
        if (pieType == 1) {
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setItemsExcludingLast(pieItems);
        }

        // Zrst mode removes the dividers and shows the ll_zrst block.
        if (zrstMode != 0) {
            listView.setDividerHeight(0);
            view.findViewById(R.id.ll_zrst).setVisibility(View.VISIBLE);
        }
        adapter = new PieListAdapter(getContext(), itemLayout, pieItems);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    public void setData(List<PieListViewEntity.PieListViewItem> items, int pieType) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.pieType = pieType;
        this.pieItems = items;
        // circleView is null until bindViews; in that case only the fields above are updated.
        if (circleView != null) {
            if (pieType == 1) {
                circleView.setVisibility(View.GONE);
            } else {
                circleView.setItemsExcludingLast(items);
            }
        }
        // A new adapter is built instead of notifying the old one, because the old adapter still
        // holds the previous list object.
        if (getContext() != null) {
            this.adapter = new PieListAdapter(getContext(), itemLayout, items);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 设置展现样式，改用死亡/淘汰数列表布局
     */
    public void setZrstMode(int zrstMode) {
        this.zrstMode = zrstMode;
        // This only stores the layout; an adapter that already exists keeps its old layout until
        // setData or bindViews creates a new one.
        itemLayout = R.layout.inc_zrst_item;
    }

    private class PieListAdapter extends CommonAdapter<PieListViewEntity.PieListViewItem> {
        public PieListAdapter(Context context, int layoutId, List<PieListViewEntity.PieListViewItem> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(ViewHolder holder, PieListViewEntity.PieListViewItem item) {
            // A null item leaves the row's views as they were last filled.
            if (item != null) {
                if (zrstMode == 0) {
                    holder.setText(R.id.tv_type, item.getType());
                    holder.setText(R.id.tv_number, item.getNumber());
                    holder.setText(R.id.tv_percent, item.getPercent());
                } else {
                    holder.setText(R.id.tv_pig_type, item.getType());
                    holder.setText(R.id.tv_pig_die, item.getDie_number());
                    // The text colour is set on every call, red for position 0 and black
                    // otherwise, because row views are reused and a red first row would otherwise
                    // keep its colour at other positions.
                    holder.setText(R.id.tv_pig_elimination, item.getElimination_number());
                    // 第一行以红色显示
                    if (holder.getPosition() == 0) {
                        ((TextView) holder.getView(R.id.tv_pig_type)).setTextColor(Color.RED);
                        ((TextView) holder.getView(R.id.tv_pig_die)).setTextColor(Color.RED);
                        ((TextView) holder.getView(R.id.tv_pig_elimination)).setTextColor(Color.RED);
                    } else {
                        ((TextView) holder.getView(R.id.tv_pig_type)).setTextColor(Color.BLACK);
                        ((TextView) holder.getView(R.id.tv_pig_die)).setTextColor(Color.BLACK);
                        ((TextView) holder.getView(R.id.tv_pig_elimination)).setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }

}
