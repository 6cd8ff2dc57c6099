package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK (not the SDK): why a banner, interstitial or video failed.
 */
public class VivoAdError {
	private final int code;
	private final String msg;

	public VivoAdError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
