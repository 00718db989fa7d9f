package app.model;

/**
 * The card payment reply: its result code is the r1_Code, "1" when the card was submitted.
 */
public class Payload {

    /**
     * Kept as text. Compare it with "1", not the number 1.
     */
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
