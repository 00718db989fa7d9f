package com.torberio.game.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds and shows the fallback confirmation dialog with OK and Cancel buttons.
 */
class XMExiterImpl$1$2 implements View.OnClickListener {
    final XMExiterImpl$1 outer;
    private final Activity context;
    private final XMExitCallback callback;
    private final Dialog dialog;
    
    XMExiterImpl$1$2(final XMExiterImpl$1 outer, final Dialog dialog, final Activity context, final XMExitCallback callback) {
        this.outer = outer;
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        Log.i("XM", "doExit--->>onExit");
        this.dialog.dismiss();
        // setDialog must run first because the button row below is added into the dialogLayout it
        // creates.
        this.outer.exiter.setDialog(this.context, "渠道退出界面", "确认退出游戏么？");
        this.outer.exiter.exitLinearLayout = new LinearLayout(this.context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; margins of 15dp surround the button row.
        this.outer.exiter.exitLp = new LinearLayout.LayoutParams(-1, -2);
        this.outer.exiter.exitLp.setMargins(XMUtils.dip2px(this.context, 15.0f), XMUtils.dip2px(this.context, 15.0f), XMUtils.dip2px(this.context, 15.0f), XMUtils.dip2px(this.context, 15.0f));
        this.outer.exiter.exitLinearLayout.setOrientation(0);
        this.outer.exiter.channelOk = new Button(this.context);
        this.outer.exiter.channelOk.setText("确认");
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        this.outer.exiter.channelOk.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.outer.exiter.channelcancle = new Button(this.context);
        this.outer.exiter.channelcancle.setText("取消");
        final LinearLayout.LayoutParams channelcancleParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        // Left margin only, giving a 15dp gap between OK and Cancel.
        channelcancleParams.setMargins(XMUtils.dip2px(this.context, 15.0f), 0, 0, 0);
        this.outer.exiter.exitLinearLayout.addView(this.outer.exiter.channelOk);
        this.outer.exiter.exitLinearLayout.addView(this.outer.exiter.channelcancle, channelcancleParams);
        this.outer.exiter.dialogLayout.addView(this.outer.exiter.exitLinearLayout, this.outer.exiter.exitLp);
        final Dialog channelDialog = new Dialog(this.context);
        // Feature 1 is FEATURE_NO_TITLE, and must be requested before content is set.
        channelDialog.requestWindowFeature(1);
        final Window win = channelDialog.getWindow();
        // Flag 1024 is FLAG_FULLSCREEN, hiding the status bar over a fullscreen game.
        win.setFlags(1024, 1024);
        win.setContentView(this.outer.exiter.dialogLayout);
        this.outer.exiter.channelOk.setOnClickListener(new XMExiterImpl$1$2$1(this, this.callback));
        this.outer.exiter.channelcancle.setOnClickListener(new XMExiterImpl$1$2$2(this, channelDialog));
        channelDialog.show();
    }
}
