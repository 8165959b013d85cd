/*
 * Lays out a folder's entries by asking a ListAdapter for one view per position and adding each
 * view to a vertical container, so every row exists at once rather than being recycled. The
 * constructor calls the overridable createAdapter and then fillContent, which IFContentsFolder4Pad
 * replaces to build a grid. The title stays hidden until setTitle is called.
 */
package com.fr.android.app.contents;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fr.android.app.contents.item.IFContentsFolderAdapter;
import com.fr.android.base.IFEntryNode;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.parameter.utils.IFUIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One folder of the report directory: its title (shown when there are several folders) above
 * the rows of its entries. Tapping an entry opens it.
 */
public class IFContentsFolder extends LinearLayout {
    /**
     * Click handlers read the nodes by adapter position, so the adapter must present the nodes in
     * the same order and number.
     */
    protected final List<IFEntryNode> nodes;
    protected final TextView titleView;
    protected final LinearLayout content;

    public IFContentsFolder(Context context, List<IFEntryNode> nodes) {
        super(context);
        this.nodes = nodes;
        setOrientation(VERTICAL);
        int padding = IFHelper.dip2px(context, 12);
        titleView = new TextView(context);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        titleView.setTextColor(IFUIConstants.TEXT_COLOR_LIGHT);
        titleView.setBackgroundColor(Color.rgb(0xEF, 0xEF, 0xF4));
        titleView.setVisibility(GONE);
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        addView(titleView);
        addView(content);
        // Runs inside the constructor, so a subclass override runs before the subclass's own
        // instance fields are set and may rely only on its arguments and this class's fields.
        fillContent(createAdapter(context, nodes));
    }

    protected ListAdapter createAdapter(Context context, List<IFEntryNode> nodes) {
        return new IFContentsFolderAdapter(context, nodes, new ArrayList<Map<String, Object>>());
    }

    protected void fillContent(ListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView is passed because no row is recycled; each view stays in the
            // layout.
            View row = adapter.getView(i, null, content);
            // Captured per row, so each click opens that row's own node.
            final IFEntryNode node = nodes.get(i);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IFUIHelper.startPageActivity(getContext(), node);
                }
            });
            content.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }
}
