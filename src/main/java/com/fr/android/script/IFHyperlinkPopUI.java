/*
 * Carries out the hyperlinks attached to one click. Nothing happens for a null or empty array, and
 * offline mode or a temp page shows a red top message instead. Otherwise chart-linkage and widget
 * links run at once, and the remaining links are collected into the static externalHyperlinks
 * list. A single remaining link runs directly, while two or more are listed by name in a dialog.
 * The dialog's click handler reads externalHyperlinks by position, so that list must keep its
 * contents until an item is tapped.
 */
package com.fr.android.script;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fr.android.app.model.IFAppConfig;
import com.fr.android.message.IFUITopMessager;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;

public class IFHyperlinkPopUI {
    /**
     * With fewer than 6 names the list wraps its content; with 6 or more it is given half the
     * screen height, so the list scrolls.
     */
    private static final int MAX_HINKS_PERPAGE = 6;

    /**
     * Shared by every call and cleared at the start of each one. A second pop before a dialog item
     * is tapped replaces the entries the first dialog's listener indexes into.
     */
    private static ArrayList<IFHyperlink> externalHyperlinks = new ArrayList<IFHyperlink>();

    public static void popHyperlink(final Context context, IFHyperlink[] hyperlinks) {
        // The message is resolved before the empty-input check, so context must be non-null even
        // when there are no links.
        String offlineToast = context.getString(IFResourceUtil.getStringId(context, "fr_not_available_offline_state"));

        if(hyperlinks == null || hyperlinks.length == 0) {
            return;
        }

        // The offline check comes before any link runs, so chart and widget links are blocked as
        // well.
        if (IFAppConfig.isOffLine || IFContextManager.isFromTempPage() ) {
            IFUITopMessager.topInfo(context, offlineToast, IFUIConstants.TEXT_COLOR_RED);
            return;
        }

        externalHyperlinks.clear();

        for (int i = 0; i < hyperlinks.length; i++) {
            // Chart-linkage and widget links each run immediately, whatever their number, and
            // never appear in the dialog.
            if (IFHyperlinkFactory.isChartRelated(hyperlinks[i].getType())) {
                //图表弹出联动
                hyperlinks[i].doHyperlink();
            } else if (IFHyperlinkFactory.isRelatedModule(hyperlinks[i].getType())) {
                hyperlinks[i].doHyperlink();
            } else{
                externalHyperlinks.add(hyperlinks[i]);
            }
        }

        int size = externalHyperlinks.size();

        // Exactly one remaining link runs without showing a dialog.
        if (size == 1) {
            externalHyperlinks.get(0).doHyperlink();
        } else if (size > 1) {
            String[] displayStrs = new String[size];
            for (int i = 0; i < size; i++) {
                // Labels are built in list order, so a label's position in displayStrs matches the
                // index used in the click handler.
                displayStrs[i] = externalHyperlinks.get(i).getOptions().optString("name");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LinearLayout layout = new LinearLayout(context);

            LinearLayout.LayoutParams params = null;

            if (displayStrs.length < MAX_HINKS_PERPAGE) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenHeight = dm.heightPixels;
                // For example, a screen 1920 pixels high gets a list 960 pixels high.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
            }
            ListView listView = new ListView(context);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, displayStrs);

            listView.setAdapter(adapter);
            layout.addView(listView, params);
            builder.setView(layout);

            final AlertDialog dialog = builder.create();
            dialog.show();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Runs the chosen link first, then closes the dialog.
                    externalHyperlinks.get(position).doHyperlink();
                    dialog.dismiss();
                }
            });
        }
    }
}
