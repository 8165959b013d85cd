package com.fr.android.stable.pinyin;

/**
 * How a pinyin syllable is written: with tone marks (zhōng), with a tone number (zhong1) or
 * without tone (zhong).
 */
public enum PinyinFormat {
    WITH_TONE_MARK, WITH_TONE_NUMBER, WITHOUT_TONE
}
