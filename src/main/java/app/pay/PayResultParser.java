package app.pay;

/**
 * Reads the result status out of the string that PayTask.pay returns, which has the form
 * resultStatus={9000};memo={...};result={...}.
 */
public class PayResultParser {

    private String resultStatus;

    public PayResultParser(String rawResult) {
        // A null result leaves the status null.
        if (rawResult == null) {
            return;
        }
        // Only the field that starts with "resultStatus={" and ends with "}" is kept. If several
        // match, the last one wins.
        for (String field : rawResult.split(";")) {
            if (field.startsWith("resultStatus={") && field.endsWith("}")) {
                // "resultStatus={9000}" yields "9000".
                resultStatus = field.substring("resultStatus={".length(), field.length() - 1);
            }
        }
    }

    /** Null when the string carries no result status. */
    public String getResultStatus() {
        return resultStatus;
    }
}
