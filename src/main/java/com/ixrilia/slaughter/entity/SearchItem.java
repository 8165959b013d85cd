/*
 * Holds one row of a search form: a type, a left label, a right value, whether the right side is
 * clickable, an input type, and an optional list of spinner options with a selected value. The
 * constructor chosen decides which fields are set. Unset fields keep Java defaults: null lists, 0
 * input type and false flags.
 */
package com.ixrilia.slaughter.entity;

import com.ixrilia.slaughter.module.grpt.entity.SpinnerDict;

import java.util.ArrayList;
import java.util.List;

public class SearchItem {

    String type;
    String left;
    String right;
    boolean rightClickEnable;
    int inputType;

    @Override
    public String toString() {
        return "SearchItem{" +
                "type='" + type + '\'' +
                ", left='" + left + '\'' +
                ", right='" + right + '\'' +
                ", rightClickEnable=" + rightClickEnable +
                ", inputType=" + inputType +
                ", spinnerList=" + spinnerList +
                '}';
    }

    /**
     * No constructor sets this; it is only assigned through `setSpinnerSelect`.
     */
    String spinnerSelect;
    /**
     * Non-null only when the six-argument constructor is given a non-null list.
     */
    List<SpinnerDict> spinnerList;


    public String getSpinnerSelect() {
        return spinnerSelect;
    }

    public void setSpinnerSelect(String spinnerSelect) {
        this.spinnerSelect = spinnerSelect;
    }

    /**
     * Builds a fresh list of each option's name in order. It throws `NullPointerException` when
     * `spinnerList` is null, as it is after the four- and five-argument constructors.
     */
    public List<String> getSpinnerStrList() {
        List<String> spinnerStringList = new ArrayList<>();
        for (SpinnerDict spinnerDict : spinnerList) {
            spinnerStringList.add(spinnerDict.getName());
        }
        return spinnerStringList;
    }

    public List<SpinnerDict> getSpinnerList() {
        return spinnerList;
    }

    public SearchItem(String type, String left, String right, List<SpinnerDict> spinnerList, boolean rightClickEnable, int inputType) {
        this.spinnerList = spinnerList;
        this.type = type;
        this.left = left;
        this.right = right;
        this.rightClickEnable = rightClickEnable;
        this.inputType = inputType;
    }

    /**
     * `inputType` stays 0 and `spinnerList` stays null with this constructor.
     */
    public SearchItem(String type, String left, String right, boolean rightClickEnable) {
        this.type = type;
        this.left = left;
        this.right = right;
        this.rightClickEnable = rightClickEnable;
    }

    public SearchItem(String type, String left, String right, boolean rightClickEnable, int inputType) {
        this.type = type;
        this.left = left;
        this.right = right;
        this.rightClickEnable = rightClickEnable;
        this.inputType = inputType;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Trimmed on read; a null `left` throws here.
     */
    public String getLeft() {
        return left.trim();
    }

    public void setLeft(String left) {
        this.left = left;
    }

    /**
     * A null `right` is reported as an empty string, so callers never receive null.
     */
    public String getRight() {
        return right == null ? "" : right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public boolean isRightClickEnable() {
        return rightClickEnable;
    }

    public void setRightClickEnable(boolean rightClickEnable) {
        this.rightClickEnable = rightClickEnable;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
