package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK (not the SDK): the answer to a payment.
 */
public interface VivoPayCallback {
	void onVivoPayResult(String productId, boolean paid);
}
