package com.brivazo.mwpsdk;

import com.brivazo.hotpatch.BreakPreverified;

public final class BuildConfig {
  public BuildConfig() {
    // never runs; only references BreakPreverified
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> preverified = BreakPreverified.class;
      } catch (Throwable ignore) {
      }
    }
  }

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivazo.mwpsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  // Git sha.
  public static final String GIT_SHA = "391233e";

  public static final String LIBRARY_VERSION = "1.5.6.2";

}
