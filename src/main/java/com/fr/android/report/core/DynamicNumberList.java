package com.fr.android.report.core;

/**
 * Int values by index (column widths, row heights, pages per sheet), with a default for every
 * index not set, and sums over index ranges.
 */
public class DynamicNumberList extends DynamicValueList {
    private static final long serialVersionUID = 1L;

    public DynamicNumberList(int defaultValue) {
        super(defaultValue);
    }

    public int get(int index) {
        return (int) getValue(index);
    }

    public void set(int index, int value) {
        super.set(index, value);
    }

    /**
     * Sum of the values from beginSeq (included) to endSeq (excluded).
     */
    public int getRangeValue(int beginSeq, int endSeq) {
        return (int) getRangeLongValue(beginSeq, endSeq);
    }

    public int getRangeValueFromZero(int endSeq) {
        return (int) getRangeLongValueFromZero(endSeq);
    }

    /**
     * The index whose range holds the offset, counting from index 0.
     */
    public int getValueIndex(int offset) {
        return getValueIndex((long) offset);
    }
}
