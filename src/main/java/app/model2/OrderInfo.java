/*
 * Carries a uid, token, user name, phone and a list of item strings on top of the base status and
 * message. Its fields are public, so code can set them directly without the setters.
 */
package app.model2;

import java.util.List;

/**
 * The token check reply: uid, token, user name, bound phone and the floating-menu items.
 */
public class OrderInfo extends BaseModel {

    public String uid;
    public String token;
    public String userName;
    public String phone;
    /**
     * setItems stores the list as given, without copying it, so every holder of that list sees the
     * same changes; the field is null until it is set.
     */
    public List<String> items;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
