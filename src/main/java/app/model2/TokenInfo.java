package app.model2;

/**
 * Holds only a token, plus the base status and title.
 */
public class TokenInfo extends BaseModel {

    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
