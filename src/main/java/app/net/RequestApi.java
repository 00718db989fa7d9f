package app.net;

/**
 * 网络请求接口
 */
public interface RequestApi {

    /**
     * 取消网络请求
     */
    void cancelAll();

    /**
     * 登录
     *
     * @param userName 用户名
     * @param password 密码
     */
    void login(String userName, String password, ResponseCallback callback);

    /**
     * 注册
     *
     * @param userName 用户名
     * @param password 密码
     * @param callback callback
     */
    void register(String userName, String password, ResponseCallback callback);

    /**
     * 重置密码
     *
     * @param userName 用户名
     * @param password 密码
     */
    void resetPassword(String userName, String password, ResponseCallback callback);

    /**
     * 改变密码
     *
     * @param userName    用户名
     * @param newPassword 密码
     */
    void changePassword(String userName, String newPassword, ResponseCallback callback);



    /**
     * 提交支付数据
     * @param merName 商家名称
     * @param merOrderId 商户订单号
     * @param ljOrderId cp订单号
     * @param uniqueOrderNo 支付订单号
     * @param amount 订单金额
     * @param token 用户token
     * @param extra 透传数据
     * @param callback 回调对象
     */
    void submitPayment(String merName, String merOrderId, String ljOrderId, String uniqueOrderNo
            , String amount, String token, String extra, ResponseCallback callback);

    /**
     * 查询订单
     *
     * @param orderId
     * @param ljMerName
     * @param merName
     * @param merOderId
     * @param username
     * @param token
     */
    void queryPayment(String orderId, String ljMerName, String merName, String merOderId, String username, String token, ResponseCallback callback);

    /**
     * 检查订单状态
     * @param userId
     * @param token
     * @param callback
     */
    void checkOrder(String userId,String token,ResponseCallback callback);

    /**
     * 获取用户信息
     *
     * @param callback
     */
    void fetchUserInfo(ResponseCallback callback);



    /**
     * 绑定设备
     *
     * @param userId
     * @param token
     */
    void bindDevice(String userId, String token, ResponseCallback callback);

    /**
     * 验证验证码
     *
     * @param appKey 游戏标识码
     * @param phone  手机号码
     * @param code   验证码
     */
    void verifyCode(String appKey, String phone, String code, ResponseCallback callback);

    /**
     * 获取验证码
     *
     * @param phone
     * @param countryCode
     */
    void sendSmsCode(String phone, String countryCode, ResponseCallback callback);



    /**
     * 检查服务器更新
     *
     * @param channel
     * @param gameVer
     * @param callback
     */
    void checkUpdate(String channel, String gameVer, ResponseCallback callback);


    /**
     * 获取公告
     *
     * @param channel
     * @param callback
     */
    void fetchNotice(String channel, ResponseCallback callback);


    /**
     * 注销
     *
     * @param type
     * @param userId
     * @param callback
     */
    void logout(String type, String userId, ResponseCallback callback);

    /**
     * 获取订单
     * @param userId
     * @param token
     * @param merOderId
     * @param callback
     */
    void verifyOrder(String userId, String token, String merOderId, ResponseCallback callback);

    void reset();
}
