/*
 * A shared Format singleton: it renders numbers through IFStableUtils.convertNumberStringToString
 * and other objects through IFGeneralUtils.objectToString, and it parses by returning the source
 * text unchanged.
 */
package com.fr.android.ifbase;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * 公用文本格式化类
 */
public class IFTextFormat extends Format {
    private static IFTextFormat format = new IFTextFormat();

    // 绝对单例
    private IFTextFormat() {
    }

    public static IFTextFormat getInstance() {
        return format;
    }

    /**
     * A null object appends nothing. Numbers use isNumber = true, so 5.0 appends "5".
     */
    public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
        if (obj == null) {
            return buf;
        }
        if (obj instanceof Number){
            return buf.append(IFStableUtils.convertNumberStringToString((Number) obj, true));
        }
        return  buf.append(IFGeneralUtils.objectToString(obj));
    }

    public Object parseObject(String source, ParsePosition pos) {
        // Marking the whole source as consumed lets Format.parseObject(String) accept it.
        pos.setIndex(source.length());
        return source;
    }

    public boolean equals(Object obj) {
        return obj == format;
    }

    @SuppressWarnings("unused")
    private Object readResolve() {
        return format;
    }
}
