/*
 * Abstract horizontal search bar that switches between a collapsed, tappable search hint and an
 * editing row holding an input field and a cancel label, and waits for typing to pause before
 * asking the subclass to filter. The constructor builds the views, places them and wires the
 * listeners, then creates the countdown timer; the text watcher only reads the timer once text
 * changes. Tapping the hint shows the editing row and focuses the field, and that focus opens the
 * soft keyboard. Each edit restarts a 500 ms countdown whose finish calls filterData and then
 * onEnterSearch. exitSearch clears the field without starting a search, brings the hint back and
 * calls onExitSearch.
 */
package com.fr.android.app.contents;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

/**
 * 搜索视图
 *
 */
public abstract class IFSearchToolBar extends LinearLayout{
	
	/**
	 * Icon margins in dp, converted with IFHelper.dip2px; only the left one is non-zero, which
	 * leaves 10 dp between the box edge and the magnifier icon.
	 */
	private static final int MARGIN_SEARCH_ICON_LEFT = 10;
	private static final int MARGIN_SEARCH_ICON_RIGHT = 0;
	private static final int MARGIN_SEARCH_ICON_TOP = 0;
	private static final int MARGIN_SEARCH_ICON_BOTTOM = 0;
	/**
	 * Margin in dp around both the collapsed hint box and the editing input box; the editing box
	 * drops it on the right so the cancel label sits flush.
	 */
	private static final int MARGIN_CONTAINER = 8;
	
	/**
	 * Fixed width in dp of the cancel label; with weight 0 it keeps this width while the input box
	 * takes the rest.
	 */
	private static final int WIDTH_BUTTON = 50;
	
	/**
	 * Collapsed hint row, shown when not searching; visibility toggling keeps exactly one of it
	 * and editingSearchView visible.
	 */
	private LinearLayout unEditSearchView;
	private LinearLayout editingSearchView;
	protected EditText editText;
	protected TextWatcher textWatcher;
	protected TextView cancelButton;
	/**
	 * Latest text captured by afterTextChanged; the timer's onFinish reads it when the countdown
	 * expires.
	 */
	private String inputString;
	/**
	 * Shared countdown: text changes cancel and restart it, and exitSearch cancels it.
	 */
	private SearchBarCountTimer countTimer;
	
	public IFSearchToolBar(Context context) {
		super(context);
		
		initWidget(context);
		initLayout(context);
		initListener();
		// The duration and the tick interval are both 500 ms, so filtering runs half a second
		// after the last edit.
		countTimer = new SearchBarCountTimer(500L,
                500L);
	}
	
	public EditText getEditText(){
		return editText;
	}
	
	protected void initWidget(Context context){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The bar fills the parent width and is 44 dp tall; its dark background is drawn at alpha
		// 49 of 255, giving a faint tint.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, IFHelper.dip2px(context, 44)));
		setBackgroundColor(IFUIConstants.TEXT_COLOR_DARK);
        getBackground().setAlpha(49);
		
		unEditSearchView = new LinearLayout(context);
		unEditSearchView.setOrientation(HORIZONTAL);
		LayoutParams unEditParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		int itemMargin = IFHelper.dip2px(context, MARGIN_CONTAINER);
		
		unEditParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
		unEditSearchView.setLayoutParams(unEditParams);
		unEditSearchView.setBackgroundResource(IFResourceUtil.getDrawableId(getContext(), "search_bg"));
		unEditSearchView.setGravity(Gravity.CENTER);
		
		editingSearchView = new LinearLayout(context);
		editingSearchView.setOrientation(HORIZONTAL);
		editingSearchView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		editText = new EditText(context);
		editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		editText.setHint(IFInternationalUtil.getString(context, "fr_search"));
		editText.setTextSize(12);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setBackgroundColor(Color.TRANSPARENT);
		// Single line keeps the field to one row inside the fixed-height bar and stops Enter from
		// inserting line breaks.
		editText.setSingleLine();
		
		cancelButton = new TextView(context);
		cancelButton.setText(IFInternationalUtil.getString(context, "fr_cancel"));
		cancelButton.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
		cancelButton.setTextSize(17);
		LayoutParams cancelParams = new LayoutParams(IFHelper.dip2px(context, WIDTH_BUTTON), LayoutParams.FILL_PARENT);
		cancelParams.weight = 0;
		cancelButton.setLayoutParams(cancelParams);
		cancelButton.setGravity(Gravity.CENTER);
	}
	
