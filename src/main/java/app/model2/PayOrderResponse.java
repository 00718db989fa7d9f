/*
 * Carries a uid, token, user name, item list and registration time on top of the base status and
 * message. Its fields are public, so code can read and write them directly as well as through the
 * accessors.
 */
package app.model2;

import java.util.List;

/**
 * The login reply: uid, token, user name, the floating-menu items and the registration time.
 */
public class PayOrderResponse extends BaseModel {

    public String uid;
    public String token;
    public String userName;
    public List<String> items;
    /**
     * Kept exactly as the string it was set to; nothing here parses it or checks its format.
     */
    public String registTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }
}
