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

    private SparseArray<ResponseCallback> pendingCallbacks = new SparseArray<>();

    private UserSession sessionInfo = null;
    private PayOrder channelInfo = null;
    private RoleInfo orderInfo = null;
    private ItemInfo accountInfo = null;
    private Payload deviceInfo = null;
    private SdkConfig profileInfo = null;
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
    public void handleResponse(int apiCode, BaseModel model, int reqId) {
        if (apiCode == 7) {
            RefundResult result = (RefundResult) model;
            accountInfo = new ItemInfo();
            accountInfo.setLabel(result.getStatus());
            accountInfo.setAmount(result.getTitle());
            dispatchResult(reqId, ApiManager.codeUserInfo, accountInfo);
        } else if (apiCode == 1) {
            PayOrderResponse response = (PayOrderResponse) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(response.getCode());
            sessionInfo.setToken(response.getMessage());
            sessionInfo.setUsername(response.getPayType());
            sessionInfo.setItems(response.getItems());
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeLogin, sessionInfo);
        } else if (apiCode == 2) {
            ProductInfo result = (ProductInfo) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(result.getProductId());
            sessionInfo.setToken(result.getProductName());
            sessionInfo.setUsername(result.getPrice());
            sessionInfo.setItems(result.getTags());
            sessionInfo.setRemark(result.getDescription());
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeRegister, sessionInfo);
        } else if (apiCode == 3) {
            OrderInfo result = (OrderInfo) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(result.getOrderNo());
            sessionInfo.setToken(result.getAmount());
            sessionInfo.setUsername(result.getExtData());
            sessionInfo.setRemark(result.getGoodsName());
            sessionInfo.setItems(result.getItems());
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeResetPassword, sessionInfo);
        } else if (apiCode == 4) {
            PayRequest result = (PayRequest) model;
            channelInfo = new PayOrder();
            channelInfo.setOrderId(result.getAppId());
            channelInfo.setProductName(result.getToken());
            channelInfo.setPrice(result.getNotifyUrl());
            channelInfo.setCurrency(result.getSignature());
            channelInfo.setGoods(result.getChannels());
            dispatchResult(reqId, ApiManager.codeChangePassword, channelInfo);
        } else if (apiCode == 11) {
            LoginResult result = (LoginResult) model;
            orderInfo = new RoleInfo();
            orderInfo.setRoleId(result.getUserId());
            orderInfo.setServerId(result.getUserName());
            orderInfo.setExtraData(result.getToken());
            dispatchResult(reqId, ApiManager.codeBindAccount, orderInfo);
        } else if (apiCode == 6) {
            WithdrawResult result = (WithdrawResult) model;
            accountInfo = new ItemInfo();
            accountInfo.setLabel(result.getStatus());
            accountInfo.setAmount(result.getTitle());
            dispatchResult(reqId, ApiManager.codeVerifyOrder, accountInfo);
        } else if (apiCode == 12) {
            TokenInfo result = (TokenInfo) model;
            deviceInfo = new Payload();
            deviceInfo.setContent(result.getToken());
            dispatchResult(reqId, ApiManager.codeQueryOrder, deviceInfo);
        } else if (apiCode == 10) {
            ShopOrder result = (ShopOrder) model;
            sessionInfo = new UserSession();
            sessionInfo.setUserId(result.getOrderId());
            sessionInfo.setToken(result.getShopName());
            sessionInfo.setUsername(result.getRemark());
            sessionInfo.setItems(result.getGoods());
            DataStoreLocator.getStore().saveUser(sessionInfo);
            dispatchResult(reqId, ApiManager.codeBindDevice, sessionInfo);
        } else if (apiCode == 8) {
            dispatchResult(reqId, ApiManager.codeNotice, (PayResultInfo) model);
        } else if (apiCode == 9) {
            QueryOrderResult result = (QueryOrderResult) model;
            accountInfo = new ItemInfo();
            accountInfo.setLabel(result.getStatus());
            accountInfo.setAmount(result.getTitle());
            dispatchResult(reqId, ApiManager.codeChannel, accountInfo);
        } else if (apiCode == 13) {
            KeyValue result = (KeyValue) model;
            profileInfo = new SdkConfig();
            profileInfo.setAppId(result.getKey());
            profileInfo.setAppKey(result.getValue());
            dispatchResult(reqId, ApiManager.codeProfile, profileInfo);
        } else if (apiCode == 14) {
            KeyValue result = (KeyValue) model;
            profileInfo = new SdkConfig();
            profileInfo.setAppId(result.getKey());
            profileInfo.setAppKey(result.getValue());
            dispatchResult(reqId, ApiManager.codeProfileUpdate, profileInfo);
        } else if (apiCode == 15) {
            accountInfo = new ItemInfo();
            accountInfo.setLabel(model.getStatus());
            accountInfo.setAmount(model.getTitle());
            dispatchResult(reqId, ApiManager.codeVerifyCode, accountInfo);
        } else if (apiCode == 16) {
            accountInfo = new ItemInfo();
            accountInfo.setLabel(model.getStatus());
            accountInfo.setAmount(model.getTitle());
            dispatchResult(reqId, ApiManager.codeCheckOrder, accountInfo);
        }
    }

    private void dispatchResult(int reqId, int apiCode, Object obj) {
        ResponseCallback callback = pendingCallbacks.get(reqId);
        if (callback != null) {
            callback.onSuccess(apiCode, obj);
        }

        removeCallback(reqId);
    }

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

    @Override
    public void onFailure(int apiCode, int reqId, int statusCode, String statusTxt) {
        switch (apiCode) {
            case 1:
                dispatchError(reqId, ApiManager.codeLogin, statusCode, statusTxt);
                break;
            case 2:
                dispatchError(reqId, ApiManager.codeRegister, statusCode, statusTxt);
                break;
            case 3:
                dispatchError(reqId, ApiManager.codeResetPassword, statusCode, statusTxt);
                break;
            case 4:
                dispatchError(reqId, ApiManager.codeChangePassword, statusCode, statusTxt);
                break;
            case 6:
                dispatchError(reqId, ApiManager.codeVerifyOrder, statusCode, statusTxt);
                break;
            case 7:
                dispatchError(reqId, ApiManager.codeUserInfo, statusCode, statusTxt);
                break;
            case 8:
                dispatchError(reqId, ApiManager.codeNotice, statusCode, statusTxt);
                break;
            case 9:
                dispatchError(reqId, ApiManager.codeChannel, statusCode, statusTxt);
                break;
            case 10:
                dispatchError(reqId, ApiManager.codeBindDevice, statusCode, statusTxt);
                break;
            case 11:
                dispatchError(reqId, ApiManager.codeBindAccount, statusCode, statusTxt);
                break;
            case 12:
                dispatchError(reqId, ApiManager.codeQueryOrder, statusCode, statusTxt);
                break;
            case 13:
                dispatchError(reqId, ApiManager.codeProfile, statusCode, statusTxt);
                break;
            case 14:
                dispatchError(reqId, ApiManager.codeProfileUpdate, statusCode, statusTxt);
                break;
            case 15:
                dispatchError(reqId, ApiManager.codeVerifyCode, statusCode, statusTxt);
                break;
            case 16:
                dispatchError(reqId, ApiManager.codeCheckOrder, statusCode, statusTxt);
                break;
            default:
                break;
        }
    }

    @Override
    public void fetchUserInfo(ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildLogoutRequest();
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
    public void resetPassword(String userName, String password, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildTokenCheckRequest(userName, password);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 3, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void changePassword(String userName, String newPassword, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildPayRequest(userName, newPassword);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9601", 4, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void submitPayment(String merName, String merOrderId, String ljOrderId, String uniqueOrderNo,
                              String amount, String token, String extra, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildCpPayRequest(merName, merOrderId, ljOrderId, uniqueOrderNo,
                amount, token, extra);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9601", 11, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void queryPayment(String orderId, String ljMerName, String merName, String merOderId, String username, String token, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildCardPayRequest(orderId, ljMerName, merName, merOderId, username, token);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9601", 12, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void checkOrder(String userId, String token, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildChangePasswordRequest(userId, token);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 6, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void bindDevice(String userId, String deviceId, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildDataUploadRequest(userId, deviceId);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 10, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void verifyCode(String appKey, String phone, String code, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildChangeTelRequest(appKey, phone, code);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 15, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void sendSmsCode(String phone, String countryCode, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildSmsCodeRequest(phone, countryCode);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 8, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void checkUpdate(String channel, String gameVer, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildSmsVerifyRequest(channel, gameVer);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 9, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void fetchNotice(String channel, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildVerifyCodeRequest(channel);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 13, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void logout(String type, String userId, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildBindTelRequest(userId, type);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 14, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void verifyOrder(String userId, String token, String ljOderId, ResponseCallback callback) {
        String message = ProtocolHolder.getRequestBuilder().buildResetPasswordRequest(userId, token, ljOderId);
        requestId = HttpClient.getInstance().request("https://api.platform.example:9501", 16, message, this);
        registerCallback(requestId, callback);
    }

    @Override
    public void cancelAll() {
        if (pendingCallbacks == null || pendingCallbacks.size() == 0) {
            return;
        }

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
