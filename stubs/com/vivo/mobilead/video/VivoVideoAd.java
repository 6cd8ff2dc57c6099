package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;

/**
 * Stand-in for the vivo ad SDK (not the SDK): a load succeeds at once, and showAd plays the video
 * through to its end and closes it.
 */
public class VivoVideoAd {
	private final VideoAdListener listener;

	public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdLoad();
	}

	public void showAd(Activity activity) {
		// Fires all three at once, where the SDK fires them as playback proceeds.
		listener.onVideoStart();
		listener.onVideoCompletion();
		listener.onVideoCloseAfterComplete();
	}
}
