package com.fr.android.parameter.data;

import com.fr.android.ifbase.IFComparatorUtils;

/**
 * One option of a parameter editor: the text shown, the value sent, whether it is selected and
 * whether the user typed it in (a custom option) rather than the server sending it.
 */
public class IFParaDataUnit {
    private final String text;
    private final String value;
    private final boolean customed;
    private boolean selected;

    public IFParaDataUnit(String text, String value) {
        this(text, value, false);
    }

    public IFParaDataUnit(String text, String value, boolean customed) {
        this.text = text;
        this.value = value;
        this.customed = customed;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCustomed() {
        return customed;
    }

    /**
     * Two options are the same when text and value match, so a list without repeats keeps one of
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IFParaDataUnit)) {
            return false;
        }
        IFParaDataUnit other = (IFParaDataUnit) o;
        return IFComparatorUtils.equals(text, other.text) && IFComparatorUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return (text == null ? 0 : text.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
}
