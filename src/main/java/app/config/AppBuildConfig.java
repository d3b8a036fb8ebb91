/*
 * Fixed build constants for the package id, build type, flavor, version and upgrade endpoint; as
 * static final primitives and strings they are inlined into code that reads them, so readers must
 * be recompiled after a change.
 */
package app.config;

public final class AppBuildConfig {

    public static final boolean DEBUG         = false;

    public static final String APPLICATION_ID = "com.brirotro.appsdk";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.brirotro.appsdk";
    public static final String BUILD_TYPE     = "release";
    public static final String FLAVOR         = "";
    public static final int    VERSION_CODE   = 1;
    public static final String VERSION_NAME   = "1.0";
    public static final String UPGRADE_URL    = "https://cloud2.upgrade.example/app_upgrade";
}
