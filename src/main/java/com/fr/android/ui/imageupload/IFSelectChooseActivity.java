/*
 * Lists every image in the device's external media store, newest first, as a grid, and lets the
 * user toggle pictures. With singleSelect, each new pick clears the others. On confirm, the
 * selected positions are mapped back to their file paths and names, which are joined into
 * comma-separated strings. These are returned with the caller's cell coordinates echoed back. The
 * picture list is filled once in onCreate, before the adapter is made, and grid positions index
 * into it.
 */
package com.fr.android.ui.imageupload;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.write.PictureGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chooses pictures on the device for a fill-in upload cell. Extras in: row, col, reportIndex,
 * singleSelect, hasUpNames. The result carries the same row, col and reportIndex, "value" (the
 * chosen files, comma separated) and "realValue" (their names).
 */
public class IFSelectChooseActivity extends Activity {

    /**
     * Each entry holds only a "path" key. The list order is the grid order.
     */
    private final List<HashMap<String, String>> pictures = new ArrayList<HashMap<String, String>>();
    private PictureGridAdapter adapter;
    private boolean singleSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means several pictures may be chosen.
        singleSelect = getIntent().getBooleanExtra("singleSelect", false);
        // Loading must come before the adapter is built, because the adapter is given this list.
        loadPictures();
        adapter = new PictureGridAdapter(this, pictures);
        GridView grid = new GridView(this);
        grid.setNumColumns(getColumns());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a chosen picture unchooses it; a tap on any other picture chooses it.
                if (adapter.isSelected(position)) {
                    adapter.removeSelected(position);
                } else {
                    if (singleSelect) {
                        adapter.removeAllSelected();
                    }
                    adapter.addSelected(position);
                }
                // Redraws the grid so the selection marks follow the change.
                adapter.notifyDataSetChanged();
            }
        });
        Button done = new Button(this);
        done.setText(IFInternationalUtil.getString(this, "fr_confirm_sure"));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChosen();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the grid fill the space above, so the confirm button
        // stays at the bottom.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    /**
     * Subclasses override this to change the number of pictures per row.
     */
    protected int getColumns() {
        return 4;
    }

    private void loadPictures() {
        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted by date added with the newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves the list empty instead of failing.
            while (cursor != null && cursor.moveToNext()) {
                HashMap<String, String> picture = new HashMap<String, String>();
                picture.put("path", cursor.getString(0));
                pictures.add(picture);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void returnChosen() {
        StringBuilder paths = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Output follows the order of the adapter's selected list; each entry is a grid position.
        for (Object position : adapter.getSelectedList()) {
            String path = pictures.get((Integer) position).get("path");
            // Adds separators only between items. For example, choosing /a/x.jpg and /b/y.png
            // gives value "/a/x.jpg,/b/y.png" and realValue "x.jpg,y.png".
            if (paths.length() > 0) {
                paths.append(',');
                names.append(',');
            }
            paths.append(path);
            names.append(new File(path).getName());
        }
        Intent data = new Intent();
        // Row, col and reportIndex are echoed back so the caller knows which cell to fill; a
        // missing extra is sent back as 0.
        data.putExtra("row", getIntent().getIntExtra("row", 0));
        data.putExtra("col", getIntent().getIntExtra("col", 0));
        data.putExtra("reportIndex", getIntent().getIntExtra("reportIndex", 0));
        data.putExtra("value", paths.toString());
        data.putExtra("realValue", names.toString());
        // The result is OK even when nothing was chosen; value and realValue are then empty
        // strings.
        setResult(RESULT_OK, data);
        finish();
    }
}
