/*
 * Shows the drill choices for a table dimension as a dialog anchored to the bottom of the screen.
 * showDrillDialog reads the dimension's drill info and stacks into a vertical root an optional
 * drill-up list, a drill-down list and a cancel button. Each init method adds the pixel height of
 * what it appends to windowHeight, which then becomes the dialog window height. Tapping a real
 * target calls the listener and closes the dialog; the first row of each list is a label, not a
 * target.
 */
package com.fr.android.bi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFBIWidgetInterface;
import com.fr.android.ui.IFWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFBIDrillTableHelper {

    /**
     * Row height in dp. Half of it is the dialog's starting height, a quarter is the gap under
     * each list, and the full value is the cancel button height.
     */
    private static int DRILL_ITEM_HEIGHT = 40;
    public static final int TYPE_DRILL_TARGET_CATE = 0;
    public static final int TYPE_DRILL_TARGET_SERIES = 1;
    private static Dialog dialog = null;
    private static int width = 0;// drillview 的宽
    private static int height = 0; // drillview 的高
    private static ListView drillDownListView = null;
    private static ListView drillUpListView = null;
    private static LinearLayout root = null;
    private static IFWidget widgetBelong = null;
    /**
     * Running total in pixels. It is reset in showDrillDialog and grows in each init method, so it
     * must be read only after all of them have run.
     */
    private static int windowHeight; // 窗口总高度

    public static void showDrillDialog(Context context, IFWidget parent, int targetType, String dimensionId, IFBIDrillListener drillListener) {
        try {
            widgetBelong = parent;
            // Four fifths of the widget width, multiplied first so integer division truncates
            // once, for example 1000 px gives 800 px.
            width = parent.getWidth() * 4/ 5;
            height = IFHelper.dip2px(context, DRILL_ITEM_HEIGHT);
            windowHeight = IFHelper.dip2px(context, DRILL_ITEM_HEIGHT / 2);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);

            JSONObject dimension = ((IFBIWidgetInterface) widgetBelong).getCateDrillInfo(dimensionId);
            String initialId = dimension.optString("initialid");
            JSONObject filter = dimension.optJSONObject("filter");
            JSONArray usedArray = dimension.optJSONArray("used");
            JSONArray drillArray = dimension.optJSONArray("drill");

            // This order fixes the stacking in root: drill-up list, drill-down list, then the
            // cancel button.
            initDrillUpView(context, drillListener, filter, usedArray, initialId);

            initDrillDownView(context, drillListener, filter, drillArray);

            initCancelButton(context);

            // 创建 dialog
            dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(true);

            // The size and gravity are set after show(), once the dialog's window exists, and
            // setContentView replaces the alert's own content with root.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example with one drill-up target and three drill-down targets: 20 + (65 + 10) + (145
            // + 10) + 40 = 290 dp.
            lp.height = windowHeight;
            lp.width = width;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setContentView(root);
        } catch (Exception e) {
            // Failures while building or showing are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Adds a full-width cancel button one row high that only closes the dialog; on API 16 and
     * above it gets the white frame from createRoundCornerShapeDrawable.
     */
    private static void initCancelButton(final Context context) {
        Button cancelButton = new Button(context);
        cancelButton.setText(IFInternationalUtil.getString("fr_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton.setTextSize(11);
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // setBackground 需要 API 16 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            cancelButton.setBackground(createRoundCornerShapeDrawable(50, 50, Color.WHITE));
        // The button's 40 dp row height is added to the window height.
        windowHeight += height;
        root.addView(cancelButton);
    }

    /**
     * Builds the drill-down list. Row 0 is a "drill_down" label and rows 1..n are copies of the
     * drill entries, each reparsed from its text into a separate object.
     */
    private static void initDrillDownView(final Context context, final IFBIDrillListener drillListener, final JSONObject filter, final JSONArray drillArray) {
        try {
            drillDownListView = new ListView(context);
            if (drillArray != null && drillArray.length() > 0) {
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("name", IFInternationalUtil.getString("drill_down"));
                jsonArray.put(0, object);
                for (int i = 0; i < drillArray.length(); i++) {
                    jsonArray.put(new JSONObject(drillArray.optJSONObject(i).toString()));
                }


                drillDownListView.setAdapter(new IFBIDrillTableListAdapter(context, jsonArray));
            }

            drillDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label row shifts positions by one, so row p maps to drillArray[p - 1];
                    // taps on row 0 are ignored.
                    if (position != 0) {
                        JSONObject nextDrill = drillArray.optJSONObject(position - 1);
                        if (nextDrill != null && drillListener != null) {
                            drillListener.doDrill(filter, nextDrill);
                            dismiss();
                        }
                    }
                }
            });

            // The list is tall enough to show every row without scrolling: with 3 targets it is 25
            // + 3 × 40 = 145 dp, and windowHeight grows by that plus the 10 dp bottom margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 25) + drillArray.length() * IFHelper.dip2px(context, 40));
            params.setMargins(0,0,0,IFHelper.dip2px(context, DRILL_ITEM_HEIGHT/4));
            windowHeight += IFHelper.dip2px(context, 25) + drillArray.length() * IFHelper.dip2px(context, 40) + IFHelper.dip2px(context, DRILL_ITEM_HEIGHT/4);
            drillDownListView.setLayoutParams(params);
            root.addView(drillDownListView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a drill-up list only when "used" has entries. It holds a "drill_up" label row and one
     * row for the level the drill would return to.
     */
    private static void initDrillUpView(final Context context, final IFBIDrillListener drillListener, final JSONObject filter, final JSONArray usedArray, String initialId) {
        try {
            if (usedArray != null && usedArray.length() > 0) {
                drillUpListView = new ListView(context);
                final JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("name", IFInternationalUtil.getString("drill_up"));
                jsonArray.put(object);
                // The return level is the second-to-last id in "used": with ["a","b","c"] it is
                // "b". With one entry it falls back to the dimension named by "initialid".
                if (usedArray.length() >= 2) {
                    jsonArray.put(getDimeObject(usedArray, usedArray.optString(usedArray.length() - 2)));
                } else {
                    jsonArray.put(widgetBelong.getWidgetOptions().optJSONObject("dimensions").optJSONObject(initialId));
                }

                drillUpListView.setAdapter(new IFBIDrillTableListAdapter(context, jsonArray));

                drillUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Ignores the label row and a target that was not found; the listener only
                        // gets the filter, not the shown target.
                        if (position != 0 && jsonArray.optJSONObject(position) != null && drillListener != null) {
                            drillListener.doDrillUp(filter);
                            dismiss();
                        }
                    }
                });

                // A fixed 65 dp holds the label and the single target row; windowHeight gains 65 +
                // 10 dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 65));
                drillUpListView.setLayoutParams(params);
                // Changing margins after setLayoutParams still applies, because the view keeps
                // this same params object and is laid out later.
                params.setMargins(0,0,0,IFHelper.dip2px(context, DRILL_ITEM_HEIGHT/4));
                windowHeight += IFHelper.dip2px(context, 65) + IFHelper.dip2px(context, DRILL_ITEM_HEIGHT/4);
                root.addView(drillUpListView);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the id up in the widget options' "dimensions" map and returns null when the id is
     * absent.
     */
    private static JSONObject getDimeObject(JSONArray usedArray, String id) {
        JSONObject widgetOption = widgetBelong.getWidgetOptions();
        JSONObject dimensions = widgetOption.optJSONObject("dimensions");
        JSONObject dimension = dimensions.optJSONObject(id);
        JSONObject dimeObj = dimension;

        return dimeObj;
    }

    /**
     * Only closes the dialog; the static views and widget reference stay until the next
     * showDrillDialog replaces them. Errors are logged, not rethrown.
     */
    private static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                IFLogger.error(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds a RoundRectShape with an inset, so the colour fills a frame, not a solid box. With
     * (50, 50) every outer corner radius is 100 px, the inset is 50 px on each side and the inner
     * corners are 50 px.
     */
    public static ShapeDrawable createRoundCornerShapeDrawable(float radiusX, float radiusY, int color){
        float[] outRadius = new float[8];
        float[] inRadius = new float[8];
        for(int i=0; i< 8; i++){
            outRadius[i] = radiusX+radiusY;
            inRadius[i] = radiusX;
        }
        ShapeDrawable bg = new ShapeDrawable( new RoundRectShape(outRadius, new RectF(radiusY,radiusY,radiusY,radiusY), inRadius));
        bg.getPaint().setColor(color);
        return bg;
    }
}
