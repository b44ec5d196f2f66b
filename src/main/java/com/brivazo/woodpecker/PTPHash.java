/*
 * Produces short random and hashed strings over a 62-character alphabet, a to z, A to Z and 0 to
 * 9, built once in the static block. rand draws random characters from it. attachVerify appends a
 * checksum character, and delVerify strips that character and checks it. hash folds a string into
 * an int and writes it in base 62, least significant digit first. pageHash joins two such hashes
 * made with different multipliers.
 */
package com.brivazo.woodpecker;

import java.util.Random;

public class PTPHash {
  private static final char[] arr;
  private static final int arrLen;
  static {
    StringBuilder sb = new StringBuilder();
    for (char c = 'a'; c <= 'z'; ++c) {
      sb.append(c);
    }
    for (char c = 'A'; c <= 'Z'; ++c) {
      sb.append(c);
    }
    for (char c = '0'; c <= '9'; ++c) {
      sb.append(c);
    }
    arr = sb.toString().toCharArray();
    arrLen = arr.length;
  }

  public static String rand(int len) {
    Random r = new Random();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < len; ++i) {
      sb.append(arr[r.nextInt(arrLen)]);
    }
    return sb.toString();
  }

  /**
   * Returns "" for null input or a len below 1. Digits are written until len is reached or the
   * quotient reaches zero, so small codes give fewer characters; code 5, for example, yields just
   * "f".
   */
  public static String hash(String srcStr, int key, int len) {
    if (null == srcStr || len < 1) {
      return "";
    }
    int code = code(srcStr, key);

    StringBuilder sb = new StringBuilder();
    for (; sb.length() < len;) {
      int s = code / arrLen;
      int m = code % arrLen;
      sb.append(arr[m]);
      if (0 == s) {
        break;
      }
      code = s;
    }
    return sb.toString();
  }

  /**
   * Masking h to its low 24 bits before each multiply keeps key*h+v inside int range for the keys
   * 31 and 33 used by pageHash. Characters outside ASCII count as 0.
   */
  private static int code(String srcStr, int key) {
    int h = 0;
    final char[] val = srcStr.toCharArray();
    for (int i = 0; i < val.length; i++) {
      int v = val[i];
      if (v < 0 || v > 127) {
        v = 0;
      }
      h = h & 0x0FFFFFF;
      h = key * h + v;
    }
    return h;
  }

  public static String attachVerify(String str) {
    return str + verify(str);
  }

  /**
   * The check character is the sum of char codes modulo 62; "ab" gives (97+98)%62 = 9, which is
   * 'j'.
   */
  private static char verify(String str) {
    int idx = 0;
    for (char c : str.toCharArray()) {
      idx += c;
    }
    idx = idx % arrLen;
    return arr[idx];
  }

  /**
   * Returns null for null or empty input or a failed checksum, and otherwise the id without its
   * last character.
   */
  public static String delVerify(String id) {
    String r = null;
    // check count
    if (null != id && !id.isEmpty()) {
      // check verify
      char verify = id.charAt(id.length() - 1);
      r = id.substring(0, id.length() - 1);
      if (verify != verify(r)) {
        r = null;
      }
    }
    return r;
  }

  public static String pageHash(String key) {
    StringBuffer sb = new StringBuffer();
    sb.append(hash(key, 31, 4)).append(hash(key, 33, 4));
    return sb.toString();
  }

  /**
   * Five random characters plus one check character, six in all.
   */
  public static String ptpE() {
    String ret = PTPHash.rand(5);
    ret = PTPHash.attachVerify(ret);
    return ret;
  }
}
