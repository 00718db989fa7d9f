package app.model;

/**
 * A plain reply: the server's errorcode as the label and its errormsg as the amount.
 */
public class ItemInfo {

    private int label;
    private String amount;

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
