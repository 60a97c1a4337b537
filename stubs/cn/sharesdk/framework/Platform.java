package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a share target) and its share parameters.
 */
public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {
		private String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
