/*
 * Turns the server's JSON reply text into BaseModel subclasses, with one parse method per kind of
 * reply, chosen by ResponseRouter from the request tag. Each method parses the text, copies
 * errorcode into status and errormsg into message, and reads the operation's own fields only when
 * errorcode is 0. The methods differ in strictness. Some read errorcode and errormsg with getInt
 * and getString, so a reply missing either throws JSONException. Others use optInt and optString,
 * so a missing errorcode becomes 0 and counts as success with an empty message. Text that isn't a
 * JSON object makes every method throw JSONException.
 */
package app.message;

import app.model2.BaseModel;
import app.model2.ChannelConfig;
import app.model2.KeyValue;
import app.model2.LoginResult;
import app.model2.OrderInfo;
import app.model2.PayOrderResponse;
import app.model2.PayRequest;
import app.model2.PayResultInfo;
import app.model2.ProductInfo;
import app.model2.QueryOrderResult;
import app.model2.RefundResult;
import app.model2.ShopOrder;
import app.model2.TokenInfo;
import app.model2.WithdrawResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse the server side response json string to model class
 */

public final class ResponseParser {


    /**
     * Lenient: "{}" yields status 0 and message "". Used for replies to tag 7 (init), and it fills
     * a RefundResult.
     */
    public BaseModel parseBasicResult(String value) throws JSONException {
        RefundResult result = new RefundResult();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        return result;
    }

    /**
     * Strict on errorcode and errormsg. Used for replies to tag 10, and it fills a ShopOrder with
     * uid, token, username, creation time and floatwindow items.
     */
    public BaseModel parseSessionResult(String value) throws JSONException {
        ShopOrder result = new ShopOrder();
        List<String> items = new ArrayList<String>();
        JSONObject json = new JSONObject(value);
        int errorCode = json.getInt("errorcode");
        String errorMsg = json.getString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        if (errorCode == 0) {
            String uid = json.optString("uid");
            String token = json.optString("token");
            String username = json.optString("username");
            // The creation time is the device clock at parse time, formatted like "yyyy-MM-dd
            // HH:mm:ss"; it is not a value from the reply.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("utf-8"));
            String now = sdf.format(new Date());
            // isNull is true both for an absent key and for an explicit JSON null, so the array is
            // read only when the reply carries a value there; otherwise items stays empty.
            if (!json.isNull("floatwindow")) {
                JSONArray array = json.optJSONArray("floatwindow");
                int length = array.length();
                for (int j = 0; j < length; j++) {
                    items.add(array.getString(j));
                }
            }
            result.setUid(uid);
            result.setToken(token);
            result.setUserName(username);
            result.setCreateTime(now);
            result.setItems(items);
        }
        return result;
    }

    /**
     * Reads the header strictly. Used for replies to tag 3 (token check), and it fills an
     * OrderInfo that includes the phone.
     */
    public BaseModel parseAccountResult(String value) throws JSONException {
        OrderInfo result = new OrderInfo();
        List<String> items = new ArrayList<String>();
        JSONObject json = new JSONObject(value);
        int errorCode = json.getInt("errorcode");
        String errorMsg = json.getString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        if (errorCode == 0)
        {
            String uid = json.optString("uid");
            String token = json.optString("token");
            String username = json.optString("username");
            String phone = json.optString("phone");
            JSONArray array = json.optJSONArray("floatwindow");
            // A success reply without floatwindow, or with it null, leaves the item list empty.
            int length = array == null ? 0 : array.length();
            for (int i = 0; i < length; i++) {
                items.add(array.getString(i));
            }
            result.setUid(uid);
            result.setToken(token);
            result.setUserName(username);
            result.setPhone(phone);
            result.setItems(items);

        }
        return result;
    }

