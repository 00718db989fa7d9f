package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torrotia.platform.TORROTIA;
import com.torrotia.platform.TORROTIACallBack;
import com.torrotia.platform.TORROTIAGameInfo;
import com.torrotia.platform.util.ResourceLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.net.ApiManager;
import platformserver.PlatformServer;

/**
 * Runs each test against a fresh stand-in platform server, with a game activity in front and the
 * SDK's process-wide singletons reset, as a newly started game would find them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestCase {

	/** Classes whose static references hold one run's singletons, contexts and views. */
	private static final String[] SINGLETON_HOLDERS = {
			"app.pay.manager.SdkState", "app.pay.manager.AccountController",
			"com.torrotia.platform.TORROTIA", "app.net.ApiManager", "download.HttpClient",
			"userstore.DataStoreLocator", "userstore.StoreProvider",
			"com.torrotia.platform.util.PreferenceStore", "com.torrotia.platform.util.DeviceInfo",
			"com.torrotia.platform.util.DeviceIdentity", "com.torrotia.platform.util.ToastUtils",
			"app.nav.ControllerRegistry", "com.torrotia.platform.activity.ActivityStack",
			"app.dialog.DialogManager", "app.dialog.DialogBuilder", "app.pay.PayDialogHelper",
			"app.pay.AlipayController", "app.pay.UnionPayController", "app.model.SdkConfigManager",
			"app.model.PayOrderManager", "com.torrotia.platform.view.FloatWindowManager",
			"com.torrotia.platform.service.SuspensionServiceHelper",
			"com.torrotia.platform.activity.LJPersonCenterActivity"};

	/**
	 * Eleven digits starting with 13, which the platform server's SMS check accepts.
	 */
	protected static final String PHONE = "13812345678";

	protected PlatformServer server;
	protected Activity game;
	/** What the SDK handed the game's callback, in order. */
	protected final List<String> responses = new ArrayList<String>();
	/**
	 * Every screen opened by openStartedActivity, kept so that finished ones can be destroyed
	 * later.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	protected final TORROTIACallBack callback = new TORROTIACallBack() {
		@Override
		public void onResponse(String msg) {
			responses.add(msg);
		}
	};

	@Before
	public void startPlatform() throws Exception {
		// This runs before the server and the activity are built, so nothing made in this test
		// gets cleared.
		for (String name : SINGLETON_HOLDERS) {
			clearStatics(Class.forName(name));
		}
		// NetworkHelper keeps the context of the first run that loaded it.
		Field context = Class.forName("download.NetworkHelper").getDeclaredField("context");
		context.setAccessible(true);
		context.set(null, RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The device is on Wi-Fi; Robolectric's default network has no type name, which a device gives.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// Binds the fixed ports 9501 and 9601, so this fails if the previous test's server was not
		// stopped.
		server = PlatformServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopPlatform() {
		// Frees the fixed ports so the next test's server can bind them.
		server.stop();
	}

	private static void clearStatics(Class<?> type) throws IllegalAccessException {
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Final fields can't be set through reflection and primitives can't hold null, so
			// those fields keep their values across tests.
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/** The game's init, as the game calls it, until the SDK answers. */
	protected void initSdk(int orientation) throws Exception {
		TORROTIAGameInfo gameInfo = new TORROTIAGameInfo();
		gameInfo.setGameOritation(orientation);
		TORROTIA.getInstance().doInit(game, gameInfo, callback);
		awaitResponse("lj_init_success");
	}

	/**
	 * A player whose account has a bound phone played before: the game inits and logs in, and the
	 * saved token logs in again after the auto-login delay.
	 */
	protected void loggedIn(int orientation) throws Exception {
		server.addUser("player_one", "secret1", PHONE);
		initSdk(orientation);
		// The player's earlier session, logged in straight through the API.
		send(r -> ApiManager.getApi().login("player_one", "secret1", r));
		TORROTIA.getInstance().doLogin(game, callback);
		// Advances the main looper's clock 3 s so the delayed auto-login runs; this must stay at
		// least as long as that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		awaitResponse("lj_login_success");
		// Drops what the login started and answered, so later openStartedActivity and
		// awaitResponse calls see only the test's own.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		responses.clear();
	}

	/** Waits for a callback whose text holds the given code, and gives it. */
	protected String awaitResponse(final String code) throws Exception {
		// Only the latest callback is checked: if another one arrives after the wanted one in the
		// same pass, this times out.
		await(() -> lastResponse().contains(code));
		return lastResponse();
	}

	protected String lastResponse() {
		return responses.isEmpty() ? "" : responses.get(responses.size() - 1);
	}

	/**
	 * Creates the activity that the SDK started last, as the system would, once it has destroyed
	 * the activities that finished.
	 */
	protected Activity openStartedActivity() throws Exception {
		// Takes the intent off the queue, so each started activity is opened once; it is null when
		// none is left.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		for (ActivityController<? extends Activity> screen : screens) {
			// The isDestroyed check keeps a screen from being destroyed twice over repeated calls.
			if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		screens.add(screen);
		return screen.get();
	}

	protected static <T extends View> T view(Activity activity, String name) {
		return activity.findViewById(ResourceLookup.getViewId(activity, name));
	}

	protected static void type(Activity activity, String name, String text) {
		// Runs main-looper tasks due in the next 20 ms before the text goes in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		EditText field = view(activity, name);
		field.setText(text);
	}

	protected static void click(Activity activity, String name) {
		// performClick gives false when the view has no click listener, which fails the test under
		// the view's name.
		assertTrue(name, view(activity, name).performClick());
	}

	protected static String string(String name) {
		return RuntimeEnvironment.getApplication().getString(
				ResourceLookup.getStringId(RuntimeEnvironment.getApplication(), name));
	}

	/** Sends a request through the SDK's API and waits for its reply. */
	protected static Reply send(java.util.function.Consumer<Reply> request) throws Exception {
		final Reply reply = new Reply();
		request.accept(reply);
		await(() -> reply.done);
		return reply;
	}

	/** Runs the main looper until the condition holds, as the device would while replies arrive. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// About 10 s of wall time; each pass runs the main looper's due tasks, then sleeps 10 ms
		// for other threads.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}
}
