/*
 * Builds small JSON message strings whose "code" field names an outcome, using the action strings
 * declared as static fields. Each method fills a fresh JSONObject and returns its text; a
 * JSONException is printed and makes the method return null. The fields are public and not final,
 * so assigning one changes the key or action used by every later call.
 */
package app.message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {

    public static String codeKey = "code";
    public static String initSuccessAction = "lj_init_success";
    public static String initFailAction = "lj_init_fail";
    public static String loginSuccessAction = "lj_login_success";
    public static String loginCancelAction = "lj_login_cancle";
    public static String payNeedCheckAction = "lj_pay_needcheck";
    public static String payFailAction = "lj_pay_fail";
    public static String logoutSuccessAction = "lj_logout_success";
    public static String exitSuccessAction = "lj_exit_success";
    public static String loginNeedAction = "lj_login_need";
    public static String errorMsgKey = "errormsg";

    /**
     * For example buildCodeMessage(initSuccessAction) returns {"code":"lj_init_success"}; a null
     * code leaves the key out, because JSONObject.put with a null value removes the mapping, which
     * gives "{}".
     */
    public String buildCodeMessage(String code)
    {
        JSONObject json = new JSONObject();
        String result = null;
        try {
            json.put(codeKey, code);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String buildLoginResult(String uid, String token)
    {
        JSONObject json = new JSONObject();
        String result = null;
        try {
            json.put(codeKey, loginSuccessAction);
            json.put("uid",uid);
            json.put("token",token);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String buildErrorResult(String code, String errorMsg)
    {
        JSONObject json = new JSONObject();
        String result = null;
        try {
            json.put(codeKey, code);
            json.put(errorMsgKey, errorMsg);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
