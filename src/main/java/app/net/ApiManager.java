/*
 * Gives the whole process one RequestDispatcher, created lazily behind a lock, and defines the
 * integer api codes 800 to 815 that RequestDispatcher passes to each callback as apiCode to say
 * which call the result belongs to.
 */
package app.net;

/**
 * 网络请求入口
 */
public class ApiManager {
    /**
     * Callbacks compare the apiCode they receive against these values; each request method in
     * RequestDispatcher reports exactly one of them.
     */
    public static final int codeInit = 800;
    public static final int codeLogin = 801;
    public static final int codeRegister = 802;
    public static final int codeCheckToken = 803;
    public static final int codePayChannels = 804;
    public static final int codeSubmitPayment = 805;
    public static final int codeLogout = 806;
    public static final int codeChangePassword = 807;
    public static final int codePayByCard = 808;
    public static final int codeThirdPartyLogin = 809;
    public static final int codeSendSmsCode = 810;
    public static final int codeBindPhone = 811;
    public static final int codeVerifyOldPhone = 812;
    public static final int codeVerifyPhoneForPassword = 813;
    public static final int codeChangePhone = 814;
    public static final int codeResetPassword = 815;

    private static ApiManager instance;
    /**
     * Guards only the creation of the instance, so two threads that call getApi at the same time
     * still share one dispatcher.
     */
    private static final Object lock = new Object();

    private RequestDispatcher client = null;

    private ApiManager() {
        client = new RequestDispatcher();
    }

    /**
     * Always returns the same dispatcher, so callbacks registered by different screens share one
     * pending-request table.
     */
    public static RequestApi getApi(){
        return ensureInstance().getClient();
    }

    private RequestApi getClient() {
        return client;
    }

    private static ApiManager ensureInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ApiManager();
            }
        }

        return instance;
    }
}
