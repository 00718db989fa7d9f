/*
 * Keeps the SDK's floating window in step with the screen: once started, it polls every 500 ms on
 * a Timer thread and refreshes or hides the window depending on the front task. onStartCommand
 * runs startMonitoring, which caches the ActivityManager, shows the window from FloatWindowManager
 * and schedules MonitorTask only while no timer exists. Each tick combines the home-screen check,
 * the foreground check, the top activity's class name and whether SdkState holds an app context.
 * onDestroy cancels the timer and removes and destroys the window.
 */
package com.torrotia.platform.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.view.FloatWindowManager;

import app.pay.manager.SdkState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LJSuspensionService extends Service {
	/**
	 * Fetched lazily by whichever method needs it first and then reused; isTopActivity fetches its
	 * own local copy instead.
	 */
	private ActivityManager activityManager;
	
	// 定时任务
	private MonitorTask checkTask;

	// 定时器
	private Timer monitorTimer = null;
	
	/**
	 * Set by initFloatWindow and nulled in onDestroy; MonitorTask runs on the Timer thread and
	 * checks it for null before each refresh or hide.
	 */
	private FloatWindowManager floatWindow;
	
	// SDK内部Activity类名
	private final static String PERSON_CENTER_ACTIVITY = "com.torrotia.platform.activity.LJPersonCenterActivity";
	private final static String PAY_CENTER_ACTIVITY = "com.torrotia.platform.activity.LJPayCenterActivity";
	private final static String HIDE_MENU_ACTIVITY = "com.torrotia.platform.activity.HideMenuActivity";
	// 银联Activity类名
	private final static String UNIONPAY_ACTIVITY = "com.unionpay.uppay.PayActivity";
	// 支付宝Activity类名
	private final static String ALIPAY_ACTIVITY = "com.alipay.sdk.app.H5PayActivity";
	
	/**
	 * Fixed-rate period in milliseconds: with an initial delay of 0, checks run at 0, 500 and 1000
	 * ms and so on, two per second.
	 */
	private static final int CHECK_INTERVAL_MS = 500;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startMonitoring();
		return START_STICKY; // 如果Service被终止,系统会尝试重建Service,但不会保留在onStartCommand中传递的Intent对象
	}

	/**
	 * 启动监控任务
	 */
	public void startMonitoring() {
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		initFloatWindow();
		if (floatWindow == null && SdkState.getInstance().getAppContext() != null) {
			initFloatWindow();
		}
		// The task and the timer are each created once per service instance, so repeated start
		// commands re-show the window without adding a second schedule; a TimerTask can be
		// scheduled only once anyway.
		if (checkTask == null) {
			checkTask = new MonitorTask();
		}
		if (monitorTimer == null) {
			monitorTimer = new Timer();
			monitorTimer.scheduleAtFixedRate(checkTask, 0, CHECK_INTERVAL_MS);
		}
	}

	private void initFloatWindow() {
		floatWindow = FloatWindowManager.getInstance(this);
		floatWindow.show();
	}

	/**
	 * 表示当前应用是否在前台
	 */
	@SuppressWarnings("deprecation")
	private boolean isAppInForeground() {
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		// Only a process whose name equals the app's package name and whose importance is
		// IMPORTANCE_FOREGROUND counts; a null list or no match gives false.
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo item : processes) {
				// 先通过包名获取应用进程
				if (item.processName.equals(AppUtils.getPackageName(this))
						&& item.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 用于检测当前Activity是否在栈顶
	 * 
	 */
	private boolean isTopActivity(String actName) {
		boolean isTop = false;
		try {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Only the front task is requested; its top activity matches when its class name
			// contains actName, and any exception, such as one from an empty list, yields false.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
			String clsName = null;
			if (runningTaskInfos != null) {
				ComponentName topActivity = runningTaskInfos.get(0).topActivity;
				clsName = topActivity.getClassName();
			}
			isTop = (clsName == null) ? false : clsName.contains(actName);
		} catch (Exception ignored) {}
		return isTop;
	}

	/**
	 * 检查是否到了主屏幕
	 */
	private boolean isHomeScreenShowing() {
		boolean isHome = false;
		try {
			if (activityManager == null) {
				activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			}
			List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
			List<String> homeName = getHomePackageNames();
			// True when the front task's top activity belongs to any package that answers the HOME
			// intent; any failure counts as not home.
			isHome = homeName.contains(tasksInfo.get(0).topActivity.getPackageName());
		} catch (Exception ignored) {
		}
		return isHome;
	}

	/**
	 * 获取所有桌面应用包名
	 */
	private List<String> getHomePackageNames() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * 启动SDK所依附的游戏
	 */
	private void launchGameApp() {
		String packageName = AppUtils.getPackageName(LJSuspensionService.this);
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		// CLEAR_TOP brings back the launch activity; the service then stops itself, which leads to
		// onDestroy removing the window.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		stopSelf(); // 关闭浮动服务
	}

	public void ensureServiceRunning() {
		// Starts this service again only when ActivityManager doesn't list it among running
		// services.
		if (!SuspensionServiceHelper.getInstance().isSuspensionServiceRunning(LJSuspensionService.this)) {
			Intent intent = new Intent();
			intent.setClass(LJSuspensionService.this, LJSuspensionService.class);
			startService(intent);
		}
	}

	// 各种状态下浮标显示策略
	private class MonitorTask extends TimerTask {
		@Override
		public void run() {
			// App in front and no launcher showing: without an app context the game is relaunched.
			// Otherwise the window is refreshed while the pay center, a third-party payment
			// screen, the person center or the hide-menu activity is on top, and hidden on any
			// other screen.
			if (!isHomeScreenShowing() && isAppInForeground()) {
				if (SdkState.getInstance().getAppContext() == null) {
					// 应用上下文为空时重新启动游戏
					launchGameApp();
				} else {
					// 充值中心
					if (isTopActivity(PAY_CENTER_ACTIVITY)) {
						if (floatWindow != null) {
							floatWindow.refresh();
						}
					} else if (isTopActivity(UNIONPAY_ACTIVITY) || isTopActivity(ALIPAY_ACTIVITY)) {
						// 银联和支付宝支付界面
						if (floatWindow != null) {
							floatWindow.refresh();
						}
					} else if (isTopActivity(PERSON_CENTER_ACTIVITY)) {
						if (floatWindow != null) {
							floatWindow.refresh();
						}
					} else if (isTopActivity(HIDE_MENU_ACTIVITY)) {
						if (floatWindow != null) {
							floatWindow.refresh();
						}
					} else {
						if (floatWindow != null) {
							floatWindow.hide();
						}
					}
				}
			} else {
				// Reached on the home screen or when the app isn't in front: the process ends only
				// if there is also no app context; otherwise the window is refreshed.
				if (SdkState.getInstance().getAppContext() == null && !isAppInForeground()) {
					// 应用上下文为空且应用不在前台时结束进程
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					if (floatWindow != null) {
						floatWindow.refresh();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Service销毁时停止监控并移除全局浮动按钮
		if (monitorTimer != null) {
			// Cancelling stops further MonitorTask runs; a run already in progress may still
			// finish.
			monitorTimer.cancel();
		}
		if (floatWindow != null) {
			floatWindow.remove(); 
			floatWindow.destroy();
			floatWindow = null;
		}
		stopForeground(true);
		System.gc();
	}
}
