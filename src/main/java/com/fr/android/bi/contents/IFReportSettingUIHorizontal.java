/*
 * Lays out the report settings panel side by side: a preview image on the left and, on the right,
 * a vertical column with a 45dp top bar holding the order button above fieldView. initWidget lets
 * the superclass build the widgets and then resizes and pads the preview. initLayout arranges the
 * inherited previewImage, orderButton, orderIcon, orderingIcon and fieldView, so those fields must
 * already be set when it runs.
 */
package com.fr.android.bi.contents;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public class IFReportSettingUIHorizontal extends IFReportSettingUI {


    public IFReportSettingUIHorizontal(Context context, JSONObject param){
        super(context, param);
    }

    @Override
    protected void initWidget(Context context) {
        super.initWidget(context);

        int padding = IFHelper.dip2px(getContext(), 10);
        if(previewImage != null){
            // The width is 40% of the screen in pixels, so a 1080px-wide screen gives 432px;
            // FIT_CENTER scales the image to fit inside that box without cropping.
            previewImage.setLayoutParams(new LinearLayout.LayoutParams((int)(IFDeviceUtils.getScreenWidth(getContext()) * 0.4), LinearLayout.LayoutParams.MATCH_PARENT));
            previewImage.setPadding(padding, 0, padding, 0);
            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    protected void initLayout(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout vLayout = new LinearLayout(context);
        vLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        vLayout.setOrientation(LinearLayout.VERTICAL);

        // The top bar is 45dp tall, with 13dp padding on each side and 8dp at top and bottom.
        RelativeLayout topbar = new RelativeLayout(context);
        topbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 45)));
        int paddingH = IFHelper.dip2px(context, 13);
        int paddingV = IFHelper.dip2px(context, 8);
        topbar.setPadding(paddingH, paddingV, paddingH, paddingV);

        orderButton.addView(orderIcon);
        orderButton.addView(orderingIcon);

        // previewImage is added before vLayout, so it sits on the left of the horizontal row.
        addView(previewImage);

        topbar.addView(orderButton);

        vLayout.addView(topbar);
        vLayout.addView(fieldView);

        addView(vLayout);
    }
}
