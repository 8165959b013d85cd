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
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.data.IFParaDataUnit;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Multiple choice list of a parameter's options, with a search field and, when asked for, a
 * "choose all" row. Search text goes to the editor that owns it (doSearchData), which answers
 * with filterData; reaching the end of the list asks it for the next page (doLoadData).
 */
public class CoreCheckboxEditor extends CoreChooseEditor {
    private final IFParaBaseEditor handler;
    private final boolean customData;
    private final boolean loadMore;
    private final boolean quoteValues;
    private final EditText searchField;
    private final CheckedTextView chooseAllRow;
    private final ListView listView;
    private final UnitAdapter adapter = new UnitAdapter();
    private IFParaDataList dataList = new IFParaDataList();
    private IFParaDataList searchList;
    private boolean returnArray;
    private IFParaTitle titleBar;

    public CoreCheckboxEditor(Context context, IFParaBaseEditor handler, boolean customData, boolean loadMore,
                              boolean chooseAll, boolean quoteValues) {
        super(context);
        this.handler = handler;
        this.customData = customData;
        this.loadMore = loadMore;
        this.quoteValues = quoteValues;
        dataList.setParams(customData, true);
        dataList.setDelimiter(",");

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

        chooseAllRow = createRow(context);
        chooseAllRow.setText(IFInternationalUtil.getString(context, "fr_choose_all"));
        chooseAllRow.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                boolean all = !chooseAllRow.isChecked();
                if (all) {
                    dataList.selectAllUnits();
                } else {
                    dataList.cleanSelected();
                }
                refreshList();
                doWhenEdited();
                doWhenItemClicked();
            }
        });
        chooseAllRow.setVisibility(chooseAll ? VISIBLE : GONE);
        addView(chooseAllRow);

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IFParaDataUnit unit = adapter.getItem(position);
                unit.setSelected(!unit.isSelected());
                refreshList();
                doWhenEdited();
                doWhenItemClicked();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (CoreCheckboxEditor.this.loadMore && searchList == null && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    CoreCheckboxEditor.this.handler.doLoadData();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private CheckedTextView createRow(Context context) {
        CheckedTextView row = new CheckedTextView(context);
        int padding = IFHelper.dip2px(context, 15);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    /**
     * Replaces the options; those whose text or value is in selected are ticked.
     */
    public void setData(IFParaDataList dataList, ArrayList<String> selected) {
        this.dataList = dataList;
        this.dataList.setParams(customData, true);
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

    /**
     * Shows search results; a tick on one of them ticks the same option of the whole list.
     */
    public void filterData(IFParaDataList found) {
        for (int i = 0; i < found.getSize(); i++) {
            IFParaDataUnit unit = found.get(i);
            for (int j = 0; j < dataList.getSize(); j++) {
                if (dataList.get(j).equals(unit)) {
                    found.addUnit(i, dataList.get(j));
                    found.removeUnit(i + 1);
                    break;
                }
            }
        }
        this.searchList = found;
        refreshList();
    }

    /**
     * null clears every tick.
     */
    public void setSelectedItem(ArrayList<String> selected) {
        dataList.cleanSelected();
        if (selected != null) {
            for (String item : selected) {
                if (IFStringUtils.isNotEmpty(item)) {
                    dataList.setSelectedUnit(item);
                }
            }
        }
        refreshList();
    }

    public void setReturnArray(boolean returnArray) {
        this.returnArray = returnArray;
    }

    public void setTitleBar(IFParaTitle titleBar) {
        this.titleBar = titleBar;
    }

    public void refreshList() {
        chooseAllRow.setChecked(dataList.getSize() > 0 && dataList.allSelected());
        chooseAllRow.setCheckMarkDrawable(chooseAllRow.isChecked() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        adapter.notifyDataSetChanged();
    }

    /**
     * The ticked options' texts, joined with the list's delimiter.
     */
    @Override
    public String getValue() {
        return dataList.getText();
    }

    @Override
    public void setValue(String value) {
        ArrayList<String> selected = new ArrayList<String>();
        if (IFStringUtils.isNotEmpty(value)) {
            for (String item : value.split(",")) {
                selected.add(item);
            }
        }
        setSelectedItem(selected);
    }

    /**
     * The ticked options' values, joined with the list's delimiter; quoted ("a","b") when the
     * editor returns an array or quotes its values.
     */
    public String getRealValue() {
        return dataList.getValue(returnArray || quoteValues);
    }

    /**
     * The ticked options' values as a JSON array, e.g. ["a","b"].
     */
    public String getRealValue4BI() {
        JSONArray values = new JSONArray();
        for (int i = 0; i < dataList.getSize(); i++) {
            if (dataList.get(i).isSelected()) {
                values.put(dataList.get(i).getValue());
            }
        }
        return values.toString();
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
        chooseAllRow.setEnabled(false);
    }

    @Override
    public void exitSearch() {
        chooseAllRow.setEnabled(true);
        searchList = null;
        refreshList();
    }

    @Override
    public void getFocus() {
        listView.requestFocus();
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
            row.setCheckMarkDrawable(unit.isSelected() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            return row;
        }
    }
}
