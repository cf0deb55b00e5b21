/*
 * Handles JPush broadcasts. For a received notification it posts the numeric type from the extras
 * JSON on the EventBus. For an opened notification it clears the tray and routes to a screen. If
 * isAppRunning finds no task of this package, or no token is stored, it opens AppStartActivity;
 * otherwise the type in extras picks a file preview through goToPreviewAct, the system notice
 * screen or a video URL. Registration and custom-message actions are matched but do nothing, and
 * receivingNotification builds a local notification that opens AppStartActivity.
 */
package com.lanmeto.anycontent.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanmeto.anycontent.AppStartActivity;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.preview.audio.AudioPlayActivity;
import com.lanmeto.anycontent.function.preview.picture.PicturePreviewActivity;
import com.lanmeto.anycontent.function.preview.text.PdfPreviewActivity;
import com.lanmeto.anycontent.function.preview.text.TextPreviewActivity;
import com.lanmeto.anycontent.function.preview.text.TxtPreviewActivity;
import com.lanmeto.anycontent.function.preview.video.VideoPlayActivity;
import com.lanmeto.anycontent.function.systemnotice.view.SystemNoticeActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	/**
	 * Static, so the system service is fetched once and then reused for the life of the process.
	 */
	private static ActivityManager mActivityManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String text = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			int i = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// Type stays 6 when extras is not valid JSON or has no integer type field, so
			// subscribers then receive 6.
			int type = 6;// 默认6
			try {
				JSONObject json = new JSONObject(extras);
				type = json.getInt("type");
			} catch (JSONException e) {
			}

			EventBus.getDefault().post(new Events.NewMessageEvent(type));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Clears every JPush notification of the app, not only the one that was opened.
			JPushInterface.clearAllNotifications(context.getApplicationContext());
			if (isAppRunning(context)) {
				// An empty stored token sends the user through AppStartActivity instead of any
				// content screen.
				if (!TextUtils.isEmpty(SharedPreference.getTokenId(context))) {
					int type = 6;// 默认6
					try {
						JSONObject json = new JSONObject(extras);
						type = json.getInt("type");
					} catch (JSONException e) {

					}
					// Type 6 needs fileName, guid, cid, fileID and an integer time in extras; any
					// missing or mistyped key falls into the catch, which opens MainActivity
					// instead.
					if (type == 6) {
						try {
							JSONObject json = new JSONObject(extras);
							String fileName = json.getString("fileName");
							String guid = json.getString("guid");
							String cid = json.getString("cid");
							String fileID = json.getString("fileID");
							int time = json.getInt("time");
							LibFileInfo libFileInfo = new LibFileInfo();
							libFileInfo.fb_time = time;
							libFileInfo.guid = guid;
							libFileInfo.file_name = fileName;
							libFileInfo.id = fileID;
							// The file name decides the preview screen, e.g. a code of 2 opens
							// PdfPreviewActivity in goToPreviewAct.
							int fileType = SdcardFileUtil.getPreviewFileType(fileName);
							goToPreviewAct(context, fileType, libFileInfo, cid);
						} catch (JSONException e1) {
							Intent intent1 = new Intent(context, MainActivity.class);
							intent1.putExtras(bundle);
							// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is
							// not an Activity; CLEAR_TOP removes screens above an existing
							// MainActivity.
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);
						}
					} else if (type == 0) {
						Intent intent1 = new Intent(context, SystemNoticeActivity.class);
						intent1.putExtras(bundle);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
					} else if (type == 1) {
						// Type 1 plays the url from extras with no library file or post info;
						// types other than 0, 1 and 6 open no screen.
						try {
							JSONObject json = new JSONObject(extras);
							String url = json.getString("url");
							Intent intent1 = VideoPlayActivity.newIntent(context, null, null, url);
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);
						} catch (JSONException e1) {
							Intent intent1 = new Intent(context, MainActivity.class);
							intent1.putExtras(bundle);
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);
						}
					}
				} else {
					Intent intent1 = new Intent(context, AppStartActivity.class);
					intent1.putExtras(bundle);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}

			} else {
				Intent intent1 = new Intent(context, AppStartActivity.class);
				intent1.putExtras(bundle);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}

		}

	}

	/**
	 * 接收通知
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Content text is set twice in the chain below, and the alert text, set later, is what the
		// notification shows.
		String messge = bundle.getString(JPushInterface.EXTRA_MESSAGE);

		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.e("打开通知栏", "dd" + bundle.toString());
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String text = bundle.getString(JPushInterface.EXTRA_ALERT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Tapping opens AppStartActivity; because request code 1 is reused with
		// FLAG_UPDATE_CURRENT, every such notification shares one PendingIntent.
		Intent intent = new Intent(context, AppStartActivity.class);
		builder.setContentText(messge)
		.setSmallIcon(R.drawable.company_logo)
		.setContentTitle(Html.fromHtml(
		        "<font color='#CF212D' style='background-color:#CF212D;border-radius:1px;'>【官方】</font>" +
		                "<font color='black' style='background-color:#CF212D;border-radius:1px;'>【官方】内容家</font>"))
		.setContentText(text).setAutoCancel(true)
		.setContentIntent(PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		builder.setDefaults(Notification.DEFAULT_SOUND);
		Date d = new Date();
		// The id is the current time in milliseconds cast to int, keeping the low 32 bits, so
		// notifications posted at different moments stack instead of replacing each other.
		manager.notify((int) d.getTime(), builder.build());
	}

	public void goToPreviewAct(Context mContext, int fileType, LibFileInfo libFileInfo, String cid) {
		Intent intent;
		// The codes come from SdcardFileUtil.getPreviewFileType: 2 to 4 open text previews with
		// only the file info, 5 to 7 also wrap cid in a PostLibraryInfo, and any other code starts
		// nothing.
		switch (fileType) {
		case 2:
			intent = PdfPreviewActivity.newIntent(mContext, libFileInfo);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case 3:
			intent = TxtPreviewActivity.newIntent(mContext, libFileInfo);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case 4:
			intent = TextPreviewActivity.newIntent(mContext, libFileInfo);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case 5:
			PostLibraryInfo info = new PostLibraryInfo();
			info.cid = cid;
			intent = VideoPlayActivity.newIntent(mContext, libFileInfo, info, null);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case 6:
			PostLibraryInfo info1 = new PostLibraryInfo();
			info1.cid = cid;
			intent = AudioPlayActivity.newIntent(mContext, libFileInfo, info1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case 7:
			PostLibraryInfo info2 = new PostLibraryInfo();
			info2.cid = cid;
			intent = PicturePreviewActivity.newIntent(mContext, libFileInfo, info2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		}
	}

	private boolean isAppRunning(Context context) {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		// Checks up to 100 tasks; the app counts as running if any task's top or base activity
		// belongs to this package.
		List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(100);
		boolean isAppRunning = false;
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(context.getPackageName())
			        || info.baseActivity.getPackageName().equals(context.getPackageName())) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
}
