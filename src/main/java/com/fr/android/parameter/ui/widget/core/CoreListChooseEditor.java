/*
 * Lays out a search field above a list whose adapter shows searchList while it is non-null and
 * dataList otherwise; a non-null searchList is what marks search mode. Each change to the field
 * calls applySearch: empty text calls exitSearch, which drops searchList and redraws, and any
 * other text asks the handler for results. When loadMore is set, the list is not in search mode
 * and it comes to rest with its last row visible, the handler is asked for another page.
 * Subclasses style rows through createRow and markRow.
 */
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

/**
 * A list of a parameter's options under a search field, the part CoreCheckboxEditor and
 * CoreComboBoxEditor share. Search text goes to the editor that owns it (doSearchData), which
 * answers with filterData; reaching the end of the list asks it for the next page (doLoadData).
 * Subclasses say what a tap on an option does and how a chosen row looks.
 */
public abstract class CoreListChooseEditor extends CoreChooseEditor {
    /**
     * The owner that loads pages and search results; it passes them back through the subclass's
     * setData, filterData or appendData.
     */
    protected final IFParaBaseEditor handler;
    /**
     * Read by subclasses; in the single choice list it lets search text that matches no option
     * become a value of its own.
     */
    protected final boolean customData;
    protected final boolean loadMore;
    protected final EditText searchField;
    protected final ListView listView;
    private final UnitAdapter adapter = new UnitAdapter();
    protected IFParaDataList dataList = new IFParaDataList();
    /**
     * Null outside search mode, so the adapter then shows dataList.
     */
    protected IFParaDataList searchList;
    private IFParaTitle titleBar;

    protected CoreListChooseEditor(Context context, IFParaBaseEditor handler, boolean customData, boolean loadMore) {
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
                // Runs on every change to the text, so each keystroke sends a new search request.
                applySearch(s.toString());
            }
        });
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUnitClicked(adapter.getItem(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks only when the list has come to rest at its end, for example 500 rows loaded
                // and last visible position 499. Nothing is asked in search mode, so an unfiltered
                // page is never added under the results. Each further stop at the end asks again.
                if (CoreListChooseEditor.this.loadMore && searchList == null && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    CoreListChooseEditor.this.handler.doLoadData();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Height 0 with weight 1 lets the list take all the height under the search field.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** A tap on an option of the list shown (the search results while searching). */
    protected abstract void onUnitClicked(IFParaDataUnit unit);

    /** Shows on a row whether its option is chosen. */
    protected abstract void markRow(CheckedTextView row, boolean selected);

    protected CheckedTextView createRow(Context context) {
        CheckedTextView row = new CheckedTextView(context);
        int padding = IFHelper.dip2px(context, 15);
        // 15 dp of padding at the sides and half that above and below.
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    /**
     * Adds, in order, only the options for which dataList.contains is false. It does not redraw,
     * so the caller must call refreshList afterwards, as IFParaDropDownCheckboxEditor.setData
     * does.
     */
    public void appendData(IFParaDataList more) {
        for (int i = 0; i < more.getSize(); i++) {
            IFParaDataUnit unit = more.get(i);
            if (!dataList.contains(unit)) {
                dataList.addUnit(unit);
            }
        }
    }

    public void setTitleBar(IFParaTitle titleBar) {
        this.titleBar = titleBar;
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getValue() {
        // The display text of the chosen options as IFParaDataList.getText builds it; the value
        // sent to the server comes from the subclasses' getRealValue.
        return dataList.getText();
    }

    @Override
    public void applySearch(String input) {
        if (IFStringUtils.isEmpty(input)) {
            exitSearch();
        } else {
            // The old list or results stay on screen until the handler answers, and enterSearch
            // runs first so a subclass can lock rows before then.
            enterSearch();
            handler.doSearchData(input);
        }
    }

    @Override
    public void enterSearch() {
    }

    @Override
    public void exitSearch() {
        // With null here, the adapter switches back to the full list.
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
            // ListView reuses rows, so text, checked state and look are all set again below;
            // otherwise a reused row would keep the marks of its last option.
            CheckedTextView row = convertView == null ? createRow(getContext()) : (CheckedTextView) convertView;
            IFParaDataUnit unit = getItem(position);
            row.setText(unit.getText());
            row.setChecked(unit.isSelected());
            // setChecked stores the state, while markRow gives the subclass's look, such as a tick
            // box or blue text.
            markRow(row, unit.isSelected());
            return row;
        }
    }
}