    /**
     * Reads the header leniently, so a reply without errorcode is taken as a successful login.
     * Used for tag 1, and it fills a PayOrderResponse with registtime as the RegistTime.
     */
    public BaseModel parseLoginResult(String value) throws JSONException
    {
        PayOrderResponse result = new PayOrderResponse();
        List<String> items = new ArrayList<String>();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        if (errorCode == 0)
        {
            String uid = json.optString("uid");
            String token = json.optString("token");
            String username = json.optString("username");
            String registTime = json.optString("registtime");
            // A missing or null floatwindow array leaves the item list empty.
            JSONArray array = json.optJSONArray("floatwindow");
            int length = array == null ? 0 : array.length();
            for (int i = 0; i < length; i++) {
                items.add(array.getString(i));
            }
            result.setUid(uid);
            result.setToken(token);
            result.setUserName(username);
            result.setRegistTime(registTime);
            result.setItems(items);
        }
        return result;
    }

    /**
     * Lenient like parseLoginResult, but it reads phone instead of registtime. Used for tag 2, and
     * it fills a ProductInfo.
     */
    public BaseModel parseRegisterResult(String value) throws JSONException
    {
        ProductInfo result = new ProductInfo();
        List<String> items = new ArrayList<String>();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        if (errorCode == 0)
        {
            String uid = json.optString("uid");
            String token = json.optString("token");
            String username = json.optString("username");
            String phone = json.optString("phone");
            // A missing or null floatwindow array leaves the item list empty.
            JSONArray array = json.optJSONArray("floatwindow");
            int length = array == null ? 0 : array.length();
            for (int i = 0; i < length; i++) {
                items.add(array.getString(i));
            }
            result.setUid(uid);
            result.setToken(token);
            result.setUserName(username);
            result.setPhone(phone);
            result.setItems(items);
        }
        return result;
    }

    /**
     * Reads the header strictly; used for tag 4. On success it builds one ChannelConfig per entry
     * of the paymethod array, in array order, and stores them in a PayRequest together with the
     * recommended method and the username.
     */
    public BaseModel parsePayChannelsResult(String value) throws JSONException {
    	PayRequest result = new PayRequest();
        List<ChannelConfig> configList = new ArrayList<ChannelConfig>();
        JSONObject json = new JSONObject(value);
        int errorCode = json.getInt("errorcode");
        String errorMsg = json.getString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        if (errorCode == 0) {
            String recommendedPayMethod = json.optString("recommendedpaymethod");
            // the pay method list arrives as an escaped JSON string
            String payMethod = json.optString("paymethod").replace("\\", "");
            JSONArray array = new JSONArray(payMethod);
            for (int i = 0; i < array.length(); i++) {
            	JSONObject payChannel = array.optJSONObject(i);
            	ChannelConfig channelConfig = new ChannelConfig();
            	// A channel without specifictype throws JSONException and aborts the whole parse,
            	// not just that entry.
            	String specificType = payChannel.getString("specifictype");
                // The comparison is exact string equality, so each channel whose type equals
                // recommendedpaymethod is flagged. When the reply omits that field, the empty
                // string matches no channel unless a channel's type is also empty.
                if (recommendedPayMethod.equals(specificType)) {
                	channelConfig.setRecommended(true);
                } else {
                	channelConfig.setRecommended(false);
                }
                // When inputlen is absent or null, the setter isn't called, so the config keeps
                // whatever default ChannelConfig has.
                if (!payChannel.isNull("inputlen")) {
                    ArrayList<String> inputLengths = new ArrayList<String>();
                    JSONArray inputLengthsArr = payChannel.optJSONArray("inputlen");
                    int length2 = inputLengthsArr.length();
                    for (int j = 0; j < length2; j++) {
                    	inputLengths.add(inputLengthsArr.optString(j));
                    }
                    channelConfig.setInputLengths(inputLengths);
                }
                // The same rule applies to the avaliableamount key, which fills the list of
                // available amounts.
                if (!payChannel.isNull("avaliableamount")) {
                	ArrayList<String> availableAmounts = new ArrayList<String>();
                    JSONArray availableAmountsArr = payChannel.optJSONArray("avaliableamount");
                    int length2 = availableAmountsArr.length();
                    for (int j = 0; j < length2; j++) {
                    	availableAmounts.add(availableAmountsArr.optString(j));
                    }
                    channelConfig.setAvailableAmounts(availableAmounts);
                }
                channelConfig.setChannelType(specificType);
                configList.add(channelConfig);
            }
            // username is read only on success and is "" when absent.
            String userName = json.optString("username");
            result.setRecommendedPayMethod(recommendedPayMethod);
            result.setUserName(userName);
            result.setChannels(configList);
        }
        return result;
    }

