package com.fr.android.stable.pinyin;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese characters, by the platform's ICU Han-Latin transliteration.
 */
public class PinyinHelper {
    private static Transliterator withMark;
    private static Transliterator toNumber;
    private static Transliterator toAscii;

    private static synchronized void init() {
        if (withMark == null) {
            withMark = Transliterator.getInstance("Han-Latin");
            toNumber = Transliterator.getInstance("Latin-NumericPinyin");
            toAscii = Transliterator.getInstance("Latin-ASCII");
        }
    }

    /**
     * Returns the readings of c in the given format, or null when c is not a Chinese character.
     */
    public static String[] convertToPinyinArray(char c, PinyinFormat format) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        init();
        String pinyin = withMark.transliterate(String.valueOf(c)).trim();
        if (pinyin.length() == 0 || pinyin.equals(String.valueOf(c))) {
            return null;
        }
        if (format == PinyinFormat.WITH_TONE_NUMBER) {
            pinyin = toNumber.transliterate(pinyin);
        } else if (format == PinyinFormat.WITHOUT_TONE) {
            pinyin = toAscii.transliterate(pinyin);
        }
        return new String[]{pinyin};
    }
}
