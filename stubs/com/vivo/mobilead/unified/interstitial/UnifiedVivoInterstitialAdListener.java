package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the events of an interstitial.
 */
public interface UnifiedVivoInterstitialAdListener {
	void onAdReady();

	void onAdShow();

	void onAdFailed(VivoAdError vivoAdError);

	void onAdClose();

	void onAdClick();
}
