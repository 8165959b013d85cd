package com.fr.android.parameter.ui.widget.core;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.data.IFParaDataUnit;
import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.stable.IFUIConstants;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Multiple choice list of a parameter's options, with a search field and, when asked for, a
 * "choose all" row. Search text goes to the editor that owns it (doSearchData), which answers
 * with filterData; reaching the end of the list asks it for the next page (doLoadData).
 */
public class CoreCheckboxEditor extends CoreListChooseEditor {
    private final boolean quoteValues;
    private final CheckedTextView chooseAllRow;
    private boolean returnArray;

    public CoreCheckboxEditor(Context context, IFParaBaseEditor handler, boolean customData, boolean loadMore,
                              boolean chooseAll, boolean quoteValues) {
        super(context, handler, customData, loadMore);
        this.quoteValues = quoteValues;
        dataList.setParams(customData, true);
        dataList.setDelimiter(",");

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
        addView(chooseAllRow, 1); // between the search field and the list
    }

    @Override
    protected void onUnitClicked(IFParaDataUnit unit) {
        unit.setSelected(!unit.isSelected());
        refreshList();
        doWhenEdited();
        doWhenItemClicked();
    }

    @Override
    protected CheckedTextView createRow(Context context) {
        CheckedTextView row = super.createRow(context);
        row.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        return row;
    }

    @Override
    protected void markRow(CheckedTextView row, boolean selected) {
        row.setCheckMarkDrawable(selected ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }

    /**
     * Replaces the options; those whose text or value is in selected are ticked.
     */
    public void setData(IFParaDataList dataList, ArrayList<String> selected) {
        this.dataList = dataList;
        this.dataList.setParams(customData, true);
        setSelectedItem(selected);
    }

    /**
     * Shows search results; a tick on one of them ticks the same option of the whole list.
     */
    public void filterData(IFParaDataList found) {
        for (int i = 0; i < found.getSize(); i++) {
            IFParaDataUnit unit = found.get(i);
            boolean inList = false;
            for (int j = 0; j < dataList.getSize(); j++) {
                if (dataList.get(j).equals(unit)) {
                    found.addUnit(i, dataList.get(j));
                    found.removeUnit(i + 1);
                    inList = true;
                    break;
                }
            }
            if (!inList) {
                dataList.addUnit(dataList.getSize(), unit);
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

    @Override
    public void refreshList() {
        chooseAllRow.setChecked(dataList.getSize() > 0 && dataList.allSelected());
        markRow(chooseAllRow, chooseAllRow.isChecked());
        super.refreshList();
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
    public void enterSearch() {
        chooseAllRow.setEnabled(false);
    }

    @Override
    public void exitSearch() {
        chooseAllRow.setEnabled(true);
        super.exitSearch();
    }
}
