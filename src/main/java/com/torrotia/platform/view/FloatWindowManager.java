package com.torrotia.platform.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrotia.platform.activity.HideMenuActivity;
import com.torrotia.platform.activity.LJPersonCenterActivity;
import com.torrotia.platform.util.DeviceInfo;
import com.torrotia.platform.util.ResourceLookup;

/**
 * The floating button over the game and its menu ("personal centre", "hide"). The suspension
 * service calls it from its timer thread, so every change to the views is posted to the main
 * thread. While the game is in front the button rests half hidden at the left edge of the screen
 * (hide); over the SDK's own screens, or when the game is left, it shows whole (refresh). A tap on
 * the button opens or closes the menu beside it.
 */
public class FloatWindowManager implements View.OnClickListener {

	/**
	 * One manager serves the whole app until destroy is called.
	 */
	private static FloatWindowManager instance;

	private Context context;
	private WindowManager windowManager;
	/**
	 * View changes must happen on the main thread. Calls arrive from the service's timer thread,
	 * so everything is posted here.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private TextView button;
	private View menu;
	private WindowManager.LayoutParams buttonParams;

	private FloatWindowManager(Context context) {
		// The manager outlives any single activity, so it keeps only the application context.
		this.context = context.getApplicationContext();
		this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * The context counts only on the first call. Later calls ignore their argument.
	 */
	public static synchronized FloatWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindowManager(context);
		}
		return instance;
	}

	/** Adds the button over the game, once. */
	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked inside the posted task, so repeated show calls still add the button only
				// once.
				if (button != null) {
					return;
				}
				button = new TextView(context);
				button.setText(ResourceLookup.getStringId(context, "lj_suspension_menu"));
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setBackgroundResource(ResourceLookup.getDrawableId(context, "lj_suspension_window_normal"));
				button.setOnClickListener(FloatWindowManager.this);
				buttonParams = windowParams(DeviceInfo.dpToPx(context, 48), DeviceInfo.dpToPx(context, 48));
				// The button sits 120 dp from the top. Its x starts at 0, so it shows whole.
				buttonParams.y = DeviceInfo.dpToPx(context, 120);
				windowManager.addView(button, buttonParams);
			}
		});
	}

	/** Shows the button whole. */
	public void refresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				placeButton(0);
			}
		});
	}

	/** Tucks the button half behind the screen edge, unless its menu is open. */
	public void hide() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Hiding is skipped while the menu is open, so the menu keeps a whole button
				// beside it.
				if (menu == null) {
					// With the 48 dp button, -24 dp puts exactly half of it past the left edge.
					placeButton(-DeviceInfo.dpToPx(context, 24));
				}
			}
		});
	}

	/** Takes the button and its menu off the screen. */
	public void remove() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The menu goes first, so neither window stays on screen.
				closeMenu();
				if (button != null) {
					windowManager.removeView(button);
					button = null;
				}
			}
		});
	}

	/** The next getInstance builds a new manager. */
	public void destroy() {
		// This only forgets the instance and leaves the views attached. Call remove first, or the
		// button stays with no manager to take it off.
		synchronized (FloatWindowManager.class) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Click listeners run on the main thread, so the menu is changed here without posting.
		if (v == button) {
			if (menu == null) {
				openMenu();
			} else {
				closeMenu();
			}
			return;
		}
		// Any other view that reaches here is a menu item. Every item except the account entry
		// opens HideMenuActivity.
		Class<?> screen = v.getId() == ResourceLookup.getViewId(context, "lj_sus_account")
				? LJPersonCenterActivity.class : HideMenuActivity.class;
		closeMenu();
		Intent intent = new Intent(context, screen);
		// Starting an activity from the application context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void placeButton(int x) {
		// Nothing happens if there is no button, or if the button is already at x. This avoids
		// needless layout updates.
		if (button != null && buttonParams.x != x) {
			buttonParams.x = x;
			windowManager.updateViewLayout(button, buttonParams);
		}
	}

	private void openMenu() {
		// The button is shown whole first, so the menu placed at its width sits right beside it.
		placeButton(0);
		menu = LayoutInflater.from(context).inflate(
				ResourceLookup.getLayoutId(context, "lj_suspension_window_left_view"), null);
		menu.findViewById(ResourceLookup.getViewId(context, "lj_sus_account")).setOnClickListener(this);
		menu.findViewById(ResourceLookup.getViewId(context, "lj_sus_hide")).setOnClickListener(this);
		// The menu matches the button's height and y and starts at the button's width. With 48 dp
		// it is placed at x = 48 dp.
		WindowManager.LayoutParams menuParams = windowParams(WindowManager.LayoutParams.WRAP_CONTENT, buttonParams.height);
		menuParams.x = buttonParams.width;
		menuParams.y = buttonParams.y;
		windowManager.addView(menu, menuParams);
	}

	private void closeMenu() {
		if (menu != null) {
			windowManager.removeView(menu);
			menu = null;
		}
	}

	@SuppressWarnings("deprecation")
	private static WindowManager.LayoutParams windowParams(int width, int height) {
		// From Android O, TYPE_APPLICATION_OVERLAY is required; TYPE_PHONE is used only before
		// that. FLAG_NOT_FOCUSABLE leaves keys and focus with the game.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// x and y are measured from the top-left corner, so a negative x moves the view off the
		// left edge.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		return params;
	}
}
