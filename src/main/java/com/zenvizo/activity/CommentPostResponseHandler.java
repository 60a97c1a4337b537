/*
 * Handles the reply for one image in PostCommentActivity's one-by-one upload loop. A non-empty
 * returned name is appended, comma-terminated, to uploadedImages and the index leaves
 * pendingIndexes; an empty name or a transport failure keeps the index pending. Either way the
 * handler calls uploadNextImage, so the activity decides the next step.
 */
package com.zenvizo.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.util.ResponseParser;
import app.util.ToastUtil;

class CommentPostResponseHandler extends AsyncHttpResponseHandler {

    final PostCommentActivity activity;
    private final int position;
    /**
     * When true, a failed upload also appends the 1-based image number to failedImages; for
     * example position 2 adds "3,".
     */
    private final boolean trackFailures;

    CommentPostResponseHandler(PostCommentActivity activity,
	    int position, boolean trackFailures) {
	super();
	this.activity = activity;
	this.position = position;
	this.trackFailures = trackFailures;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	String jsonString = new String(responseBody);
	ToastUtil.show(jsonString);

	String posted = ResponseParser.parseImage(jsonString);
	if (posted.length() > 0) {
	    // 重置尝试计数器
	    activity.retryIndex = 0;
	    activity.uploadedImages += posted + ",";
	    // 从未完成项目列表中删除当前项目
	    if (activity.pendingIndexes.contains(position)) {
		// Integer.valueOf makes this remove(Object); remove(int) would drop the entry at that
		// index instead.
		activity.pendingIndexes.remove(Integer.valueOf(position));
	    }
	} else {
	    // 向未完成项目列表中添加当前项目
	    if (!activity.pendingIndexes.contains(position)) {
		activity.pendingIndexes.add(position);
	    }
	    // 记录最近一次失败图片的序号
	    if (trackFailures) {
		activity.failedImages += (position + 1) + ",";
	    }
	}
	// 上传下一个项目
	activity.uploadNextImage();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
	    byte[] responseBody, Throwable error) {
	// 向未完成项目列表添加当前项目
	if (!activity.pendingIndexes.contains(position)) {
	    activity.pendingIndexes.add(position);
	}
	// 记录最近一次失败图片的序号
	if (trackFailures) {
	    activity.failedImages += (position + 1) + ",";
	}
	// 上传下一个项目
	activity.uploadNextImage();
    }
}
