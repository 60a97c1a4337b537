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
	public void totalsRoundHalfUpToTwoPlaces() {
		// 0.125 is exact in binary, so this checks half-up rounding. Half-even would give 0.12.
		assertEquals(0.13, CurrencyUtil.roundTo2(0.125), 0);
		assertEquals(2.68, CurrencyUtil.roundTo2(2.675), 0); // though 2.675 is 2.67499.. in binary
	}

	@Test
	public void thePatternNamesTheAppCurrencyAndFallsBackToRmb() {
		Currency currency = new Currency();
		MyApplication.getInstance().setCurrency(currency);
		for (String c : new String[] { "RMB", "EUR" }) { // HKD and USD: the goods tests' prices
			currency.setCurrency(c);
			// RMB names itself and EUR falls back to RMB, so both give the same text.
			assertEquals("RMB 1.50", String.format(CurrencyUtil.getCurrencyFormat(), "1.50"));
			assertEquals("RMB 1.50", String.format(CurrencyUtil.getCurrencyPattern(), "1.50"));
		}
	}
}
