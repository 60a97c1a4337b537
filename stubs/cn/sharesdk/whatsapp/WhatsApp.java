package cn.sharesdk.whatsapp;

/**
 * Stand-in for ShareSDK's WhatsApp platform (cn.sharesdk.whatsapp.WhatsApp): only its name.
 */
public class WhatsApp {

	public static final String NAME = "WhatsApp";
}
