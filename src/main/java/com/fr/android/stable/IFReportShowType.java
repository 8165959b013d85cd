package com.fr.android.stable;

/**
 * How a report is shown: paged view, write-back (fill in and submit) or data analysis.
 */
public enum IFReportShowType {
    VIEW, WRITE, ANILI;

    /**
     * The show type named by a report's "op" value ("write", "ana"); anything else is VIEW.
     */
    public static IFReportShowType parseSring(String op) {
        if (op == null) {
            return VIEW;
        }
        String value = op.trim().toLowerCase();
        if ("write".equals(value)) {
            return WRITE;
        }
        if ("ana".equals(value) || "anili".equals(value)) {
            return ANILI;
        }
        return VIEW;
    }
}
