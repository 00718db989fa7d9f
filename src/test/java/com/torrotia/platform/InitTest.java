/*
 * Checks doInit with portrait game info in three cases. A running test server gives
 * lj_init_success, and a stopped one gives lj_init_fail with the general error text. A manifest
 * without XMGAME_CHANNEL_CODE gives lj_init_fail with the app-id error text. Each test waits on
 * the shared prefix lj_init_, so it matches either outcome.
 */
package com.torrotia.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.PlatformTestCase;

public class InitTest extends PlatformTestCase {

	private void init() {
		TORROTIAGameInfo gameInfo = new TORROTIAGameInfo();
		gameInfo.setGameOritation(LJProtocalCode.SCREEN_ORIENTATION_PORTRAIT);
		TORROTIA.getInstance().doInit(game, gameInfo, callback);
	}

	@Test
	public void initSucceedsAgainstThePlatform() throws Exception {
		init();
		assertEquals("{\"code\":\"lj_init_success\"}", awaitResponse("lj_init_"));
	}

	@Test
	public void initFailsWithTheErrorsMessageWhenNoServerAnswers() throws Exception {
		server.stop();
		init();
		// With no server answering, init still reports through the callback, as a failure.
		JSONObject reply = new JSONObject(awaitResponse("lj_init_"));
		assertEquals("lj_init_fail", reply.getString("code"));
		assertEquals(string("lj_gener_error"), reply.getString("errormsg"));
		// The shared server field gets a running server again.
		server = platformserver.PlatformServer.start();
	}

	@Test
	public void aGameWithoutChannelCodeIsRefusedAsAWrongAppId() throws Exception {
		// The channel code is removed before init, so the metadata init reads lacks it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.remove("XMGAME_CHANNEL_CODE");
		init();
		JSONObject reply = new JSONObject(awaitResponse("lj_init_"));
		assertEquals("lj_init_fail", reply.getString("code"));
		assertEquals(string("lj_appid_error"), reply.getString("errormsg"));
	}
}
