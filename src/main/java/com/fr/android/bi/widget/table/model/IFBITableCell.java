/*
 * Models one cell of a grouped BI table: display text, styling flags, child header cells, data
 * cells and a parent link. Text comes from a string, a number or a JSON object; numeric input is
 * reformatted to at most two decimals, and setDateText can turn a long millisecond string into a
 * yyyy-MM-dd date. equals and hashCode combine level, text and the whole parent chain, and
 * IFBIGroupTableExpander matches its stored state against them, so parents must be linked
 * (setChildren does this) before cells are compared.
 */
package com.fr.android.bi.widget.table.model;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFUIConstants;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class IFBITableCell {
    /**
     * Keeps at most two fraction digits with no grouping, e.g. 3.14159 becomes "3.14"; the
     * separator follows the default locale.
     */
    private final static DecimalFormat df = new DecimalFormat("##.##");
    private final static String Infinity = "Infinity";
    private final static String InfinityMark = "N/0";

    private List<IFBITableCell> mChildren;
    private boolean isSummary;
    private boolean hasDrill;
    private boolean hasLinkage;
    private boolean isCollapse;
    private String dimensionName;
    private String text;
    private int color;
    private int icon;
    private int level;
    private int width;
    private boolean tryConvert;//转换失败，就显示原值
    private List<IFBITableCell> mDataCells;
    private IFBITableCell mParent;
    private JSONObject cellJSON;
    private String mCacheData;


    public IFBITableCell(String data) {
        this.text = data;
        // tryConvert still holds its field default here because init() runs last, so text that
        // IFStringUtils accepts as a number is rewritten by formatNumber, e.g. "2.500" becomes
        // "2.5". Other text is kept as given.
        if (IFStringUtils.isNotEmpty(text) && IFStringUtils.isNumber(text)) {
            if (tryConvert) {
                setDateText(data);
            } else {
                double num = Double.parseDouble(text);
                formatNumber(num);
            }
        }
        init();
    }

    public IFBITableCell(double data) {
        formatNumber(data);
        init();
    }


    /**
     * Integral values keep BigDecimal's exact digits, e.g. 1200.0 becomes "1200". Values with a
     * fraction go through df instead of BigDecimal's long binary expansion, e.g. 0.1 becomes
     * "0.1".
     */
    private void formatNumber(double data) {
        try {
            // 无穷大或非数字时BigDecimal会抛出异常
            text = new BigDecimal(data) + "";
            if (text.contains(".")) {
                text = df.format(data) + "";
            }
        } catch (Exception e) {
            // NaN and both infinities make BigDecimal throw. Only positive infinity, whose
            // String.valueOf is "Infinity", becomes "N/0"; the others leave empty text.
            text = "";
            if (String.valueOf(data).equals(Infinity)) {
                text = InfinityMark;
            }
        }
    }

    public IFBITableCell(JSONObject cellJSON) {
        // "name" is taken as is, without number formatting; the JSON is kept for getJSONDataType.
        this.text = cellJSON.optString("name", "");
        this.cellJSON = cellJSON;
        init();
    }

    public void setDateText(String text) {
        // Strings shorter than 12 characters are stored unchanged. Longer ones must parse as a
        // long, and a positive value is read as epoch milliseconds in the default time zone and
        // locale.
        if (text.length() >= 12) {//不少于12位的时候 才类型转非字符串
            try {
                long data = Long.valueOf(text);
                if (data > 0) {
                    // The first converted date is cached and reused by every later call, whatever
                    // its text. Zero or negative values leave text untouched.
                    if (IFStringUtils.isEmpty(mCacheData)) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(data);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        mCacheData = sdf.format(c.getTime());
                    }
                    this.text = mCacheData;
                }
            } catch (Exception e) {
                // A parse failure, e.g. a 13-character decimal string, keeps the raw text, clears
                // tryConvert and logs the message.
                setText(text);
                tryConvert = false;
                IFLogger.error(e.getLocalizedMessage());
            }
        } else {
            setText(text);
        }
    }

    private void init() {
        //默认全部设置为try
        tryConvert = true;
        isSummary = false;
        hasDrill = false;
        hasLinkage = false;
        dimensionName = "";
        color = IFUIConstants.BI_TABLE_TEXT_COLOR;
        icon = 0;
        level = 0;
        isCollapse = false;
        mCacheData = "";
        mChildren = new ArrayList<IFBITableCell>();
        mDataCells = new ArrayList<IFBITableCell>();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getAllChildWidth() {
        // A positive width is returned directly; otherwise the children's totals are added into
        // width and cached. Example: children reporting 40 and 60 give 100, and later calls return
        // 100 at once. A leaf with no width yields 0 and is recomputed on each call.
        if (width > 0) {
            return width;
        } else {
            if (mChildren.size() > 0) {
                for (IFBITableCell aChildren : mChildren) {
                    this.width += aChildren.getAllChildWidth();
                }
            }
            return width;
        }
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSummary(boolean isSummary) {
        this.isSummary = isSummary;
    }

    public boolean isSummary() {
        return isSummary;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getColor() {
        return color;
    }

    public void setChildren(List<IFBITableCell> children) {
        this.mChildren = children;
        if (this.mChildren == null) {
            this.mChildren = new ArrayList<IFBITableCell>();
        } else {
            // Children are re-parented because equals, hashCode and ExpanderItem.makeStack follow
            // the parent link.
            for (IFBITableCell child : children) {
                child.setParent(this);
            }
        }
    }

    public List<IFBITableCell> getChildren() {
        return mChildren;
    }

    public void setCollapse(boolean isCollapse) {
        this.isCollapse = isCollapse;
    }

    public boolean isCollapse() {
        return isCollapse;
    }

    public void setDataCells(List<IFBITableCell> dataCells) {
        this.mDataCells = dataCells;
        if (this.mDataCells == null) {
            this.mDataCells = new ArrayList<IFBITableCell>();
        }
    }

    public List<IFBITableCell> getDataCells() {
        return mDataCells;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getJSONDataType() {
        // Returns the "group" object's int "type" (0 when that key is absent), or -1 when there is
        // no JSON or no "group" object.
        if (cellJSON != null) {
            JSONObject groupJSON = cellJSON.optJSONObject("group");
            if (groupJSON != null) {
                return groupJSON.optInt("type");
            }
        }
        return -1;
    }

    public boolean hasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean linkage) {
        hasLinkage = linkage;
    }

    public boolean hasDrill() {
        return hasDrill;
    }

    public void setHasDrill(boolean drill) {
        hasDrill = drill;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public IFBITableCell getParent() {
        return mParent;
    }

    public void setParent(IFBITableCell parent) {
        this.mParent = parent;
    }

    public boolean hasParent() {
        return mParent != null;
    }

    public boolean isLeaf() {
        return mChildren == null || mChildren.isEmpty();
    }

    public boolean isRoot() {
        return mParent == null;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof IFBITableCell) {
            IFBITableCell cell = (IFBITableCell) obj;
            // The parent comparison uses this same rule, so equality recurses up to the roots:
            // cells with the same text and level under different parents differ.
            return this.level == cell.level
                    && IFComparatorUtils.equals(this.text, cell.text)
                    && IFComparatorUtils.equals(this.mParent, cell.mParent);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: level, non-null text and the parent's hash are folded in with factor 31,
        // so hashing also walks the whole ancestor chain.
        int code = 1;
        code *= 31;
        code += this.level;
        if (this.text != null) {
            code *= 31;
            code += this.text.hashCode();
        }
        if (this.mParent != null) {
            code *= 31;
            code += this.mParent.hashCode();
        }
        return code;
    }
}
