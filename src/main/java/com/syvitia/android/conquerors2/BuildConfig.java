package com.syvitia.android.conquerors2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syvitia.android.conquerors2";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3570;
  public static final String VERSION_NAME = "3.5.7";
}
