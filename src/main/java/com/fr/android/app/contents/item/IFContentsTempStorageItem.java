package com.fr.android.app.contents.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fr.android.app.offline.widget.IFNoticeIcon;
import com.fr.android.stable.IFHelper;

/**
 * A row of the temporary storage list (write data kept offline): cover, title, a check box in
 * edit mode and a mark when sending the data failed.
 */
public class IFContentsTempStorageItem extends IFContentsCollectionItem {
    private static final int ERROR_SIZE = 20;

    protected IFNoticeIcon errorMark;

    public IFContentsTempStorageItem(Context context) {
        super(context);
    }

    @Override
    protected void initViewContent() {
        super.initViewContent();
        int size = IFHelper.dip2px(getContext(), ERROR_SIZE);
        errorMark = new IFNoticeIcon(getContext());
        errorMark.setLayoutParams(new LayoutParams(size, size));
        errorMark.setVisibility(View.GONE);
    }

    @Override
    protected void initViewLayout() {
        super.initViewLayout();
        addView(errorMark);
    }

    public void setIcon(Drawable drawable) {
        coverView.setImageDrawable(drawable);
    }

    public void setIcon(int resId) {
        coverView.setImageResource(resId);
    }

    public void setError(boolean isError) {
        if (isError) {
            errorMark.setVisible();
        } else {
            errorMark.setInvisible();
        }
    }
}
