/*
 * List row for the collection view that adds to the base item a check box slot shown only in edit
 * mode. The row is set to full width and 50 dp tall; initViewContent builds the hidden check box
 * holder and initViewLayout adds it before the base content. setInEdit and setSelected switch
 * between the "fr_unselected" and "fr_selected" drawables.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;

public class IFContentsCollectionItem extends IFContentsBaseItem {
	private static final int COLLECTION_ITEM_HEIGHT = 50;
	protected ImageView checkBox;
	protected LinearLayout checkBoxLayout;
	
	public IFContentsCollectionItem(Context context) {
		super(context);
	}
	
	protected void initBaseLayout(){
		super.initBaseLayout();
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, IFHelper.dip2px(getContext(), COLLECTION_ITEM_HEIGHT));
		setLayoutParams(layoutParams);
	}
	
	@Override
	protected void initViewContent() {
		super.initViewContent();
		
		// 9 dp serves both as the right padding and as half the icon side, giving an 18 dp square
		// check image.
		int checkboxPadding = IFHelper.dip2px(getContext(), 9);
		checkBoxLayout = new LinearLayout(getContext());
		checkBoxLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		checkBoxLayout.setGravity(Gravity.CENTER_VERTICAL);
		checkBoxLayout.setPadding(0, 0, checkboxPadding, 0);
		checkBoxLayout.setVisibility(View.GONE);
		checkBox = new ImageView(getContext());
		checkBox.setLayoutParams(new LinearLayout.LayoutParams(checkboxPadding * 2, checkboxPadding * 2));
	}
	
	/**
	 * 初始化列表项的布局
	 */
	protected void initViewLayout() {
		checkBoxLayout.addView(checkBox);
		// Added before super.initViewLayout adds the base content, so the check box comes first
		// among the row's children.
		addView(checkBoxLayout);
		
		super.initViewLayout();
	}
	
	public void setInEdit(boolean isInEdit) {
		// Entering edit mode resets the image to unselected; the adapter then calls setSelected to
		// show the stored state.
		if(checkBoxLayout != null && checkBox != null) {
			if (isInEdit) {
				checkBox.setImageResource(IFResourceUtil.getDrawableId(getContext(), "fr_unselected"));
				checkBoxLayout.setVisibility(View.VISIBLE);
			} else {
				checkBoxLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Overrides View.setSelected without calling super, so only the check image changes and the
	 * view's framework selected state does not.
	 */
	public void setSelected(boolean isSelect){
		if(checkBox != null){
			if (isSelect) {
				checkBox.setImageResource(IFResourceUtil.getDrawableId(getContext(), "fr_selected"));
			} else {
				checkBox.setImageResource(IFResourceUtil.getDrawableId(getContext(), "fr_unselected"));
			}
		}
	}
	
	public void setOnCheckBoxClicked(View.OnClickListener listener){
		if(checkBoxLayout != null){
			// Attached to the padded holder rather than to the image, which gives a larger tap
			// area.
			checkBoxLayout.setOnClickListener(listener);
		}
	}
}
