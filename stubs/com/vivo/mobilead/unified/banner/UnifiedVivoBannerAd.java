package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for the vivo ad SDK (not the SDK): a load gets ready with a plain placeholder banner.
 */
public class UnifiedVivoBannerAd {
	private final Activity activity;
	private final UnifiedVivoBannerAdListener listener;
	private View view;

	public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void loadAd() {
		// Builds a local placeholder instead of fetching an ad, and reports ready and shown at
		// once.
		TextView banner = new TextView(activity);
		banner.setText("AD");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0, 90, 160));
		banner.setMinHeight(100);
		view = banner;
		listener.onAdReady(view);
		listener.onAdShow();
	}

	public void destroy() {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = null;
	}
}
