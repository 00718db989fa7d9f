package app.model2;

import java.util.List;

/**
 * Order data model. The amount is kept as a String, exactly as received, and is not parsed here.
 */
public class OrderInfo extends BaseModel {

    public String orderNo;
    public String amount;
    public String extData;
    public String goodsName;
    /**
     * The list is stored by reference. Changes made by the caller after setItems show through
     * here.
     */
    public List<String> items;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
