/*
 * Thin static wrappers over Android system services; each one takes the caller's Context and looks
 * the service up on every call. Only the three telephony reads share telephony() and catch
 * exceptions, logging them under the AppUtil tag. The clipboard, dialer, Wi-Fi and vibrator
 * helpers let exceptions reach the caller.
 */
package com.jalnedex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Device services used by the script calls. Phone reads that the system refuses answer "".
 */
public class AppUtil {
	private static final String TAG = "AppUtil";

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static void copyStr(Context context, String str) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", str));
	}

	public static void dial(Context context, String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
		context.startActivity(intent);
	}

	public static String getMAC(Context context) {
		// The Wi-Fi service is taken from the application context; taking it from an activity
		// context can leak the activity on older Android releases.
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getImei(Context context) {
		try {
			return telephony(context).getImei();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return "";
	}

	public static String getSIMInfo(Context context) {
		try {
			return telephony(context).getSimOperator();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return "";
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return "";
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static void doVibrate(Context context, int time) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// time is in milliseconds and is widened to the long that vibrate takes.
		vibrator.vibrate(time);
	}
}
