package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for the vivo union SDK (not the SDK): sign-in takes the request, billing answers
 * unpaid, and exit asks with a plain dialog.
 */
public class VivoUnionSDK {
	private static final String TAG = "VivoUnionSDK";

	private static boolean paid = false;

	/** Only a test's own call may make billing answer paid. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void login(Activity activity) {
		Log.i(TAG, "login requested by " + activity.getClass().getName());
	}

	public static void pay(Activity activity, String productId, VivoPayCallback callback) {
		Log.i(TAG, "pay " + productId + " paid:" + paid);
		// Answers at once with the stored flag, which stays unpaid unless setPaidForTest changed
		// it. The SDK answers only after its payment flow.
		callback.onVivoPayResult(productId, paid);
	}

	public static void exit(Activity activity, final VivoExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitConfirm();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitCancel();
					}
				}).show();
	}
}