    /**
     * Reads the header strictly. Used for tag 11, and it fills a LoginResult with ljorderid, with
     * payinfo after all backslashes are removed, and with tn, each "" when absent.
     */
    public BaseModel parsePayOrderResult(String value) throws JSONException
    {
        LoginResult result = new LoginResult();
        JSONObject json = new JSONObject(value);
        int errorCode = json.getInt("errorcode");
        String errorMsg = json.getString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);

        if (errorCode == 0) {
            String ljOrderId = json.optString("ljorderid");
            String payInfo = json.optString("payinfo").replace("\\", "");
            String tn = json.optString("tn");
            result.setOrderId(ljOrderId);
            result.setPayInfo(payInfo);
            result.setTn(tn);
        }
        return result;
    }
    
    /**
     * Reads only the status and message, strictly. Used for tag 6, and it fills a WithdrawResult.
     */
    public BaseModel parseChangePasswordResult(String value) throws JSONException
    {
    	WithdrawResult result = new WithdrawResult();
        JSONObject json = new JSONObject(value);
        int errorCode = json.getInt("errorcode");
        String errorMsg = json.getString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        return result;
    }

    /**
     * Reads the header strictly. Used for tag 12, and on success it keeps only r1_Code, as the
     * result code of the TokenInfo.
     */
    public BaseModel parseCardPayResult(String value) throws JSONException
    {
        TokenInfo result = new TokenInfo();
        JSONObject json = new JSONObject(value);
        int errorCode = json.getInt("errorcode");
        String errorMsg = json.getString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        if (errorCode == 0) {
            String r1Code = json.optString("r1_Code");
            result.setResultCode(r1Code);
        }
        return result;
    }

    /**
     * Reads only the status and message, leniently. Used for tag 8, and it fills a PayResultInfo.
     */
    public BaseModel parseSmsResult(String value) throws JSONException
    {
        PayResultInfo result = new PayResultInfo();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        return result;
    }

    /**
     * The header is lenient but the success fields are not: when errorcode is 0 or missing, a
     * reply that lacks uid or seed throws JSONException. Used for tags 13 and 14; uid becomes the
     * key and seed the value of a KeyValue.
     */
    public BaseModel parseSeedResult(String value) throws JSONException {
        KeyValue result = new KeyValue();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        if (errorCode == 0) {
            String uid = json.getString("uid");
            String seed = json.getString("seed");
            result.setKey(uid);
            result.setValue(seed);
        }
        return result;
    }

    /**
     * Reads only the status and message, leniently; used for tag 15.
     */
    public BaseModel parseTelChangeResult(String value) throws JSONException {
        RefundResult result = new RefundResult();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        return result;
    }

    /**
     * Same as parseTelChangeResult, including the RefundResult type; used for tag 16.
     */
    public BaseModel parsePasswordResetResult(String value) throws JSONException {
        RefundResult result = new RefundResult();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        return result;
    }

    /**
     * Reads only the status and message, leniently, into a QueryOrderResult. Used for replies to
     * tag 9, the SMS verify request.
     */
    public BaseModel parseBindPhoneResult(String value) throws JSONException {
        QueryOrderResult result = new QueryOrderResult();
        JSONObject json = new JSONObject(value);
        int errorCode = json.optInt("errorcode");
        String errorMsg = json.optString("errormsg");
        result.setStatus(errorCode);
        result.setMessage(errorMsg);
        return result;
    }

}
