/*
 * Loading dialog whose window shows only an inflated layout with one message text, plus static
 * helpers that build and show a platform ProgressDialog. When created through DialogManager it
 * keeps that manager. On a first back press, if it is still the manager's current dialog, it
 * clears the manager's active flag and dismisses itself.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torrotia.platform.util.ResourceLookup;

/**
 * 加载中的dialog
 * 
 */
public class LoadingDialog extends Dialog {
	private Context context;
	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_COMPACT = 1;
	private TextView messageView;
	private DialogManager manager;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	/**
	 * initView runs inside this(context) before manager is assigned, so view setup never depends
	 * on the manager.
	 */
	public LoadingDialog(Context context, DialogManager manager) {
		this(context);
		this.manager = manager;
	}

	
	/**
	 * 显示进度条
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message) {
		// The overloads fill in defaults step by step: determinate, not cancelable, no cancel
		// listener.
		return showProgress(context, title, message, false);
	}

	/**
	 * 显示进度条
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate) {
		return showProgress(context, title, message, indeterminate, false,
				null);
	}

	/**
	 * 显示进度条
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		return showProgress(context, title, message, indeterminate, cancelable,
				null);
	}

	/**
	 * 显示进度条
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// The dialog is shown before it is returned, so callers get a visible dialog to dismiss
		// later.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();

		return dialog;
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(
				ResourceLookup.getLayoutId(context, "lj_progress_dialog"), null);
		messageView = (TextView) rootView.findViewById(ResourceLookup
				.getViewId(context, "lj_tv_loading_msg"));
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootView);
		// A transparent window background leaves only the inflated layout visible, centred by the
		// next line.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Sets the text, then shows; calling it on a dialog that is already visible only updates the
	 * text.
	 */
	public void showMessage(String message) {
		messageView.setText(message);
		show();
	}

	/** 按下back键时关闭当前的加载框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the initial press, ignoring the auto-repeat events
		// sent while the key is held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Acts only when this dialog is the manager's current one, so an older dialog cannot
			// reset the flag belonging to a newer loading dialog.
			if (manager != null && manager.getLoadingDialog() != null
					&& manager.getLoadingDialog() == this) {
				manager.setLoadingActive(false);
				manager.getLoadingDialog().dismiss();
			}
		}
		// Super still runs after the dismiss, so the dialog's default back handling also applies.
		return super.onKeyDown(keyCode, event);
	}
}
