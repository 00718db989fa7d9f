/*
 * Navigates payment screens over a view stack, with views from PayViewFactory. "back" on a
 * two-view stack returns to the lower view; otherwise it asks for confirmation with a
 * non-cancelable dialog. Confirming clears the stack, finishes all activities and reports
 * payFailAction through the SDK login callback. Declining only closes the dialog.
 */
package app.nav;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.BackBlockingDialog;
import app.dialog.DialogBuilder;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.pay.manager.SdkState;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ViewStack;

import factory.PayViewFactory;

public class PayController {
	
	private View view;
	private Activity activity;
	private ViewStack viewStack;
	private PayViewFactory viewFactory;
	private BackBlockingDialog dialog;

	
	public PayController(Activity activity) {
		super();
		this.activity = activity;
		if (viewStack == null) {
			viewStack = new ViewStack();
		}
		if (viewFactory == null) {
			viewFactory = new PayViewFactory(activity);
		}
	}
	
	public void navigateTo(String action){
		if ("back".equals(action)) {
			// Same two-pop, one-push step as the other controllers: [main, alipay] becomes [main],
			// and main is shown.
			if(viewStack.size() == 2){
				viewStack.pop();
				view = viewStack.pop();
				viewStack.push(view);
				activity.setContentView(view);
			}else{
				// On any size other than two, the user is asked before leaving the payment.
				showExitDialog("是否放弃支付？");
			}
		} else{
			view = viewFactory.createView(action);
			viewStack.push(view);
			activity.setContentView(view);
		}
	}
	
	public void showExitDialog(String msg){
		// A new dialog is built only when none exists or the current one is hidden, so repeated
		// back presses do not stack dialogs.
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogBuilder.createStyled(activity, "lj_all_dialog", "lj_all_dialog", ResourceLookup.getStyleId(activity, "lj_dialog_style")).build();
			// The dialog cannot be cancelled, so only its two buttons can close it.
			dialog.setCancelable(false);
			TextView title = (TextView) dialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_title"));
			TextView content = (TextView) dialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_content"));
			Button cancel = (Button) dialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_cancle"));
			Button confirm = (Button) dialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_confirm"));
			title.setText("提示");
			content.setGravity(Gravity.CENTER);
			content.setText(msg);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			});
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
					viewStack.clear();
					ActivityStack.getInstance().finishAll();
					// The cancelled payment is reported through the login callback, using
					// payFailAction.
					SdkState.getInstance().getLoginCallback().onResponse(ProtocolHolder.getMessageBuilder().buildErrorResult(MessageBuilder.payFailAction,"取消支付"));
				}
			});
			dialog.show();
		}
	}
	
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Setting the field to null makes the next showExitDialog build a fresh dialog.
			dialog = null;
		}

	}
	
}
