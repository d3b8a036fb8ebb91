package app.main.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.main.base.net.NetworkConfig;

/**
 * App-start setup, run once from the Application. The device layer (the SDK and its ObjectBox
 * store) starts later, with the main screen (MainActivity).
 */
public class AppInitializer {

    /**
     * volatile makes the double-checked lock below publish a fully built instance to other
     * threads.
     */
    private static volatile AppInitializer instance;
    public final Context context;

    private AppInitializer(Context context) {
        // The application context is kept, so a passed Activity is not held by the singleton. Only
        // the first caller's context is used, and later arguments are ignored.
        this.context = context.getApplicationContext();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public void initialize() {
        // Network debug mode follows the build: on for a debuggable build.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        NetworkConfig.getInstance().setDebugMode(debuggable);
    }
}
