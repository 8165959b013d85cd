/*
 * Horizontal pager bar 30dp high: a left button, the current page number, an optional "/total"
 * label and a right button. refreshStatues keeps their icons and clickability in step with the
 * page.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

public class IFBITablePagerView extends LinearLayout {
	/**
	 * Drawable ids looked up by name in initRes, which must run before initUI uses them.
	 */
	private int iconLeft, iconLeftDisable, iconRight, iconRightDisable;
	private ImageView leftButton, rightButton;
	private TextView currentPage, totalPage;
	private boolean showTotal = true;

	public IFBITablePagerView(Context context, boolean showTotal) {
		super(context);
		this.showTotal = showTotal;
		initRes(context);
		initUI(context);
	}

	private void initRes(Context context) {
		iconLeft = IFResourceUtil.getDrawableId(context, "fr_bi_pageup");
		iconLeftDisable = IFResourceUtil.getDrawableId(context, "fr_bi_pageup_disable");
		iconRight = IFResourceUtil.getDrawableId(context, "fr_bi_pagedown");
		iconRightDisable = IFResourceUtil.getDrawableId(context, "fr_bi_pagedown_disable");
	}

	private void initUI(Context context) {
		int h = IFHelper.dip2px(context, 30);
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, h));
		leftButton = new ImageView(context);
		leftButton.setLayoutParams(new LayoutParams(h, h));
		leftButton.setImageResource(iconLeftDisable);
		this.addView(leftButton);

		currentPage = new TextView(context);
		currentPage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		currentPage.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
		currentPage.setTextSize(11);
		currentPage.setPadding(IFHelper.dip2px(context, 4), 0, 0, 0);
		currentPage.setGravity(Gravity.CENTER);
		this.addView(currentPage);

		totalPage = new TextView(context);
		totalPage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		totalPage.setTextSize(11);
		totalPage.setPadding(0, 0, IFHelper.dip2px(context, 4), 0);
		totalPage.setGravity(Gravity.CENTER);
		// The total label is always created, so refreshStatues can set its text even when
		// showTotal keeps it off screen.
		if (showTotal) {
			this.addView(totalPage);
		}
		rightButton = new ImageView(context);
		// Before the first refresh, the left button shows its disabled icon and the right button
		// its active one.
		rightButton.setImageResource(iconRight);
		rightButton.setLayoutParams(new LayoutParams(h, h));
		this.addView(rightButton);
	}

	public void setOnLeftClickListener(View.OnClickListener listener) {
		if (leftButton != null) {
			leftButton.setOnClickListener(listener);
		}
	}

	public void setOnRightClickListener(View.OnClickListener listener) {
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}

	public void refreshStatues(int currentPageNum, int totalPageNum) {
		if (currentPage != null) {
			currentPage.setText("" + currentPageNum);
		}

		if (totalPage != null) {

			totalPage.setText("/" + totalPageNum);
		}
		if (leftButton != null) {
			// Pages count from 1: the left button works only past page 1, and the right button
			// only before the last page. For page 1 of 3, left is disabled and right is active;
			// for 3 of 3, only left is active. Because setOnClickListener makes a view clickable
			// again, this must run after the listeners are attached for a disabled button to stay
			// inert.
			leftButton.setClickable(currentPageNum > 1);
			leftButton.setImageResource(currentPageNum > 1 ? iconLeft : iconLeftDisable);
		}
		if (rightButton != null) {
			rightButton.setClickable(currentPageNum < totalPageNum);
			rightButton.setImageResource(currentPageNum < totalPageNum ? iconRight : iconRightDisable);
		}

	}

}
