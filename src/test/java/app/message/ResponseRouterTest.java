/*
 * Checks how ResponseRouter.parseByTag turns a platform reply's JSON text into a typed result
 * chosen by a numeric tag. As the casts show, tag 4 gives a PayRequest, 11 a LoginResult, 13 and
 * 14 a KeyValue, 1 a PayOrderResponse, 2 a ProductInfo and 3 an OrderInfo. The cases cover a
 * nested list that arrives as an escaped string and backslashes stripped from a field. They also
 * cover error replies that fill only code and message, a tag that yields null, and a missing or
 * null float-window list that becomes an empty item list.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;

import app.model2.ChannelConfig;
import app.model2.KeyValue;
import app.model2.LoginResult;
import app.model2.OrderInfo;
import app.model2.PayOrderResponse;
import app.model2.PayRequest;
import app.model2.ProductInfo;

public class ResponseRouterTest {

	@Test
	public void payChannelsArriveAsAnEscapedStringWithTheRecommendedOneMarked() throws JSONException {
		// Each \\\\\\\" in the literal becomes \\\" in the JSON text, which JSON decoding turns
		// into \", so paymethod decodes to a string like [{\"specifictype\":\"2\",...}] that still
		// carries backslashes before it can be read as a JSON array.
		String reply = "{\"errorcode\":0,\"errormsg\":\"\",\"recommendedpaymethod\":\"4\",\"username\":\"u\","
				+ "\"paymethod\":\"[{\\\\\\\"specifictype\\\\\\\":\\\\\\\"2\\\\\\\",\\\\\\\"inputlen\\\\\\\":[\\\\\\\"15\\\\\\\",\\\\\\\"19\\\\\\\"],"
				+ "\\\\\\\"avaliableamount\\\\\\\":[\\\\\\\"10\\\\\\\"]},{\\\\\\\"specifictype\\\\\\\":\\\\\\\"4\\\\\\\"}]\"}";
		PayRequest channels = (PayRequest) ResponseRouter.parseByTag(4, reply);
		assertEquals("4", channels.getRecommendedPayMethod());
		ChannelConfig card = channels.getChannels().get(0);
		assertEquals("2", card.getChannelType());
		// Only the channel whose specifictype equals recommendedpaymethod "4" is marked; this one
		// has "2", so it is not.
		assertFalse(card.isRecommended());
		// inputlen ["15","19"] keeps its order, so index 1 is "19".
		assertEquals("19", card.getInputLengths().get(1));
		assertEquals("10", card.getAvailableAmounts().get(0));
		ChannelConfig alipay = channels.getChannels().get(1);
		assertTrue(alipay.isRecommended());
		// A channel object without inputlen leaves the list null, not empty.
		assertNull(alipay.getInputLengths());
	}

	@Test
	public void orderReplyKeepsItsIdsAndStripsBackslashesFromThePayInfo() throws JSONException {
		// payinfo decodes to a=\"1\" with a backslash before each quote; stripping them gives
		// a="1". tn "0001" stays a string, so its leading zeros survive.
		LoginResult order = (LoginResult) ResponseRouter.parseByTag(11,
				"{\"errorcode\":0,\"errormsg\":\"\",\"ljorderid\":\"LJ1\",\"payinfo\":\"a=\\\\\\\"1\\\\\\\"\",\"tn\":\"0001\"}");
		assertEquals("LJ1", order.getOrderId());
		assertEquals("a=\"1\"", order.getPayInfo());
		assertEquals("0001", order.getTn());
	}

	@Test
	public void seedRepliesOfBothPhoneChecksGiveUidAndSeed() throws JSONException {
		// Both tags share one reply shape: uid goes to the key and seed to the value.
		for (int tag : new int[] {13, 14}) {
			KeyValue seed = (KeyValue) ResponseRouter.parseByTag(tag,
					"{\"errorcode\":0,\"errormsg\":\"\",\"uid\":\"10001\",\"seed\":\"abc\"}");
			assertEquals("10001", seed.getKey());
			assertEquals("abc", seed.getValue());
		}
	}

	@Test
	public void anErrorReplyCarriesItsCodeAndMessageWithoutTheSuccessFields() throws JSONException {
		// Errorcode 1006 is not 0, so only status and message are filled, and the order id stays
		// null.
		LoginResult order = (LoginResult) ResponseRouter.parseByTag(11, "{\"errorcode\":1006,\"errormsg\":\"登录信息失效\"}");
		assertEquals(1006, order.getStatus());
		assertEquals("登录信息失效", order.getMessage());
		assertNull(order.getOrderId());
		// For tag 5 a reply holding nothing but errorcode 0 gives null rather than an object.
		assertNull(ResponseRouter.parseByTag(5, "{\"errorcode\":0}"));
	}

	@Test
	public void accountRepliesWithoutAFloatWindowListGiveTheSessionWithNoItems() throws JSONException {
		// floatwindow is JSON null here, which still gives an empty item list, not a null one.
		String reply = "{\"errorcode\":0,\"errormsg\":\"\",\"uid\":\"10001\",\"token\":\"t\",\"floatwindow\":null}";
		PayOrderResponse login = (PayOrderResponse) ResponseRouter.parseByTag(1, reply);
		assertEquals("10001", login.getUid());
		assertTrue(login.getItems().isEmpty());
		ProductInfo registered = (ProductInfo) ResponseRouter.parseByTag(2, reply);
		assertTrue(registered.getItems().isEmpty());
		// With no floatwindow key at all, tag 3 gives empty items too.
		OrderInfo checked = (OrderInfo) ResponseRouter.parseByTag(3, "{\"errorcode\":0,\"errormsg\":\"\",\"uid\":\"10001\"}");
		assertEquals("10001", checked.getUid());
		assertTrue(checked.getItems().isEmpty());
	}
}
