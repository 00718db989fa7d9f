/*
 * Drives the pay centre activity that doPay opens for a logged-in account, once for each
 * orientation value 0 and 1 through Robolectric's parameterized runner. Each test builds a pay
 * order and waits until the channel list has loaded. It then taps channels and amounts, fills card
 * fields and confirms dialogs as a player would, reading the game's callback responses and the
 * amount the test server last received. PayTask and PayActivity answer unpaid until their static
 * paid flag is set, and the test server's card flag does the same for cards, so each scenario runs
 * a failure first and then a success. A paid order reports lj_pay_needcheck rather than a success
 * code.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torrotia.platform.TORROTIA;
import com.torrotia.platform.TORROTIAPayInfo;
import com.torrotia.platform.util.ResourceLookup;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

import app.dialog.DialogManager;
import platformserver.PlatformServer;
import testsupport.PlatformTestCase;
import userstore.DataStoreLocator;

/** The pay centre, opened by doPay with a logged-in account, in both orientations. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PayJobsTest extends PlatformTestCase {

	@ParameterizedRobolectricTestRunner.Parameters(name = "orientation {0}")
	public static Collection<Object[]> orientations() {
		// Each row is one constructor argument, so the runner makes one instance per orientation.
		return Arrays.asList(new Object[][] {{0}, {1}});
	}

	/**
	 * The orientation value this run passes to loggedIn.
	 */
	private final int orientation;

	public PayJobsTest(int orientation) {
		this.orientation = orientation;
	}

	@Before
	public void loggedIn() throws Exception {
		loggedIn(orientation);
	}

	@After
	public void unpaid() {
		// The paid flags are static, so they are reset after each test or a paid answer would leak
		// into the next one.
		PayTask.setPaid(false);
		PayActivity.setPaid(false);
	}

	/**
	 * Builds an order for amount at ratio 10 and sends it through doPay. It returns the pay centre
	 * once the loading dialog has closed, which is when the channels are shown.
	 */
	private Activity openPayCentre(String amount) throws Exception {
		TORROTIAPayInfo payInfo = new TORROTIAPayInfo();
		payInfo.setPayOrder("cp-1");
		payInfo.setPayAmount(amount);
		payInfo.setPayGoodsName("元宝");
		payInfo.setRatio(10);
		payInfo.setCallbackurl("http://game.example/notify");
		TORROTIA.getInstance().doPay(game, payInfo, callback);
		final Activity payCentre = openStartedActivity();
		await(() -> DialogManager.getInstance(payCentre).getLoadingDialog() == null);
		return payCentre;
	}

	/** Taps the entry of a grid, as the player's finger would. */
	private static void tap(Activity activity, String gridName, int position) {
		// Lets 20 ms of main-looper work run first, so the grid has laid out the child passed to
		// performItemClick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		AdapterView<?> grid = view(activity, gridName);
		// performItemClick is true only if an item click listener ran.
		assertTrue(grid.performItemClick(grid.getChildAt(position), position, position));
	}

	private static String gridText(Activity activity, String gridName, int position) {
		AdapterView<?> grid = view(activity, gridName);
		// Asks the adapter for a fresh item view, so entries not laid out yet can be read too.
		return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
	}

	/** Presses the only or the confirming button of the dialog in front, once it shows. */
	private String confirmDialog(Activity activity) throws Exception {
		// Also waits for the loading dialog to close, so the newest dialog is the answer and not
		// the spinner.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& DialogManager.getInstance(activity).getLoadingDialog() == null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String content = ((TextView) dialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_content")))
				.getText().toString();
		dialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_confirm")).performClick();
		// Runs what the confirm click posted before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return content;
	}

	private Intent awaitUnionPayScreen(final Activity payCentre) throws Exception {
		final Intent[] started = new Intent[1];
		await(() -> {
			// Each poll takes the next activity started for a result and keeps it only if it is
			// PayActivity; any other is dropped.
			ShadowActivity.IntentForResult next = shadowOf(payCentre).getNextStartedActivityForResult();
			if (next != null && PayActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
				started[0] = next.intent;
			}
			return started[0] != null;
		});
		return started[0];
	}

	private JSONObject result() throws Exception {
		// Waits until the newest callback response carries a pay code.
		await(() -> lastResponse().contains("lj_pay_"));
		return new JSONObject(lastResponse());
	}

	@Test
	public void payCentreShowsTheAccountTheGoodsAndTheChannels() throws Exception {
		// Amount 600 at ratio 10: 600 / 100 = 6.0 in money and 6.0 × 10 = 60.0 in goods, as the
		// two labels below show.
		Activity payCentre = openPayCentre("600");
		assertEquals("player_one", ((TextView) view(payCentre, "lj_pay_curaccount")).getText().toString());
		assertEquals("60.0元宝(1元=10元宝)", ((TextView) view(payCentre, "lj_pay_productname")).getText().toString());
		assertEquals("6.0元", ((TextView) view(payCentre, "lj_pay_needmoney")).getText().toString());
		// Channel grid order is Alipay, UnionPay, card.
		assertEquals("支付宝", gridText(payCentre, "lj_payway_gridview", 0));
		assertEquals("银联", gridText(payCentre, "lj_payway_gridview", 1));
		assertEquals("充值卡", gridText(payCentre, "lj_payway_gridview", 2));
	}

	@Test
	public void alipayAnswersUnpaidUnlessSetPaid() throws Exception {
		Activity payCentre = openPayCentre("600");
		tap(payCentre, "lj_payway_gridview", 0);
		// The unpaid Alipay answer shows the fail dialog; confirming it sends the fail response
		// with the cancel message.
		assertEquals(string("lj_pay_fail"), confirmDialog(payCentre));
		JSONObject unpaid = result();
		assertEquals("lj_pay_fail", unpaid.getString("code"));
		assertEquals(string("lj_pay_fail_cancle"), unpaid.getString("errormsg"));
		// The order reached the server with the amount as given, 600.
		assertEquals("600", server.lastOrderAmount());

		PayTask.setPaid(true);
		responses.clear();
		payCentre = openPayCentre("600");
		// The last order went to Alipay, so the platform now recommends it, beside the others.
		assertTrue(view(payCentre, "lj_recommand_way").isShown());
		// The other channels move to lj_son_gridview, UnionPay first.
		assertEquals("银联", gridText(payCentre, "lj_son_gridview", 0));
		assertEquals("充值卡", gridText(payCentre, "lj_son_gridview", 1));
		view(payCentre, "lj_recommand_way").performClick();
		assertEquals(string("lj_pay_success"), confirmDialog(payCentre));
		// A paid order is reported as needing a check, not as a plain success.
		assertEquals("{\"code\":\"lj_pay_needcheck\"}", lastResponse());
	}

	@Test
	public void unionPayResultComesBackToThePayCentre() throws Exception {
		Activity payCentre = openPayCentre("600");
		// A result for request 10 before any order leaves the callback silent.
		shadowOf(payCentre).callOnActivityResult(10, Activity.RESULT_CANCELED, new Intent());
		assertEquals("", lastResponse());
		tap(payCentre, "lj_payway_gridview", 1);
		Intent started = awaitUnionPayScreen(payCentre);
		// The order's tn from the test server is handed to the UnionPay screen as an extra.
		assertEquals("000000000000000000001", started.getStringExtra("tn"));
		// The UnionPay activity is built by hand and its result is handed back to the pay centre,
		// as the system would deliver it.
		Activity unionPay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
		shadowOf(payCentre).receiveResult(started, shadowOf(unionPay).getResultCode(),
				shadowOf(unionPay).getResultIntent());
		assertEquals(string("lj_pay_fail"), confirmDialog(payCentre));
		JSONObject cancelled = result();
		assertEquals("lj_pay_fail", cancelled.getString("code"));
		assertEquals(string("lj_pay_fail_cancle"), cancelled.getString("errormsg"));

		// UnionPay now answers paid, and after the last order it is the recommended channel.
		PayActivity.setPaid(true);
		responses.clear();
		payCentre = openPayCentre("600");
		view(payCentre, "lj_recommand_way").performClick();
		started = awaitUnionPayScreen(payCentre);
		unionPay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
		shadowOf(payCentre).receiveResult(started, shadowOf(unionPay).getResultCode(),
				shadowOf(unionPay).getResultIntent());
		assertEquals(string("lj_pay_success"), confirmDialog(payCentre));
		assertEquals("{\"code\":\"lj_pay_needcheck\"}", lastResponse());
	}

	@Test
	public void cardPaymentIsSubmittedOnceTheCardsLengthsFit() throws Exception {
		Activity payCentre = openPayCentre("600");
		tap(payCentre, "lj_payway_gridview", 2);
		// Paying before choosing a card type shows the card-number toast and starts no loading.
		click(payCentre, "lj_chargecard_pay");
		assertEquals(string("lj_charge_card_num"), ShadowToast.getTextOfLatestToast());
		assertNull(DialogManager.getInstance(payCentre).getLoadingDialog());

		view(payCentre, "lj_unicom_card").performClick();
		// A 14-digit card number is rejected with a toast; 15 digits below pass, with the 19-digit
		// password.
		type(payCentre, "lj_card_length", "12345678901234");
		type(payCentre, "lj_card_pwdlength", "1234567890123456789");
		click(payCentre, "lj_chargecard_pay");
		assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
		type(payCentre, "lj_card_length", "123456789012345");
		// Entry 3 of the amount grid is the 50 face value named in the confirm text, beside the
		// order's 6.
		tap(payCentre, "lj_money_class", 3);
		click(payCentre, "lj_chargecard_pay");
		// Two dialogs follow in turn: the confirm question, then the card result, here a failure.
		assertEquals("充值卡面额：50元\n当前充值金额：6元\n\n是否进行支付?", confirmDialog(payCentre));
		assertEquals("支付失败", confirmDialog(payCentre));
		assertEquals("lj_pay_fail", result().getString("code"));

		// The test server now accepts card payments.
		server.setCardPaid(true);
		responses.clear();
		payCentre = openPayCentre("600");
		// The card went through Unicom's channel, which the platform recommends now.
		view(payCentre, "lj_recommand_way").performClick();
		// This channel takes 17- and 18-digit entries.
		type(payCentre, "lj_card_length", "12345678901234567");
		type(payCentre, "lj_card_pwdlength", "123456789012345678");
		click(payCentre, "lj_chargecard_pay");
		// The first confirmDialog accepts the question; the second reads the submit-success
		// answer.
		confirmDialog(payCentre);
		assertEquals("提交成功", confirmDialog(payCentre));
		assertEquals("{\"code\":\"lj_pay_needcheck\"}", lastResponse());
	}

	@Test
	public void theAmountPickedOrTypedIsTheOneTheOrderCarries() throws Exception {
		// Amount 0 hides the fixed-amount layout, so the player picks or types the amount.
		Activity payCentre = openPayCentre("0");
		assertTrue(!view(payCentre, "lj_pay_layout").isShown());
		tap(payCentre, "lj_payway_gridview", 0);
		// Entry 1 of the amount grid is 20, sent as 2000: order amounts are in hundredths, as 600
		// is 6.0.
		assertEquals("20元", gridText(payCentre, "lj_money_class", 1));
		tap(payCentre, "lj_money_class", 1);
		click(payCentre, "lj_pay_next");
		confirmDialog(payCentre);
		assertEquals("2000", server.lastOrderAmount());

		responses.clear();
		payCentre = openPayCentre("0");
		view(payCentre, "lj_recommand_way").performClick();
		// A typed 30 is sent as 3000.
		type(payCentre, "lj_pay_other_money", "30");
		click(payCentre, "lj_pay_next");
		confirmDialog(payCentre);
		assertEquals("3000", server.lastOrderAmount());

		responses.clear();
		final Activity unionPayCentre = openPayCentre("0");
		// After the Alipay order, UnionPay sits first in lj_son_gridview; amount entry 0 is sent
		// as 1000.
		tap(unionPayCentre, "lj_son_gridview", 0);
		tap(unionPayCentre, "lj_money_class", 0);
		click(unionPayCentre, "lj_pay_next");
		awaitUnionPayScreen(unionPayCentre);
		assertEquals("1000", server.lastOrderAmount());
	}

	@Test
	public void givingUpAsksFirstThenTellsTheGame() throws Exception {
		Activity payCentre = openPayCentre("600");
		// The back key asks first; confirming gives up the payment and closes the pay centre.
		payCentre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否放弃支付？", confirmDialog(payCentre));
		assertEquals("lj_pay_fail", result().getString("code"));
		assertTrue(payCentre.isFinishing());
	}

	@Test
	public void anExpiredSessionAtTheChannelListAsksForLogin() throws Exception {
		server.stop();
		// The restarted server does not know the session, so loading the channels asks for login
		// and closes the pay centre.
		server = PlatformServer.start();
		Activity payCentre = openPayCentre("600");
		assertEquals("{\"code\":\"lj_login_need\"}", lastResponse());
		assertTrue(payCentre.isFinishing());
	}

	@Test
	public void anExpiredSessionAtTheOrderClosesThePayCentreAndAsksForLogin() throws Exception {
		Activity payCentre = openPayCentre("600");
		// A restart after the channels have loaded makes the order request fail on the session,
		// which also clears the stored token.
		server.stop();
		server = PlatformServer.start();
		tap(payCentre, "lj_payway_gridview", 0);
		await(() -> lastResponse().contains("lj_login_need"));
		assertTrue(payCentre.isFinishing());
		assertEquals("", DataStoreLocator.getStore().loadSummary().getToken());
	}
}
