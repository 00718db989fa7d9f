/*
 * Carries out every RequestApi call: the ProtocolHolder request builder makes the message,
 * HttpClient sends it with an integer tag, and the callback is stored under the request id that
 * HttpClient returns. As the NetworkListener, it gets each reply back with its tag: handleResponse
 * turns the response model into an app model and onFailure passes the status code and text on.
 * Both look up the callback by request id, map the tag to an ApiManager code, call the callback
 * and then remove it. The session-returning replies are saved through DataStoreLocator before the
 * callback runs.
 */
package app.net;

import android.util.SparseArray;

import download.HttpClient;
import download.NetworkListener;
import app.message.ProtocolHolder;
import app.model.ItemInfo;
import app.model.PayOrder;
import app.model.Payload;
import app.model.RoleInfo;
import app.model.SdkConfig;
import app.model.UserSession;
import app.model2.BaseModel;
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

import com.torrotia.platform.util.PlatformLogger;

import userstore.DataStoreLocator;

public class RequestDispatcher implements NetworkListener, RequestApi {

    /**
     * Maps request id to callback; an entry lives from the send until its reply or failure is
     * dispatched, or until cancelAll clears the table.
     */
    private SparseArray<ResponseCallback> pendingCallbacks = new SparseArray<>();

    /**
     * These fields hold the last object built for each kind of reply and are replaced on every
     * matching response; callbacks get the same instance.
     */
    private UserSession sessionInfo = null;
    private PayOrder channelInfo = null;
    private RoleInfo orderInfo = null;
    private ItemInfo itemInfo = null;
    private Payload payload = null;
    private SdkConfig sdkConfig = null;
    /**
     * Holds only the id of the most recent request; each callback is found through
     * pendingCallbacks, not through this field.
     */
    private int requestId = 0;

    private PlatformLogger logger = PlatformLogger.getLogger(RequestDispatcher.class.getName());


    private void registerCallback(int id, ResponseCallback callback) {
        pendingCallbacks.put(id, callback);
    }

    private void removeCallback(int id) {
        pendingCallbacks.remove(id);
    }

