/*
 * Abstract base for reply models: a status that starts at -1 until set, and a message, each with a
 * plain getter and setter.
 */
package app.model2;

public abstract class BaseModel {

    protected int status = -1;
    protected String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
