package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

	private static String secondsAgo(long seconds) {
		return String.valueOf(System.currentTimeMillis() / 1000 - seconds);
	}

	@Test
	public void timeAgoPicksTheLargestUnitThatReachesTwo() {
		assertEquals("刚刚", TimeFormatter.formatTimeAgo(secondsAgo(0)));
		assertEquals("30秒前", TimeFormatter.formatTimeAgo(secondsAgo(30)));
		assertEquals("2分钟前", TimeFormatter.formatTimeAgo(secondsAgo(61)));
		assertEquals("3小时前", TimeFormatter.formatTimeAgo(secondsAgo(3 * 3600 - 30)));
		assertEquals("3天前", TimeFormatter.formatTimeAgo(secondsAgo(3 * 86400 - 30)));
	}
}
