/*
 * Exercises RequestApi against the test platform server: register, login, token check and password
 * change. Each call goes through send, which hands the call a response handler and returns the
 * captured Reply. The Reply holds either a result object or the server's error code and message,
 * plus an apiCode naming the action. The tests also check what the local account store holds after
 * a login or a rejected save, and the error reported once the server is stopped.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import app.model.AccountInfo;
import app.model.UserSession;
import app.pay.manager.SdkState;
import testsupport.PlatformTestCase;
import testsupport.Reply;
import userstore.DataStoreLocator;

public class RequestApiTest extends PlatformTestCase {

	private RequestApi api;

	/**
	 * Gives the SDK state the game activity first, then takes the api that every test below
	 * shares.
	 */
	@Before
	public void initSdk() {
		SdkState.getInstance().setActivity(game);
		api = ApiManager.getApi();
	}

	@Test
	public void registerThenLoginSavesTheSession() throws Exception {
		Reply registered = send(r -> api.register("player_one", "secret1", r));
		UserSession session = (UserSession) registered.result;
		assertEquals("player_one", session.getUsername());

		Reply loggedIn = send(r -> api.login("player_one", "secret1", r));
		UserSession login = (UserSession) loggedIn.result;
		assertEquals(session.getUserId(), login.getUserId());
		// A login issues a new token, so it differs from the registration's, while the user id
		// stays the same.
		assertFalse(login.getToken().equals(session.getToken()));
		// The store holds the latest session, so its token is the login's, not the registration's.
		AccountInfo stored = DataStoreLocator.getStore().loadSummary();
		assertEquals(login.getUserId(), stored.getUserId());
		assertEquals("player_one", stored.getUserName());
		assertEquals(login.getToken(), stored.getToken());
	}

	@Test
	public void wrongPasswordReachesOnErrorWithTheServersCodeAndMessage() throws Exception {
		send(r -> api.register("player_one", "secret1", r));
		Reply reply = send(r -> api.login("player_one", "secret2", r));
		// A failed call fills only the error fields; result stays null.
		assertNull(reply.result);
		assertEquals(1009, reply.errorCode);
		assertEquals("用户名或密码错误", reply.errorMessage);
	}

	@Test
	public void tokenCheckAcceptsTheIssuedTokenOnly() throws Exception {
		UserSession session = (UserSession) send(r -> api.register("player_one", "secret1", r)).result;
		UserSession checked = (UserSession) send(r -> api.checkToken(session.getUserId(), session.getToken(), r)).result;
		assertEquals(session.getToken(), checked.getToken());
		// The account was registered without a phone, so the check reports an empty phone string.
		assertEquals("", checked.getPhone());

		// Any token other than the issued one is refused with 1005.
		Reply stale = send(r -> api.checkToken(session.getUserId(), "stale", r));
		assertEquals(1005, stale.errorCode);
	}

	@Test
	public void aPasswordChangeReportsOneActionCodeWhetherItFailsOrSucceeds() throws Exception {
		send(r -> api.register("player_one", "secret1", r));
		// The old password given here is wrong, so the server refuses with the same 1009 as a
		// wrong login password.
		Reply refused = send(r -> api.changePassword("secret9", "secret2", r));
		assertEquals(1009, refused.errorCode);
		Reply changed = send(r -> api.changePassword("secret1", "secret2", r));
		assertNull(changed.errorMessage);
		// apiCode names the action, not its outcome, so the refused and the accepted reply carry
		// the same one.
		assertEquals(refused.apiCode, changed.apiCode);
	}

	@Test
	public void aSaveThatFailsKeepsTheStoredAccount() throws Exception {
		UserSession session = (UserSession) send(r -> api.register("player_one", "secret1", r)).result;
		UserSession broken = new UserSession();
		broken.setUserId("10002");
		// A user with only an id set is rejected by saveUser with -1, and the earlier account
		// stays loaded.
		assertEquals(-1, DataStoreLocator.getStore().saveUser(broken));
		assertEquals(session.getUserId(), DataStoreLocator.getStore().loadSummary().getUserId());
	}

	@Test
	public void noReplyIsReportedAsNoNetwork() throws Exception {
		// With no server listening the call gets no reply, which is reported as 10002, and nothing
		// is stored.
		server.stop();
		Reply reply = send(r -> api.login("player_one", "secret1", r));
		assertEquals(10002, reply.errorCode);
		assertTrue(DataStoreLocator.getStore().hasNoUser());
		// The shared server field gets a running server again.
		server = platformserver.PlatformServer.start();
	}
}
