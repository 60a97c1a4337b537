/*
 * Rounds amounts to two decimals and supplies a format pattern that prefixes an amount with the
 * application's current currency code.
 */
package app.util;

import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Currency;

import java.math.BigDecimal;

public class CurrencyUtil {

	/**
	 * 四舍五入，保留2位小数
	 * 
	 * @param value
	 *            原始值
	 * @return 四舍五入后的值
	 */
	public static double roundTo2(double value) {
		// BigDecimal.valueOf takes the double's shortest decimal form, so 2.675 rounds to 2.68.
		BigDecimal bigdec = BigDecimal.valueOf(value);
		// ROUND_HALF_UP sends ties away from zero: 1.005 becomes 1.01, and -1.005 becomes -1.01.
		BigDecimal decRounded = bigdec.setScale(2, BigDecimal.ROUND_HALF_UP);
		return decRounded.doubleValue();
	}

	public static String getCurrencyFormat() {
		Currency currency = MyApplication.getInstance().getCurrency();
		// Only RMB, HKD and USD are matched, and any other code falls back to the RMB pattern. A
		// null currency code throws NullPointerException.
		if (currency.getCurrency().equals("RMB")) {
			return "RMB %1$s";
		} else if (currency.getCurrency().equals("HKD")) {
			return "HKD %1$s";
		} else if (currency.getCurrency().equals("USD")) {
			return "USD %1$s";
		}
		return "RMB %1$s";
	}
	
	/**
	 * Returns exactly the same patterns as getCurrencyFormat.
	 */
	public static String getCurrencyPattern() {
		Currency currency = MyApplication.getInstance().getCurrency();
		if (currency.getCurrency().equals("RMB")) {
			return "RMB %1$s";
		} else if (currency.getCurrency().equals("HKD")) {
			return "HKD %1$s";
		} else if (currency.getCurrency().equals("USD")) {
			return "USD %1$s";
		}
		return "RMB %1$s";
	}
}
