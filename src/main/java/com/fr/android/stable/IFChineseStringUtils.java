package com.fr.android.stable;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.pinyin.PinyinFormat;
import com.fr.android.stable.pinyin.PinyinHelper;

/**
 * Chinese string utility
 */
public class IFChineseStringUtils {
    /**
     * string2 is a substring of string1.
     *
     * @param string1 the whole string like Hello World
     * @param string2 the substring of string1 like World
     * @return true if string2 is substring of string1
     */
    public static boolean containsAsPinyinForm(String string1, String string2) {
        boolean result = false;
        // A direct, case-sensitive match is tried first; pinyin conversion only runs when it
        // fails.
        if (IFStringUtils.contains(string1, string2)) {
            result = true;
        } else {
            // string2 is dereferenced on this path, so it must be non-null here. Surrounding
            // spaces are ignored only on this path, not in the direct match.
            string2 = string2.trim();
            // Both sides become toneless pinyin and are lowercased, so matching is
            // case-insensitive only after conversion.
            string1 = convertChineseCharacterToPinyin(string1);
            string2 = convertChineseCharacterToPinyin(string2).toLowerCase();
            result = IFStringUtils.contains(string1.toLowerCase(), string2.toLowerCase());
        }
        return result;
    }

    /**
     * string2 is a substring of string1, compared by the first letters of Pinyin.
     *
     * @param string1 the whole string
     * @param string2 the substring of string1
     * @return true if string2 is substring of string1
     */
    public static boolean containsAsPinyinFormFirstLetter(String string1, String string2) {
        boolean result = false;
        if (IFStringUtils.contains(string1, string2)) {
            result = true;
        } else {
            // Both sides are reduced to first letters, so the query is compared letter-for-letter
            // against initials.
            string2 = string2.trim();
            string1 = convertChineseCharacterToPinyinFirstLetter(string1);
            string2 = convertChineseCharacterToPinyinFirstLetter(string2);
            result = IFStringUtils.contains(string1.toLowerCase(), string2.toLowerCase());
        }
        return result;
    }

    /**
     * Convert the Chinese character string to Pinyin (no tone).
     *
     * @param string the Chinese character string
     * @return the string
     */
    public static String convertChineseCharacterToPinyin(String string) {
        // Null in gives null out; an empty string gives "".
        if (string == null) {
            return null;
        }
        String result = "";
        for (int i = 0; i < string.length(); i++) {
            char word = string.charAt(i);
            String[] pinyinArray = PinyinHelper.convertToPinyinArray(word, PinyinFormat.WITHOUT_TONE);
            // Characters with no pinyin are copied unchanged; a character with several readings
            // uses only the first.
            if (pinyinArray == null) {
                result += word;
            } else {
                result += pinyinArray[0];
            }
        }
        return result;
    }

    /**
     * Convert the Chinese character string to the first letter of Pinyin.
     *
     * @param string the Chinese character string
     * @return the result
     */
    public static String convertChineseCharacterToPinyinFirstLetter(String string) {
        if (string == null) {
            return null;
        }
        String result = "";
        for (int i = 0; i < string.length(); i++) {
            char word = string.charAt(i);
            String[] pinyinArray = PinyinHelper.convertToPinyinArray(word, PinyinFormat.WITHOUT_TONE);
            if (pinyinArray == null) {
                result += word;
            } else if (IFStringUtils.isNotEmpty(pinyinArray[0])) {
                result += pinyinArray[0].charAt(0);
            }
        }
        return result;
    }
}
