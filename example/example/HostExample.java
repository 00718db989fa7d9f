package example;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;

import com.torberio.game.proxy.XMActivityStubImpl;
import com.torrotia.platform.TORROTIA;

import testsupport.PlatformTestCase;

/**
 * Plays the channel host's part, under Robolectric as the Android host, against the stand-in
 * platform server: a game activity is in front, the host calls the plug-in's applicationInit
 * (which reads isLandscape from the host's configuration and calls doInit), then the game calls
 * doLogin. It prints what comes back and the screen that opened.
 */
public class HostExample extends PlatformTestCase {

	@Test
	public void hostStartsTheSdk() throws Exception {
		new XMActivityStubImpl().applicationInit(game);
		// applicationInit returns before its work is done, so the test waits until more than one
		// "XM" log entry exists before printing them.
		await(() -> ShadowLog.getLogsForTag("XM").size() > 1);
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("XM")) {
			System.out.println("host log: " + log.msg);
		}

		TORROTIA.getInstance().doLogin(game, callback);
		// doLogin opens its screen by starting an activity, so the activity has to be picked up
		// from what was started.
		Activity screen = openStartedActivity();
		System.out.println("screen opened: " + screen.getClass().getName());
		System.out.println("callbacks: " + responses);
	}
}
