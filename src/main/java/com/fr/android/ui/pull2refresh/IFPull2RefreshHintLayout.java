/*
 * Shows one of five states of a pull-to-refresh hint: a localised message, a spinner only while
 * waiting, and, in the normal state, a line with the last refresh that appears only when that text
 * is not empty. Entering the success state stores the current time in milliseconds under
 * refreshTime, in shared preferences named after the current server and user.
 */
package com.fr.android.ui.pull2refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;

/**
 * The hint above a page being pulled down: "pull to refresh" with the time of the last refresh,
 * "release to refresh", a spinner while refreshing, then the result. A successful refresh is
 * stored as the last refresh time (shared preferences of the server and user, "refreshTime").
 */
public class IFPull2RefreshHintLayout extends LinearLayout {

    /**
     * NORMAL asks to pull, OK asks to release, WAITING shows the spinner, and SUCCESS and FAILED
     * give the result.
     */
    public enum HintType {
        NORMAL, OK, WAITING, SUCCESS, FAILED
    }

    private final ProgressBar progressBar;
    private final TextView hintText;
    private final TextView timeText;

    public IFPull2RefreshHintLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = IFHelper.dip2px(context, 24);
        progressBar.setLayoutParams(new LayoutParams(size, size));
        progressBar.setVisibility(GONE);
        hintText = new TextView(context);
        hintText.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        timeText = new TextView(context);
        timeText.setTextColor(IFUIConstants.TEXT_COLOR_LIGHT);
        timeText.setTextSize(12);
        addView(progressBar);
        addView(hintText);
        addView(timeText);
        setHintType(HintType.NORMAL);
    }

    public void setHintType(HintType type) {
        // Each call makes the hint visible and hides the time line, so only NORMAL with a
        // non-empty text shows the time again.
        setVisibility(VISIBLE);
        progressBar.setVisibility(type == HintType.WAITING ? VISIBLE : GONE);
        timeText.setVisibility(GONE);
        switch (type) {
            case OK:
                hintText.setText(IFInternationalUtil.getString(getContext(), "fr_release_to_refresh"));
                break;
            case WAITING:
                hintText.setText(IFInternationalUtil.getString(getContext(), "fr_refreshing"));
                break;
            case SUCCESS:
                // Every call with SUCCESS writes a new time, replacing the last one.
                saveRefreshTime();
                hintText.setText(IFInternationalUtil.getString(getContext(), "fr_refresh_succeeded"));
                break;
            case FAILED:
                hintText.setText(IFInternationalUtil.getString(getContext(), "fr_refresh_failed"));
                break;
            case NORMAL:
            default:
                hintText.setText(IFInternationalUtil.getString(getContext(), "fr_pull_to_refresh"));
                String last = IFContextManager.getRefreshHint(getContext());
                if (IFStringUtils.isNotEmpty(last)) {
                    timeText.setText(last);
                    timeText.setVisibility(VISIBLE);
                }
                break;
        }
    }

    private void saveRefreshTime() {
        // The file name is the server and the user joined with nothing between them; mode 0 is
        // private.
        SharedPreferences pref = getContext().getSharedPreferences(IFBaseFSConfig.getCurrentServer()
                + IFBaseFSConfig.getCurrentUser(), 0);
        // apply writes to disk in the background, so the UI thread does not wait.
        pref.edit().putLong("refreshTime", System.currentTimeMillis()).apply();
    }
}
