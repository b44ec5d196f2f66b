package com.brivazo.uni.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivazo.uni.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 223;
  public static final String VERSION_NAME = "2.2.3";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = true;
}
