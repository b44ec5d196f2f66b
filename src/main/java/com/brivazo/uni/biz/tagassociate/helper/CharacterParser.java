package com.brivazo.uni.biz.tagassociate.helper;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into its pinyin, without tones, for sorting and indexing brands by letter
 * (e.g. "品牌" gives "pinpai"); other letters pass as they are.
 */
public class CharacterParser {
    private static CharacterParser sInstance;

    private final Transliterator mTransliterator;

    private CharacterParser() {
        mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /** The pinyin of the text with the syllables run together, or "" for null. */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return mTransliterator.transliterate(chs).replace(" ", "");
    }
}
