package com.torrotia.platform;

import com.torrotia.platform.util.LJNoProguard;

/**
 * 返回接口
 * @Title: TORROTIACallBack
 * @Package com.torrotia.platform
 * @Description: SDK与游戏的交流基类
 */
public abstract class TORROTIACallBack implements LJNoProguard {
    /**
     * 回掉给游戏
     * @Title onResponse
     * @param msg void
     */
    public abstract void onResponse(String msg);
}
