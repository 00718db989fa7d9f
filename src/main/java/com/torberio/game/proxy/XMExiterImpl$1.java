package com.torberio.game.proxy;

import com.torrotia.platform.LJProtocalCode;
import com.torrotia.platform.TORROTIACallBack;

import org.json.JSONException;
import org.json.JSONObject;

class XMExiterImpl$1 extends TORROTIACallBack {
    final XMExiterImpl exiter;
    final XMExitCallback callback;
    
    XMExiterImpl$1(final XMExiterImpl exiter, final XMExitCallback callback) {
        this.exiter = exiter;
        this.callback = callback;
    }
    
    @Override
    public void onResponse(final String str) {
        try {
            final JSONObject obj = new JSONObject(str);
            final String code = obj.optString("code");
            // Only the exit-success code forwards onExit; other codes and JSON errors are
            // swallowed.
            if (LJProtocalCode.LJCODE_EXIT_SUCCESS.equals(code)) {
                this.callback.onExit();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
