package d.a.b;

/**
 * Compile-time constants are inlined into callers, so changing them needs the users rebuilt.
 */
public final class b_2 {
    public static final boolean a = false;
    public static final String b = "eu.davidea.flexibleadapter";
    public static final String c = "release";
    public static final String d = "";
    public static final int e = 29;
    public static final String f = "5.0.6";
}
