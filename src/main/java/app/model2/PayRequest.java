package app.model2;

import java.util.List;

/**
 * Payment request model. All fields are public, so they can be set directly, bypassing the
 * setters.
 */
public class PayRequest extends BaseModel {

    public String appId;
    public String token;
    public String notifyUrl;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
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
