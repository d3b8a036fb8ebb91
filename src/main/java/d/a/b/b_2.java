/*
 * Constants for a release build; DEBUG is false, so any code that checks it stays off.
 */
package d.a.b;

public final class b_2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "eu.davidea.flexibleadapter";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "5.0.6";
}
