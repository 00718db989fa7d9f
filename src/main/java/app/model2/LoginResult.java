package app.model2;

/**
 * Login result. The token is held as a plain String alongside the user identity.
 */
public class LoginResult extends BaseModel {

    public String userId;
    public String userName;
    public String token;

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
