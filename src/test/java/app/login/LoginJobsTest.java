/*
 * Runs the native login flows once per orientation. Each test inits the SDK, calls doLogin and
 * takes the activity that call started as the login screen. The tests cover a login that first
 * requires binding a phone, the field checks and the server's refusal, registration, password
 * reset through the bound phone, closing, and the back key. The game callback's responses, the
 * stored summary and direct API calls confirm each outcome.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.torrotia.platform.TORROTIA;
import com.torrotia.platform.activity.LJBindPhoneActivity;
import com.torrotia.platform.service.LJSuspensionService;

import java.util.Arrays;
import java.util.Collection;

import app.dialog.DialogManager;
import app.model.UserSession;
import app.net.ApiManager;
import testsupport.PlatformTestCase;
import userstore.DataStoreLocator;

/** The native login screens (uscode "lj"), in both orientations. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LoginJobsTest extends PlatformTestCase {

	@ParameterizedRobolectricTestRunner.Parameters(name = "orientation {0}")
	public static Collection<Object[]> orientations() {
		// Each array is one constructor argument, so every test runs in both orientations.
		return Arrays.asList(new Object[][] {{0}, {1}});
	}

	private final int orientation;
	private Activity login;

	public LoginJobsTest(int orientation) {
		this.orientation = orientation;
	}

	@Before
	public void openLoginPage() throws Exception {
		// Init has to come first, since doLogin starts the login screen for the orientation given
		// at init.
		initSdk(orientation);
		TORROTIA.getInstance().doLogin(game, callback);
		login = openStartedActivity();
	}

	/**
	 * Used where the next screen starts only after an asynchronous server reply, so the started
	 * activity may not exist yet.
	 */
	private Activity awaitStartedActivity() throws Exception {
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return openStartedActivity();
	}

	/**
	 * Shared by login and registration: enter the phone, ask for a code, wait until the server
	 * records it, type it and submit.
	 */
	private void bindPhone(Activity bind) throws Exception {
		type(bind, "lj_bind_phone", PHONE);
		click(bind, "lj_login_getcode");
		await(() -> server.smsCode(PHONE) != null);
		type(bind, "lj_bind_phone_checkcode", server.smsCode(PHONE));
		click(bind, "lj_login_check");
	}

	@Test
	public void loginAsksForAPhoneThenGivesTheGameTheSession() throws Exception {
		// The empty third argument gives an account with no bound phone, and the test expects
		// login to lead to the bind screen.
		server.addUser("player_one", "secret1", "");
		type(login, "lj_login_username", "player_one");
		type(login, "lj_login_password", "secret1");
		click(login, "lj_now_login");
		Activity bind = awaitStartedActivity();
		assertTrue(bind instanceof LJBindPhoneActivity);

		bindPhone(bind);
		JSONObject result = new JSONObject(awaitResponse("lj_login_success"));
		// The uid and token handed to the game must match the summary saved on the device.
		assertEquals(DataStoreLocator.getStore().loadSummary().getUserId(), result.getString("uid"));
		assertEquals(DataStoreLocator.getStore().loadSummary().getToken(), result.getString("token"));
		// After a successful login the suspension service is the next service started.
		assertEquals(LJSuspensionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void loginChecksItsFieldsBeforeSendingAndShowsTheServersRefusal() throws Exception {
		click(login, "lj_now_login");
		// Each check runs in turn and stops before any request: first an empty name, then the name
		// 1abc, then the five-character password 12345.
		assertEquals(string("lj_username_null"), ShadowToast.getTextOfLatestToast());
		type(login, "lj_login_username", "1abc");
		click(login, "lj_now_login");
		assertEquals(string("lj_username_error"), ShadowToast.getTextOfLatestToast());
		type(login, "lj_login_username", "player_one");
		type(login, "lj_login_password", "12345");
		click(login, "lj_now_login");
		assertEquals(string("lj_password_error"), ShadowToast.getTextOfLatestToast());
		// No request was sent, so no loading dialog was left open.
		assertNull(DialogManager.getInstance(login).getLoadingDialog());

		// secret2 passes the local checks, but no account was added in this test, so the server
		// refuses it.
		type(login, "lj_login_password", "secret2");
		click(login, "lj_now_login");
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refusal keeps the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerSavesTheNewAccountAndAsksForAPhone() throws Exception {
		click(login, "lj_login_register");
		type(login, "lj_reg_username", "newcomer");
		type(login, "lj_reg_password", "secret1");
		click(login, "lj_reg_register");
		Activity bind = awaitStartedActivity();
		// The bind screen receives the new session as the Serializable extra info.
		UserSession info = (UserSession) bind.getIntent().getSerializableExtra("info");
		assertEquals("newcomer", info.getUsername());
		assertEquals("newcomer", DataStoreLocator.getStore().loadSummary().getUserName());
		// Registration closes the login screen as soon as the bind screen opens.
		assertTrue(login.isFinishing());

		bindPhone(bind);
		// Once the phone is bound, the game receives the token that came with the registration.
		assertEquals(info.getToken(), new JSONObject(awaitResponse("lj_login_success")).getString("token"));
	}

	@Test
	public void forgottenPasswordIsReplacedThroughTheBoundPhone() throws Exception {
		// The reset works only through a bound phone, so this account is created with PHONE.
		server.addUser("player_one", "secret1", PHONE);
		click(login, "lj_login_forgetpwd");
		type(login, "lj_bind_phone", PHONE);
		click(login, "lj_findpwd_getcode");
		await(() -> server.smsCode(PHONE) != null);
		type(login, "lj_bind_phone_checkcode", server.smsCode(PHONE));
		click(login, "lj_findpwd_next");
		// The new-password page appears only after the server accepts the code.
		await(() -> view(login, "lj_new_pwd") != null);
		type(login, "lj_new_pwd", "newsecret");
		type(login, "lj_new_pwd_sure", "newsecret");
		click(login, "lj_change_pwd");
		await(login::isFinishing);

		// The old password is now refused with code 1009, while the new one logs in.
		assertEquals(1009, send(r -> ApiManager.getApi().login("player_one", "secret1", r)).errorCode);
		assertNotNull(send(r -> ApiManager.getApi().login("player_one", "newsecret", r)).result);
	}

	@Test
	public void closeCancelsTheLogin() throws Exception {
		click(login, "lj_all_close");
		// Closing reports lj_login_cancle to the game and finishes the screen.
		assertEquals("lj_login_cancle", new JSONObject(lastResponse()).getString("code"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void backStepsBackOneInnerPageAndClosesFromTheFirstOrTheThird() throws Exception {
		// One ACTION_DOWN back event is reused for both presses.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		click(login, "lj_login_register");
		// Back from the register page returns to the login form and keeps the screen open.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNotNull(view(login, "lj_login_username"));
		assertFalse(login.isFinishing());

		click(login, "lj_login_forgetpwd");
		// Goes straight to the change-password page through the login controller instead of
		// entering a code; back from there finishes the screen and reports a cancel.
		app.nav.ControllerRegistry.getInstance().getLoginController(login).navigateTo("changepwd_view");
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(login.isFinishing());
		assertEquals("lj_login_cancle", new JSONObject(lastResponse()).getString("code"));
	}
}
