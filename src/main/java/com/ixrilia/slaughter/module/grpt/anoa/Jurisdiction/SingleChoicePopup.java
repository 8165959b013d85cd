/*
 * Shows the names of the given Dict list as a single-choice ListView inside the base list popup,
 * with row 0 checked at the start and the select-all box and text hidden. A tap stores the row
 * position in selectedIndex. The confirm listener becomes the popup's OK listener, so on OK the
 * caller reads getSelectedIndex and maps it back to its own Dict list by position.
 */
package com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrilia.slaughter.module.grpt.entity.Dict;
import com.ixrilia.slaughter.widget.oa.BaseListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * List popup for a single-choice report condition: one entry can be checked, OK hands the choice
 * to the confirm listener, which reads it with getSelectedIndex.
 */
public class SingleChoicePopup extends BaseListPopup {

    /**
     * A row position in dictItems, not a Dict id; it starts at 0 to match the row checked in the
     * constructor.
     */
    private int selectedIndex = 0;

    public SingleChoicePopup(Context context, View parent, List<Dict> dictItems) {
        super(context, parent, dictItems);
        List<String> names = new ArrayList<>();
        for (Dict dict : dictItems) {
            names.add(dict.getName());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CHOICE_MODE_SINGLE keeps the visible check mark; this field is the copy that
                // getSelectedIndex returns.
                selectedIndex = position;
            }
        });
        // An OK pressed with no tap yields the first entry.
        setSelectedIndex(0);
        selectAllBox.setVisibility(View.GONE);
        selectAllText.setVisibility(View.GONE);
    }

    /**
     * Keeps the field and the visible check mark in step; the index is not range-checked here.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        listView.setItemChecked(index, true);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setOkClickListener(listener);
    }

    /**
     * Does nothing; the choice comes from item clicks and the OK listener.
     */
    @Override
    public void onClick(View v) {
    }
}
