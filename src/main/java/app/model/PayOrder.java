package app.model;

import java.util.List;

import app.model2.ChannelConfig;

/**
 * The pay channels reply: the recommended channel type is held as the product name and the
 * channels as the goods.
 */
public class PayOrder {

    private String orderId;
    private String productName;
    private String price;
    private String currency;
    private List<ChannelConfig> goods;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<ChannelConfig> getGoods() {
        return goods;
    }

    public void setGoods(List<ChannelConfig> goods) {
        this.goods = goods;
    }
}
