/*
 * Drives the web login path: with the channel code "xm" in the manifest metadata, doLogin opens an
 * activity whose WebView loads the platform's web login page. The page's JavaScript bridge then
 * hands a third-party user id back to the SDK. The test plays the page's part by calling the
 * bridge by reflection. It then checks that the game's callback got a login success whose uid
 * matches the stored account, and that the login activity closes.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.torrotia.platform.TORROTIA;

import testsupport.PlatformTestCase;
import userstore.DataStoreLocator;

public class WebLoginTest extends PlatformTestCase {

	@Test
	public void thePagesBridgeLogsInTheThirdPartyUser() throws Exception {
		// The channel code goes in before init and login, and it comes back below as the prefix of
		// the stored name: "xm" + "_" + "42" gives "xm_42".
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("uscode", "xm");
		initSdk(0);
		TORROTIA.getInstance().doLogin(game, callback);
		Activity login = openStartedActivity();
		WebView page = view(login, "lj_login_webview");
		assertEquals("https://api.platform.example:9501/weblogin", shadowOf(page).getLastLoadedUrl());

		// Robolectric's WebView runs no page: call the bridge as the page's script would, on a
		// thread of the WebView's own.
		Object bridge = shadowOf(page).getJavascriptInterface("LjUserDataInterface");
		Thread script = new Thread(() -> {
			try {
				// The interface comes back typed as Object, so setUserData is found by name; a
				// missing method or a failed call fails the test through the AssertionError.
				bridge.getClass().getMethod("setUserData", String.class).invoke(bridge, "42");
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		script.start();
		// join waits only for the bridge call itself; awaitResponse then waits for the login reply
		// that the call sets off.
		script.join();
		JSONObject result = new JSONObject(awaitResponse("lj_login_success"));
		assertEquals(DataStoreLocator.getStore().loadSummary().getUserId(), result.getString("uid"));
		assertEquals("xm_42", DataStoreLocator.getStore().loadSummary().getUserName());
		// The login activity finishes itself once the bridge has logged the user in.
		assertTrue(login.isFinishing());
	}
}
