package app.model;

/**
 * A plain reply: the server's errorcode as the status and its errormsg as the message.
 */
public class ItemInfo {

    /**
     * The server's errorcode, copied here unchanged, with no mapping to other codes.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
