package app.model2;

import java.util.List;

/**
 * The third-party login reply: uid, token, user name, the local time of the reply and the
 * floating-menu items.
 */
public class ShopOrder extends BaseModel {

    public String uid;
    public String token;
    public String userName;
    public String createTime;
    /**
     * The items list is stored by reference and may be null.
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