    /**
     * 将服务器返回的数据转换后回调给对应的请求
     */
    @Override
    public void handleResponse(int tag, BaseModel model, int reqId) {
        // Each tag is tied to one request method; for example, tag 15, sent by changePhone,
        // becomes an ItemInfo with the model's status and message, and is reported as
        // codeChangePhone (814). A tag with no branch dispatches nothing.
        if (tag == 7) {
            RefundResult result = (RefundResult) model;
            itemInfo = new ItemInfo();
            itemInfo.setStatus(result.getStatus());
            itemInfo.setMessage(result.getMessage());
            dispatchResult(reqId, ApiManager.codeInit, itemInfo);
        } else if (tag == 1) {
            PayOrderResponse response = (PayOrderResponse) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(response.getUid());
            sessionInfo.setToken(response.getToken());
            sessionInfo.setUsername(response.getUserName());
            sessionInfo.setItems(response.getItems());
            // The user is saved before the callback runs, so code reacting to a successful login
            // can already read the stored session.
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeLogin, sessionInfo);
        } else if (tag == 2) {
            ProductInfo result = (ProductInfo) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(result.getUid());
            sessionInfo.setToken(result.getToken());
            sessionInfo.setUsername(result.getUserName());
            sessionInfo.setItems(result.getItems());
            sessionInfo.setPhone(result.getPhone());
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeRegister, sessionInfo);
        } else if (tag == 3) {
            OrderInfo result = (OrderInfo) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(result.getUid());
            sessionInfo.setToken(result.getToken());
            sessionInfo.setUsername(result.getUserName());
            sessionInfo.setPhone(result.getPhone());
            sessionInfo.setItems(result.getItems());
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeCheckToken, sessionInfo);
        } else if (tag == 4) {
            PayRequest result = (PayRequest) model;
            channelInfo = new PayOrder();
            channelInfo.setOrderId(result.getAppId());
            channelInfo.setRecommendedPayMethod(result.getRecommendedPayMethod());
            channelInfo.setUserName(result.getUserName());
            // The reply's signature is stored in the order's currency field exactly as shown;
            // callbacks read it from there.
            channelInfo.setCurrency(result.getSignature());
            channelInfo.setChannels(result.getChannels());
            dispatchResult(reqId, ApiManager.codePayChannels, channelInfo);
        } else if (tag == 11) {
            LoginResult result = (LoginResult) model;
            orderInfo = new RoleInfo();
            orderInfo.setOrderId(result.getOrderId());
            orderInfo.setPayInfo(result.getPayInfo());
            orderInfo.setTn(result.getTn());
            dispatchResult(reqId, ApiManager.codeSubmitPayment, orderInfo);
        } else if (tag == 6) {
            WithdrawResult result = (WithdrawResult) model;
            itemInfo = new ItemInfo();
            itemInfo.setStatus(result.getStatus());
            itemInfo.setMessage(result.getMessage());
            dispatchResult(reqId, ApiManager.codeChangePassword, itemInfo);
        } else if (tag == 12) {
            TokenInfo result = (TokenInfo) model;
            payload = new Payload();
            payload.setResultCode(result.getResultCode());
            dispatchResult(reqId, ApiManager.codePayByCard, payload);
        } else if (tag == 10) {
            ShopOrder result = (ShopOrder) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(result.getUid());
            sessionInfo.setToken(result.getToken());
            sessionInfo.setUsername(result.getUserName());
            sessionInfo.setItems(result.getItems());
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeThirdPartyLogin, sessionInfo);
        } else if (tag == 8) {
            // The SMS reply is passed on as the model itself, with no conversion.
            dispatchResult(reqId, ApiManager.codeSendSmsCode, (PayResultInfo) model);
        } else if (tag == 9) {
            QueryOrderResult result = (QueryOrderResult) model;
            itemInfo = new ItemInfo();
            itemInfo.setStatus(result.getStatus());
            itemInfo.setMessage(result.getMessage());
            dispatchResult(reqId, ApiManager.codeBindPhone, itemInfo);
        } else if (tag == 13) {
            KeyValue result = (KeyValue) model;
            sdkConfig = new SdkConfig();
            // Key and value of the reply become the uid and seed; BindPhoneView reads a seed from
            // SdkConfig when it calls changePhone.
            sdkConfig.setUid(result.getKey());
            sdkConfig.setSeed(result.getValue());
            dispatchResult(reqId, ApiManager.codeVerifyOldPhone, sdkConfig);
        } else if (tag == 14) {
            KeyValue result = (KeyValue) model;
            sdkConfig = new SdkConfig();
            sdkConfig.setUid(result.getKey());
            sdkConfig.setSeed(result.getValue());
            dispatchResult(reqId, ApiManager.codeVerifyPhoneForPassword, sdkConfig);
        } else if (tag == 15) {
            // Tags 15 and 16 read status and message straight from the base model, so they need no
            // subtype cast.
            itemInfo = new ItemInfo();
            itemInfo.setStatus(model.getStatus());
            itemInfo.setMessage(model.getMessage());
            dispatchResult(reqId, ApiManager.codeChangePhone, itemInfo);
        } else if (tag == 16) {
            itemInfo = new ItemInfo();
            itemInfo.setStatus(model.getStatus());
            itemInfo.setMessage(model.getMessage());
            dispatchResult(reqId, ApiManager.codeResetPassword, itemInfo);
        }
    }

    /**
     * Removes the entry even when no callback is found, so each request id is dispatched at most
     * once; a reply that comes after cancelAll finds nothing and is dropped.
     */
    private void dispatchResult(int reqId, int apiCode, Object obj) {
        ResponseCallback callback = pendingCallbacks.get(reqId);
        if (callback != null) {
            callback.onSuccess(apiCode, obj);
        }

        removeCallback(reqId);
    }

    /**
     * Works the same way as dispatchResult but calls onError, passing on the transport status code
     * and text as errCode and errorMsg.
     */
    private void dispatchError(int reqId, int apiCode, int errCode, String errMsg) {
        ResponseCallback callback = pendingCallbacks.get(reqId);
        if (callback != null) {
            callback.onError(apiCode, errCode, errMsg);
        }

        removeCallback(reqId);
    }

    @Override
    public void onStatus(NetworkStatus status, int apiCode) {

    }

    @Override
    public void onProgress(long current, long total, int apiCode) {

    }

    /**
     * Uses the same tag-to-code table as handleResponse; a tag with no case dispatches nothing and
     * leaves its callback registered.
     */
    @Override
    public void onFailure(int tag, int reqId, int statusCode, String statusTxt) {
        switch (tag) {
            case 1:
                dispatchError(reqId, ApiManager.codeLogin, statusCode, statusTxt);
                break;
            case 2:
                dispatchError(reqId, ApiManager.codeRegister, statusCode, statusTxt);
                break;
            case 3:
                dispatchError(reqId, ApiManager.codeCheckToken, statusCode, statusTxt);
                break;
            case 4:
                dispatchError(reqId, ApiManager.codePayChannels, statusCode, statusTxt);
                break;
            case 6:
                dispatchError(reqId, ApiManager.codeChangePassword, statusCode, statusTxt);
                break;
            case 7:
                dispatchError(reqId, ApiManager.codeInit, statusCode, statusTxt);
                break;
            case 8:
                dispatchError(reqId, ApiManager.codeSendSmsCode, statusCode, statusTxt);
                break;
            case 9:
                dispatchError(reqId, ApiManager.codeBindPhone, statusCode, statusTxt);
                break;
            case 10:
                dispatchError(reqId, ApiManager.codeThirdPartyLogin, statusCode, statusTxt);
                break;
            case 11:
                dispatchError(reqId, ApiManager.codeSubmitPayment, statusCode, statusTxt);
                break;
            case 12:
                dispatchError(reqId, ApiManager.codePayByCard, statusCode, statusTxt);
                break;
            case 13:
                dispatchError(reqId, ApiManager.codeVerifyOldPhone, statusCode, statusTxt);
                break;
            case 14:
                dispatchError(reqId, ApiManager.codeVerifyPhoneForPassword, statusCode, statusTxt);
                break;
            case 15:
                dispatchError(reqId, ApiManager.codeChangePhone, statusCode, statusTxt);
                break;
            case 16:
                dispatchError(reqId, ApiManager.codeResetPassword, statusCode, statusTxt);
                break;
            default:
                break;
        }
    }

    /**
     * Every request method does the same three steps: build the message, send it with its tag,
     * then store the callback under the returned id. The tag decides how the reply is decoded.
     */
    @Override
    public void init(ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildInitRequest();
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 7, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void login(String userName, String password, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildLoginRequest(userName, password);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 1, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void register(String userName, String password, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildRegisterRequest(userName, password);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 2, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void checkToken(String uid, String token, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildTokenCheckRequest(uid, token);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 3, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void fetchPayChannels(String isFixedFlag, String amount, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildPayChannelsRequest(isFixedFlag, amount);
        // fetchPayChannels, submitPayment and payByCard send to a different base address from the
        // account requests.
        requestId = HttpClient.getInstance().request("https://api.platform.example:9601", 4, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void submitPayment(String isFixedFlag, String cpOrderId, String amount, String payDesc,
                              String subject, String payMethod, String callbackUrl, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildCpPayRequest(isFixedFlag, cpOrderId, amount, payDesc,
                subject, payMethod, callbackUrl);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9601", 11, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void payByCard(String order, String amount, String cardAmount, String cardNo, String cardPwd, String frpId, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildCardPayRequest(order, amount, cardAmount, cardNo, cardPwd, frpId);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9601", 12, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void changePassword(String oldPwd, String newPwd, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildChangePasswordRequest(oldPwd, newPwd);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 6, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void thirdPartyLogin(String data, String uscode, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildDataUploadRequest(data, uscode);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 10, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void changePhone(String seed, String phone, String code, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildChangeTelRequest(seed, phone, code);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 15, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void sendSmsCode(String phone, String type, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildSmsCodeRequest(phone, type);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 8, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void bindPhone(String phone, String code, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildSmsVerifyRequest(phone, code);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 9, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void verifyOldPhone(String code, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildVerifyCodeRequest(code);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 13, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void verifyPhoneForPassword(String phone, String code, ResponseCallback callback) {
        // The builder is given the code first and the phone second, in that order.
        String message = ProtocolHolder.getRequestBuilder().buildForgetPasswordRequest(code, phone);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 14, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void resetPassword(String uid, String seed, String newPwd, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildResetPasswordRequest(uid, seed, newPwd);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 16, message, this);
        registerCallback(requestId, callback);
    }

    /**
     * Cancels each pending id in HttpClient and then empties the table; no onCancel callback is
     * called from here, and every screen's pending request is dropped, not only the caller's.
     */
    @Override
    public void cancelAll() {
        if (pendingCallbacks == null || pendingCallbacks.size() == 0) {
            return;
        }

        // The size is read once before the loop, and nothing is removed until clear afterwards, so
        // each index stays valid.
        int len = pendingCallbacks.size();
        for (int i = 0; i < len; i++) {
            int key = pendingCallbacks.keyAt(i);
            HttpClient.getInstance().cancel(key);
        }

        pendingCallbacks.clear();
    }

    @Override
    public void reset() {

    }
}
