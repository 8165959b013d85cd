package com.fr.android.parameter.ui.widget.core;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.data.IFParaDataUnit;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

/**
 * Single choice list of a parameter's options with a search field. A tap selects one option and
 * tells the choose listener, so the editor can close. With custom data, search text that matches
 * no option can be chosen as a value of its own.
 */
public class CoreComboBoxEditor extends CoreChooseEditor {
    private final IFParaBaseEditor handler;
    private final boolean customData;
    private final boolean loadMore;
    private final EditText searchField;
    private final ListView listView;
    private final UnitAdapter adapter = new UnitAdapter();
    private IFParaDataList dataList = new IFParaDataList();
    private IFParaDataList searchList;
    private IFParaTitle titleBar;

    public CoreComboBoxEditor(Context context, IFParaBaseEditor handler, boolean customData, boolean loadMore) {
        super(context);
        this.handler = handler;
        this.customData = customData;
        this.loadMore = loadMore;

        searchField = new EditText(context);
        searchField.setSingleLine(true);
        searchField.setHint(IFInternationalUtil.getString(context, "fr_search"));
        searchField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                applySearch(s.toString());
            }
        });
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(adapter.getItem(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (CoreComboBoxEditor.this.loadMore && searchList == null && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    CoreComboBoxEditor.this.handler.doLoadData();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void choose(IFParaDataUnit unit) {
        if (unit.isCustomed() && !dataList.contains(unit)) {
            dataList.addUnit(0, unit);
        }
        dataList.cleanSelected();
        unit.setSelected(true);
        refreshList();
        doWhenEdited();
        if (chooseListener != null) {
            chooseListener.doAfterChoose();
        }
    }

    public void setData(IFParaDataList dataList, String selected) {
        this.dataList = dataList;
        this.dataList.setParams(customData, false);
        setSelectedItem(selected);
    }

    public void appendData(IFParaDataList more) {
        for (int i = 0; i < more.getSize(); i++) {
            IFParaDataUnit unit = more.get(i);
            if (!dataList.contains(unit)) {
                dataList.addUnit(unit);
            }
        }
    }

    public void filterData(IFParaDataList found) {
        String key = searchField.getText().toString();
        if (customData && IFStringUtils.isNotEmpty(key) && !found.containsText(key)) {
            found.addUnit(0, new IFParaDataUnit(key, key, true));
        }
        this.searchList = found;
        refreshList();
    }

    /**
     * Selects the option whose text or value is the given one; an empty one clears the choice.
     */
    public void setSelectedItem(String selected) {
        if (!dataList.setSelectedUnit(selected) && customData && IFStringUtils.isNotEmpty(selected)) {
            IFParaDataUnit unit = new IFParaDataUnit(selected, selected, true);
            unit.setSelected(true);
            dataList.addUnit(0, unit);
        }
        refreshList();
    }

    public void setTitleBar(IFParaTitle titleBar) {
        this.titleBar = titleBar;
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getValue() {
        return dataList.getText();
    }

    @Override
    public void setValue(String value) {
        setSelectedItem(value);
    }

    public String getRealValue() {
        return dataList.getValue();
    }

    @Override
    public void applySearch(String input) {
        if (IFStringUtils.isEmpty(input)) {
            exitSearch();
        } else {
            enterSearch();
            handler.doSearchData(input);
        }
    }

    @Override
    public void enterSearch() {
    }

    @Override
    public void exitSearch() {
        searchList = null;
        refreshList();
    }

    @Override
    public void getFocus() {
        listView.requestFocus();
    }

    private CheckedTextView createRow(Context context) {
        CheckedTextView row = new CheckedTextView(context);
        int padding = IFHelper.dip2px(context, 15);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    private class UnitAdapter extends BaseAdapter {
        private IFParaDataList shown() {
            return searchList != null ? searchList : dataList;
        }

        public int getCount() {
            return shown().getSize();
        }

        public IFParaDataUnit getItem(int position) {
            return shown().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = convertView == null ? createRow(getContext()) : (CheckedTextView) convertView;
            IFParaDataUnit unit = getItem(position);
            row.setText(unit.getText());
            row.setChecked(unit.isSelected());
            row.setTextColor(unit.isSelected() ? IFUIConstants.TEXT_COLOR_BLUE : IFUIConstants.TEXT_COLOR_DARK);
            return row;
        }
    }
}
