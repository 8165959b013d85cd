package com.fr.android.base;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.write.IFWriteDataNode;

import org.json.JSONArray;

import java.util.List;

/**
 * Conversions shared by the report, chart and write code, and the XML of edited cells that a
 * write-back report sends to the server ("reportXML"):
 * {@code <WorkBook><Report index="n"><Cell col="c" row="r" type="t"><![CDATA[value]]></Cell>...</Report></WorkBook>}.
 */
public class IFUtils {

    /**
     * The number written in text (an Integer, Long or Double), or null when it is none.
     */
    public static Number string2Number(String text) {
        if (IFStringUtils.isEmpty(text)) {
            return null;
        }
        String s = text.trim();
        try {
            long value = Long.parseLong(s);
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                return Integer.valueOf((int) value);
            }
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            // not a whole number
        }
        try {
            double value = Double.parseDouble(s);
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return null;
            }
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Text of a value; a null value gives "", a whole double drops its ".0".
     */
    public static String objectToString(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return o.toString();
    }

    /**
     * The value as a Number: numbers as they are, text parsed (when parseString) or null.
     */
    public static Number objectToNumber(Object o, boolean parseString) {
        if (o instanceof Number) {
            return (Number) o;
        }
        if (o != null && parseString) {
            return string2Number(o.toString());
        }
        return null;
    }

    public static void uniqueAdd(List<String> list, String value) {
        if (list != null && !list.contains(value)) {
            list.add(value);
        }
    }

    public static JSONArray list2JSONArray(List<IFWriteDataNode> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (IFWriteDataNode node : list) {
                array.put(node.toJSONObject());
            }
        }
        return array;
    }

    public static String getEmptyReportXml(int reportIndex) {
        return getReportXML(null, reportIndex);
    }

    /**
     * The edited cells, as reportXML of the report (page) with index reportIndex.
     */
    public static String getReportXML(List<IFWriteDataNode> list, int reportIndex) {
        StringBuilder sb = new StringBuilder();
        sb.append("<WorkBook><Report index=\"").append(reportIndex).append("\">");
        if (list != null) {
            for (IFWriteDataNode node : list) {
                if (node == null) {
                    continue;
                }
                sb.append("<Cell col=\"").append(node.getCol())
                        .append("\" row=\"").append(node.getRow())
                        .append("\" type=\"").append(escape(node.getType()))
                        .append("\"><![CDATA[")
                        .append(node.getValue() == null ? "" : node.getValue().replace("]]>", "]]]]><![CDATA[>"))
                        .append("]]></Cell>");
            }
        }
        sb.append("</Report></WorkBook>");
        return sb.toString();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
