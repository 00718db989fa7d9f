/*
 * Runs the personal centre once per orientation, 0 and 1, and each test starts logged in with a
 * freshly set-up centre. The tests cover the password change, the change of bound phone through
 * codes sent first to the old phone and then to the new one, the account switch, and back and
 * close. The outcome is checked through toasts, dialogs, the game callback's last response, the
 * stored summary and direct API calls to the test server.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.torrotia.platform.activity.LJPersonCenterActivity;
import com.torrotia.platform.util.ResourceLookup;

import java.util.Arrays;
import java.util.Collection;

import app.dialog.DialogManager;
import app.model.AccountInfo;
import app.model.UserSession;
import app.net.ApiManager;
import testsupport.PlatformTestCase;
import userstore.DataStoreLocator;

/** The personal centre that the floating menu opens, in both orientations. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PersonalCentreTest extends PlatformTestCase {

	/**
	 * Differs from PHONE, so codes sent to the old number and to the new number stay apart on the
	 * server.
	 */
	private static final String NEW_PHONE = "13987654321";

	@ParameterizedRobolectricTestRunner.Parameters(name = "orientation {0}")
	public static Collection<Object[]> orientations() {
		// Each array is one set of constructor arguments, so every test runs twice.
		return Arrays.asList(new Object[][] {{0}, {1}});
	}

	private final int orientation;
	private Activity centre;

	public PersonalCentreTest(int orientation) {
		this.orientation = orientation;
	}

	@Before
	public void openFromTheMenu() throws Exception {
		// Logs in before the centre is built, so it has an account to show; the first test expects
		// player_one.
		loggedIn(orientation);
		centre = Robolectric.buildActivity(LJPersonCenterActivity.class).setup().get();
	}

	/**
	 * Taps the button that asks for a code, waits until the test server has recorded a code for
	 * that phone, then types that code into the field.
	 */
	private void codeTo(String phone, String field, String button) throws Exception {
		click(centre, button);
		await(() -> server.smsCode(phone) != null);
		type(centre, field, server.smsCode(phone));
	}

	@Test
	public void changedPasswordLogsInAndTheGameIsAskedToLogIn() throws Exception {
		assertEquals("player_one", ((TextView) view(centre, "lj_center_account")).getText().toString());
		click(centre, "lj_center_changepwd");
		type(centre, "lj_old_pwd", "secret1");
		type(centre, "lj_new_pwd", "secret2");
		type(centre, "lj_new_pwd_sure", "secret2");
		click(centre, "lj_change_pwd");
		// Waits for a dialog that has a content view; a dialog without one, such as a loading
		// dialog, is passed over.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
				.findViewById(ResourceLookup.getViewId(centre, "lj_dialog_content")) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertNull(DialogManager.getInstance(centre).getLoadingDialog());
		assertEquals("修改密码成功", ((TextView) done.findViewById(ResourceLookup.getViewId(centre, "lj_dialog_content")))
				.getText().toString());
		done.findViewById(ResourceLookup.getViewId(centre, "lj_dialog_confirm")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog asks the game to log in again and closes the centre; the login
		// that follows shows the new password works.
		assertEquals("{\"code\":\"lj_login_need\"}", lastResponse());
		assertTrue(centre.isFinishing());
		assertNotNull(send(r -> ApiManager.getApi().login("player_one", "secret2", r)).result);
	}

	@Test
	public void passwordChangeChecksItsFieldsAndShowsAWrongOldPassword() throws Exception {
		click(centre, "lj_center_changepwd");
		click(centre, "lj_change_pwd");
		// An empty old password is refused on the spot.
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		type(centre, "lj_old_pwd", "secret1");
		type(centre, "lj_new_pwd", "secret2");
		type(centre, "lj_new_pwd_sure", "secret3");
		click(centre, "lj_change_pwd");
		// A confirmation that differs from the new password is caught before any request is sent.
		assertEquals("密码错误,请修改", ShadowToast.getTextOfLatestToast());
		type(centre, "lj_old_pwd", "secret9");
		type(centre, "lj_new_pwd_sure", "secret2");
		click(centre, "lj_change_pwd");
		// The fields now agree but the old password is wrong, so only the server can refuse it,
		// which is why the test waits.
		await(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void boundPhoneIsChangedThroughCodesToTheOldAndTheNewPhone() throws Exception {
		click(centre, "lj_center_bindphone");
		codeTo(PHONE, "lj_change_bindphone_checkcode", "lj_change_bindphone_getcode");
		// Kept so the right code can be typed after the wrong one.
		String code = server.smsCode(PHONE);
		type(centre, "lj_change_bindphone_checkcode", "000000");
		click(centre, "lj_change_bindphone_check");
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused code the page stays on the old-phone step.
		assertNull(view(centre, "lj_login_check"));
		type(centre, "lj_change_bindphone_checkcode", code);
		click(centre, "lj_change_bindphone_check");
		// The new-phone step appears only after the server accepts the code.
		await(() -> view(centre, "lj_login_check") != null);
		type(centre, "lj_bind_phone", NEW_PHONE);
		codeTo(NEW_PHONE, "lj_bind_phone_checkcode", "lj_login_getcode");
		click(centre, "lj_login_check");
		await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(centre.isFinishing());

		// Checks against the server itself: the locally stored token, passed through checkToken,
		// reports the new phone.
		AccountInfo account = DataStoreLocator.getStore().loadSummary();
		UserSession checked = (UserSession) send(r -> ApiManager.getApi()
				.checkToken(account.getUserId(), account.getToken(), r)).result;
		assertEquals(NEW_PHONE, checked.getPhone());
	}

	@Test
	public void changeAccountClearsTheSessionAndAsksForLogin() throws Exception {
		click(centre, "lj_center_changeaccount");
		assertEquals("{\"code\":\"lj_login_need\"}", lastResponse());
		// Switching account leaves the stored summary in place but blanks its token.
		assertEquals("", DataStoreLocator.getStore().loadSummary().getToken());
		assertTrue(centre.isFinishing());
	}

	@Test
	public void backStepsOutOfAnInnerPageAndCloseLeaves() throws Exception {
		click(centre, "lj_center_changepwd");
		click(centre, "lj_all_back");
		// Back from the password page returns to the main page of the centre without finishing it.
		assertNotNull(view(centre, "lj_center_account"));
		click(centre, "lj_all_close");
		assertTrue(centre.isFinishing());
	}
}
