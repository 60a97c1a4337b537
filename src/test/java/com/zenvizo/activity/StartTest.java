package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zenvizo.TestShop;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		TestShop.reset();
	}

	@Test
	public void firstRunGoesToTheGuide() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		TestShop.waitUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
		System.out.println("reached: " + next[0].getComponent().getShortClassName());
	}
}
