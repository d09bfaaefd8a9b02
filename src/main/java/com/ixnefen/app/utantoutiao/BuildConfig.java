package com.ixnefen.app.utantoutiao;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixnefen.app.utantoutiao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "T28";
  public static final int VERSION_CODE = 79;
  public static final String VERSION_NAME = "1.6.6";
  public static final boolean LOG_DEBUG = false;
}
