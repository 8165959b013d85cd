/*
 * Edits one fill-in cell's value in a plain text field and sends it back to the report. The cell's
 * position comes from the fragment arguments (reportIndex, col, row) and the parameter from
 * setWidget, which must be called before the view is built for its name and value to show. Done
 * writes the value into the parameter, broadcasts it, pops this fragment and shows the action bar
 * again.
 */
package com.fr.android.parameter.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.parameter.convert.IFParameter;
import com.fr.android.utils.IFBroadCastManager;

/**
 * The editor of a fill-in cell, shown over the report: a text field on the cell's parameter.
 * Done sends the new value back to the report ("back_to_content_ui" with back_type
 * "back_to_write", reportIndex, col, row, type, value, realValue) and closes the editor.
 */
public class IFEditorFragmentWrite extends Fragment {

    private IFParameter widget;

    public void setWidget(IFParameter widget) {
        this.widget = widget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments an empty bundle is used, so getInt gives 0 for each position.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout pane = new LinearLayout(getActivity());
        pane.setOrientation(LinearLayout.VERTICAL);
        pane.setBackgroundColor(Color.WHITE);
        // The pane is clickable, so taps on its empty space are consumed here and do not reach the
        // report beneath.
        pane.setClickable(true);
        TextView label = new TextView(getActivity());
        label.setText(widget == null ? "" : widget.getWidgetName());
        pane.addView(label);
        final EditText editor = new EditText(getActivity());
        editor.setText(widget == null ? "" : widget.getValue());
        pane.addView(editor);
        Button done = new Button(getActivity());
        done.setText(IFInternationalUtil.getString(getActivity(), "fr_confirm_sure"));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editor.getText().toString();
                if (widget != null) {
                    widget.setValue(value);
                }
                Intent intent = new Intent();
                intent.putExtra("back_type", "back_to_write");
                intent.putExtra("reportIndex", args.getInt("reportIndex"));
                intent.putExtra("col", args.getInt("col"));
                intent.putExtra("row", args.getInt("row"));
                intent.putExtra("type", widget == null ? "" : widget.getType());
                intent.putExtra("value", value);
                // Without a parameter, the typed text is sent as the real value too.
                intent.putExtra("realValue", widget == null ? value : widget.getRealValue());
                // The action name ends with the activity's toString, so only receivers registered
                // for this same activity get the result.
                IFBroadCastManager.sendBroadCast(getActivity(), intent, "back_to_content_ui" + getActivity().toString());
                // Takes this editor off the back stack once the value has been sent.
                getFragmentManager().popBackStack();
                if (getActivity().getActionBar() != null) {
                    getActivity().getActionBar().show();
                }
            }
        });
        pane.addView(done);
        return pane;
    }
}
