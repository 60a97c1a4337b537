package cn.smssdk;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mob SMS SDK (cn.smssdk.SMSSDK): no SMS is sent. getVerificationCode makes a random
 * code for the number and writes it to the log (tag "SMSSDK"), where the user reads it;
 * submitVerificationCode compares with it. The registered handlers are answered off the UI thread,
 * as by the real SDK.
 */
public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	private static final int RESULT_ERROR = 0;
	private static final int EVENT_GET_VERIFICATION_CODE = 2;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	/**
	 * Ignores its arguments; the real SDK needs this app key and secret before it can send any
	 * code.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format(Locale.US, "%04d", random.nextInt(10000));
		codes.put(country + " " + phone, code);
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code.equals(codes.get(country + " " + phone))) {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
		}
	}

	private static void answer(final int event, final int result, final Object data) {
		new Thread() {
			@Override
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}.start();
	}
}
