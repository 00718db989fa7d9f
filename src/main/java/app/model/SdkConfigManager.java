package app.model;

/**
 * Holds the SdkConfig that a verified phone code gave, for the page that sends it next.
 */
public class SdkConfigManager {

    private static SdkConfigManager instance;
    private SdkConfig config;

    private SdkConfigManager() {
    }

    /**
     * Synchronized, so threads calling at the same time get one shared manager.
     */
    public static synchronized SdkConfigManager getInstance() {
        if (instance == null) {
            instance = new SdkConfigManager();
        }
        return instance;
    }

    public SdkConfig getConfig() {
        return config;
    }

    /**
     * A newer verified code replaces the earlier uid and seed pair. Null clears it.
     */
    public void setConfig(SdkConfig config) {
        this.config = config;
    }
}
