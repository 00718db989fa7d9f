package app.model;

/**
 * The uid and seed the server hands back once a phone code is verified; the next password or
 * phone change sends them.
 */
public class SdkConfig {

    private String uid;
    /**
     * The seed comes with the uid from one verification, and the two are sent together.
     */
    private String seed;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
