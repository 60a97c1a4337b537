package com.zenvizo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import com.alibaba.fastjson.JSON;

import shopserver.ShopServer;

/**
 * The stand-in shop server for the tests: started once per Robolectric sandbox, before the app's
 * ApiUrls is loaded, and the app pointed at it through the shop.url setting.
 */
public final class TestShop {

	public static final ShopServer SERVER;

	static {
		try {
			SERVER = ShopServer.start(0, null);
		} catch (Exception e) {
			// A static initializer may not throw a checked exception, so a failed start stops the
			// class from loading and every test that touches it fails.
			throw new ExceptionInInitializerError(e);
		}
		// This runs after the server has started, since only then is its base URL known.
		System.setProperty("shop.url", SERVER.getBaseUrl());
	}

	private TestShop() {
	}

	/** Puts the server's data back to the seed file's. */
	public static void reset() throws Exception {
		// Clearing first keeps keys that are absent from the seed file from carrying over from the
		// previous test.
		SERVER.data.clear();
		SERVER.data.putAll(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/shopserver/shop-data.json")),
				StandardCharsets.UTF_8)));
	}

	/**
	 * Runs the main looper, where the app's HTTP answers arrive, until the condition holds (10 s at most);
	 * a condition that throws (its views not there yet) has not come true yet.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		Exception last = null;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException e) {
				// Kept only to serve as the cause of the timeout error.
				last = e;
			}
			// Poll every 20 ms, so the loop checks about 500 times within the 10 s limit.
			Thread.sleep(20);
		}
		throw new AssertionError("timed out", last);
	}
}
