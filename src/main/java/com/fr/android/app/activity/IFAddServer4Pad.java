/*
 * Builds a form in code, with name and URL editors filled from the intent extras and a save
 * button, and writes to the server table through IFDatabaseDealer. In add mode it refuses a name
 * that already exists and otherwise inserts a new server. In edit mode it modifies the row given
 * by the id extra without checking for a duplicate name.
 */
package com.fr.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.app.utils.IFDatabaseDealer;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

/**
 * Adds a report server to the server list, or edits one (extras id, name, url; addFlag true
 * adds). Saving ends with RESULT_OK.
 */
public class IFAddServer4Pad extends Activity {
    private EditText nameEditor;
    private EditText urlEditor;
    private boolean addFlag;
    private String serverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // addFlag defaults to true, so an intent without extras opens an empty add form; the id is
        // used only when editing.
        addFlag = intent.getBooleanExtra("addFlag", true);
        serverId = intent.getStringExtra("id");

        // 16 dp converted to pixels for the screen density.
        int padding = IFHelper.dip2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        nameEditor = createEditor(root, "fr_server_name", intent.getStringExtra("name"));
        urlEditor = createEditor(root, "fr_server_url", intent.getStringExtra("url"));

        Button save = new Button(this);
        save.setText(IFInternationalUtil.getString(this, "fr_completed"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private EditText createEditor(LinearLayout root, String labelKey, String value) {
        TextView label = new TextView(this);
        label.setText(IFInternationalUtil.getString(this, labelKey));
        label.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        root.addView(label);
        EditText editor = new EditText(this);
        editor.setSingleLine(true);
        editor.setGravity(Gravity.CENTER_VERTICAL);
        // A missing extra leaves the editor empty instead of showing "null".
        if (value != null) {
            editor.setText(value);
        }
        root.addView(editor);
        return editor;
    }

    private void save() {
        // Trimmed first, so input of only spaces counts as empty and the stored URL has no outer
        // spaces.
        String name = nameEditor.getText().toString().trim();
        String url = urlEditor.getText().toString().trim();
        if (IFStringUtils.isEmpty(name) || IFStringUtils.isEmpty(url)) {
            IFUIMessager.warning(this, IFInternationalUtil.getString(this, "fr_login_information_uncompleted"));
            return;
        }
        if (addFlag) {
            // The duplicate check is by name only; two servers may share a URL.
            if (IFDatabaseDealer.isServerExists(this, name)) {
                IFUIMessager.warning(this, IFInternationalUtil.getString(this, "fr_name_exists"));
                return;
            }
            IFDatabaseDealer.insertServerInfo(this, name, url);
        } else {
            IFDatabaseDealer.modifyServerInfo(this, serverId, name, url);
        }
        // Set only after a write. The warning paths return without a result, and leaving the
        // screen any other way gives the caller RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
