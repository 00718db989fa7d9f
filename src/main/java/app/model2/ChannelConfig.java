package app.model2;

import java.util.List;

/**
 * Channel configuration. The enabled flag defaults to false until it is set.
 */
public class ChannelConfig extends BaseModel {

    private String channelName;
    private List<String> payTypes;
    /**
     * The list is stored by reference, and null is kept as given.
     */
    private List<String> excludeTypes;
    private boolean enabled;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<String> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<String> payTypes) {
        this.payTypes = payTypes;
    }

    public List<String> getExcludeTypes() {
        return excludeTypes;
    }

    public void setExcludeTypes(List<String> excludeTypes) {
        this.excludeTypes = excludeTypes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
