package com.bravoria.actadigital;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.fbclm.actadigital";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fbclm";
  public static final int VERSION_CODE = 93;
  public static final String VERSION_NAME = "93.0";
}
