package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the ad position of a banner or interstitial.
 */
public class AdParams {
	public static class Builder {
		/** The stand-in serves every position alike, so the id is not kept. */
		public Builder(String positionId) {
		}

		/** The stand-in banner is never reloaded, so the interval is not kept. */
		public Builder setRefreshIntervalSeconds(int seconds) {
			return this;
		}

		public AdParams build() {
			return new AdParams();
		}
	}
}
