package com.lorvelia.renovationcompany;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvelia.renovationcompany";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: to8to
  public static final String FLAVOR = "to8to";
  public static final int VERSION_CODE = 4917;
  public static final String VERSION_NAME = "4.91.7";
}
