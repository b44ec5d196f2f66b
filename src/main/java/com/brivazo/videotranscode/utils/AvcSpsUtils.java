package com.brivazo.videotranscode.utils;

import java.nio.ByteBuffer;

public class AvcSpsUtils {
  /**
   * 根据SPS第一个字节获取profile_idc
   *
   * @param spsBuffer SPS headbuffer
   * @return profile_idc
   */
  public static byte getProfileIdc(ByteBuffer spsBuffer) {
   // Absolute read, so the buffer's position stays unchanged.
   return spsBuffer.get( 0);
  }
}
