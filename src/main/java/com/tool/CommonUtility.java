/*
 * Static helpers for the game activity: reading and splitting text files, locale and time-zone
 * strings, posting notifications, and reporting device, version, network and root state.
 * putNotification builds a launch intent for the CQ2 activity and passes it to
 * executeNotification, which picks a channel, builder or reflective path by API level. Helpers
 * that read GameInstance need init to have run. Most helpers catch errors and return null, false
 * or "".
 */
package com.tool;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.garbelix.sdk.kit.R;
import com.syvitia.android.conquerors2.CQ2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommonUtility {
	private static final String TAG = "CommonUtility-";
	/**
	 * Set by init. Before that, getVersion returns null and getCollectDeviceInfo returns ""
	 * through their catches, while getConnectState and getFreeSpace throw.
	 */
	private static CQ2 GameInstance = null;

	public static void init(CQ2 igame) {
		GameInstance = igame;
	}

	/**
	 * Returns true only when the path already exists, even as a plain file; when it creates the
	 * directories it returns false even on success.
	 */
	public static boolean mkDir(final String dirPath) {
		try {
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
				return false;
			} else
				return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns true whether or not delete removed anything; false only when an exception is thrown.
	 */
	public static boolean delFile(final String filePath) {
		try {
			File file = new File(filePath);
			file.delete();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null if the file is missing, unreadable or fails to read. Lines are joined by the
	 * system separator with no trailing one, so "a\nb\n" becomes "a", separator, "b", and an empty
	 * file gives "".
	 */
	public static String getFileText(File aFile) {
		try {
			if (!aFile.exists()) {
				Log.v(TAG, "aFile.exists()");
				return null;
			}
			if (!aFile.canRead()) {
				Log.v(TAG, "aFile.canRead()");
				return null;
			}
			BufferedReader input = new BufferedReader(new FileReader(aFile));
			StringBuffer fileContents = new StringBuffer();
			String line = null;
			String lineSeparator = System.getProperty("line.separator");
			while ((line = input.readLine()) != null) {
				if (fileContents.length() == 0)
					fileContents.append(line);
				else
					fileContents.append(lineSeparator + line);
			}
			input.close();
			return fileContents.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getFileText(String filePath) {
		File file = new File(filePath);
		return getFileText(file);
	}

	/**
	 * split takes a regular expression and drops trailing empty strings; empty text gives an array
	 * with one empty string.
	 */
	public static String[] getFileBySplit(String filePath, String split) {
		String fileText = getFileText(filePath);
		if (fileText == null)
			return null;
		Log.i(TAG, "getFileBySplit: content" + fileText);
		return fileText.split(split);
	}

	public static String getTimeZone() {
		try {
			TimeZone tz = TimeZone.getDefault();
			// Whole hours of the raw offset, cut toward zero and ignoring daylight saving: +5:30
			// gives "5", -3:30 gives "-3".
			return String.valueOf(tz.getRawOffset() / (1000 * 60 * 60));
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getCountry() {
		try {
			return Locale.getDefault().getCountry();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * Shows title as the body text under the app name. The ID keeps the low 32 bits of the current
	 * millis, adds 0 to 99 and then notificationID, so close calls rarely collide. The tap intent
	 * launches the package's CQ2 activity as the launcher does.
	 */
	public static void putNotification(Context ct, int notificationID, String title) {
		try {
			// 获取随机的id
			int randomId = (int) System.currentTimeMillis() + (int) (Math.random() * 100) + notificationID;

			String appName = ct.getString(R.string.app_name);
			ComponentName comp = new ComponentName(ct.getPackageName(), ct.getPackageName() + ".CQ2");
			Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// 设置intent
			int flag = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 23) {
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			}
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
			// PendingIntent for the launch.
			final PendingIntent pendingIntent = PendingIntent.getActivity(ct, 0, intent, flag);
			executeNotification(ct, com.syvitia.android.conquerors2.R.drawable.icon, randomId, appName, title, pendingIntent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Above API 25 the channel path posts itself; from 20 to 25 a Builder is used, with white_icon
	 * as small icon from 21; at 19 and below setLatestEventInfo is called by reflection. API 22,
	 * for example, gets white_icon small and drawable as large bitmap.
	 */
	public static void executeNotification(Context ct, int drawable, int id, String str, String content,
			PendingIntent pendingIntent) {
		int sdk_version = 0;
		try {
			sdk_version = Build.VERSION.SDK_INT;
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		}

		if (sdk_version > 25) {
			notifyCompactForApi25(ct, drawable, str, pendingIntent, content, id);
		} else {

			final Notification not;
			if (sdk_version > 19) {
				int icon = drawable;
				if (sdk_version >= 21) {
					icon = com.syvitia.android.conquerors2.R.drawable.white_icon;
				}
				not = getNotificationCompactForApi19(ct, drawable, icon, str, pendingIntent, content);
			} else {
				not = getNotification(ct, drawable, str, pendingIntent, content);
			}
			// Tapping dismisses it; defaults are set to lights only, so no default sound or
			// vibration is added.
			not.flags |= Notification.FLAG_AUTO_CANCEL;
			not.defaults = Notification.DEFAULT_LIGHTS;
			NotificationManager m = (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);
			m.notify(id, not);
		}
	}

	/**
	 * If the reflective call fails the failure is only logged, and the notification is posted with
	 * just its icon set.
	 */
	private static Notification getNotification(final Context context, final int drawable, final String title,
			final PendingIntent intent, final String content) {
		Log.v(TAG, "getNotification()");
		final Notification notification = new Notification();
		notification.icon = drawable;
		try {
			Method m = notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class,
					CharSequence.class, PendingIntent.class);
			m.invoke(notification, context, title, content, intent);
		} catch (NoSuchMethodException e) {
			Log.w(TAG, "Method not found", e);
		} catch (IllegalAccessException e) {
			Log.w(TAG, "Method not found", e);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "Method not found", e);
		} catch (InvocationTargetException e) {
			Log.w(TAG, "Method not found", e);
		}
		return notification;
	}

	/**
	 * largeIcon is decoded as the large bitmap, while drawable becomes the small icon.
	 */
	private static Notification getNotificationCompactForApi19(final Context context, final int largeIcon,
			final int drawable, final String title, final PendingIntent intent, final String content) {
		Log.v(TAG, "getNotificationCompactForApi19()");
		final Notification notification;
		final Resources res = context.getResources();
		final Bitmap bitmap = BitmapFactory.decodeResource(res, largeIcon);
		notification = new Notification.Builder(context).setWhen(System.currentTimeMillis()).setContentTitle(title)
				.setContentText(content).setSmallIcon(drawable).setLargeIcon(bitmap).setContentIntent(intent).build();

		return notification;
	}

	/**
	 * Creates channel "1" on every call; creating an existing channel ID keeps the user's settings
	 * for it.
	 */
	private static void notifyCompactForApi25(final Context context, final int drawable, final String title,
			final PendingIntent intent, final String content, final int id) {
		Log.v(TAG, "notifyCompactForApi25()");
		try {
			final NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final String channelID = "1";
			final String channelName = "Channel1";

			final NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

			channel.enableLights(true);
			// ARGB value: fully opaque green.
			channel.setLightColor(0xFF00FF00);

			channel.setShowBadge(true);

			notificationManager.createNotificationChannel(channel);

			final Notification.Builder notificationBuilder = new Notification.Builder(context, channelID);
			final Resources res = context.getResources();
			final Bitmap bitmap = BitmapFactory.decodeResource(res, drawable);

			// setNumber(1) sets the badge count shown for this notification.
			notificationBuilder.setSmallIcon(com.syvitia.android.conquerors2.R.drawable.white_icon).setLargeIcon(bitmap).setContentIntent(intent).setContentTitle(title).setAutoCancel(true).setContentText(content).setNumber(1);

			final Notification notification = notificationBuilder.build();
			notificationManager.notify(id, notification);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * A new client per call; any failure, including network errors, returns null.
	 */
	public static HttpResponse httpPostDo(String aUrlPost, HttpEntity entity) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(aUrlPost);
			httppost.setEntity(entity);
			return httpclient.execute(httppost);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * versionName as UTF-8 bytes; null on any error or before init.
	 */
	public static byte[] getVersion() {
		try {
			return GameInstance.getPackageManager().getPackageInfo(GameInstance.getPackageName(), 0).versionName
					.getBytes("UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Checks the package of the top task against the game's fixed package name. On newer Android
	 * getRunningTasks returns only the caller's own tasks.
	 */
	public static boolean isTopActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (runningTasks.size() > 0) {
			System.out.println("---------------\ufffd\ufffd\ufffd\ufffd-----------" + runningTasks.get(0).topActivity.getPackageName());
			if ("com.syvitia.android.conquerors2".equals(runningTasks.get(0).topActivity.getPackageName()))
				return true;
		}
		return false;
	}

	/**
	 * Current epoch milliseconds as decimal text in UTF-8.
	 */
	public static byte[] getPhoneTime() {
		try {
			String lPhoneTime = Long.toString((new Date()).getTime());
			Log.v("MainStadyService", "getPhoneTime is " + lPhoneTime);
			return lPhoneTime.getBytes("UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when an su binary exists at either path; any error counts as not rooted.
	 */
	public static boolean isRoot() {
		boolean res;
		try {
			if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists()))
				res = false;
			else
				res = true;
		} catch (Throwable e) {
			res = false;
		}
		return res;
	}

	/**
	 * Wi-Fi wins over mobile, and CONNECTING counts as connected; the result is "wifi", "mobile"
	 * or "not connect" in UTF-8.
	 */
	public static byte[] getConnectState() throws UnsupportedEncodingException {
		ConnectivityManager connectivityManager = (ConnectivityManager) GameInstance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without Wi-Fi or mobile data has no NetworkInfo of that type.
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifi = wifiInfo == null ? State.UNKNOWN : wifiInfo.getState();
		if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			return "wifi".getBytes("UTF-8");
		}

		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			return "mobile".getBytes("UTF-8");
		}
		return "not connect".getBytes("UTF-8");
	}

	public static long getFreeSpace() {
		// Free bytes on the partition that holds the app's files directory.
		return GameInstance.getFilesDir().getFreeSpace();
	}

	/**
	 * Joins device ID, version code, device, manufacturer, release, resolution and network type
	 * with "@", such as "id@42@dev@maker@10@1080*1920@WIFI"; returns "" on any error.
	 */
	public static String getCollectDeviceInfo() {
		try {
			PackageInfo lInfo = GameInstance.getPackageManager().getPackageInfo(GameInstance.getPackageName(), 0);

			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append(InvokeHelper.getDeviceID());
			localStringBuilder.append("@");
			localStringBuilder.append(lInfo.versionCode + "");
			localStringBuilder.append("@");
			localStringBuilder.append(Build.DEVICE);
			localStringBuilder.append("@");
			localStringBuilder.append(Build.MANUFACTURER);
			localStringBuilder.append("@");
			localStringBuilder.append(Build.VERSION.RELEASE);
			localStringBuilder.append("@");
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			GameInstance.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			String resolution = localDisplayMetrics.widthPixels + "*" + localDisplayMetrics.heightPixels;
			localStringBuilder.append(resolution);
			localStringBuilder.append("@");
			// Spaces are removed so the last field has none.
			String networkType = getNetworkAvailable(GameInstance).replace(" ", "");
			localStringBuilder.append(networkType);
			Log.v("getCollectDeviceInfo", localStringBuilder.toString() + "success1");
			return localStringBuilder.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Type name of the first network found CONNECTED, in the order getAllNetworkInfo returns;
	 * "false" when there is none or no ConnectivityManager.
	 */
	private static String getNetworkAvailable(Context paramContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null)
			return "false";
		NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
		if (info != null)
			for (int i = 0; i < info.length; i++)
				if (info[i].getState() == NetworkInfo.State.CONNECTED)
					return info[i].getTypeName().toString();
		return "false";
	}
}
