package com.brivazo.uni.basebiz.common.utils;

import android.content.Context;

import com.brivazo.uni.basebiz.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Loads emoji phrases from a string array resource and pairs each phrase with the entry at the
 * same index in DEFAULT_EMO_RES_IDS, stopping at the shorter array. A lazily created singleton
 * serves a regex matching any phrase and a lookup of a phrase's id.
 */
public class EmojiManager {

    private static EmojiManager mEmojiManager;
    private static String[] mEmoList;
    private static Map<String, Integer> mPhraseIdMap;

    private static final int[] DEFAULT_EMO_RES_IDS = new int[] {
    };

    private EmojiManager(Context ctx) {
        mEmoList = ctx.getResources().getStringArray(R.array.default_emo_phrase);
        mPhraseIdMap = new HashMap<String, Integer>(mEmoList.length);
        for (int i = 0; i < mEmoList.length && i < DEFAULT_EMO_RES_IDS.length; i++) {
            mPhraseIdMap.put(mEmoList[i], DEFAULT_EMO_RES_IDS[i]);
        }
    }

    public static EmojiManager getInstance(Context ctx) {
        if (mEmojiManager == null) {
            mEmojiManager = new EmojiManager(ctx);
        }
        return mEmojiManager;
    }

    public String buildEmojiPattern() {
        // Each phrase is quoted so its characters match literally, and the final '|' becomes ')';
        // the phrases "a" and "b" give "(\Qa\E|\Qb\E)".
        StringBuilder patternString = new StringBuilder(mEmoList.length * 3);
        patternString.append('(');
        for (String s : mEmoList) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return patternString.toString();
    }

    public int getEmojiResId(String key) {
        // Returns -1 for a phrase with no id.
        return mPhraseIdMap.get(key) == null ? -1 : mPhraseIdMap.get(key);
    }
}
