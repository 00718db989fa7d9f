/*
 * Tests the floating menu that LJSuspensionService draws over the game after a login. The setup
 * logs in, takes the service intent the login started and runs the service's create and start
 * commands by hand, because Robolectric starts no services on its own. The service's windows are
 * then read from the shadow window manager. Helpers find a window or a menu item by text or by
 * view name, and open the menu by clicking its button. The tests follow the menu to the personal
 * centre and the hide screen, and check that release stops the service even without the helper's
 * cached intent.
 */
package com.torrotia.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import com.torrotia.platform.TORROTIA;
import com.torrotia.platform.activity.HideMenuActivity;
import com.torrotia.platform.activity.LJPersonCenterActivity;
import com.torrotia.platform.service.LJSuspensionService;
import com.torrotia.platform.service.SuspensionServiceHelper;
import com.torrotia.platform.util.ResourceLookup;

import java.util.Collections;

import testsupport.PlatformTestCase;

/** The floating menu that the SDK's service shows after a login. */
public class FloatingMenuTest extends PlatformTestCase {

	private ServiceController<LJSuspensionService> service;
	private WindowManager windowManager;

	@Before
	public void serviceStartedByTheLogin() throws Exception {
		loggedIn(0);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LJSuspensionService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1.
		service = Robolectric.buildService(LJSuspensionService.class, started).create().startCommand(0, 1);
		windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
	}

	@After
	public void stopService() {
		// Tears the service down after each test so its windows are removed.
		service.destroy();
	}

	/** The system lists the service as running, as a device would. */
	private void serviceRuns() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		// Only the component is set; the rest of the info keeps its defaults.
		running.service = new ComponentName(RuntimeEnvironment.getApplication(), LJSuspensionService.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
	}

	private View windowWith(String text) {
		// Each added window is checked first as a TextView with exactly this text, then searched
		// for a child whose resource name is text; null means neither matched in any window.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			if (window instanceof TextView && text.equals(((TextView) window).getText().toString())) {
				return window;
			}
			View item = window.findViewById(ResourceLookup.getViewId(window.getContext(), text));
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	private View menuItem(String name) throws Exception {
		View button = windowWith(string("lj_suspension_menu"));
		button.performClick();
		// Opening the menu pulls the button fully back on screen, to x 0.
		assertEquals(0, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
		return windowWith(name);
	}

	@Test
	public void theButtonOverTheGameOpensThePersonalCentreAndHideStopsTheService() throws Exception {
		// The game is in front, so the monitor tucks the button half behind the screen edge.
		await(() -> windowWith(string("lj_suspension_menu")) != null && ((WindowManager.LayoutParams)
				windowWith(string("lj_suspension_menu")).getLayoutParams()).x < 0);

		// Each visit reopens the menu, since menuItem clicks the button first.
		menuItem("lj_sus_account").performClick();
		assertTrue(openStartedActivity() instanceof LJPersonCenterActivity);

		menuItem("lj_sus_hide").performClick();
		Activity hide = openStartedActivity();
		assertTrue(hide instanceof HideMenuActivity);
		// Cancelling finishes the hide screen and requests no stop.
		click(hide, "lj_dialog_cancle");
		assertTrue(hide.isFinishing());
		// getNextStoppedService gives null when no stop was requested.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

		menuItem("lj_sus_hide").performClick();
		hide = openStartedActivity();
		// The service is listed as running before the confirm click, the step that makes the stop
		// request checked below.
		serviceRuns();
		click(hide, "lj_dialog_confirm");
		assertEquals(LJSuspensionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// Robolectric only records a stop request, so the controller destroys the service by hand,
		// and its windows then go away.
		service.destroy();
		await(() -> windowWith(string("lj_suspension_menu")) == null);
	}

	@Test
	public void releaseStopsTheServiceAlsoOnceTheProcessRestarted() throws Exception {
		// Listed as running, as on a device where the service lived on.
		serviceRuns();
		// The system restarted the service in a new process, where the helper holds no intent.
		ReflectionHelpers.setStaticField(SuspensionServiceHelper.class, "cachedIntent", null);
		// Release still ends in a stop request for the service.
		TORROTIA.getInstance().doRelease(game);
		assertEquals(LJSuspensionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
