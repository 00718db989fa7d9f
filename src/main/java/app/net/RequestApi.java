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
     * 用保存的 token 登录 (tag 3, 自动登录)
     *
     * @param userName uid
     * @param password token
     */
    void resetPassword(String userName, String password, ResponseCallback callback);

    /**
     * 获取支付渠道 (tag 4)
     *
     * @param userName    是否固定金额
     * @param newPassword 金额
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
     * 修改密码 (tag 6)
     * @param userId 原密码
     * @param token 新密码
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
     * 上传第三方用户数据登录 (tag 10)
     *
     * @param userId 用户数据
     * @param token uscode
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
     * 绑定手机 (tag 9)
     *
     * @param channel 手机号码
     * @param gameVer 验证码
     * @param callback
     */
    void checkUpdate(String channel, String gameVer, ResponseCallback callback);


    /**
     * 验证已绑定手机的验证码, 取回 seed (tag 13)
     *
     * @param channel 验证码
     * @param callback
     */
    void fetchNotice(String channel, ResponseCallback callback);


    /**
     * 验证手机验证码, 取回 uid 和 seed 以重设密码 (tag 14)
     *
     * @param type 手机号码
     * @param userId 验证码
     * @param callback
     */
    void logout(String type, String userId, ResponseCallback callback);

    /**
     * 重设密码 (tag 16)
     * @param userId uid
     * @param token seed
     * @param merOderId 新密码
     * @param callback
     */
    void verifyOrder(String userId, String token, String merOderId, ResponseCallback callback);

    void reset();
}
