/*
 * Defines shared constants: two screen orientation ints (0 portrait, 1 landscape) and status
 * strings for init, login, pay, token, logout and exit outcomes. The class carries no logic, and
 * callers compare against these values or pass them on, so changing a value changes what every
 * caller sees.
 */
package com.torrotia.platform;

import com.torrotia.platform.util.LJNoProguard;

/**
 * 传给游戏的快速标识
 * @ClassName: LJProtocalCode
 */
public final class LJProtocalCode implements LJNoProguard {
    public static int SCREEN_ORIENTATION_PORTRAIT = 0; // 竖屏
    public static int SCREEN_ORIENTATION_LANDSCAPE = 1; // 横屏

    public static String LJCODE_INIT_SUCCESS = "lj_init_success";
    public static String LJCODE_INIT_FAIL = "lj_init_fail";
    public static String LJCODE_LOGIN_SUCCESS = "lj_login_success";
    public static String LJCODE_LOGIN_CANCLE = "lj_login_cancle";
    public static String LJCODE_LOGIN_NEED = "lj_login_need";
    public static String LJCODE_PAY_NEEDCHECK = "lj_pay_needcheck";
    public static String LJCODE_PAY_FAIL = "lj_pay_fail";
    public static String LJCODE_TOKEN_INVAILED = "lj_token_invailed";
    public static String LJCODE_LOGOUT_SUCCESS = "lj_logout_success";
    public static String LJCODE_EXIT_SUCCESS = "lj_exit_success";
    
}
