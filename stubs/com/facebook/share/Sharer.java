package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's com.facebook.share.Sharer and its Result (a share done).
 */
public interface Sharer {

	final class Result {
	}
}
