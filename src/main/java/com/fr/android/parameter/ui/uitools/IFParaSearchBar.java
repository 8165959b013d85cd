/*
 * Runs a two-state search mode, held in searching, around a tree editor. Focus on the text field
 * starts it: cancel and the cover appear, onEnterSearch runs, then editor.enterSearch. While
 * searching, each edit of the text goes to editor.applySearch. Cancel or a tap on the cover calls
 * exit, which empties the field, hides the keyboard and the cover, then runs onExitSearch and
 * editor.exitSearch. No search can start before setInputWatcher, and setCoverView and setTitle
 * must come before the first search for those views to be toggled.
 */
package com.fr.android.parameter.ui.uitools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.parameter.ui.widget.core.CoreTreeEditor;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

/**
 * The search box above a parameter tree. Touching it starts the editor's search mode and dims the
 * list with the cover; typing filters the tree; cancel (or a tap on the cover) ends the search.
 */
public abstract class IFParaSearchBar extends LinearLayout {
    protected EditText input;
    protected TextView cancel;
    protected LinearLayout coverView;
    protected IFParaTitle title;
    private CoreTreeEditor editor;
    /**
     * True between enter and exit. It keeps both from running twice and keeps text edits out of
     * the search otherwise.
     */
    private boolean searching = false;

    public IFParaSearchBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
        int padding = IFHelper.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 gives the box all the width left beside cancel; its height in
        // dp comes from getBoxHeight.
        box.setLayoutParams(new LayoutParams(0, IFHelper.dip2px(context, getBoxHeight()), 1));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(IFHelper.dip2px(context, 5));
        box.setBackgroundDrawable(background);
        box.setPadding(padding, 0, padding, 0);

        int iconSize = IFHelper.dip2px(context, 16);
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new LayoutParams(iconSize, iconSize));
        icon.setImageResource(IFResourceUtil.getDrawableId(context, "icon_search_normal"));
        input = new EditText(context);
        input.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setSingleLine(true);
        input.setTextSize(14);
        input.setHint(IFInternationalUtil.getString(context, "fr_search"));
        input.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        box.addView(icon);
        box.addView(input);

        cancel = new TextView(context);
        cancel.setPadding(padding, 0, 0, 0);
        cancel.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
        cancel.setText(IFInternationalUtil.getString(context, "fr_cancel"));
        // Hidden until a search starts.
        cancel.setVisibility(GONE);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        addView(box);
        addView(cancel);
    }

    /**
     * Height of the search box in dp.
     */
    protected abstract int getBoxHeight();

    public void setInputWatcher(Context context, final CoreTreeEditor editor) {
        this.editor = editor;
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus starts a search; focus gained again during a search does nothing.
                if (hasFocus && !searching) {
                    enter();
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes outside a search are not sent to the editor.
                if (searching) {
                    editor.applySearch(s.toString());
                }
            }
        });
    }

    public void setCoverView(LinearLayout coverView) {
        this.coverView = coverView;
        // A tap on the dimmed cover ends the search, as cancel does.
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    public void setTitle(IFParaTitle title) {
        this.title = title;
    }

    private void enter() {
        searching = true;
        cancel.setVisibility(VISIBLE);
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
        onEnterSearch();
        if (editor != null) {
            editor.enterSearch();
        }
    }

    /**
     * Layout changes of a bar when its search starts.
     */
    protected void onEnterSearch() {
    }

    /**
     * Layout changes of a bar when its search ends.
     */
    protected void onExitSearch() {
    }

    /**
     * Ends the search: clears the box, hides the keyboard and shows the whole tree again.
     */
    public void exit() {
        // Calling exit when no search is running does nothing.
        if (!searching) {
            return;
        }
        // Cleared before the text is emptied, so that clearing does not run a search on the empty
        // field.
        searching = false;
        input.setText("");
        // Dropping focus means the next touch on the field gains focus again and starts a new
        // search.
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        cancel.setVisibility(GONE);
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
        // The subclass restores its layout before the editor shows the whole tree again.
        onExitSearch();
        if (editor != null) {
            editor.exitSearch();
        }
    }
}
