package app.main.base.net;

/**
 * App-wide network settings.
 */
public class NetworkConfig {

    /**
     * Eager single instance shared app-wide. debugMode stays false until AppInitializer sets it.
     */
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    /**
     * Debug mode (verbose request logging); off in release.
     */
    public boolean debugMode;

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
