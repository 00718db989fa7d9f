/*
 * Holds fixed string keys for login, phone-binding, main, payment and account screens plus a back
 * action. Code can refer to each key through a constant instead of retyping the text.
 */
package com.torrotia.platform.util;

public class ViewNames {

    // 具体view名称
    public static final String LOGIN_WEB_VIEW = "login_web_view";
    public static final String LOGIN_VIEW = "login_view";
    public static final String REGISTER_VIEW = "register_view";
    /**
     * The value has no underscore between forget and pwd, unlike the constant name, so use the
     * constant rather than retyping the text.
     */
    public static final String FORGET_PWD_VIEW = "forgetpwd_view";
    public static final String LOGIN_AUTO_VIEW = "login_auto_view";
    
    public static final String BACK = "back";
    public static final String BIND_PHONE = "bind_phone";
    public static final String CHANGE_BIND_PHONE = "change_bind_phone";
    
    public static final String MAIN_VIEW = "main_view";
    
    public static final String ALIPAY_VIEW = "alipay_view";
    public static final String UNIONPAY_VIEW = "unionpay_view";
    public static final String CARD_VIEW = "card_view";
    public static final String PLATEFORM_VIEW = "plateform_view";
    
    public static final String ACCOUNT_VIEW = "account_view";
    public static final String CHANGEPWD_VIEW = "changepwd_view";
}
