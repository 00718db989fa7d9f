/*
 * Holds one payment request as plain fields with getters and setters: the game's order number,
 * amount, goods name, pass-through data, callback address and pay ratio. No setter checks or
 * converts its input, so readers get exactly what the game set, including null.
 */
package com.torrotia.platform;

import com.torrotia.platform.util.LJNoProguard;

/**
 * 支付信息
 * @ClassName: TORROTIAPayInfo
 */
public class TORROTIAPayInfo implements LJNoProguard {
    /**
     * 游戏的订单号
     */
    private String payOrder;
    /**
     * 支付金额
     */
    private String payAmount;
    /**
     * 商品名
     */
    private String payGoodsName;
    /**
     * 透传字段
     */
    private String payExtData;
    /**
     * 回调
     */
    private String callbackurl;
    /**
     * 游戏的支付比例
     */
    private int ratio;

    public String getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * The amount stays a String here, and nothing in this class parses it or checks that it is
     * numeric.
     */
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayGoodsName() {
        return payGoodsName;
    }

    public void setPayGoodsName(String payGoodsName) {
        this.payGoodsName = payGoodsName;
    }

    public String getPayExtData() {
        return payExtData;
    }

    public void setPayExtData(String payExtData) {
        this.payExtData = payExtData;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public int getRatio() {
        return ratio;
    }

    /**
     * Until this is called, the ratio keeps the int default of 0.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
