/*
 * Fixed build settings: a release build with DEBUG off, plus the library package name, version
 * code and version name.
 */
package sdk.config;

public final class SdkConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.brirotro.sdk.common";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_SUFFIX = "";
  public static final int VERSION_CODE = 226;
  public static final String VERSION_NAME = "1.1.0";
}
