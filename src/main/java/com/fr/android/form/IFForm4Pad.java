/*
 * Tablet form that stacks an IFToolBar4Pad toolbar above drawArea. drawArea holds main, sized
 * showWidth by showHeight, which holds one IFLayout per JSON item, or a single layout for the old
 * format. The toolbar's back, filter, collect and share buttons go to the activity, the operator
 * and goToShare4Pad. Share renders drawArea into a bitmap, saves it through IFFileDealer and opens
 * IFShareActivityHorizontal. Views are built only when the constructor gets non-null JSON. The
 * form reports itself as not portrait.
 */
package com.fr.android.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.app.utils.IFFileDealer;
import com.fr.android.parameter.ui.uitools.IFToolBar;
import com.fr.android.parameter.ui.uitools.IFToolBar4Pad;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.report.IFShareActivityHorizontal;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.layout.IFLayoutFactory;
import com.fr.android.utils.IFContextManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFForm4Pad extends IFForm {
    protected IFToolBar4Pad toolbarRight;

    public IFForm4Pad(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, String uiTitle, JSONObject jo, String sessionID, boolean isFavourite, int vt, int showWidth, int showHeight) {
        super(context, jsCx, parentScope, uiTitle, sessionID, isFavourite, vt, showWidth, showHeight);
        // With null jo nothing is built and toolbarRight stays null, so checkToolBarVisible does
        // nothing and getBottomBar returns null.
        if(jo != null){
            initLayout(context, jo);
        }
    }

    protected void initLayout(Context context, JSONObject data) {
        // 平板这里main是LinearLayout
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        wrapper.setOrientation(LinearLayout.VERTICAL);

        main = new LinearLayout(context);
        // Unlike the wrapper, main gets the fixed display size rather than filling its parent.
        main.setLayoutParams(new FrameLayout.LayoutParams(showWidth, showHeight));
        main.setOrientation(LinearLayout.VERTICAL);

        // drawArea has to exist before the items branch adds main to it.
        initDrawArea(context);
        toolbarRight = new IFToolBar4Pad(getContext(), uiTitle);
        toolbarRight.hideSubmit();
        toolbarRight.hidePage();
        if(isFavourite){
            // A favourited form starts with the pressed like icon.
            toolbarRight.setCollectIcon(IFResourceUtil.getDrawableId(context, "icon_like_press"));
        }
        if(IFContextManager.isNoShowCollectButton()){
            toolbarRight.hideCollect();
        }
        wrapper.addView(toolbarRight);
        // Must follow the toolbar's creation, since every listener is set on toolbarRight.
        initClickListener();

        JSONArray items = data.optJSONArray("items");
        JSONObject background = null;
        if (items != null) {
            // Falls back to the default color when no BODY background is present.
            background = initFormBackground(getWidgetBackground(items));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject el = item.optJSONObject("el");
                // The first item without an el switches the whole form to the old format and
                // stops reading the items.
                if (el == null) { // 兼容老的formjson
                    oldFromCompat(data);
                    break;
                }
                // newLayout is reassigned for each item, so after the loop it refers to the last
                // item's layout, though every layout stays in main. setHandler passes this form as
                // the layout's handler.
                newLayout = IFLayoutFactory.createLayout(context, jsCx, parentScope, el, sessionID,
                        showWidth, showHeight, entryinfoid);
                LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                newLayout.setLayoutParams(lpp);
                newLayout.setHandler(this);
                main.addView(newLayout);
                // Transparent so the background drawable set on drawArea shows through the
                // layouts.
                newLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // Only reached when "items" exists; without it the wrapper, toolbar included, is never
            // added to this view.
            drawArea.addView(main);
            drawArea.setBackgroundDrawable(new IFFormUIBackgroundPane(background));
            wrapper.addView(drawArea);
            addView(wrapper);
        }
    }

    /*************** bubble start ******************/
    @Override
    public void doMakeNotificationBubble(List<String> linkWidgetsID) {
    }

    @Override
    public void doClickBubble() {
    }
    /*************** bubble end ******************/

    @Override
    public void doRefreshLayout(String json) {
    }

    protected void initClickListener() {
        toolbarRight.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).onBackPressed();
            }
      });

      toolbarRight.setOnFilterListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              doFilter();
          }
      });

        toolbarRight.setOnCollectListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollection();
            }
        });

        toolbarRight.setOnShareListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShare4Pad();
            }
        });

    }

    /*** 报表的分享 ***/
    private void goToShare4Pad() { // 点击分享的方法
        // Skips sharing when drawArea was never built. The bitmap size comes from IFUIHelper, with
        // 0 and the toolbar height as arguments.
        if (drawArea != null) {
            drawArea.postInvalidate();
            Context context = getContext();
            Bitmap bmp = Bitmap.createBitmap(IFUIHelper.getShareWidth(context, 0),
                    IFUIHelper.getShareHeight(context, toolbarRight.getHeight()),
                    Bitmap.Config.ARGB_4444);
            drawArea.draw(new Canvas(bmp));
            // 分享图片的生成
            IFFileDealer.createSharePicture(getContext(), bmp);
            // Recycled right after createSharePicture returns, so that call has to be done with
            // the bitmap first.
            bmp.recycle();
            Intent intent = new Intent();
            intent.setClass(getContext(), IFShareActivityHorizontal.class);
            ((Activity)context).overridePendingTransition(0, 0);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void checkToolBarVisible(boolean isCollect) {
        if(toolbarRight != null){
            // Outside collect mode the toolbar is GONE, so it takes no space in the wrapper.
            toolbarRight.setVisibility(isCollect ? VISIBLE : GONE);
        }
    }

    @Override
    public IFToolBar getBottomBar() {
        return toolbarRight;
    }

    protected void initDrawArea(Context context){
        drawArea = new LinearLayout(context);
        drawArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 旧版本填报表兼容
     */
    @Override
    protected void oldFromCompat(JSONObject data) {
        // Unlike the base version, layout params are created only once a layout exists; main must
        // already be set.
        newLayout = IFLayoutFactory.createLayout(getContext(), jsCx, parentScope, data, sessionID,
                showWidth, showHeight, entryinfoid);
        if (newLayout != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            newLayout.setLayoutParams(lp);
            main.addView(newLayout);
        }
    }

    @Override
    protected boolean isOrientationPortrait() {
        // The tablet form always reports landscape.
        return false;
    }
}
