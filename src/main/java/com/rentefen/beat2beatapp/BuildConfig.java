package com.rentefen.beat2beatapp;

/**
 * Written by hand in place of the BuildConfig an Android Gradle build generates.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.rentefen.beat2beatapp";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.4.1";
  // Languages the server has genre names in; any other device language falls back to "en".
  public static final String[] TRANSLATION_ARRAY = {"en", "ru"};
}
