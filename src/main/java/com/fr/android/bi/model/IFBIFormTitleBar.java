/*
 * Lays out one horizontal title row. A weighted title fills the free width, and a red dot stays
 * hidden until setHasLinkage(true). Previous and next buttons around a page counter appear only
 * when paging is allowed and the model asks for the total page. Callers attach click handlers
 * through setPageClickListener and update the counter through refreshPageNum, and both do nothing
 * when the paging controls were never made. The visited flag is only stored here for callers to
 * read.
 */
package com.fr.android.bi.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

/**
 * Title row of a BI widget: its name, a dot while a linkage from it is not yet seen, and, for a
 * paged table, "page/total" between previous and next buttons.
 */
public class IFBIFormTitleBar extends LinearLayout {
    private final TextView linkageMark;
    private TextView pageText;
    private TextView previousButton;
    private TextView nextButton;
    /**
     * Starts true, and only setVisited changes it.
     */
    private boolean visited = true;

    public IFBIFormTitleBar(Context context, IFBIWidgetDataModel model, boolean canPage, String widgetName, int totalPage) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = IFHelper.dip2px(context, 8);
        setPadding(padding, 0, padding, 0);

        TextView title = new TextView(context);
        // The model's widget name wins; a null model or an empty name falls back to the widgetName
        // argument.
        String name = model == null ? null : model.getWidgetName();
        title.setText(name == null || name.length() == 0 ? widgetName : name);
        title.setTextColor(IFUIConstants.BI_TABLE_TEXT_COLOR);
        title.setSingleLine(true);
        // The title is centred only when a model exists and says so; otherwise it is left-aligned.
        title.setGravity(model != null && model.isTitleCenter() ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        linkageMark = new TextView(context);
        linkageMark.setText("\u25CF");
        linkageMark.setTextColor(IFUIConstants.TEXT_COLOR_RED);
        linkageMark.setVisibility(GONE);
        addView(linkageMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The paging controls exist only when all three conditions hold. Otherwise pageText and
        // both buttons stay null, which the page methods below check.
        if (canPage && model != null && model.showTotalPage()) {
            previousButton = createPageButton(context, "<");
            pageText = new TextView(context);
            pageText.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
            pageText.setPadding(padding, 0, padding, 0);
            nextButton = createPageButton(context, ">");
            addView(previousButton);
            addView(pageText);
            addView(nextButton);
            // The counter starts at page 1, for example "1/5" when totalPage is 5.
            refreshPageNum(1, totalPage);
        }
    }

    private TextView createPageButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(IFUIConstants.TEXT_COLOR_BLUE);
        int padding = IFHelper.dip2px(context, 6);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    public void setPageClickListener(View.OnClickListener previousListener, View.OnClickListener nextListener) {
        // previousButton and nextButton are made in the same branch, so checking one of them
        // covers both.
        if (previousButton != null) {
            previousButton.setOnClickListener(previousListener);
            nextButton.setOnClickListener(nextListener);
        }
    }

    public void refreshPageNum(int currentPage, int totalPage) {
        if (pageText != null) {
            pageText.setText(currentPage + "/" + totalPage);
        }
    }

    public void setHasLinkage(boolean hasLinkage) {
        linkageMark.setVisibility(hasLinkage ? VISIBLE : GONE);
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
