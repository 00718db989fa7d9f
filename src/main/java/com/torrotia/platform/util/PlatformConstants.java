/*
 * Holds shared constants: keys for request and response fields, numeric codes, levels and states,
 * fixed SDK settings, a preference file name and UI labels. All are static finals except the debug
 * switch at the end. Each value is used as literal text or as a number wherever it is read, so
 * changing a value changes every key or comparison built from it, while the field names themselves
 * carry no meaning at runtime.
 */
package com.torrotia.platform.util;

public class PlatformConstants {
	// Http Parameters
	public static final String UDID_KEY = "udid";
	/**
	 * Key values are lowercase words, mostly without separators; string lookups are
	 * case-sensitive, so each value must match its counterpart exactly.
	 */
	public static final String TAG_KEY = "tag";
	public static final String VERSION_KEY = "version";
	public static final String UID_KEY = "uid";                          // 用户id
	public static final String USER_AGENT_KEY = "ua";
	public static final String OS_KEY = "os";
	public static final String TOKEN_KEY = "token";                      // token
	public static final String CONNECT_TYPE_KEY = "connecttype";         // 运营商类型
	public static final String IMEI_KEY = "imei";
	public static final String PHONE_KEY = "phone";
	public static final String CHANNEL_KEY = "channel";
	public static final String GAME_VERSION_KEY = "gameversion";
	public static final String ERROR_CODE_KEY = "errorcode";
	public static final String ERROR_MSG_KEY = "errormsg";
	public static final String TEL_KEY = "tel";
	public static final String CODE_KEY = "code";
	public static final String SEED_KEY = "seed";
	/**
	 * Same text as NEW_PASSWORD_KEY below; both give "newpwd", so the two are interchangeable, and
	 * changing only one makes them diverge.
	 */
	public static final String NEW_PWD_KEY = "newpwd";
	public static final String FLOAT_WINDOW_KEY = "floatwindow";
	public static final String USERNAME_KEY = "username";
	public static final String PASSWORD_KEY = "password";
	public static final String GAME_BI_NAME_KEY = "gamebiname";
	public static final String NEED_MONEY_KEY = "needmoney";
	public static final String PAY_METHOD_KEY = "paymethod";
	public static final String LJ_ORDER_ID_KEY = "ljorderid";
	public static final String INPUT_LEN_KEY = "inputlen";
	public static final String PAY_INFO_KEY = "payinfo";
	public static final String TN_KEY = "tn";
	public static final String AVAILABLE_AMOUNT_KEY = "avaliableamount";
	public static final String CURRENT_LJBI_NUM_KEY = "currentljbinum";
	/**
	 * These keys keep mixed case and underscores, unlike the rest; their exact casing is part of
	 * the key.
	 */
	public static final String R1_CODE_KEY = "r1_Code";
	public static final String CALLBACK_URL_KEY = "callbackurl";
	public static final String P2_ORDER_KEY = "p2_Order";
	public static final String P3_AMT_KEY = "p3_Amt";
	public static final String PA7_CARD_AMT_KEY = "pa7_cardAmt";
	public static final String PA8_CARD_NO_KEY = "pa8_cardNo";
	public static final String PA9_CARD_PWD_KEY = "pa9_cardPwd";
	public static final String PD_FRP_ID_KEY = "pd_FrpId";
	public static final String PACKAGE_NAME_KEY = "packagename";
	public static final String APP_VERSION_KEY = "appversion";          // 更新 相关的key
	public static final String APP_VERSION_CODE_KEY = "appversioncode";
	public static final String UPDATE_TYPE_KEY = "updatetype";
	public static final String APK_URL_KEY = "apkurl";
	public static final String APK_VERSION_KEY = "apkversion";
	public static final String APK_SIZE_KEY = "apksize";
	public static final String DESCRIPTION_KEY = "description";
	public static final String REGIST_TIME_KEY = "registtime";          // 注册时间的key
	public static final String QQ_KEY = "qq";
	public static final String EMAIL_KEY = "email";
	public static final String OLD_PWD_KEY = "oldpwd";
	public static final String NEW_PASSWORD_KEY = "newpwd";
	public static final String ORDER_ID_KEY = "orderid";
	public static final String LJ_BI_KEY = "ljbi";
	public static final String US_CODE_KEY = "uscode";
	/**
	 * Boolean flags are carried as the strings "1" and "0", not as ints or booleans.
	 */
	public static final String FLAG_TRUE = "1";
	public static final String FLAG_FALSE = "0";
	public static final String IS_FIXED_FLAG_KEY = "isfixedflag";        // 金额是否固定
	public static final String AMOUNT_KEY = "amount";
	public static final String DATA_KEY = "data";
	public static final String RATIO_KEY = "ratio";
	public static final String SPECIFIC_TYPE_KEY = "specifictype";
	public static final String CP_ORDER_ID_KEY = "cporderid";
	public static final String EXCHANGE_LJBI_KEY = "exchangeljbis";
	public static final String MONEY_KEY = "money";
	public static final String EXCHANGE_RATIO_KEY = "exchangeratio";
	public static final String PAY_DESC_KEY = "paydesc";
	public static final String SUBJECT_KEY = "subject";
	public static final String BODY_KEY = "body";
	public static final String CURRENT_PAY_METHOD_KEY = "currentpaymethod"; // 最近一次充值的方式
	public static final String RECOMMENDED_PAY_METHOD_KEY = "recommendedpaymethod"; // 推荐充值方式
	
	/**
	 * The only uppercase key with underscores here; it must match exactly wherever it is looked
	 * up.
	 */
	public static final String CHANNEL_CODE_KEY = "XMGAME_CHANNEL_CODE";

	/**
	 * Each constant is named after its own value, so the name says nothing of its meaning; values
	 * 3 to 6 and 8 to 11 have no constant.
	 */
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_7 = 7;
	public static final int CODE_12 = 12;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	public static final int CODE_15 = 15;
	public static final int CODE_16 = 16;

	public static final String POST_APP_ID_KEY = "postappid";
	public static final String POST_APP_KEY_KEY = "postappkey";
	public static final String POST_USERNAME_KEY = "postusername";
	public static final String POST_UID_KEY = "postuid";
	public static final String POST_TOKEN_KEY = "posttoken";

	// Pre defined Constants
	public static final String ALIPAY_MSP_URL = "https://msp.alipay.com/x.htm";
	public static final String SDK_VERSION = "1.1.0";
	public static final String SERVER_URL = "http://s4.platform.example:9501";
	public static final String SERVER_URL_BACKUP = "http://s4.platform.example:9601";
	/**
	 * The TYPE values are strings while the LEVEL values below are ints with the same numbers, so
	 * the two can't be compared directly.
	 */
	public static final String TYPE_1 = "1";
	public static final String TYPE_2 = "2";
	public static final String TYPE_3 = "3";
	public static final String TYPE_4 = "4";
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;

	// SETTINGS_PREFERENCE Keys
	public static final String SETTINGS_PREFERENCE_NAME = "settings_preference";
	public static final String MAC_ADDRESS_KEY = "macaddress";

	/**
	 * Marker number for an absent value.
	 */
	public static final int NO_VALUE = -1;
	// State Codes
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_6 = 6;
	public static final int STATE_8 = 8;
	public static final int STATE_9 = 9;
	public static final int STATE_10 = 10;
	public static final int STATE_11 = 11;

	// 其它
	public static final String HIDE_MENU_TEXT = "隐藏";
	public static final String PERSONAL_CENTER_TEXT = "个人中心";

	// DEBUG MODE SWITCHER
	public static boolean DEBUG_MODE = false;

}
