/*
 * Manages an image-upload cell. A tap launches the picture-chooser activity, in its pad or phone
 * form, with the cell position, the report index and the names already uploaded. The chooser's
 * results come back through getSubmitResult, which builds up attachment ids and names and shows
 * the count followed by localized "photos" and "uploaded" words. The static fromPhoto flag, shared
 * by every instance, tells getSubmitResult whether to append a single item or replace the whole
 * set from a comma-separated list; it is cleared before each tap and after each submit.
 */
package com.fr.android.write;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.parameter.utils.IFParaValidator;
import com.fr.android.report.IFAbstractGrid;
import com.fr.android.report.IFGrid;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.Callback;
import com.fr.android.ui.imageupload.IFSelectChooseActivity;
import com.fr.android.ui.imageupload.IFSelectChooseActivity4Pad;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFSubmitUpLoadFileCell extends IFSubmitTypeCell {
    /**
     * Ids of the uploaded attachments; the list size is the count shown in the cell.
     */
    protected List<String> imageAttachid;
    /**
     * True when the widget's maxlength is 1; each appended item then replaces the earlier ones.
     */
    protected boolean singleSelect = false;
    /**
     * Static, so one flag is shared by every upload cell; it must be set just before the matching
     * getSubmitResult call.
     */
    public static boolean fromPhoto = false;
    private String errorMsg = "";
    /**
     * Comma-separated names of the uploaded files, passed to the chooser so it knows what is
     * already there.
     */
    private String hasUpNames = "";
    protected String accept;
    private String location;
    private boolean allowBlank;
    private boolean needSubmit;
    public IFSubmitUpLoadFileCell(Context context, org.mozilla.javascript.Context jsContext, Scriptable rootScope, JSONObject item, Rect iteRect, String sessionID) {
        super(context, jsContext, rootScope, item, iteRect, sessionID);
        if (item != null) {
            JSONObject options = item.optJSONObject("widget");
            if(options != null) {
                singleSelect = options.optInt("maxlength") == 1;
                errorMsg = options.optString("errorMsg");
                location = options.optString("location");
                allowBlank = options.optBoolean("allowBlank");
                needSubmit = options.optBoolean("needSubmit");
                accept = options.optString("accept");
            }
        }
        imageAttachid = new ArrayList<String>();
        imageAttachid.clear();
    }

    @Override
    public boolean getSubmitResult(int type, String real, String text, IFGrid grid) {
        getSubmitResult(real, text, grid, null);
        return lastStatus;
    }

    @Override
    public void getSubmitResult(String real, String text, IFAbstractGrid grid, Callback callback) {
        if (fromPhoto) {
            if (singleSelect) {
                imageAttachid.clear();
                hasUpNames = "";
            }
            imageAttachid.add(text);
            if (IFStringUtils.isEmpty(hasUpNames)) {
                hasUpNames = real;
            } else {
                hasUpNames = hasUpNames + "," + real;
            }
        } else {
            imageAttachid.clear();
            hasUpNames = real;
            if (IFStringUtils.isNotEmpty(text)) {
                String[] strs = text.split(",");
                for (int i = 0; i < strs.length; i++) {
                    if (!imageAttachid.contains(strs[i])) {
                        imageAttachid.add(strs[i]);
                    }
                }
            }
        }
        String photos = context.getString(IFResourceUtil.getStringId(context, "fr_photos"));
        String mUploaded = context.getString(IFResourceUtil.getStringId(context, "fr_uploaded"));
        // The display value and the real value both become the count followed by the two localized
        // strings.
        this.text = imageAttachid.size() + photos + mUploaded;
        cellRealValue = this.text;
        icon = BitmapFactory.decodeResource(context.getResources(), IFResourceUtil.getDrawableId(context, "icon_write_normal"));
        // Validates the incoming text argument, the ids, not the count string. On failure the cell
        // is blanked, but the collected ids and names are kept.
        String tip = IFParaValidator.checkValid(text, options);
        if(IFStringUtils.isNotEmpty(tip)) {
            setError();
            IFUIMessager.error(context, tip);
            this.text = "";
            this.cellRealValue = "";
            lastStatus = false;
        } else {
            lastStatus = true;
        }
        fromPhoto = false;
        if (parameter != null) {
            parameter.setValue(this.text);
        }
        grid.refreshUI();
    }

    @Override
    public void setData(String data) {
        String mUploaded = context.getString(IFResourceUtil.getStringId(context, "fr_uploaded"));
        String photos = context.getString(IFResourceUtil.getStringId(context, "fr_photos"));
        text = imageAttachid.size() + photos + mUploaded;
        cellRealValue = text;
    }

    @Override
    public void doClick(MotionEvent event) {
        // 只当没有被禁用时，才能点击
        if (!disable && !invisible) {
            fromPhoto = false;
            if(IFStringUtils.isEmpty(accept) || IFComparatorUtils.equals("jpg|png|gif", accept)) {
                Intent intent = new Intent();
                if (IFContextManager.isPad()) {
                    intent.setClass(context, IFSelectChooseActivity4Pad.class);
                } else {
                    intent.setClass(context, IFSelectChooseActivity.class);
                }
                intent.putExtra("row", row);
                intent.putExtra("col", col);
                intent.putExtra("reportIndex", reportIndex);
                intent.putExtra("singleSelect", singleSelect);
                intent.putExtra("hasUpNames", hasUpNames);
                ((Activity) context).startActivityForResult(intent, 200);
            } else {
                String mOnly = context.getString(IFResourceUtil.getStringId(context, "fr_only_picture_supported"));
                IFUIMessager.info(context, mOnly);
            }
        }
    }

    @Override
    public void doOneClick4Test() {
        doClick(null);
    }

    @Override
    public String getExternalChangedValue() {
        return "";
    }
}
