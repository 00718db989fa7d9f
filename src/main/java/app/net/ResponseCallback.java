package app.net;

/**
 * 网络请求回调接口
 */
public interface ResponseCallback {

    /**
     * 请求成功的回调
     * @param apiCode 接口identifier
     * @param result 返回的对象，由具体接口定义
     */
    void onSuccess(int apiCode, Object result);

    /**
     * 请求发生异常的时候回调
     * @param apiCode 接口identifier
     * @param errCode 返回的错误码
     * @param errorMsg 错误描述
     */
    void onError(int apiCode, int errCode, String errorMsg);

    /**
     * 请求取消的回调
     * @param apiCode 接口identifier
     */
    void onCancel(int apiCode);

    /**
     * 一个请求返回的时候回调
     * @param apiCode 接口identifier
     */
    void onFinish(int apiCode);
}
