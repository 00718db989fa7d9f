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
     * @param uid   uid
     * @param token token
     */
    void checkToken(String uid, String token, ResponseCallback callback);

    /**
     * 获取支付渠道 (tag 4)
     *
     * @param isFixedFlag 是否固定金额
     * @param amount      金额
     */
    void fetchPayChannels(String isFixedFlag, String amount, ResponseCallback callback);



    /**
     * 提交支付数据
     * @param isFixedFlag 是否固定金额
     * @param cpOrderId cp订单号
     * @param amount 订单金额
     * @param payDesc 透传数据
     * @param subject 商品名
     * @param payMethod 支付方式
     * @param callbackUrl 回调地址
     * @param callback 回调对象
     */
    void submitPayment(String isFixedFlag, String cpOrderId, String amount, String payDesc
            , String subject, String payMethod, String callbackUrl, ResponseCallback callback);

    /**
     * 充值卡支付
     *
     * @param order
     * @param amount
     * @param cardAmount
     * @param cardNo
     * @param cardPwd
     * @param frpId
     */
    void payByCard(String order, String amount, String cardAmount, String cardNo, String cardPwd, String frpId, ResponseCallback callback);

    /**
     * 修改密码 (tag 6)
     * @param oldPwd 原密码
     * @param newPwd 新密码
     * @param callback
     */
    void changePassword(String oldPwd,String newPwd,ResponseCallback callback);

    /**
     * 初始化 (tag 7)
     *
     * @param callback
     */
    void init(ResponseCallback callback);



    /**
     * 上传第三方用户数据登录 (tag 10)
     *
     * @param data 用户数据
     * @param uscode uscode
     */
    void thirdPartyLogin(String data, String uscode, ResponseCallback callback);

    /**
     * 更换绑定手机 (tag 15)
     *
     * @param seed   验证原手机取回的 seed
     * @param phone  手机号码
     * @param code   验证码
     */
    void changePhone(String seed, String phone, String code, ResponseCallback callback);

    /**
     * 获取验证码
     *
     * @param phone
     * @param type
     */
    void sendSmsCode(String phone, String type, ResponseCallback callback);



    /**
     * 绑定手机 (tag 9)
     *
     * @param phone 手机号码
     * @param code 验证码
     * @param callback
     */
    void bindPhone(String phone, String code, ResponseCallback callback);


    /**
     * 验证已绑定手机的验证码, 取回 seed (tag 13)
     *
     * @param code 验证码
     * @param callback
     */
    void verifyOldPhone(String code, ResponseCallback callback);


    /**
     * 验证手机验证码, 取回 uid 和 seed 以重设密码 (tag 14)
     *
     * @param phone 手机号码
     * @param code 验证码
     * @param callback
     */
    void verifyPhoneForPassword(String phone, String code, ResponseCallback callback);

    /**
     * 重设密码 (tag 16)
     * @param uid uid
     * @param seed seed
     * @param newPwd 新密码
     * @param callback
     */
    void resetPassword(String uid, String seed, String newPwd, ResponseCallback callback);

    /**
     * Every method above returns at once and reports only through its callback, tagged with an
     * ApiManager code. RequestDispatcher implements reset as a no-op: it neither cancels requests
     * nor drops pending callbacks. Use cancelAll for that.
     */
    void reset();
}
