package com.torrotia.platform;

import com.torrotia.platform.util.LJNoProguard;
import com.torrotia.platform.util.PlatformConstants;

/**
 * 游戏的信息
 * @ClassName: TORROTIAGameInfo
 */
public class TORROTIAGameInfo implements LJNoProguard {
    /**
     * 游戏的方向
     */
    private int gameOritation;
    /**
     * 是否是测试模式
     */
    private boolean isTestMode;

    public int getGameOritation() {
        return gameOritation;
    }

    /**
     * Expected to be one of the LJProtocalCode orientation values.
     */
    public void setGameOritation(int gameOritation) {
        this.gameOritation = gameOritation;
    }

    public boolean getIsTestMode() {
        return isTestMode;
    }

    public void setIsTestMode(boolean isTestMode) {
        this.isTestMode = isTestMode;
        // Setting test mode also flips the global PlatformConstants.DEBUG_MODE, so the last
        // TORROTIAGameInfo configured wins for the whole process.
        PlatformConstants.DEBUG_MODE = isTestMode;
    }
}
