/*
 * Sorts objects by a string that subclasses extract through getObjectStringValue, so Chinese text
 * orders by its pinyin. Null strings come first, and then any string equal to the priority key or
 * to its toneless pinyin. Other pairs are scanned to their first differing character, which is
 * ordered by tone-numbered pinyin from a cache shared across all instances. Characters without
 * pinyin are ordered by their UTF-16 code.
 */
package com.fr.android.stable;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.pinyin.PinyinFormat;
import com.fr.android.stable.pinyin.PinyinHelper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 比较器，用来对中文按拼音排序
 *
 * @param <T> 被比较对象的类型
 */
public abstract class IFChinesePinyinComparator<T> implements Serializable, Comparator<T> {
    private static final long serialVersionUID = -5930600992594460524L;
    /**
     * Marks characters that have no pinyin. A ConcurrentHashMap cannot hold null values, so misses
     * are cached under this marker instead.
     */
    private static final String NULL = "EMPTY_FLAG";
    private static transient ConcurrentHashMap<Integer, String> stringMap = new ConcurrentHashMap<Integer, String>();
    private String superPriorityKey = "";
    /**
     * Toneless pinyin of the key, so a value written in pinyin also counts as the priority key.
     */
    private String superPriorityKeyInPinyin = "";

    public IFChinesePinyinComparator() {

    }

    /**
     * Construct a comparator with the given key as the super priority key.
     *
     * @param superPriorityKey the object which will always be the first comparable objects in the comparison.
     */
    public IFChinesePinyinComparator(String superPriorityKey) {
        this.superPriorityKey = superPriorityKey;
        // convertChineseCharacterToPinyin returns null for a null key and leaves characters
        // without pinyin unchanged.
        superPriorityKeyInPinyin = IFChineseStringUtils.convertChineseCharacterToPinyin(this.superPriorityKey);
    }

    @Override
    public int compare(T o1, T o2) {
        String s1 = getObjectStringValue(o1);
        String s2 = getObjectStringValue(o2);

        // A null value always sorts first; two null values are equal.
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        } else if (s2 == null) {
            return 1;
        } else {
            // This is only an identity shortcut. Equal but distinct strings fall through the loop
            // and get 0 from m - n.
            if (s1 == s2) {
                return 0;
            }
            else {
                // 与 superPriorityKey 相同的值总是排在最前
                if (IFStringUtils.isNotEmpty(this.superPriorityKey)) {
                    if (IFComparatorUtils.equals(s1, this.superPriorityKey) || IFComparatorUtils.equals(s1,
                            this.superPriorityKeyInPinyin)) {
                        return (IFComparatorUtils.equals(s2, this.superPriorityKey) || IFComparatorUtils.equals(s2,
                                this.superPriorityKeyInPinyin)) ? 0 : -1;
                    } else if (IFComparatorUtils.equals(s2, this.superPriorityKey) || IFComparatorUtils.equals(s2,
                            this.superPriorityKeyInPinyin)) {
                        return 1;
                    }
                }
                int m = s1.length(), n = s2.length();
                // The scan stops at the shorter length; the first differing character decides the
                // order.
                for (int i = 0; i < m && i < n; ++i) {
                    char c1 = s1.charAt(i),
                            c2 = s2.charAt(i);
                    if (c1 != c2) {
                        String p1 = pinyin(c1),
                                p2 = pinyin(c2);
                        final boolean b1 = (p1 != null),
                                b2 = (p2 != null);
                        // Different pinyin decides the order by String.compareTo, e.g. "ai4"
                        // before "ba1". Homophones with the same tone number fall through to the
                        // code difference.
                        if (b1 && b2) {
                            if (!IFComparatorUtils.equals(p1, p2)) {
                                return p1.compareTo(p2);
                            }
                        } else if (b1 ^ b2) {
                            // When only one character has pinyin, it sorts after the other, so
                            // Latin letters and digits come before Chinese characters.
                            return b1 ? 1 : -1;
                        }
                        return c1 - c2;
                    }
                }
                // With an equal prefix the shorter string sorts first, e.g. "ab" against "abc"
                // gives -1.
                return m - n;
            }
        }
    }

    // 带声调数字的拼音，结果缓存；没有拼音的字符缓存为 NULL 标记
    private static String pinyin(int c) {
        String mapping = stringMap.get(c);
        if (mapping == null) {
            String[] r = PinyinHelper.convertToPinyinArray((char) (c), PinyinFormat.WITH_TONE_NUMBER);
            if (r != null) {
                // Only the first reading is kept, so a character with several readings always
                // sorts by that one.
                mapping = r[0];
            }
            if (mapping != null) {
                stringMap.put(c, mapping);
            } else {
                stringMap.put(c, NULL);
            }
            return mapping;
        } else if (IFComparatorUtils.equals(NULL, mapping)) {
            return null;
        } else {
            return mapping;
        }
    }

    /**
     * Return the comparable string representation of the given object.
     *
     * @param object the given object
     * @return the comparable string representation of the given object
     */
    public abstract String getObjectStringValue(T object);

}
