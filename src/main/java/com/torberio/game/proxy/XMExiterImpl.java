/*
 * Routes a game exit request through the TORROTIA platform and, through nested click listeners,
 * builds a native exit confirmation dialog. exit hands the SDK an ExitResultCallback, which parses
 * the JSON reply and calls the host's onExit only for the exit-success code. Each nested class
 * keeps a reference to its enclosing handler (outer) so that it can reach the shared XMExiterImpl
 * fields. ChannelDialogListener fills those fields with a fresh layout and fresh buttons on every
 * click, so the views are rebuilt rather than reused.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrotia.platform.LJProtocalCode;
import com.torrotia.platform.TORROTIA;
import com.torrotia.platform.TORROTIACallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class XMExiterImpl implements XMExiter {
	/**
	 * Root of the dialog content: setDialog replaces it, and the channel dialog adds its button
	 * row under the title and the message.
	 */
	LinearLayout dialogLayout;
	LinearLayout exitLinearLayout;
	LinearLayout.LayoutParams exitLp;
	Button channelcancle;
	Button channelOk;

	// Builds the dialog content: a vertical layout holding a title and a message line.
	void setDialog(Activity context, String title, String message) {
		// Each call creates a new layout and drops any earlier one, so buttons must be added after
		// this call.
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
		// The callback keeps this exiter, so listeners created from it can reach the dialog
		// fields.
		TORROTIA.getInstance().doExit(activity, new ExitResultCallback(this, callback));
	}

	/**
	 * Forwards the SDK's exit result to the host's callback.
	 */
	static class ExitResultCallback extends TORROTIACallBack {
		final XMExiterImpl exiter;
		final XMExitCallback callback;

		ExitResultCallback(final XMExiterImpl exiter, final XMExitCallback callback) {
			this.exiter = exiter;
			this.callback = callback;
		}

		@Override
		public void onResponse(final String str) {
			try {
				final JSONObject obj = new JSONObject(str);
				final String code = obj.optString("code");
				// Any other code, and any body that is not JSON, leave the host callback uncalled,
				// so the game keeps running.
				if (LJProtocalCode.LJCODE_EXIT_SUCCESS.equals(code)) {
					this.callback.onExit();
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the given dialog, then calls the host's onNo3rdExiterProvide.
	 */
	static class NoExiterListener implements View.OnClickListener {
		final ExitResultCallback outer;
		private final XMExitCallback callback;
		private final Dialog dialog;

		NoExiterListener(final ExitResultCallback outer, final Dialog dialog, final XMExitCallback callback) {
			this.outer = outer;
			this.callback = callback;
			this.dialog = dialog;
		}

		@Override
		public void onClick(final View v) {
			this.dialog.dismiss();
			this.callback.onNo3rdExiterProvide();
		}
	}

	/**
	 * Click handler that swaps the clicked dialog for the channel confirmation dialog. Its outer
	 * ExitResultCallback is the route to the exiter's shared view fields.
	 */
	static class ChannelDialogListener implements View.OnClickListener {
		final ExitResultCallback outer;
		private final Activity context;
		private final XMExitCallback callback;
		private final Dialog dialog;

		ChannelDialogListener(final ExitResultCallback outer, final Dialog dialog, final Activity context, final XMExitCallback callback) {
			this.outer = outer;
			this.context = context;
			this.callback = callback;
			this.dialog = dialog;
		}

		@Override
		public void onClick(final View v) {
			Log.i("XM", "doExit--->>onExit");
			// Dismisses the clicked dialog, then builds a second dialog with a title, a message
			// and an OK/Cancel row. The two buttons share the width equally (width 0, weight 1
			// each), with Cancel 15dp to the right of OK.
			this.dialog.dismiss();
			// setDialog must run first, because it creates the dialogLayout that the button row is
			// added to further down.
			this.outer.exiter.setDialog(this.context, "渠道退出界面", "确认退出游戏么？");
			this.outer.exiter.exitLinearLayout = new LinearLayout(this.context);
			// Margins of 15dp surround the button row.
			this.outer.exiter.exitLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.outer.exiter.exitLp.setMargins(XMUtils.dip2px(this.context, 15.0f), XMUtils.dip2px(this.context, 15.0f), XMUtils.dip2px(this.context, 15.0f), XMUtils.dip2px(this.context, 15.0f));
			this.outer.exiter.exitLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.outer.exiter.channelOk = new Button(this.context);
			this.outer.exiter.channelOk.setText("确认");
			this.outer.exiter.channelOk.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			this.outer.exiter.channelcancle = new Button(this.context);
			this.outer.exiter.channelcancle.setText("取消");
			final LinearLayout.LayoutParams channelcancleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			channelcancleParams.setMargins(XMUtils.dip2px(this.context, 15.0f), 0, 0, 0);
			this.outer.exiter.exitLinearLayout.addView(this.outer.exiter.channelOk);
			this.outer.exiter.exitLinearLayout.addView(this.outer.exiter.channelcancle, channelcancleParams);
			this.outer.exiter.dialogLayout.addView(this.outer.exiter.exitLinearLayout, this.outer.exiter.exitLp);
			final Dialog channelDialog = new Dialog(this.context);
			// The no-title feature must be requested before content is set.
			channelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final Window win = channelDialog.getWindow();
			// Full screen hides the status bar over a fullscreen game.
			win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			win.setContentView(this.outer.exiter.dialogLayout);
			// OK leaves the dialog open and passes control to the host's onExit, while Cancel only
			// dismisses the dialog.
			this.outer.exiter.channelOk.setOnClickListener(new ChannelOkListener(this, this.callback));
			this.outer.exiter.channelcancle.setOnClickListener(new ChannelCancelListener(this, channelDialog));
			channelDialog.show();
		}
	}

	/**
	 * OK handler of the channel exit dialog: tells the caller the game may exit.
	 */
	static class ChannelOkListener implements View.OnClickListener {
		final ChannelDialogListener outer;
		private final XMExitCallback callback;

		ChannelOkListener(final ChannelDialogListener outer, final XMExitCallback callback) {
			this.outer = outer;
			this.callback = callback;
		}

		@Override
		public void onClick(final View v) {
			this.callback.onExit();
		}
	}

	/**
	 * Cancel handler of the channel exit dialog: closes it and the game goes on.
	 */
	static class ChannelCancelListener implements View.OnClickListener {
		final ChannelDialogListener outer;
		private final Dialog dialog;

		ChannelCancelListener(final ChannelDialogListener outer, final Dialog dialog) {
			this.outer = outer;
			this.dialog = dialog;
		}

		@Override
		public void onClick(final View v) {
			this.dialog.dismiss();
		}
	}
}
