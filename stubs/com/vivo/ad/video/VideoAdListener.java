package com.vivo.ad.video;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the events of a rewarded video.
 */
public interface VideoAdListener {
	void onAdLoad();

	void onAdFailed(String reason);

	void onVideoStart();

	void onVideoCompletion();

	void onVideoClose(int progress);

	void onVideoCloseAfterComplete();

	void onVideoError(String reason);

	void onFrequency();

	void onNetError(String reason);

	void onRequestLimit();
}
