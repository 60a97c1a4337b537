package com.facebook;

/**
 * Stand-in for the Facebook SDK's com.facebook.FacebookException.
 */
public class FacebookException extends RuntimeException {
}
