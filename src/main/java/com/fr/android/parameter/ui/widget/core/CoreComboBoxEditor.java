package com.fr.android.parameter.ui.widget.core;

import android.content.Context;
import android.widget.CheckedTextView;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.data.IFParaDataUnit;
import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.stable.IFUIConstants;

/**
 * Single choice list of a parameter's options with a search field. A tap selects one option and
 * tells the choose listener, so the editor can close. With custom data, search text that matches
 * no option can be chosen as a value of its own.
 */
public class CoreComboBoxEditor extends CoreListChooseEditor {

    public CoreComboBoxEditor(Context context, IFParaBaseEditor handler, boolean customData, boolean loadMore) {
        super(context, handler, customData, loadMore);
    }

    @Override
    protected void onUnitClicked(IFParaDataUnit unit) {
        if (!dataList.contains(unit) && (unit.isCustomed() || !dataList.hasUnit(unit.getText(), unit.getValue()))) {
            dataList.addUnit(0, unit);
        }
        dataList.cleanSelected();
        unit.setSelected(true);
        dataList.setSelectedUnit(unit.getText());
        refreshList();
        doWhenEdited();
        if (chooseListener != null) {
            chooseListener.doAfterChoose();
        }
    }

    @Override
    protected void markRow(CheckedTextView row, boolean selected) {
        row.setTextColor(selected ? IFUIConstants.TEXT_COLOR_BLUE : IFUIConstants.TEXT_COLOR_DARK);
    }

    public void setData(IFParaDataList dataList, String selected) {
        this.dataList = dataList;
        this.dataList.setParams(customData, false);
        setSelectedItem(selected);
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

    @Override
    public void setValue(String value) {
        setSelectedItem(value);
    }

    public String getRealValue() {
        return dataList.getValue();
    }
}
