/*
 * Extends the stat activity stub so that the TORROTIA platform starts and stops with the activity
 * lifecycle. At application init it reads the isLandscape config value and sets the game
 * orientation from it. It then calls doInit with a callback that logs the JSON result. onDestroy
 * calls doRelease, and the other lifecycle overrides only defer to the superclass.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.torrotia.platform.LJProtocalCode;
import com.torrotia.platform.TORROTIA;
import com.torrotia.platform.TORROTIACallBack;
import com.torrotia.platform.TORROTIAGameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XMActivityStubImpl extends XMStatActivityStub {
	@Override
	public void applicationInit(final Activity context) {
		super.applicationInit(context);
		//初始化
		TORROTIAGameInfo gameInfo = new TORROTIAGameInfo();
		// Boolean.valueOf is true only for the text "true" in any letter case, so a missing, null
		// or other value gives false and sets the game to portrait.
		boolean isLandscape=Boolean.valueOf(XMUtils.getXMConfig(context, "isLandscape"));
		Log.e("XM",XMUtils.getXMConfig(context, "isLandscape"));
		if (isLandscape) {
			gameInfo.setGameOritation(LJProtocalCode.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			gameInfo.setGameOritation(LJProtocalCode.SCREEN_ORIENTATION_PORTRAIT);
		}
		TORROTIA.getInstance().doInit(context, gameInfo, new TORROTIACallBack() {
			public void onResponse(String str) {
				try {
					JSONObject obj = new JSONObject(str);
					String code = obj.optString("code");
					String errormsg = obj.optString("errormsg");
					if (LJProtocalCode.LJCODE_INIT_SUCCESS.equals(code)) {
						Log.i("XM", "初始化成功");
					}else if(LJProtocalCode.LJCODE_INIT_FAIL.equals(code)){
						Log.i("XM", errormsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onCreate(Activity context) {
		super.onCreate(context);
	}
	@Override
	public void onResume(Activity context) {
		super.onResume(context);
	}
	@Override
	public void onPause(Activity context) {
		super.onPause(context);
	}
	@Override
	public void onDestroy(Activity context) {
		//释放
		TORROTIA.getInstance().doRelease(context);
		super.onDestroy(context);
	}
	@Override
	public void applicationDestroy(Activity activity) {
		super.applicationDestroy(activity);
	}
}
