package app.model2;

import java.util.List;

/**
 * Payment order response. The code is a String, so compare it with equals, never with ==.
 */
public class PayOrderResponse extends BaseModel {

    public String code;
    public String message;
    public String payType;
    /**
     * Stored by reference. Null is kept as given.
     */
    public List<String> items;
    public String extra;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
