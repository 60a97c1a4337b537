package com.zenvizo.activity;

import android.net.Uri;
import android.view.View;

import com.zenvizo.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook分享对话框
 */
class ShareClickListener implements View.OnClickListener {
	final GoodsDetailsActivity activity;
	
	ShareClickListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when the share dialog cannot show link content. Uses the first banner URL
		// as the image, none when the detail had no image list.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent shareContent = new ShareLinkContent.Builder()
	        .setContentTitle(activity.getString(R.string.app_name))
	        .setContentDescription(activity.goodsDetail.getGinfo().getGname())
	        .setContentUrl(Uri.parse("http://www.shop.example"))
	        .setImageUrl(activity.bannerUrls == null ? null : Uri.parse(activity.bannerUrls.get(0))).build();
			activity.facebookShareDialog.show(shareContent);
		}
	}
}
