/*
 * Builds one horizontal server row in code: the name fills whatever width the other two children
 * leave, a hidden red delete label follows, and a fixed-size detail icon ends the row. Callers use
 * the getters to set the text, show the delete label and attach click handlers.
 */
package com.fr.android.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

/**
 * A row of the server list on a pad: the server name, a delete button shown after a swipe and a
 * detail button that opens the server's settings.
 */
public class IFListItem4Pad extends LinearLayout {
    /**
     * Height in dp shared by the row's minimum height and by the name and delete views, so all
     * three line up.
     */
    private static final int ROW_HEIGHT = 50;

    private final TextView serverName;
    private final TextView delete;
    private final ImageView detail;

    public IFListItem4Pad(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(IFHelper.dip2px(context, ROW_HEIGHT));

        serverName = new TextView(context);
        // Zero width with weight 1, so the name takes the remaining width and shrinks when the
        // delete label appears.
        serverName.setLayoutParams(new LayoutParams(0, IFHelper.dip2px(context, ROW_HEIGHT), 1));
        serverName.setGravity(Gravity.CENTER_VERTICAL);
        serverName.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        serverName.setSingleLine(true);

        int padding = IFHelper.dip2px(context, 12);
        delete = new TextView(context);
        delete.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, IFHelper.dip2px(context, ROW_HEIGHT)));
        delete.setGravity(Gravity.CENTER);
        delete.setPadding(padding, 0, padding, 0);
        delete.setBackgroundColor(IFUIConstants.TEXT_COLOR_RED);
        delete.setTextColor(Color.WHITE);
        delete.setText(IFInternationalUtil.getString(context, "fr_delete"));
        // GONE takes no space, so the name keeps the full width until a caller shows the label.
        delete.setVisibility(View.GONE);

        // A 24 dp icon with 12 dp margins on both sides.
        int size = IFHelper.dip2px(context, 24);
        detail = new ImageView(context);
        LayoutParams detailParams = new LayoutParams(size, size);
        detailParams.leftMargin = padding;
        detailParams.rightMargin = padding;
        detail.setLayoutParams(detailParams);
        detail.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_link"));

        addView(serverName);
        addView(delete);
        addView(detail);
    }

    public TextView getServerName() {
        return serverName;
    }

    public TextView getDelete() {
        return delete;
    }

    public ImageView getDetail() {
        return detail;
    }
}
