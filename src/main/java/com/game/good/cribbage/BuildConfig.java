package com.game.good.cribbage;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.game.good.cribbage";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.129";
  public static final int VERSION_CODE = 20240301;
}
