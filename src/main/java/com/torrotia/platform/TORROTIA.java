package com.torrotia.platform;

import android.app.Activity;

import com.torrotia.platform.util.LJNoProguard;

import app.pay.manager.AccountController;

/**
 * SDK统一承载类
 * @Title: TORROTIA
 * @Package com.torrotia.platform
 */
public class TORROTIA implements LJNoProguard {
    /*
     * SDK内部具体实现承载类
     */
    private AccountController mInternal;
    /**
     * Lazily created under the class lock in getInstance, so only one facade and one
     * AccountController binding exist per process.
     */
    private static TORROTIA mInstance;

    private TORROTIA() {
        mInternal = AccountController.getInstance();
    }

    /**
     * 保证SDK实例唯一
     * @Title getInstance
     * @return TORROTIA
     */
    public static synchronized TORROTIA getInstance() {
        if (null == mInstance) {
            mInstance = new TORROTIA();
        }
        return mInstance;
    }

    /**
     * 初始化SDK
     * @Title doInit
     * @param act
     * @param gameinfo
     * @param callback void
     */
    public void doInit(Activity act, TORROTIAGameInfo gameinfo, TORROTIACallBack callback) {
        // Each call below delegates straight to AccountController; this facade adds no checks of
        // its own.
        mInternal.init(act, gameinfo, callback);
    }

    /**
     * 登陆
     * @Title doLogin
     * @param act
     * @param callback void
     */
    public void doLogin(Activity act, TORROTIACallBack callback) {
        mInternal.login(act, callback);
    }

    /**
     * 充值
     * @Title doPay
     * @param act
     * @param payInfo
     * @param callback void
     */
    public void doPay(Activity act, TORROTIAPayInfo payInfo, TORROTIACallBack callback) {
        mInternal.pay(act, payInfo, callback);
    }

    /**
     * 登出
     * @Title doLogout
     * @param act
     * @param callback void
     */
    public void doLogout(Activity act, TORROTIACallBack callback) {
        mInternal.logout(act, callback);
    }

    /**
     * 退出
     * @Title doExit
     * @param act
     * @param callback void
     */
    public void doExit(Activity act, TORROTIACallBack callback) {
        mInternal.exit(act, callback);
    }

    /**
     * 内容释放
     * @Title doRelease
     * @param act void
     */
    public void doRelease(Activity act) {
        // Stops the SDK service for the given activity; call it when the game shuts down.
        mInternal.stopService(act);
    }
}
