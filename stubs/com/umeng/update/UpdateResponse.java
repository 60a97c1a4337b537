package com.umeng.update;

/**
 * Stand-in for Umeng update's com.umeng.update.UpdateResponse (the update found; never any here).
 */
public class UpdateResponse {
}
