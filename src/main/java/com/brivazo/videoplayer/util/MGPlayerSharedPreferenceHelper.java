/*
 * Static wrappers over SharedPreferences files opened in private mode by name. Each save method
 * writes one key and commits synchronously, returning the commit result, and each getter reads one
 * key with a fixed or caller-given default. Objects are stored by Java-serializing them and saving
 * the bytes as an uppercase hex string; getObjectExtra reverses this with StringToBytes and
 * readObject. Every call looks the file up again from the context, so no state is kept between
 * calls.
 */
package com.brivazo.videoplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class MGPlayerSharedPreferenceHelper {

    /**
     * Default file name and keys for callers to pass in; the methods below take the file name as a
     * parameter and do not use these constants themselves.
     */
    public static final String SP_NAME = "MG_LIVE_SP";
    public static final String SP_KEY_CONTINUE_PLAY_STATE = "MG_LIVE_CONTINUE_STATE";
    public static final String SP_KEY_INPUT_STATE = "MG_LIVE_INPUT_STATE";

    public static boolean saveBooleanExtra(Context context, String spName, String spKey,
                                           boolean booleanExtra) {

        // Only the boolean save accepts a null context, returning false; the other methods call
        // the context directly.
        if (null != context) {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            // commit writes the change before returning and reports whether the write succeeded.
            return sp.edit().putBoolean(spKey, booleanExtra).commit();
        }
        return false;
    }

    public static boolean saveIntegerExtra(Context context, String spName, String spKey,
                                           int integerExtra) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.edit().putInt(spKey, integerExtra).commit();
    }

    public static boolean saveLongExtra(Context context, String spName, String spKey,
                                        long longExtra) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.edit().putLong(spKey, longExtra).commit();
    }

    public static boolean saveFloatExtra(Context context, String spName, String spKey,
                                         float floatExtra) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.edit().putFloat(spKey, floatExtra).commit();
    }

    public static boolean saveStringExtra(Context context, String spName, String spKey,
                                          String stringExtra) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.edit().putString(spKey, stringExtra).commit();
    }

    /**
     * obj must be serializable through ObjectOutputStream; otherwise an IOException is printed and
     * nothing is written. The commit result is not returned to the caller.
     */
    public static void saveObjectExtra(Context context, String spName, String key, Object obj) {
        try {
            SharedPreferences.Editor sharedata = context.getSharedPreferences(spName,
                                                                              Context.MODE_PRIVATE)
                                                        .edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(obj);
            // Each byte becomes two hex characters, so a 40-byte stream is stored as an
            // 80-character string.
            String bytesToHexString = bytesToHexString(bos.toByteArray());
            sharedata.putString(key, bytesToHexString);
            sharedata.commit();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String bytesToHexString(byte[] bArray) {
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        // The buffer starts with room for one char per byte and grows to the two chars per byte it
        // ends up holding.
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF reads the byte as unsigned, so -1 gives "ff" instead of a
            // sign-extended value; a one-digit result such as "a" for 10 is padded to "0A".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Getters without a default return false, -1 or an empty string when the key is missing.
     */
    public static boolean getBooleanExtra(Context context, String spName, String spKey) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(spKey, false);
    }

    public static boolean getBooleanExtra(Context context, String spName, String spKey,
                                          boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(spKey, defValue);
    }

    public static int getIntegerExtra(Context context, String spName, String spKey) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getInt(spKey, -1);
    }

    public static int getIntegerExtra(Context context, String spName, String spKey, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getInt(spKey, defValue);
    }

    public static long getLongExtra(Context context, String spName, String spKey) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getLong(spKey, -1);
    }

    public static long getLongExtra(Context context, String spName, String spKey, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getLong(spKey, defValue);
    }

    public static float getFloatExtra(Context context, String spName, String spKey) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getFloat(spKey, -1);
    }

    public static float getFloatExtra(Context context, String spName, String spKey, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getFloat(spKey, defValue);
    }

    public static String getStringExtra(Context context, String spName, String spKey) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(spKey, "");
    }

    public static String getStringExtra(Context context, String spName, String spKey,
                                        String defValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(spKey, defValue);
    }

    public static Object getObjectExtra(Context context, String spName, String key) {
        Object o = null;
        try {
            SharedPreferences sharedata = context.getSharedPreferences(spName,
                                                                       Context.MODE_PRIVATE);
            // A missing key or an empty stored string returns null; a stream or class error during
            // deserialization is printed and also leaves null.
            if (sharedata.contains(key)) {
                String string = sharedata.getString(key, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                }
                else {
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
                    ObjectInputStream is = new ObjectInputStream(bis);
                    o = is.readObject();

                }
            }
        }
        catch (StreamCorruptedException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return o;

    }

    public static byte[] StringToBytes(String data) {
        // Upper-casing and trimming first means lowercase and padded input also decode; an odd
        // length returns null.
        String hexString = data.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        // Each pass consumes two characters: i is advanced again for the second digit, so the pair
        // at positions i-1 and i goes to index i/2, and the pair at 2 and 3 lands at 3/2 = 1.
        for (int i = 0; i < hexString.length(); i++) {
            char int_ch3;
            char hex_char1 = hexString.charAt(i);
            // The first digit is the high nibble, so "7F" gives 7*16 + 15 = 127; any non-hex
            // character returns null.
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch3 = (char) ((hex_char1 - '0') * 16); // 0 的ASCII 为 48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch3 = (char) ((hex_char1 - 'A' + 10) * 16); // A 的ASCII 为 65
            else return null;
            i++;
            char int_ch4;
            char hex_char2 = hexString.charAt(i);
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch4 = (char) (hex_char2 - '0'); // 0 的ASCII 为 48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch4 = (char) (hex_char2 - 'A' + 10); // A 的ASCII 为 65
            else return null;
            int int_ch = (int_ch3 + int_ch4);
            // The narrowing cast wraps values above 127, so "FF" gives 255, stored as byte -1,
            // which matches what bytesToHexString produced.
            retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
        }
        return retData;
    }

    /**
     * Removes one key; clearValue below empties every key in the named file.
     */
    public static boolean removeValue(Context context, String spName, String spKey) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.edit().remove(spKey).commit();
    }

    public static boolean clearValue(Context context, String spName) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.edit().clear().commit();
    }

    /**
     * Checks for the key only, so a key stored with an empty string still counts.
     */
    public static boolean containsKey(Context context, String spName, String spKey) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.contains(spKey);
    }
}
