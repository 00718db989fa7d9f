/*
 * Runs a screen for changing the account password. getView inflates the form and hides its close
 * button, so clicks reach onClick only from back and submit. A submit is checked field by field on
 * trimmed text. Only a fully valid form shows the blocking loading dialog and sends the old and
 * new password with the shared callback. Each response closes that dialog and then ends in a toast
 * or in the Handler-posted dialog that clears the session and asks the host for a new login.
 */
package app.account;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.BackBlockingDialog;
import app.dialog.DialogBuilder;
import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.ItemInfo;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;

public class ChangePasswordPage implements OnClickListener, ViewProvider {

	private LayoutInflater inflater;
	private Button changePwd;
	private ImageButton backBtn;
	private TextView title;
	private ImageButton closeBtn;
	private EditText oldPwd;
	private EditText newPwd;
	private EditText newPwdSure;
	private Activity activity;
	private View view;
	private LoadingDialog loadingDialog;
	private RequestApi api;
	private BackBlockingDialog errorDialog;
	private Handler handler;
	private String errMsg;
	/**
	 * Shared callback for the change request; it is passed to changePassword with the old and new
	 * password.
	 */
	ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onSuccess(int actionId, Object response) {
			// The loading dialog is closed before the status is read, so it goes away on every
			// successful response.
			dismissLoading();
			ItemInfo itemInfo = (ItemInfo) response;
			// A status of 0 is treated as success and shown in the blocking dialog, whose only
			// button forces a fresh login. Any other status shows nothing.
			if (itemInfo.getStatus() == 0) {
				showErrorDialog("修改密码成功");
			}
		}

		@Override
		public void onFinish(int actionId) {

		}

		@Override
		public void onError(int actionId, int statusCode, String message) {
			// Closed first so the submit button can be used again after any failure.
			dismissLoading();

			// 1111 and 1009 get their own message and any other status the server's; 1006 here,
			// unlike 1005 on the bind page, is what triggers a re-login.
			switch (statusCode) {
				case 1111:
					errMsg = "修改密码失败，请重试";
					ToastUtils.showLongToast(activity, errMsg);
					break;

				case 1009:
					errMsg = "原始密码错误";
					ToastUtils.showLongToast(activity, errMsg);
					break;

				case 1006:
					showErrorDialog("需要重新登录");
					break;

				default:
					ToastUtils.showLongToast(activity, message);
					break;
			}

		}

