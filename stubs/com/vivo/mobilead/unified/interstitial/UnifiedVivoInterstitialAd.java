package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for the vivo ad SDK (not the SDK): a load gets ready at once, and showAd shows a plain
 * dialog in place of the ad.
 */
public class UnifiedVivoInterstitialAd {
	private final Activity activity;
	private final UnifiedVivoInterstitialAdListener listener;

	public UnifiedVivoInterstitialAd(Activity activity, UnifiedVivoInterstitialAdListener listener,
			AdParams params) {
		this.activity = activity;
		this.listener = listener;
	}

	public void loadAd() {
		// Ready at once with no request, where the SDK fetches the ad first.
		listener.onAdReady();
	}

	public void showAd() {
		new AlertDialog.Builder(activity).setMessage("AD").setNegativeButton("Close", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						listener.onAdClose();
					}
				}).show();
		listener.onAdShow();
	}
}
