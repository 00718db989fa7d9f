package app.net;

/**
 * 网络请求入口
 */
public class ApiManager {
    public static final int codeUserInfo = 800;
    public static final int codeLogin = 801;
    public static final int codeRegister = 802;
    public static final int codeResetPassword = 803;
    public static final int codeChangePassword = 804;
    public static final int codeBindAccount = 805;
    public static final int codeLogout = 806;
    public static final int codeVerifyOrder = 807;
    public static final int codeQueryOrder = 808;
    public static final int codeBindDevice = 809;
    public static final int codeNotice = 810;
    public static final int codeChannel = 811;
    public static final int codeProfile = 812;
    public static final int codeProfileUpdate = 813;
    public static final int codeVerifyCode = 814;
    public static final int codeCheckOrder = 815;

    private static ApiManager instance;
    private static final Object lock = new Object();

    private RequestDispatcher client = null;

    private ApiManager() {
        client = new RequestDispatcher();
    }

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
