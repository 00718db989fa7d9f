package app.model;

/**
 * The card payment reply: its content is the r1_Code, "1" when the card was submitted.
 */
public class Payload {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
