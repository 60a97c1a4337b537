package payment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the online payment providers (Alipay, PayPal) that PayOrderActivity pays through: no
 * money moves. A payment answers unpaid (null), unless a test's own call to markPaid has marked that
 * order number paid; then it answers with the provider's trade number. pay blocks, as the providers'
 * SDK calls do, so the app calls it off the UI thread.
 */
public class PaymentProvider {

	private static final Map<String, String> paidOrders = new ConcurrentHashMap<String, String>();

	/** For tests only: the next payments of this order go through; returns the trade number. */
	public static String markPaid(String order) {
		String tradeNo = "T" + order;
		paidOrders.put(order, tradeNo);
		return tradeNo;
	}

	/** Pays amount (in currency) for the order; returns the trade number, or null when unpaid. */
	public static String pay(String order, String currency, String amount, String subject) {
		return paidOrders.get(order);
	}
}
