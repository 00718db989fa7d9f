package com.torberio.game.proxy;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrotia.platform.TORROTIA;

public class XMExiterImpl implements XMExiter {
	LinearLayout dialogLayout;
	LinearLayout exitLinearLayout;
	LinearLayout.LayoutParams exitLp;
	Button channelcancle;
	Button channelOk;

	// Builds the dialog content: a vertical layout holding a title and a message line.
	void setDialog(Activity context, String title, String message) {
		dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		dialogLayout.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		dialogLayout.addView(messageView);
	}

	@Override
	public void exit(final Activity activity, final XMExitCallback callback) {
		// onExit reaches the caller only when the SDK reports exit success; any other code leaves
		// the callback uncalled.
		TORROTIA.getInstance().doExit(activity, new XMExiterImpl$1(this, callback));
	}
}
