/*
 * Plays the host framework's calls into the channel plug-in. XMActivityStubImpl.applicationInit
 * reads the isLandscape metadata into the SDK's game orientation and starts init, whose outcome
 * shows in the XM log tag. XMExiterImpl.exit shows a confirm dialog, and its confirm button ends
 * in the callback's onExit.
 */
package com.torberio.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.torrotia.platform.util.ResourceLookup;

import app.pay.manager.SdkState;
import testsupport.PlatformTestCase;

/** The host framework loads the plug-in and calls it as below. */
public class ChannelPluginTest extends PlatformTestCase {

	/**
	 * Set by the exit callback and read after the confirm click.
	 */
	private boolean exited;

	@Test
	public void hostInitReadsTheOrientationAndHostExitEndsInOnExit() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("isLandscape", "true");
		new XMActivityStubImpl().applicationInit(game);
		assertEquals(SdkState.ORIENTATION_LANDSCAPE, SdkState.getInstance().getGameInfo().getGameOritation());
		// Init finishes asynchronously, so the test waits for the success line logged under tag
		// XM.
		await(() -> ShadowLog.getLogsForTag("XM").stream().anyMatch(log -> "初始化成功".equals(log.msg)));

		new XMExiterImpl().exit(game, new XMExitCallback() {
			@Override
			public void onExit() {
				exited = true;
			}

			@Override
			public void onNo3rdExiterProvide() {
			}
		});
		await(() -> ShadowDialog.getLatestDialog() != null);
		// performClick returns true only when a click listener is attached, so this also checks
		// that the button is wired.
		assertTrue(ShadowDialog.getLatestDialog()
				.findViewById(ResourceLookup.getViewId(game, "lj_dialog_confirm")).performClick());
		// No wait is needed: onExit has run by the time performClick returns.
		assertTrue(exited);
	}
}
