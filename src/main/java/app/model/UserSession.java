package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in account as the server returned it. It travels to LJBindPhoneActivity as the Intent
 * extra "info", so it is Serializable; the phone is the bound phone, empty when there is none.
 */
public class UserSession implements Serializable {

    /**
     * Fixed at 1, so sessions from the same build read back across the Intent.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String token;
    private String username;
    /**
     * An empty string, not null, means no phone is bound.
     */
    private String phone;
    /**
     * This list travels with the Intent too, so its implementation must be Serializable or passing
     * the session fails.
     */
    private List<String> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This returns the list itself, not a copy.
     */
    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
