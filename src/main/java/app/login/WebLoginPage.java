/*
 * Shows a web login page in a WebView and turns the user data the page script hands back into a
 * third-party login. getView enables JavaScript, loads the URL from the app's "url" meta-data,
 * registers this object as the chrome client and exposes UserDataBridge to the page. A handler
 * shows a non-cancellable loading dialog when loading starts, and onProgressChanged hides it when
 * progress reaches 100. When the page calls setUserData, the bridge either logs in with that data
 * and the "uscode" meta-data value, or, if either is empty, finishes all activities and reports a
 * login-cancel error to the SDK callback.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;

import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.UserSession;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;

public class WebLoginPage extends WebChromeClient 
	implements View.OnClickListener, ViewProvider{

	public Activity activity;
	/**
	 * Starts empty and is replaced with the "url" meta-data value in getView before loading.
	 */
	public String url = "";
	private TextView titleView;
	private ImageButton backButton, closeButton;
	private WebView webView;
	private LayoutInflater inflater;
	private View view;
	private LoadingDialog progressDialog;
	private RequestApi userService;

	public static final int MSG_SHOW_LOADING = 0;
	public static final int MSG_HIDE_LOADING = 1;
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs the page; a message is ignored if that thread is interrupted.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what){
				case MSG_SHOW_LOADING:
					showProgress("正在加载...");
					break;
				case MSG_HIDE_LOADING:
					hideProgress();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public WebLoginPage(Activity activity){
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		userService = ApiManager.getApi();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getView(){
		view = inflater.inflate(ResourceLookup.getLayoutId(activity, 
				"lj_user_login_webview"), null);
		backButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		titleView = (TextView) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_title"));
		closeButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		webView = (WebView) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_login_webview"));

		titleView.setText(ResourceLookup.getStringId(activity,"lj_user_login"));

		webView.getSettings().setJavaScriptEnabled(true);
		// This object gets the progress callbacks that drive onProgressChanged.
		webView.setWebChromeClient(this);
		// The page reaches setUserData under the name "LjUserDataInterface"; only methods marked
		// @JavascriptInterface are callable from the script.
		webView.addJavascriptInterface(new UserDataBridge(), 
				"LjUserDataInterface");
		// The dialog is requested before loadUrl so it covers the load; progress 100 removes it.
		messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
		url = AppUtils.getMetaDataString(activity, "url");

		webView.loadUrl(url);

		backButton.setVisibility(View.GONE);// 隐藏返回按钮

		closeButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress){
		// Only the exact value 100 posts a hide message; other values go straight to the
		// superclass.
		if(newProgress == 100){
			messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
		}
		super.onProgressChanged(view, newProgress);
	}

	private void showProgress(String msg){
		progressDialog = DialogManager.getInstance(activity)
				.createLoading(activity, msg);
		DialogManager.getInstance(activity).setLoadingActive(true);
		// Unlike the form pages, there is no cancel listener and the dialog cannot be cancelled,
		// so it stays until hideProgress runs.
		progressDialog.setCancelable(false);
		progressDialog.showMessage(msg);
	}

	private void hideProgress(){
		if(DialogManager.getInstance(activity).getLoadingDialog() != null && 
				DialogManager.getInstance(activity).getLoadingDialog()
						.isShowing()){
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();

		}
	}

	@Override
	public void onClick(View v){
		AppUtils.hideSoftKeyboard(activity);
		ControllerRegistry.getInstance().getLoginController(activity)
				.navigateTo("back");
	}

	/**
	 * Holds the one method page script can call; it uses the enclosing page's activity, API object
	 * and dialog helpers.
	 */
	final class UserDataBridge{
		@JavascriptInterface
		public void setUserData(final String userData){
			// The page calls this on the WebView's own thread; the dialogs and the request start
			// on the main thread.
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Log.i("XM", "the info is "+userData);
					String uscode = AppUtils.getMetaDataString(activity,"uscode");
					// Both the page data and the "uscode" meta-data must be non-empty; otherwise
					// the else branch ends the login flow.
					if(!TextUtils.isEmpty(userData) 
							&&!TextUtils.isEmpty(uscode)){
						showProgress(activity.getResources().getString(
								ResourceLookup.getStringId(activity, 
										"lj_loading_msgs")));
						userService.thirdPartyLogin(userData, uscode, 
								new ResponseCallback(){
	
							@Override
							public void onCancel(int apiCode){
	
							}
	
							@Override
							public void onSuccess(int apiCode, Object obj){
								hideProgress();
								UserSession info = (UserSession) obj;
								Log.i("XM", "the info is "+info.toString());
								// There is no phone check here: the activity finishes and the user
								// id and token go straight to the SDK callback.
								ActivityStack.getInstance().finishActivity(activity);
								SdkState.getInstance().getLoginCallback()
										.onResponse(ProtocolHolder.getMessageBuilder()
												.buildLoginResult(info.getUserId(), 
														info.getToken()));
								AccountController.getInstance().startService(activity, 
										null, true);
							}
	
							@Override
							public void onError(int apiCode, int errorCode, 
									String message){
								hideProgress();
								// Only these two codes show a toast, each with its own fixed
								// message; any other error code just dismisses the dialog.
								switch(errorCode){
								case 1111:
									ToastUtils.showLongToast(activity, "网络访问错误，请检查");
									break;
								case 1114:
									ToastUtils.showLongToast(activity, "不支持的第三方用户系统");
									break;
								}
							}
	
							@Override
							public void onFinish(int apiCode){
	
							}
						});
					}else{
						// Every activity on the stack is finished, and the callback receives an
						// error result built with the login-cancel action.
						ActivityStack.getInstance().finishAll();
						SdkState.getInstance().getLoginCallback()
								.onResponse(ProtocolHolder.getMessageBuilder()
										.buildErrorResult(MessageBuilder
												.loginCancelAction, "登陆失败"));
					}

				}
			});
			
		}
	}
}
