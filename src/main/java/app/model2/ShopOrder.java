package app.model2;

import java.util.List;

/**
 * Shop order. The create time is an unparsed String.
 */
public class ShopOrder extends BaseModel {

    public String orderId;
    public String shopName;
    public String remark;
    public String createTime;
    /**
     * The goods list is stored by reference and may be null.
     */
    public List<String> goods;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getGoods() {
        return goods;
    }

    public void setGoods(List<String> goods) {
        this.goods = goods;
    }
}
