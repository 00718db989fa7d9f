/*
 * Handles login-screen navigation over a view stack: forward actions get a view from
 * LoginViewFactory, push it and show it. "back" either returns to the previous view or ends the
 * flow, in which case it finishes all activities and reports a cancelled login to the SDK
 * callback.
 */
package app.nav;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.pay.manager.SdkState;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ViewStack;

import factory.LoginViewFactory;

public class LoginController {

	public static final String TAG = "LJLoginViewController";
	private View view;
	private Activity activity;
	private ViewStack viewStack;
	private LoginViewFactory viewFactory;

	public LoginController(Activity activity) {
		super();
		this.activity = activity;
		if (viewStack == null) {
			viewStack = new ViewStack();
		}
		if (viewFactory == null) {
			viewFactory = new LoginViewFactory(activity);
		}

	}

	/**
	 * On "back", a stack of two steps back to the lower page. A stack of three, or of any other
	 * size, clears the stack, closes all activities and reports a cancelled login.
	 */
	public void navigateTo(String action) {
		if ("back".equals(action)) {
			if (viewStack.size() == 3) {
				// Logs the stack size under the tag "XM" before ending the flow.
				Log.i("XM", "viewStack.size() is" + viewStack.size());
				viewStack.clear();
				ActivityStack.getInstance().finishAll();
				SdkState.getInstance().getLoginCallback().onResponse(ProtocolHolder.getMessageBuilder()
						.buildErrorResult(MessageBuilder.loginCancelAction, "取消登陆"));
			} else if (viewStack.size() == 2) {
				// Both views are popped to reach the lower one, which is then pushed back. For
				// example, a stack of [login, register] becomes [login] and login is shown again.
				viewStack.pop();
				view = viewStack.pop();
				viewStack.push(view);
				activity.setContentView(view);
			} else {
				viewStack.clear();
				ActivityStack.getInstance().finishAll();
				// 用户取消登陆，返回错误消息
				SdkState
						.getInstance()
						.getLoginCallback()
						.onResponse(
								ProtocolHolder.getMessageBuilder()
										.buildErrorResult(
												MessageBuilder.loginCancelAction,
												"取消登陆"));
			}
		} else {
			// Forward navigation always pushes; the stack size read by "back" counts every screen
			// shown since construction.
			view = viewFactory.createView(action);
			viewStack.push(view);
			activity.setContentView(view);
		}

	}

}
