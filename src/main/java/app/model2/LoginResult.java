package app.model2;

/**
 * The created order: the platform's order id, the Alipay order string (pay info) and the UnionPay tn.
 */
public class LoginResult extends BaseModel {

    public String orderId;
    public String payInfo;
    public String tn;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
