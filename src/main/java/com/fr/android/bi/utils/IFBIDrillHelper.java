/*
 * Builds a drill-up/drill-down overlay inside a chart widget rather than in a separate window.
 * showDrillDialog adds a LinearLayout container to the parent widget and fills it with a drill
 * view for the category. When the widget options pass hasView20000 it adds a second view for the
 * series. Each view gets its button states and the targets behind them from the widget's drill
 * info. All state is static, so only one overlay exists at a time: each show first dismisses the
 * previous one, and a Timer closes the new one after ten seconds. Any drill action calls its
 * listener and then dismiss.
 */
package com.fr.android.bi.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.stable.IFHelper;
import com.fr.android.ui.IFBIWidgetInterface;
import com.fr.android.ui.IFWidget;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示下钻下卷的dialog
 */
public class IFBIDrillHelper {

    /**
     * Sizes in dp of one drill view; showDrillDialog converts them into pixels in width and height
     * each time, and the container is sized in multiples of those.
     */
    private static int DRILL_ITEM_WIDTH = 190;
    private static int DRILL_ITEM_HEIGHT = 30;
    /**
     * Static, like every field here, so one overlay is shared app-wide; dismiss clears these
     * references.
     */
    protected static LinearLayout widgetContainer = null;
    private static int width;
    private static int height;
    private static Timer timer;

    private static IFWidget widgetBelong = null;// 下钻控件的widgetBelong

    private static IFBIDrillView cateView = null;
    private static IFBIDrillView seriesView = null;
    /**
     * Written by initSeriesView and read by showDrillDialog straight afterwards to size the
     * container for a side-by-side or stacked pair.
     */
    private static boolean isHorizantal = true;

