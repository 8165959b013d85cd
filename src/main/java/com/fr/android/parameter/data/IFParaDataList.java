/*
 * Holds an ordered list of parameter option units and turns their selection state into text and
 * value strings. Callers set single or multiple selection through setParams and the join separator
 * through setDelimiter before reading text or values. In multi-select mode the joins append the
 * delimiter after each selected unit and then cut its length off the end. Selection changes go
 * through setSelectedUnit, deSelectUnit, cleanSelected and selectAllUnits, which flip the selected
 * flag on units in place. sort reorders the list so that selected units, and then custom units,
 * come first.
 */
package com.fr.android.parameter.data;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFParaDataList {
    private ArrayList<IFParaDataUnit> list = new ArrayList<>();
    private boolean customUnit;
    private boolean multiSelect;
    /**
     * Separator appended after every selected unit in multi-select joins. It must be set before
     * getText or getValue run in that mode, because its length is read to trim the trailing copy.
     */
    private String delimiter;

    public void setParams(boolean customUnit, boolean multiSelect) {
        this.customUnit = customUnit;
        this.multiSelect = multiSelect;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void addUnit(IFParaDataUnit unit) {
        list.add(unit);
    }

    public void addUnit(int index, IFParaDataUnit unit) {
        list.add(index, unit);
    }

    public void removeUnit(IFParaDataUnit unit) {
        list.remove(unit);
    }

    public void removeUnit(int index) {
        // An index at or beyond the size is ignored instead of throwing.
        if (list.size() > index) {
            list.remove(index);
        }
    }

    public void clearList() {
        list.clear();
    }

    public int getSize() {
        return list.size();
    }

    /**
     * In single-select mode this returns the text of the first selected unit, or an empty string
     * if none is selected. In multi-select mode it appends each selected text plus the delimiter
     * and then strips the final delimiter: with a and b selected and delimiter ",", the string
     * holds "a,b," and the result is "a,b".
     */
    public String getText() {
        String strText = "";
        for (int i = 0; i < list.size(); i++) {
            IFParaDataUnit unit = list.get(i);
            if (multiSelect) {
                if (unit.isSelected()) {
                    strText += unit.getText() + delimiter;
                }
            } else {
                if (unit.isSelected()) {
                    return unit.getText();
                }
            }
        }
        int len = strText.length();
        return len <= 0 ? "" : strText.substring(0, len - delimiter.length());
    }

    public String getValue() {
        return getValue(false);
    }

    /**
     * Joins unit values the same way getText joins texts. Quotes are added only in multi-select
     * mode, so selected values x and y with delimiter "," give "x","y" when quota is true. The
     * single-select branch returns the raw value unquoted.
     */
    public String getValue(boolean quota) {
        String quotaMark = "";
        if (quota) {
            quotaMark = "\"";
        }
        String strText = "";
        for (int i = 0; i < list.size(); i++) {
            IFParaDataUnit unit = list.get(i);
            if (multiSelect) {
                if (unit.isSelected()) {
                    strText += quotaMark + unit.getValue() + quotaMark + delimiter;
                }
            } else {
                if (unit.isSelected()) {
                    return unit.getValue();
                }
            }
        }
        int len = strText.length();
        return len <= 0 ? "" : strText.substring(0, len - delimiter.length());
    }

    /**
     * Ignores both multiSelect and the quota argument. Each selected unit's value goes into the
     * value array and each other unit's value into assist. The result is a JSON object with type 1
     * plus those two arrays.
     */
    public String getValue4BI(Boolean quota) {
        JSONArray value = new JSONArray();
        JSONArray assist = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            IFParaDataUnit unit = list.get(i);
            if (unit.isSelected()) {
                value.put(unit.getValue());
            } else {
                assist.put(unit.getValue());
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            jsonObject.put("value", value);
            jsonObject.put("assist", assist);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Returns null instead of throwing when the index is past the end.
     */
    public IFParaDataUnit get(int index) {
        return index < list.size() ? list.get(index) : null;
    }

    public boolean containsText(String text) {
        boolean canFind = false;
        for (int i = 0; i < list.size(); i++) {
            if (IFComparatorUtils.equals(list.get(i).getText(), text)) {
                canFind = true;
                break;
            }
        }
        return canFind;
    }

    public boolean containsValue(String value) {
        boolean canFind = false;
        for (int i = 0; i < list.size(); i++) {
            if (IFComparatorUtils.equals(list.get(i).getValue(), value)) {
                canFind = true;
                break;
            }
        }
        return canFind;
    }

    /**
     * Matches only a unit whose value and text both equal the argument, whereas containsText and
     * containsValue each check one field.
     */
    public boolean contains(String text) {
        for (IFParaDataUnit data : list) {
            if (IFComparatorUtils.equals(data.getValue(), text) && IFComparatorUtils.equals(data.getText(), text)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUnit(String text, String value) {
        for (IFParaDataUnit data : list) {
            if (IFComparatorUtils.equals(data.getText(), text) && IFComparatorUtils.equals(data.getValue(), value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares whole units through IFComparatorUtils.equals, so the result depends on how the
     * units define equality.
     */
    public boolean contains(IFParaDataUnit data) {
        boolean canFind = false;
        for (int i = 0; i < list.size(); i++) {
            if (IFComparatorUtils.equals(list.get(i), data)) {
                canFind = true;
                break;
            }
        }
        return canFind;
    }

    /**
     * Removing at i and inserting at 0 shifts earlier items up by one, so the next index still
     * holds an unchecked item. Selected units end up at the front in reverse order: [a, b*, c*]
     * becomes [b, a, c], then [c, b, a]. The second pass moves custom units the same way, ahead of
     * the selected ones.
     */
    public void sort() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                IFParaDataUnit unit = list.get(i);
                list.remove(i);
                list.add(0, unit);
            }
        }
        // 自定义的 永远靠前
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCustomed()) {
                IFParaDataUnit unit = list.get(i);
                list.remove(i);
                list.add(0, unit);
            }
        }
    }

    /**
     * Clears only the first unit whose text matches, and reports whether one was found.
     */
    public boolean deSelectUnit(String text) {
        for (int i = 0; i < list.size(); i++) {
            IFParaDataUnit unit = list.get(i);
            if (IFComparatorUtils.equals(unit.getText(), text)) {
                unit.setSelected(false);
                return true;
            }
        }

        return false;
    }

    /**
     * A blank argument clears the selection and counts as success. Otherwise single-select mode
     * first deselects every unit. The first unselected unit whose text matches is then selected,
     * and failing that the first unselected unit whose value matches. In multi-select mode already
     * selected matches are skipped, so a repeated label selects the next unit bearing it, and
     * false is returned when no unselected match remains.
     */
    public boolean setSelectedUnit(String text) {
        if (!IFStringUtils.isBlank(text)) {
            if (!multiSelect) {
                for (IFParaDataUnit data : list) {
                    data.setSelected(false);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                IFParaDataUnit unit = list.get(i);
                if (!unit.isSelected() && IFComparatorUtils.equals(unit.getText(), text)) {
                    unit.setSelected(true);
                    return true;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                IFParaDataUnit unit = list.get(i);
                if (!unit.isSelected() && IFComparatorUtils.equals(unit.getValue(), text)) {
                    unit.setSelected(true);
                    return true;
                }

            }


            return false;
        } else {
            cleanSelected();
            return true;
        }
    }

    public void selectAllUnits() {
        for (IFParaDataUnit unit : list) {
            unit.setSelected(true);
        }
    }

    /**
     * In multi-select mode every unit is deselected. In single-select mode units are deselected in
     * order until the first selected one is reached and cleared, and then the loop stops.
     */
    public void cleanSelected() {
        for (IFParaDataUnit unit : list) {
            if (!multiSelect && unit.isSelected()) {
                unit.setSelected(false);
                break;
            }
            unit.setSelected(false);
        }
    }

    /**
     * An empty list reports true.
     */
    public boolean allSelected() {
        for (IFParaDataUnit unit : list) {
            if (!unit.isSelected()) {
                return false;
            }
        }
        return true;
    }


    public int getCustomNum() {
        int num = 0;
        for (IFParaDataUnit unit : list) {
            if (unit.isCustomed()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Removes only the first custom unit in list order, and reports whether one existed.
     */
    public boolean removeCustom() {
        boolean result = false;
        int toRemoveUnitIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCustomed()) {
                toRemoveUnitIndex = i;
                break;
            }
        }

        if (toRemoveUnitIndex > -1) {
            list.remove(toRemoveUnitIndex);
            result = true;
        }
        return result;
    }
}
