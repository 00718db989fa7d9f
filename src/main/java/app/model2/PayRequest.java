package app.model2;

import java.util.List;

/**
 * The pay channels reply: the recommended channel type, the account's user name and the channels.
 * All fields are public, so they can be set directly, bypassing the setters.
 */
public class PayRequest extends BaseModel {

    public String appId;
    public String recommendedPayMethod;
    public String userName;
    public String signature;
    public String subject;
    /**
     * The channel list is stored by reference. No copy is made, and null is allowed.
     */
    public List<ChannelConfig> channels;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRecommendedPayMethod() {
        return recommendedPayMethod;
    }

    public void setRecommendedPayMethod(String recommendedPayMethod) {
        this.recommendedPayMethod = recommendedPayMethod;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<ChannelConfig> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelConfig> channels) {
        this.channels = channels;
    }
}
