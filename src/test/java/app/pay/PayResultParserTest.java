/*
 * Checks that PayResultParser pulls the value inside resultStatus={...} out of a key={value}
 * result string wherever that key sits, and gives null when the key or the whole string is
 * missing.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultParserTest {

	@Test
	public void readsTheStatusOutOfAlipaysResultString() {
		assertEquals("9000", new PayResultParser("resultStatus={9000};memo={};result={out_trade_no=\"LJ1\"}")
				.getResultStatus());
		assertEquals("6001", new PayResultParser("memo={用户中途取消};resultStatus={6001}").getResultStatus());
		assertNull(new PayResultParser("memo={}").getResultStatus());
		assertNull(new PayResultParser(null).getResultStatus());
	}
}
