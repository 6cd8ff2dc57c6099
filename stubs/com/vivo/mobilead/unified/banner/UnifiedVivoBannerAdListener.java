package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the events of a banner.
 */
public interface UnifiedVivoBannerAdListener {
	void onAdReady(View view);

	void onAdShow();

	void onAdClose();

	void onAdFailed(VivoAdError vivoAdError);

	void onAdClick();
}
