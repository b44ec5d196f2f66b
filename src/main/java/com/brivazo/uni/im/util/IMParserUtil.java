/*
 * Extracts the type field from card JSON by parsing it with Gson into BaseCardInfo.
 */
package com.brivazo.uni.im.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.uni.im.data.BaseCardInfo;

public class IMParserUtil
{
    public static String parseCardMsgType(String cardContentStr)
    {
        if(!TextUtils.isEmpty(cardContentStr))
        {
            try
            {
                Gson gson = new Gson();
                BaseCardInfo baseCardInfo = gson.fromJson(cardContentStr , BaseCardInfo.class);
                if(baseCardInfo != null)
                {
                    return baseCardInfo.getType();
                }
            }
            catch (Exception e) 
            {
                // unparseable content has no card type
            }
        }
        // Empty input, a parse failure or a null parse result all fall through to the empty
        // string.
        return "";
    }
}