    /**
     * Adds the category's drill view to the container and wires its buttons from getCateDrillInfo.
     * It needs widgetBelong, widgetContainer, width and height already set, which showDrillDialog
     * does before calling it.
     */
    private static void initCateView(final Context context, String categoryName, final IFBIDrillListener drillListener) {
        cateView = new IFBIDrillView(context, new LinearLayout.LayoutParams(width, height), categoryName);
        widgetContainer.addView(cateView);

        JSONObject cateDrillInfo = ((IFBIWidgetInterface) widgetBelong).getCateDrillInfo(categoryName);
        final JSONObject filter = cateDrillInfo.optJSONObject("filter");

        JSONArray usedArray = cateDrillInfo.optJSONArray("used");

        // Drill-up needs a non-empty "used" history and a "filter" to go back with; otherwise the
        // button is disabled and made non-clickable.
        if (usedArray != null && usedArray.length() > 0 && filter!= null) {
            cateView.getDrillUp().setEnabled(true);
            cateView.getDrillUp().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drillListener.doDrillUp(filter);
                    dismiss();
                }
            });
        } else {
            cateView.getDrillUp().setEnabled(false);
            cateView.getDrillUp().setClickable(false);
        }

        final JSONArray drillData = cateDrillInfo.optJSONArray("drill");

        // Drill-down needs at least one target in "drill".
        if (drillData != null && drillData.length() > 0) {
            cateView.getDrillDown().setEnabled(true);
            cateView.getDrillDown().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles the target list. Opening shows it, rebuilds its adapter
                    // and item listener and grows the view to fit; the next tap hides it and
                    // restores the base height.
                    if (cateView.getItems().getVisibility() == View.GONE) {
                        cateView.getItems().setVisibility(View.VISIBLE);
                        cateView.getItems().setAdapter(new IFBIDrillListAdapter(context, drillData));
                        cateView.getItems().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The adapter shows drillData unchanged, so the row position is
                                // the index into it.
                                JSONObject drill = drillData.optJSONObject(position);
                                if (drill != null && drillListener != null) {
                                    drillListener.doDrill(filter, drill);
                                }
                                // Any row tap closes the overlay, even when nothing was sent to
                                // the listener.
                                dismiss();
                            }
                        });
                        cateView.extendView(true);
                    }else {
                        cateView.getItems().setVisibility(View.GONE);
                        cateView.extendView(false);
                    }
                }
            });
        } else {
            cateView.getDrillDown().setEnabled(false);
            cateView.getDrillDown().setClickable(false);
        }

    }

    /**
     * Does the same wiring as initCateView for the series dimension, using getSeriesDrillInfo. It
     * also sets the container orientation, which showDrillDialog relies on through isHorizantal.
     */
    private static void initSeriesView(final Context context, String seriesName, final IFBIDrillListener drillListener) {

        // Side by side only if both views fit. For example, with width 380 px a widget wider than
        // 760 px gets a horizontal row; a narrower one stacks the views.
        if (widgetBelong.getWidth() > width * 2) {
            widgetContainer.setOrientation(LinearLayout.HORIZONTAL);
            isHorizantal = true;
        } else {
            widgetContainer.setOrientation(LinearLayout.VERTICAL);
            isHorizantal = false;
        }

        seriesView = new IFBIDrillView(context, new LinearLayout.LayoutParams(width, height), seriesName);

        widgetContainer.addView(seriesView);

        JSONObject seriesDrill = ((IFBIWidgetInterface) widgetBelong).getSeriesDrillInfo(seriesName);

        final JSONObject filter = seriesDrill.optJSONObject("filter");

        JSONArray usedArray = seriesDrill.optJSONArray("used");

        if (usedArray != null && usedArray.length() > 0 && filter!= null) {
            seriesView.getDrillUp().setEnabled(true);
            seriesView.getDrillUp().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drillListener.doDrillUp(filter);
                    dismiss();
                }
            });
        } else {
            seriesView.getDrillUp().setEnabled(false);
            seriesView.getDrillUp().setClickable(false);
        }

        final JSONArray drillData = seriesDrill.optJSONArray("drill");

        if (drillData != null && drillData.length() > 0) {
            seriesView.getDrillDown().setEnabled(true);
            seriesView.getDrillDown().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seriesView.getItems().getVisibility() == View.GONE) {
                        seriesView.getItems().setVisibility(View.VISIBLE);
                        seriesView.getItems().setAdapter(new IFBIDrillListAdapter(context, drillData));
                        seriesView.getItems().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                JSONObject drill = drillData.optJSONObject(position);
                                if (drill != null && drillListener != null) {
                                    drillListener.doDrill(filter, drill);
                                }
                                dismiss();
                            }
                        });
                        seriesView.extendView(true);
                    }else {
                        seriesView.getItems().setVisibility(View.GONE);
                        seriesView.extendView(false);
                    }
                }
            });
        } else {
            seriesView.getDrillDown().setEnabled(false);
            seriesView.getDrillDown().setClickable(false);
        }

    }

    public static void showDrillDialog(Context context, IFWidget parent, String categoryName, IFBIDrillListener drillListener, String seriesName, IFBIDrillListener seriesDrillListener) {

        // Nothing is added for an activity that is no longer running.
        if (!IFContextHelper.isActivityRunning(context)) {
            return;
        }
        width = IFHelper.dip2px(context, DRILL_ITEM_WIDTH);
        height = IFHelper.dip2px(context, DRILL_ITEM_HEIGHT);

        // Runs before widgetBelong is replaced, so the previous container is removed from its own
        // parent widget.
        dismiss();
        widgetBelong = parent;
        widgetContainer = new LinearLayout(context);

        // Three item heights leave room below the button row for the drill list that the view
        // expands into.
        LinearLayout.LayoutParams drillParams =  new LinearLayout.LayoutParams(width, height * 3);
        drillParams.gravity = Gravity.CENTER_HORIZONTAL;
        widgetContainer.setLayoutParams(drillParams);
        widgetBelong.addView(widgetContainer);
        // Centres one column: a 1000 px widget with a 380 px view gives a margin of (1000 - 380) /
        // 2 = 310 px.
        int margin = (widgetBelong.getWidth() - width) / 2;
        widgetContainer.setX(margin);
        initCateView(context, categoryName, drillListener);

        if (IFBIUtils.hasView20000(parent.getWidgetOptions())) {
            initSeriesView(context, seriesName, seriesDrillListener);


            // Side by side, the container is two widths wide and re-centred, for example (1000 -
            // 760) / 2 = 120 px. Stacked, it keeps one width and is given height * 5 for the
            // second view.
            if (IFBIDrillHelper.isHorizantal) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 2, height * 3);
                widgetContainer.setLayoutParams(params);
                margin = (widgetBelong.getWidth() - width * 2) / 2;
                widgetContainer.setX(margin);
            } else {
                widgetContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height * 5));
                margin = (widgetBelong.getWidth() - width) / 2;
                widgetContainer.setX(margin);
            }
        }

        // Keeps at most one auto-close pending; any exception is only printed.
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = new Timer();
        // 10 秒后自动关闭
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // TimerTask runs on the timer's background thread, so dismiss is posted to the
                    // container to run on the UI thread that owns the views.
                    widgetContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000 * 10);
    }


    public static void updateLocation(boolean isCate) {

    }

    /**
     * Cancels the auto-close timer, detaches the container from the widget and clears the static
     * references. Later calls find them null and do nothing. Errors are printed, not rethrown.
     */
    public static void dismiss() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (widgetBelong != null && widgetContainer != null) {
                widgetContainer.removeAllViews();
                widgetBelong.removeView(widgetContainer);
                cateView = null;
                seriesView = null;
                widgetContainer = null;
                widgetBelong = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
