package com.vivo.ad.model;

/**
 * Stand-in for the vivo ad SDK (not the SDK): why a native ad load brought no ad.
 */
public class AdError {
	private final String errorMsg;
	private final int errorCode;

	public AdError(String errorMsg, int errorCode) {
		this.errorMsg = errorMsg;
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
