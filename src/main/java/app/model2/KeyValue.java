/*
 * Holds one key string and one value string, plus the status and message inherited from the base
 * model.
 */
package app.model2;

public class KeyValue extends BaseModel {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