	protected void initLayout(Context context){
		ImageView unEditSearchIcon = new ImageView(context);
		unEditSearchIcon.setImageResource(IFResourceUtil.getDrawableId(context, "icon_search_normal"));
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		unEditSearchIcon.setLayoutParams(layoutParams);

		unEditSearchView.addView(unEditSearchIcon);
		
		TextView searchTextView = new TextView(context);
		searchTextView.setText(context.getString(IFResourceUtil.getStringId(context, "fr_search")));
		searchTextView.setTextColor(IFUIConstants.SEARCH_BAR_TEXT_COLOR);
		searchTextView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		searchTextView.setTextSize(12);
		unEditSearchView.addView(searchTextView);

		// The collapsed row is added first and the editing row last, so both sit in the same bar
		// and visibility alone decides which one shows.
		addView(unEditSearchView);
		
		LinearLayout containerLayout = new LinearLayout(context);
		containerLayout.setOrientation(HORIZONTAL);
		containerLayout.setGravity(Gravity.CENTER_VERTICAL);
		int itemMargin = IFHelper.dip2px(context, MARGIN_CONTAINER);
		LayoutParams containerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// No right margin plus weight 1 lets the input box stretch up to the cancel label.
		containerParams.setMargins(itemMargin, itemMargin, 0, itemMargin);
		containerParams.weight = 1;
		containerLayout.setLayoutParams(containerParams);
		containerLayout.setBackgroundResource(IFResourceUtil.getDrawableId(getContext(), "search_bg"));
		
		ImageView editingSearchIcon = new ImageView(context);
		editingSearchIcon.setImageResource(IFResourceUtil.getDrawableId(context, "icon_search_normal"));
		LayoutParams editingIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		editingIconParams.setMargins(IFHelper.dip2px(context, MARGIN_SEARCH_ICON_LEFT), IFHelper.dip2px(context, MARGIN_SEARCH_ICON_TOP), IFHelper.dip2px(context, MARGIN_SEARCH_ICON_RIGHT), IFHelper.dip2px(context, MARGIN_SEARCH_ICON_BOTTOM));
		editingSearchIcon.setLayoutParams(editingIconParams);
		containerLayout.addView(editingSearchIcon);
		containerLayout.addView(editText);
		
		editingSearchView.addView(containerLayout);
		editingSearchView.addView(cancelButton);
		// The editing row starts hidden, so a new bar shows only the collapsed hint.
		editingSearchView.setVisibility(View.GONE);
		addView(editingSearchView);
	}
	
	protected void initListener(){
		initInputListener();
		initTextViewClickListener();
		
		// Focus changes are forwarded to the overridable onFocusChange so subclasses can change
		// how the keyboard is handled.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				IFSearchToolBar.this.onFocusChange(v, hasFocus);
			}
		});
	}

	/**
	 * 输入监听
	 */
	private void initInputListener() {
		// Keeps a watcher that is already assigned, for instance by an overridden initWidget, and
		// creates the default one only when none exists.
		if (textWatcher == null) {
			textWatcher = new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Cancelling here and restarting in afterTextChanged pushes the deadline back
					// on each keystroke: typing "a" at 0 ms and "ab" at 300 ms cancels the first
					// countdown and filters "ab" at about 800 ms.
					countTimer.cancel();
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// String.valueOf takes a String snapshot, so later edits to the Editable do
					// not change what the pending countdown will filter.
					inputString = String.valueOf(s);
					countTimer.start();
				}
			};
		}
		editText.addTextChangedListener(textWatcher);
	}
	
	/**
	 * 搜索视图的点击监听
	 */
	protected void initTextViewClickListener(){
		unEditSearchView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Requesting focus after showing the row fires the focus listener, which opens the
				// soft keyboard.
				unEditSearchView.setVisibility(View.GONE);
				editingSearchView.setVisibility(View.VISIBLE);
				editText.requestFocus();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitSearch();
			}
		});
	}
	
	public void exitSearch(){
		// The watcher is detached while the text is cleared, so setText("") neither restarts the
		// countdown nor filters on an empty string; it is attached again for the next search.
		editText.removeTextChangedListener(textWatcher);
		// Cancels any countdown still pending from earlier typing, so no filter runs after
		// exiting.
		countTimer.cancel();
		editText.setText("");
		editText.addTextChangedListener(textWatcher);
		// Clearing focus triggers onFocusChange with false, which hides the keyboard.
		editText.clearFocus();
		editingSearchView.setVisibility(View.GONE);
		unEditSearchView.setVisibility(View.VISIBLE);
		onExitSearch();
	}
	
	/**
	 * Called after filterData each time the countdown finishes, so it can run many times in one
	 * search session.
	 */
	protected abstract void onEnterSearch();
	
	/**
	 * Called last in exitSearch, after the field is cleared and the hint is visible again.
	 */
	protected abstract void onExitSearch();
	
	/**
	 * Receives the text captured at the last edit, which is empty when the user deleted
	 * everything.
	 */
	protected abstract void filterData(String value);
	
	/**
	 * Shows the keyboard for the view gaining focus and hides it from editText when focus is lost.
	 */
	protected void onFocusChange(View v, boolean hasFocus){
		if(hasFocus){
			IFUIHelper.showInputMethod(getContext(), v);
		}else{
			IFUIHelper.hideInputMethod(getContext(),  editText);
		}
	}
	
	/**
	 * Countdown whose onFinish passes the captured text to filterData and then calls
	 * onEnterSearch; ticks only write a log line.
	 */
	private class SearchBarCountTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public SearchBarCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            filterData(inputString);
            onEnterSearch();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            IFLogger.info("tick-tok");
        }
    }
}
