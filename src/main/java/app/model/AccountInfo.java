package app.model;

/**
 * Summary of the stored account: user id, user name and token, as SqliteUserStore.readSummary
 * fills it.
 */
public class AccountInfo {

    private String userId;
    private String userName;
    /**
     * After "change account" this reads as an empty string, not null.
     */
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
