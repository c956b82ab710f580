package com.galnorio.mm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galnorio.mm";
  public static final String BUILD_TYPE = "release";
  public static final String OAK = "YOUR_APP_KEY";
  public static final String UTSVersion = "33433030443134";
  public static final int VERSION_CODE = 188;
  public static final String VERSION_NAME = "1.3.48";
}
