/*
 * Covers what doLogin, doLogout and doExit do once an account with a saved token exists. The setup
 * adds a user without a phone on the test server, inits the SDK and logs in, so each test starts
 * with a stored session. Dialogs are found by polling for the newest showing dialog that holds a
 * named view. Time moves through the main looper's idleFor, since the auto-login waits before it
 * acts. The tests cover a one-time phone binding, cancelling the auto-login, a token a restarted
 * server no longer knows, logout and the exit confirmation.
 */
package app.pay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.torrotia.platform.TORROTIA;
import com.torrotia.platform.activity.LJLoginActivity;
import com.torrotia.platform.util.ResourceLookup;

import java.time.Duration;

import app.net.ApiManager;
import platformserver.PlatformServer;
import testsupport.PlatformTestCase;
import userstore.DataStoreLocator;

/** Auto-login with the saved token, logout and exit. */
public class AccountControllerTest extends PlatformTestCase {

	@Before
	public void loggedInBefore() throws Exception {
		// The empty third argument leaves the account without a phone, which is why the first
		// auto-login asks for one.
		server.addUser("player_one", "secret1", "");
		initSdk(0);
		send(r -> ApiManager.getApi().login("player_one", "secret1", r));
	}

	private Dialog dialogWith(String viewName) throws Exception {
		// Polls until the newest dialog is showing and holds the named view, so a dialog still on
		// screen from an earlier step is not taken for the one wanted.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(ResourceLookup.getViewId(game, viewName)) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void pass(Duration delay) {
		// Advances the main looper's clock by delay, running the tasks posted within that span.
		shadowOf(Looper.getMainLooper()).idleFor(delay);
	}

	private Intent startedActivity() {
		// Returns and removes the next activity intent the application started, or null if there
		// is none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void autoLoginAsksForAPhoneOnceThenLogsInStraightAway() throws Exception {
		TORROTIA.getInstance().doLogin(game, callback);
		Dialog waiting = dialogWith("lj_autologin_change");
		TextView title = waiting.findViewById(ResourceLookup.getViewId(game, "lj_title"));
		// The waiting dialog's title joins the lj_account_tips string with the saved user name.
		assertEquals(string("lj_account_tips") + "player_one", title.getText().toString());
		// Three seconds of looper time let the waiting dialog run out so the login goes on.
		pass(Duration.ofSeconds(3));

		Dialog bind = dialogWith("lj_login_check");
		((EditText) bind.findViewById(ResourceLookup.getViewId(game, "lj_bind_phone"))).setText(PHONE);
		bind.findViewById(ResourceLookup.getViewId(game, "lj_login_getcode")).performClick();
		// The test server records the SMS code it sends for a phone, and the test reads it from
		// there.
		await(() -> server.smsCode(PHONE) != null);
		((EditText) bind.findViewById(ResourceLookup.getViewId(game, "lj_bind_phone_checkcode")))
				.setText(server.smsCode(PHONE));
		bind.findViewById(ResourceLookup.getViewId(game, "lj_login_check")).performClick();
		JSONObject first = new JSONObject(awaitResponse("lj_login_success"));
		// The success JSON carries the token that the store now holds.
		assertEquals(DataStoreLocator.getStore().loadSummary().getToken(), first.getString("token"));

		// Clearing responses keeps the next awaitResponse from matching the first success.
		responses.clear();
		TORROTIA.getInstance().doLogin(game, callback);
		// With the phone now bound, the second auto-login reports success with the same uid after
		// three seconds.
		pass(Duration.ofSeconds(3));
		assertEquals(first.getString("uid"), new JSONObject(awaitResponse("lj_login_success")).getString("uid"));
	}

	@Test
	public void changeAccountStopsTheAutoLoginAndOpensTheLoginPage() throws Exception {
		TORROTIA.getInstance().doLogin(game, callback);
		dialogWith("lj_autologin_change").findViewById(ResourceLookup.getViewId(game, "lj_autologin_change"))
				.performClick();
		assertEquals(LJLoginActivity.class.getName(), startedActivity().getComponent().getClassName());
		// Changing account clears the saved token.
		assertEquals("", DataStoreLocator.getStore().loadSummary().getToken());
		responses.clear();
		// Four seconds outlast the three the auto-login waits, and no response arrives, so the
		// pending login was called off.
		pass(Duration.ofSeconds(4));
		assertTrue(responses.isEmpty());
	}

	@Test
	public void aTokenTheServerNoLongerKnowsOpensTheLoginPage() throws Exception {
		server.stop();
		// The restarted server holds none of the earlier sessions, so the saved token is unknown
		// to it.
		server = PlatformServer.start();
		TORROTIA.getInstance().doLogin(game, callback);
		pass(Duration.ofSeconds(3));
		// The token failure shows a toast before the login page opens.
		await(() -> string("lj_token_invalid").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LJLoginActivity.class.getName(), startedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutClearsTheSessionSoTheNextLoginOpensTheLoginPage() throws Exception {
		TORROTIA.getInstance().doLogout(game, callback);
		assertEquals("{\"code\":\"lj_logout_success\"}", lastResponse());
		TORROTIA.getInstance().doLogin(game, callback);
		assertEquals(LJLoginActivity.class.getName(), startedActivity().getComponent().getClassName());
		// No auto-login dialog appears once the session is cleared.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void exitAsksThenTellsTheGame() throws Exception {
		TORROTIA.getInstance().doExit(game, callback);
		dialogWith("lj_dialog_confirm").findViewById(ResourceLookup.getViewId(game, "lj_dialog_confirm"))
				.performClick();
		// Confirming the dialog sends the exit response to the game's callback.
		assertEquals("{\"code\":\"lj_exit_success\"}", lastResponse());
	}
}
