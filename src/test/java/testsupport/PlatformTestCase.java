package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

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

	protected PlatformServer server;
	protected Activity game;

	@Before
	public void startPlatform() throws Exception {
		for (String name : SINGLETON_HOLDERS) {
			try {
				clearStatics(Class.forName(name));
			} catch (ClassNotFoundException notBuiltYet) {
				// left out of the build
			}
		}
		Field context = Class.forName("download.NetworkHelper").getDeclaredField("context");
		context.setAccessible(true);
		context.set(null, RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		server = PlatformServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopPlatform() {
		server.stop();
	}

	private static void clearStatics(Class<?> type) throws IllegalAccessException {
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/** Runs the main looper until the condition holds, as the device would while replies arrive. */
	protected static void await(Callable<Boolean> condition) throws Exception {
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
