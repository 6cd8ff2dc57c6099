package com.vivo.mobilead.nativead;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the ad position of a native ad load.
 */
public class NativeAdParams {
	public static class Builder {
		/** The stand-in serves every position alike, so the id is not kept. */
		public Builder(String positionId) {
		}

		public NativeAdParams build() {
			return new NativeAdParams();
		}
	}
}
