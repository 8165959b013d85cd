/*
 * Shows a list of warning items whose count badge is red when the type is "1" and gray otherwise.
 * Tapping a row opens YjxxXxActivity with that item, except for the id "999999999", which shows a
 * toast instead. Data arrives either through newInstance arguments, copied into yjxxItems in
 * onCreate, or later through setData, which refills the same list in place. Because the adapter is
 * built over that one list object, a notify is enough to show new data.
 */
package com.ixrilia.slaughter.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.YjxxXxActivity;
import com.ixrilia.slaughter.base.BreedBaseFragment;
import com.ixrilia.slaughter.bean.yjxx_item;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.mvpframework.view.MvpView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YjxxFragment extends BreedBaseFragment implements MvpView {

    private ListView listView;
    private YjxxListAdapter adapter;
    /**
     * Never reassigned: the adapter shares this object, so updates must go through clear and
     * addAll.
     */
    private ArrayList<yjxx_item.yjxx_item1> yjxxItems = new ArrayList<>();

    public static YjxxFragment newInstance(ArrayList<yjxx_item.yjxx_item1> data) {
        YjxxFragment fragment = new YjxxFragment();
        // Null or empty data sets no arguments, so onCreate copies nothing and the list starts
        // empty.
        if (data != null && data.size() > 0) {
            Bundle args = new Bundle();
            args.putSerializable("base_entity", data);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<yjxx_item.yjxx_item1> items = (ArrayList<yjxx_item.yjxx_item1>) getArguments().getSerializable("base_entity");
            if (items == null) {
                items = new ArrayList<>();
            }
            // The elements are copied into the fragment's own list, which the adapter is later
            // built over.
            yjxxItems.addAll(items);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yjxx_list;
    }

    @Override
    protected void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.yjxx_list);
        adapter = new YjxxListAdapter(getContext(), R.layout.yjxx_item, yjxxItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Comparing from the constant also handles a null id without throwing.
                if ("999999999".equals(yjxxItems.get(position).getZ_warn_id())) {
                    Toast.makeText(getContext(), R.string.breed_not_click, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getContext(), YjxxXxActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped item is passed whole under "select_warn".
                    bundle.putSerializable("select_warn", (Serializable) yjxxItems.get(position));
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    public void setData(ArrayList<yjxx_item.yjxx_item1> data) {
        // The list is cleared before the null check, so setData(null) empties the list.
        yjxxItems.clear();
        if (data == null) {
            data = new ArrayList<>();
        }
        yjxxItems.addAll(data);
        // Before bindViews there is no adapter; the stored items are shown once bindViews creates
        // it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class YjxxListAdapter extends CommonAdapter<yjxx_item.yjxx_item1> {

        public YjxxListAdapter(Context context, int layoutId, List<yjxx_item.yjxx_item1> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(ViewHolder holder, yjxx_item.yjxx_item1 yjxx_item1) {
            // 类型为"1"时数量背景为红色，否则为灰色
            if (yjxx_item1.getZ_type_fl().equals("1")) {
                // mutate() gives this view its own drawable, so recolouring one badge does not
                // recolour others loaded from the same resource.
                GradientDrawable myGrad = (GradientDrawable) (holder.getView(R.id.yjxx_num).getBackground().mutate());

                // A zero stroke width draws no border; only the fill colour shows.
                myGrad.setStroke(0, Color.RED);

                myGrad.setColor(Color.RED);
            } else {
                GradientDrawable myGrad = (GradientDrawable) (holder.getView(R.id.yjxx_num).getBackground().mutate());

                myGrad.setStroke(0, Color.GRAY);

                myGrad.setColor(Color.GRAY);

            }
            holder.setText(R.id.yjxx_text, yjxx_item1.getZ_warn_content());
            holder.setText(R.id.yjxx_num, yjxx_item1.getZ_count());
        }
    }

}
