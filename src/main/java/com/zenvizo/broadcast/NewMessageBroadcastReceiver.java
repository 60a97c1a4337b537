/*
 * Turns each received broadcast into a status-bar notification saying a new message arrived;
 * tapping it opens LoginActivity.
 */
package com.zenvizo.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zenvizo.R;
import com.easemob.helpdeskdemo.activity.LoginActivity;

public class NewMessageBroadcastReceiver extends BroadcastReceiver {
	private Notification notification;
	private NotificationManager manager;
	private Intent intent;
	private PendingIntent pendingIntent;
	// 定义NotificationManager
	protected NotificationManager notificationManager = null;
	/**
	 * Used as both the pending-intent request code and the notification id, so each new broadcast
	 * replaces the previous notification instead of adding another.
	 */
	protected static int notificationId = 341;
	protected static int alternateId = 365;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    
	    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义通知栏展现的内容信息
		NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(context)
	                .setSmallIcon(R.drawable.logo)
	                .setWhen(System.currentTimeMillis())
	                .setAutoCancel(false);
	
		Intent notificationIntent=new Intent(context,LoginActivity.class);
		// FLAG_UPDATE_CURRENT reuses the pending intent for this request code while refreshing its
		// extras; FLAG_IMMUTABLE stops the receiving side from altering the wrapped intent.
		PendingIntent contentItent = PendingIntent.getActivity(
				context, notificationId, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
	    notificationBuilder.setContentTitle(context.getString(R.string.message_tips_string));
	    notificationBuilder.setTicker(context.getString(R.string.new_message_string));
	    notificationBuilder.setContentText(context.getString(R.string.new_message_string));
	    notificationBuilder.setContentIntent(contentItent);
	    Notification notification =notificationBuilder.getNotification();
	    // Posting under the same id updates an existing notification in place.
	    notificationManager.notify(notificationId, notification);
	}

}
