package app.model2;

import java.util.List;

/**
 * A pay channel: its type, the card number and password lengths, the amounts it offers, and
 * whether it is the recommended one, false until it is set.
 */
public class ChannelConfig extends BaseModel {

    private String channelType;
    private List<String> inputLengths;
    /**
     * The list is stored by reference, and null is kept as given.
     */
    private List<String> availableAmounts;
    private boolean recommended;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public List<String> getInputLengths() {
        return inputLengths;
    }

    public void setInputLengths(List<String> inputLengths) {
        this.inputLengths = inputLengths;
    }

    public List<String> getAvailableAmounts() {
        return availableAmounts;
    }

    public void setAvailableAmounts(List<String> availableAmounts) {
        this.availableAmounts = availableAmounts;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
}
