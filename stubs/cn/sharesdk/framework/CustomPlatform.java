package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.CustomPlatform (a share target the app adds itself).
 */
public abstract class CustomPlatform extends Platform {
}
