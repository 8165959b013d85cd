package com.fr.android.parameter.ui.widget.core;

import android.content.Context;
import android.widget.LinearLayout;

import com.fr.android.parameter.utils.ChooseListener;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.parameter.utils.ItemClickListener;

/**
 * The part of a parameter editor where the user chooses values (from a list or a tree), with a
 * search mode. It tells its listeners when the value was edited, a single choice was made or an
 * item was tapped.
 */
public abstract class CoreChooseEditor extends LinearLayout {
    protected IFParaEditListener editListener;
    protected ChooseListener chooseListener;
    protected ItemClickListener itemClickListener;

    public CoreChooseEditor(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract void setValue(String value);

    public abstract String getValue();

    public abstract void applySearch(String input);

    public abstract void enterSearch();

    public abstract void exitSearch();

    public abstract void getFocus();

    public void setEditListener(IFParaEditListener editListener) {
        this.editListener = editListener;
    }

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void doWhenEdited() {
        if (editListener != null) {
            editListener.onValueEdited();
        }
    }

    protected void doWhenItemClicked() {
        if (itemClickListener != null) {
            itemClickListener.doWhenItemClicked();
        }
    }
}
