/*
 * Holds the pay channels reply as a bean filled through its setters; of its fields, only the
 * recommended pay method and the channel list have getters.
 */
package app.model;

import java.util.List;

import app.model2.ChannelConfig;

/**
 * The pay channels reply: the recommended channel type, the account's user name and the
 * channels.
 */
public class PayOrder {

    private String orderId;
    private String recommendedPayMethod;
    private String userName;
    private String currency;
    /**
     * Null until setChannels is called.
     */
    private List<ChannelConfig> channels;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRecommendedPayMethod() {
        return recommendedPayMethod;
    }

    public void setRecommendedPayMethod(String recommendedPayMethod) {
        this.recommendedPayMethod = recommendedPayMethod;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this order.
     */
    public List<ChannelConfig> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelConfig> channels) {
        this.channels = channels;
    }
}
