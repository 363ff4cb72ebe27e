package com.quadanix.SharksMod;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadanix.SharksMod";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1317;
  public static final String VERSION_NAME = "v.1.3.17";
}
