/*
 * Picks the ResponseParser method for a reply from the integer tag of the request that produced
 * it, using the shared parser from ProtocolHolder. The tags are the same numbers that the
 * RequestBuilder methods write into their "tag" field, so adding a request means adding a matching
 * case here. The order of the cases has no effect.
 */
package app.message;

import app.model2.BaseModel;

import org.json.JSONException;

/**
 * Route the server side response json string
 * to model class by the request tag
 */
public final class ResponseRouter {

    /**
     * Any JSONException from the chosen parser propagates to the caller, because nothing is caught
     * here.
     */
    public static BaseModel parseByTag(int tag, String value) throws JSONException {
        BaseModel result = null;
        switch (tag)
        {
            case 7:
                result = ProtocolHolder.getResponseParser().parseBasicResult(value);
                break;
            case 1:
                result = ProtocolHolder.getResponseParser().parseLoginResult(value);
                break;
            case 2:
                result = ProtocolHolder.getResponseParser().parseRegisterResult(value);
                break;
            case 6:
                result = ProtocolHolder.getResponseParser().parseChangePasswordResult(value);
                break;
            case 3:
                result = ProtocolHolder.getResponseParser().parseAccountResult(value);
                break;
            case 10:
                result = ProtocolHolder.getResponseParser().parseSessionResult(value);
                break;
            case 4:
                result = ProtocolHolder.getResponseParser().parsePayChannelsResult(value);
                break;
            case 12:
                result = ProtocolHolder.getResponseParser().parseCardPayResult(value);
                break;
            case 11:
                result = ProtocolHolder.getResponseParser().parsePayOrderResult(value);
                break;
            case 8:
                result = ProtocolHolder.getResponseParser().parseSmsResult(value);
                break;
            case 13:
                result = ProtocolHolder.getResponseParser().parseSeedResult(value);
                break;
            // Tags 13 and 14 both use parseSeedResult, so either reply yields a uid and a seed.
            case 14:
                result = ProtocolHolder.getResponseParser().parseSeedResult(value);
                break;
            case 15:
                result = ProtocolHolder.getResponseParser().parseTelChangeResult(value);
                break;
            case 9:
                result = ProtocolHolder.getResponseParser().parseBindPhoneResult(value);
                break;
            case 16:
                result = ProtocolHolder.getResponseParser().parsePasswordResetResult(value);
                break;
            // A tag with no case, such as 5, returns null without reading value, so callers must
            // check for null.
            default:
                break;
        }
        return result;
    }

}
