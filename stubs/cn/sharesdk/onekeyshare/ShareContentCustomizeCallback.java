package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for OnekeyShare's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (changes the
 * content for one platform before it is shared).
 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
