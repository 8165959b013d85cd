/*
 * Overrides both constructor hooks of IFContentsFolder: the pad adapter supplies cover cells, and
 * fillContent packs them into horizontal rows of COLUMNS cells each.
 */
package com.fr.android.app.contents;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.fr.android.app.contents.item.IFContentsFolderAdapter4Pad;
import com.fr.android.base.IFEntryNode;
import com.fr.android.parameter.utils.IFUIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A folder of the report directory on a pad: its entries as cover cells, COLUMNS to a row.
 */
public class IFContentsFolder4Pad extends IFContentsFolder {
    private static final int COLUMNS = 4;

    public IFContentsFolder4Pad(Context context, List<IFEntryNode> nodes) {
        super(context, nodes);
    }

    @Override
    protected ListAdapter createAdapter(Context context, List<IFEntryNode> nodes) {
        return new IFContentsFolderAdapter4Pad(context, nodes, new ArrayList<Map<String, Object>>());
    }

    @Override
    protected void fillContent(ListAdapter adapter) {
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row starts at positions 0, 4, 8 and so on; for example, 10 entries give rows
            // of 4, 4 and 2 cells.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.LEFT);
                content.addView(row);
            }
            // The current row is passed as parent, so the cell is created for that row's layout.
            View cell = adapter.getView(i, null, row);
            final IFEntryNode node = nodes.get(i);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IFUIHelper.startPageActivity(getContext(), node);
                }
            });
            // Width 0 with weight 1 splits each row evenly among the cells it holds. A last row of
            // 2 cells therefore gives each cell half the width, wider than the quarters above it.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
