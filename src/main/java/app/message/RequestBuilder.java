/*
 * Assembles the JSON text that the client sends to the server for each account, SMS and payment
 * operation. Every public builder first calls buildBaseParams to get a new object filled with
 * device, channel and network fields, then adds a "tag" string and its own fields and returns the
 * serialized text. The tag numbers match the cases in ResponseRouter.parseByTag, which picks the
 * parser for the reply. Builders that act for the signed-in user read the token and uid from
 * AppUtils at call time, while others take them as arguments. Any JSONException is printed, and in
 * most builders also logged, and the builder then returns null.
 */
package app.message;

import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.DeviceInfo;
import com.torrotia.platform.util.PlatformLogger;

import download.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request parameters as JSON strings, each carrying
 * a tag that the server side uses to route the request.
 */
public final class RequestBuilder {

    /**
     * Reset by every buildBaseParams call and shared by all builders; each builder writes only to
     * the object that its own buildBaseParams call returned.
     */
    private JSONObject baseParams = null;

    private PlatformLogger logger = PlatformLogger.getLogger(RequestBuilder.class.getName());

    /**
     * Build the base params for all request
     */
    private JSONObject buildBaseParams() throws JSONException {
        NetworkHelper networkHelper = new NetworkHelper();
    	baseParams = new JSONObject();
        String imei = DeviceInfo.getImei();
        String constantUid = DeviceInfo.getDeviceUniqueId();
        String ua = android.os.Build.MODEL;
        // No separator is added between the prefix and the release, so a release of "13" yields
        // "android13".
        String os = "android" + android.os.Build.VERSION.RELEASE;
        String gameKey = AppUtils.getGameKey();
        // The "version" field is this fixed literal and does not depend on the device; the game
        // key from AppUtils is what goes under "gameversion".
        String version = "1.1.0"; 
        String connectType = networkHelper.getNetworkType();
        String channel = AppUtils.getChannelId();
        
        baseParams.put("imei", imei);
        baseParams.put("ua", ua);
        baseParams.put("connecttype", connectType);
        baseParams.put("udid", constantUid);
        baseParams.put("channel",channel);
        baseParams.put("version", version);
        baseParams.put("os", os);
        baseParams.put("gameversion", gameKey);
    	// The returned object is the same one now held in baseParams, and the caller adds its tag
    	// and fields directly to it.
    	return baseParams;
    }
    /**
     * Build the login request that send to the server
     */
    public String buildLoginRequest(String username, String password)
    {
        // The result stays null if building fails, so callers must handle a null request. For
        // example ("a","b") yields the base fields plus "tag":"1", "username":"a" and
        // "password":"b", with the tag written as a JSON string rather than a number.
        JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	json.put("tag", String.valueOf(1));
            json.put("username",username);
            json.put("password", password);
            result = json.toString();
        } catch (JSONException e) {
            // Unlike the builders from buildTokenCheckRequest onward, failures here reach only
            // printStackTrace and not the logger.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Build the init request that send to the server
     */
    public String buildInitRequest()
    {
        JSONObject json = null;
        String result = null;
        try {
            // Replies to tag 7 are parsed by parseBasicResult, which reads only errorcode and
            // errormsg.
            json = buildBaseParams();
            // Init sends only the base device fields and the tag.
            json.put("tag", String.valueOf(7));
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Build the register request that send to the server
     */
    public String buildRegisterRequest(String username, String password)
    {
        JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// The fields are the same as in the login request. The tag, 2 instead of 1, is the
        	// only difference, and the reply goes to parseRegisterResult.
        	json.put("tag", String.valueOf(2));
            json.put("username",username);
            json.put("password", password);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Build a token check request that send to the server
     */
    public String buildTokenCheckRequest(String uid, String token)
    {
        JSONObject json = null;
        String result = null;
        try {
        	// uid and token come from the arguments rather than from AppUtils, so any pair can be
        	// checked, not just the current session; the reply is parsed by parseAccountResult.
        	json = buildBaseParams();
        	json.put("tag", String.valueOf(3));
        	json.put("uid", uid);
        	json.put("token", token);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a pay channels request with the fixed flag and amount
     */
    public String buildPayChannelsRequest(String isFixedFlag, String amount)
    {
        JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	json.put("tag", String.valueOf(4));
        	// isFixedFlag and amount are sent verbatim as strings; no check or numeric conversion
        	// happens here.
        	json.put("isfixedflag", isFixedFlag);
        	// Token and uid are taken from AppUtils at call time, so the request carries whichever
        	// session is current then. A null value would leave its key out, because put removes
        	// the mapping for null.
        	json.put("token", AppUtils.getCurrentToken());
        	json.put("uid", AppUtils.getCurrentUserId());  
    		json.put("amount", amount);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a upload data request parameters
     */
    public String buildDataUploadRequest(String data, String uscode)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// Replies to tag 10 go to parseSessionResult, which expects uid, token and floatwindow
        	// on success.
        	json.put("tag", String.valueOf(10));
        	json.put("data", data);
        	json.put("uscode", uscode);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a pay get order number request parameters to use for CP
     */
    public String buildCpPayRequest(String isFixedFlag, String cpOrderId, String amount, 
    		String payDesc, String subject, String payMethod, String callbackUrl)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// The reply to tag 11 is parsed by parsePayOrderResult into an order id, pay info and
        	// tn.
        	json.put("tag", String.valueOf(11));
        	json.put("isfixedflag", isFixedFlag);
        	json.put("amount", amount);
        	json.put("cporderid", cpOrderId);
        	json.put("paydesc", payDesc);
        	json.put("subject", subject);
        	// payDesc is written twice, under "paydesc" and under "body", so both keys always hold
        	// the same text.
        	json.put("body", payDesc);
        	json.put("currentpaymethod", payMethod);
        	json.put("callbackurl", callbackUrl);
        	json.put("token", AppUtils.getCurrentToken());
        	json.put("uid", AppUtils.getCurrentUserId());  
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a pay card request parameters
     */
    public String buildCardPayRequest(String order, String amount, String cardAmount,
                                      String cardNo, String cardPwd, String frpId)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	json.put("tag", String.valueOf(12));
        	// Key names keep their prefixes exactly, for example p2_Order and pa8_cardNo; renaming
        	// one changes the request the server receives. The reply is parsed by
        	// parseCardPayResult, which reads r1_Code.
        	json.put("p2_Order", order);
        	json.put("p3_Amt", amount);
        	json.put("pa7_cardAmt", cardAmount);
        	json.put("pa8_cardNo", cardNo);
        	json.put("pa9_cardPwd", cardPwd);
        	json.put("pd_FrpId", frpId);
        	json.put("token", AppUtils.getCurrentToken());
        	json.put("uid", AppUtils.getCurrentUserId());  
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a change password request parameters
     */
    public String buildChangePasswordRequest(String oldPwd, String newPwd)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// Replies to tag 6 carry only errorcode and errormsg, and parseChangePasswordResult
        	// reads both strictly.
        	json.put("tag", String.valueOf(6));
        	json.put("oldpwd", oldPwd);
        	json.put("newpwd", newPwd);
        	json.put("token", AppUtils.getCurrentToken());
        	json.put("uid", AppUtils.getCurrentUserId());  
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a send sms code request parameters
     */
    public String buildSmsCodeRequest(String tel, String type)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// tel and type are passed through unchanged; parseSmsResult reduces the reply to tag 8
        	// to a status and a message.
        	json.put("tag", String.valueOf(8));
        	json.put("tel", tel);
        	json.put("type", type);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a send SMS validate request
     */
    public String buildSmsVerifyRequest(String tel, String code)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// Replies to tag 9 are parsed by parseBindPhoneResult, which keeps only the status and
        	// the message.
        	json.put("tag", String.valueOf(9));
        	json.put("token", AppUtils.getCurrentToken());
        	json.put("uid", AppUtils.getCurrentUserId());
        	json.put("tel", tel);
        	json.put("code", code);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a request that sends a verify code for the current user
     */
    public String buildVerifyCodeRequest(String code)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// Tag 13 shares parseSeedResult with tag 14, so a successful reply yields a uid and a
        	// seed as the key and value.
        	json.put("tag", String.valueOf(13));
        	json.put("token", AppUtils.getCurrentToken());
        	json.put("uid", AppUtils.getCurrentUserId());
        	json.put("code", code);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a forgotten password phone check request parameters
     */
    public String buildForgetPasswordRequest(String code, String tel)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// The first argument is the code and the second is the phone number, the reverse of
        	// buildSmsCodeRequest and buildSmsVerifyRequest, which take tel first.
        	json.put("tag", String.valueOf(14));
        	json.put("tel", tel);
        	json.put("code", code);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a change phone request parameters
     */
    public String buildChangeTelRequest(String seed, String newTel, String code)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// seed comes from the caller; for tags 13 and 14, parseSeedResult returns a seed as
        	// the value of its result. The reply to tag 15 is parsed by parseTelChangeResult.
        	json.put("tag", String.valueOf(15));
        	json.put("token", AppUtils.getCurrentToken());
        	json.put("uid", AppUtils.getCurrentUserId());
        	json.put("seed", seed);
        	json.put("newtel", newTel);
        	json.put("code", code);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }

    /**
     * Build a reset password request parameters
     */
    public String buildResetPasswordRequest(String uid, String seed, String newPwd)
    {
    	JSONObject json = null;
        String result = null;
        try {
        	json = buildBaseParams();
        	// uid is taken from the arguments rather than from AppUtils, and together with seed it
        	// matches the key and value that parseSeedResult produces; replies to tag 16 go to
        	// parsePasswordResetResult.
        	json.put("tag", String.valueOf(16));
        	json.put("uid", uid);
        	json.put("seed", seed);
        	json.put("newpwd", newPwd);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return result;
    }
}
