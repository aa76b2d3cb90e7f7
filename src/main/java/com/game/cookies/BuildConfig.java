package com.game.cookies;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.game.cookies";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.8.2";
  public static final int VERSION_CODE = 182;
  public static final String AGREEMENT_ADDRESS = "https://www.studio.example/interest/terms";
  public static final String PRIVACY_ADDRESS = "https://www.studio.example/interest/privacy";
  public static final boolean CAPTURE_FLAG = true;
  public static final boolean LOG_FLAG = false;
}
