/*
 * Multi-select people popup that fills the base popup's list with a CheckableListAdapter over the
 * Dict items. It hides the title and shows a select-all row that checks or clears every entry.
 */
package com.ixrilia.slaughter.widget.oa;

import android.content.Context;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util2.IdCardUtil;
import com.ixrilia.slaughter.module.grpt.entity.Dict;

import java.util.List;

public class PeoplePopup extends BaseListPopup {

    private CheckableListAdapter<Dict> peopleAdapter;

    public PeoplePopup(Context context, View parent, List<Dict> dictItems, boolean[] checkedStates) {
        super(context, parent, dictItems);
        setupList(checkedStates);
    }

    protected void setupList(boolean[] checkedStates) {
        // The checkedStates array passed in becomes the adapter's live state, so row taps change
        // the caller's array.
        peopleAdapter = new CheckableListAdapter<Dict>(context, dictItems, checkedStates, R.drawable.checkbox_people);
        listView.setAdapter(peopleAdapter);
        listView.setOnItemClickListener(peopleAdapter);

        IdCardUtil.setListViewHeight(listView);
        titleView.setVisibility(View.GONE);
        selectAllText.setVisibility(View.VISIBLE);
        selectAllBox.setVisibility(View.VISIBLE);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box flips from its own current state; for example, a checked box becomes
                // unchecked and every flag is set to false.
                if (selectAllBox.isChecked()){
                    selectAllBox.setChecked(false);
                    peopleAdapter.setAllChecked(false);
                }else {
                    selectAllBox.setChecked(true);
                    peopleAdapter.setAllChecked(true);
                }


            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns the adapter's array: the one given to the constructor, or the one from
     * setCheckedStates, with all taps applied.
     */
    public boolean[] getCheckedStates() {
        return peopleAdapter.getCheckedStates();
    }

    public void setCheckedStates(boolean[] checkStates) {
        peopleAdapter.setCheckedStates(checkStates);
    }
}
