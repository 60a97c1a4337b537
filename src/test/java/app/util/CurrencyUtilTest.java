package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Currency;

/** The rounding and the currency pattern that the cart's and the order form's totals are shown with. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyUtilTest {

	@Test
	public void totalsRoundHalfUpToTwoPlacesOfTheExactBinaryValue() {
		assertEquals(1329.5, CurrencyUtil.roundTo2(1329.499999), 0);
		assertEquals(0.13, CurrencyUtil.roundTo2(0.125), 0);
		assertEquals(2.67, CurrencyUtil.roundTo2(2.675), 0); // 2.675 is 2.67499.. in binary
		assertEquals(80.0, CurrencyUtil.roundTo2(2 * 35f + 10f), 0);
	}

	@Test
	public void thePatternNamesTheAppCurrencyAndFallsBackToRmb() {
		Currency currency = new Currency();
		MyApplication.getInstance().setCurrency(currency);
		String[][] cases = { { "HKD", "HKD 1.50" }, { "USD", "USD 1.50" }, { "RMB", "RMB 1.50" }, { "EUR", "RMB 1.50" } };
		for (String[] c : cases) {
			currency.setCurrency(c[0]);
			assertEquals(c[1], String.format(CurrencyUtil.getCurrencyFormat(), "1.50"));
			assertEquals(c[1], String.format(CurrencyUtil.getCurrencyPattern(), "1.50"));
		}
	}
}
