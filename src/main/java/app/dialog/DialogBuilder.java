/*
 * Builds a BackBlockingDialog whose content layout is chosen by the game orientation held in
 * SdkState, reusing one shared builder whose fields each create or createStyled call overwrites.
 * Call build right after the matching create, so another caller's arguments cannot replace these
 * first. SdkState must already hold game info, because the orientation lookup reads it.
 */
package app.dialog;

import android.content.Context;

import app.pay.manager.SdkState;

import com.torrotia.platform.util.ResourceLookup;

/**
 * 按游戏屏幕方向创建不可被back键关闭的dialog
 */
public class DialogBuilder {
	// 两种屏幕方向各自使用的布局名
	private String landscapeLayout;
	private String portraitLayout;
	private Context context;
	private BackBlockingDialog dialog;
	private int style; // dialog样式
	private static DialogBuilder instance;

	private DialogBuilder() {

	}

	public static synchronized DialogBuilder create(Context context,
			String landscapeLayout, String portraitLayout) {
		// -1 tells build to use the platform's default dialog theme instead of a style resource.
		return createStyled(context, landscapeLayout, portraitLayout, -1);
	}

	public static synchronized DialogBuilder createStyled(Context context,
			String landscapeLayout, String portraitLayout, int style) {
		if (instance == null) {
			instance = new DialogBuilder();
		}
		// build picks between the two layouts by orientation.
		instance.landscapeLayout = landscapeLayout;
		instance.portraitLayout = portraitLayout;
		instance.context = context;
		instance.style = style;
		return instance;
	}

	/**
	 * Each call makes a new dialog; the one held before in the field is replaced, not dismissed.
	 */
	public BackBlockingDialog build() {
		if (style != -1) {
			dialog = new BackBlockingDialog(context, style);
		} else {
			dialog = new BackBlockingDialog(context);
		}

		// The back key is already blocked, so this also removes outside touches as a way to close
		// the dialog.
		dialog.setCanceledOnTouchOutside(false);
		if (getOrientation() == SdkState.ORIENTATION_PORTRAIT) {
			dialog.setContentView(ResourceLookup.getLayoutId(context, portraitLayout));
		} else {
			dialog.setContentView(ResourceLookup.getLayoutId(context, landscapeLayout));
		}
		return dialog;
	}

	/**
	 * 获取游戏的屏幕方向
	 */
	private int getOrientation() {
		// Any orientation value other than the landscape code falls back to portrait.
		return SdkState
				.getInstance()
				.getGameInfo()
				.getGameOritation() == SdkState.ORIENTATION_LANDSCAPE ? SdkState.ORIENTATION_LANDSCAPE
				: SdkState.ORIENTATION_PORTRAIT;
	}

}
