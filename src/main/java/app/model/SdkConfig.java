package app.model;

/**
 * The uid (app id) and seed (app key) the server hands back once a phone code is verified; the
 * next password or phone change sends them.
 */
public class SdkConfig {

    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