		@Override
		public void onCancel(int actionId) {

		}
	};

	public ChangePasswordPage(Activity activity) {
		this.activity = activity;
		api = ApiManager.getApi();
		// The no-argument Handler ties posted work to the thread that creates this page, which is
		// where the error dialog gets built and dismissed.
		handler = new Handler();
	}

	@Override
	public View getView() {
		inflater = LayoutInflater.from(activity);
		// Re-inflated on every call; all view fields are replaced, so only the newest form is read
		// on submit.
		view = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_user_change_password"), null);
		backBtn = (ImageButton) view.findViewById(ResourceLookup.getViewId(activity, "lj_all_back"));
		title = (TextView) view.findViewById(ResourceLookup.getViewId(activity, "lj_title"));
		closeBtn = (ImageButton) view.findViewById(ResourceLookup.getViewId(activity, "lj_all_close"));
		oldPwd = (EditText) view.findViewById(ResourceLookup.getViewId(activity, "lj_old_pwd"));
		newPwd = (EditText) view.findViewById(ResourceLookup.getViewId(activity, "lj_new_pwd"));
		newPwdSure = (EditText) view
				.findViewById(ResourceLookup.getViewId(activity, "lj_new_pwd_sure"));
		changePwd = (Button) view.findViewById(ResourceLookup.getViewId(activity, "lj_change_pwd"));
		// The int overload is used, so the title comes from the resource id rather than a literal.
		title.setText(ResourceLookup.getStringId(activity, "lj_center_changepwd"));
		backBtn.setOnClickListener(this);
		changePwd.setOnClickListener(this);
		// The close button is hidden and never given a listener, so the else branch in onClick
		// only serves back.
		closeBtn.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_change_pwd")) {
			// 提交密码修改至后台
			String oldStr = oldPwd.getText().toString().trim();
			String newStr = newPwd.getText().toString().trim();
			String newSureStr = newPwdSure.getText().toString().trim();
			// The first failing check wins: an empty old field is reported even when the other two
			// are also empty.
			if (TextUtils.isEmpty(oldStr)) {
				ToastUtils.showLongToast(activity, "请输入原密码");
			} else if (TextUtils.isEmpty(newStr)) {
				ToastUtils.showLongToast(activity, "请输入新密码");
			} else if (TextUtils.isEmpty(newSureStr)) {
				ToastUtils.showLongToast(activity, "请确认新密码");
			} else if (oldStr.length() < 6) {
				ToastUtils.showLongToast(activity, "原密码长度错误");
			} else if (newStr.length() < 6) {
				ToastUtils.showLongToast(activity, "新密码长度错误");
			} else {
				// Reached only when all three fields are present and both passwords have at least
				// 6 characters; the two new entries must match exactly.
				if (!newStr.equals(newSureStr)) {
					ToastUtils.showLongToast(activity, "密码错误,请修改");
				} else {
					// 提交网络请求并接收回传数据
					showLoading("正在请求服务器...");
					// 发送确认修改后的数据至服务器
					api.changePassword(oldStr, newStr, callback);
				}
			}
		} else {
			// Back hides the keyboard first so it does not stay on screen over the previous page.
			AppUtils.hideSoftKeyboard(activity);
			ControllerRegistry.getInstance().getNavigationController(activity)
					.navigateTo("back");
		}

	}

	private void showLoading(String message) {
		loadingDialog = DialogManager.getInstance(activity).createLoading(activity, message);
		DialogManager.getInstance(activity).setLoadingActive(true);
		// Back cannot cancel this dialog, and no cancel listener is set, so it stays up until
		// dismissLoading runs from the callback.
		loadingDialog.setCancelable(false);
		loadingDialog.showMessage(message);
	}

	private void dismissLoading() {
		// Acts on whatever loading dialog the manager tracks and clears that reference only after
		// a showing dialog is dismissed.
		if (DialogManager.getInstance(activity).getLoadingDialog() != null && DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}

	public void showErrorDialog(final String message) {
		// Work is posted to the handler, and a new dialog is built only when none is on screen, so
		// repeated calls show a single dialog.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (errorDialog == null || !errorDialog.isShowing()) {
					errorDialog = DialogBuilder.createStyled(activity, "lj_all_dialog", "lj_all_dialog", ResourceLookup.getStyleId(activity, "lj_dialog_style")).build();

					TextView title = (TextView) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_title"));
					TextView content = (TextView) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_content"));
					Button cancelButton = (Button) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_cancle"));
					Button confirmButton = (Button) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_confirm"));
					title.setText("提示");
					content.setGravity(Gravity.CENTER);
					content.setText(message);
					// Only the confirm button stays, relabelled to return to the game.
					cancelButton.setVisibility(View.GONE);
					confirmButton.setText("返回游戏");
					confirmButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dismiss is queued on the handler, so the remaining teardown
							// steps here run before the dialog actually closes.
							dismissErrorDialog();
							ActivityStack.getInstance().finishAll();
							AccountController.getInstance().stopService(activity);
							AccountController.getInstance().clearSession();
							SdkState.getInstance().getSessionCallback().onResponse(ProtocolHolder.getMessageBuilder().buildCodeMessage(MessageBuilder.loginNeedAction));
						}
					});
					errorDialog.show();
				}
			}
		});
	}

	public void dismissErrorDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Skipped when the dialog was never shown or has already closed.
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}
			}
		});
	}

}
