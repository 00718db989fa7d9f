package app.model2;

/**
 * The card payment reply: its result code (r1_Code), plus the base status and message.
 */
public class TokenInfo extends BaseModel {

    public String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
