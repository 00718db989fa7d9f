/*
 * Shows binding screens for the current activity: any action other than "back" gets a view from
 * the factory, pushes it and makes it the content view. "back" finishes every activity and reports
 * a cancelled login through the SDK login callback. Views are only ever pushed here, never popped.
 */
package app.nav;

import android.app.Activity;
import android.view.View;

import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.pay.manager.SdkState;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ViewStack;

import factory.BindPhoneViewFactory;

public class BindPhoneController {
	
	public static final String TAG = "LJBindPhoneController";
	private View view;
	private Activity activity;
	private ViewStack viewStack;
	private BindPhoneViewFactory viewFactory;
	
	
	public BindPhoneController(Activity activity) {
		super();
		this.activity = activity;
		// The fields of a new instance are null, so both objects are always created here.
		if (viewStack == null) {
			viewStack = new ViewStack();
		}
		if (viewFactory == null) {
			viewFactory = new BindPhoneViewFactory(activity);
		}
	}


	public void navigateTo(String action){
		if ("back".equals(action)) {
			// Activities are finished first, then the cancel result is sent with
			// loginCancelAction.
			ActivityStack.getInstance().finishAll();
			SdkState.getInstance().getLoginCallback().onResponse(ProtocolHolder.getMessageBuilder().buildErrorResult(MessageBuilder.loginCancelAction,"取消登陆"));
		}else{
			view = viewFactory.createView(action);
			viewStack.push(view);
			activity.setContentView(view);
		}
	}
}
