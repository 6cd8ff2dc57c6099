package com.vivo.mobilead.video;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the ad position of a rewarded video.
 */
public class VideoAdParams {
	public static class Builder {
		/** The stand-in serves every position alike, so the id is not kept. */
		public Builder(String positionId) {
		}

		public VideoAdParams build() {
			return new VideoAdParams();
		}
	}
}
