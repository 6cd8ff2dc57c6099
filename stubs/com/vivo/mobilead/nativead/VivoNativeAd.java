package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vivo ad SDK (not the SDK): a load answers with the ads in INVENTORY, or with
 * onNoAD when it is empty.
 */
public class VivoNativeAd {
	/** The ads on offer, filled by the caller. */
	public static final List<NativeResponse> INVENTORY = new ArrayList<NativeResponse>();

	private final NativeAdListener listener;

	public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// Answers at once from INVENTORY with no request, where the SDK fetches ads over the
		// network.
		if (INVENTORY.isEmpty()) {
			listener.onNoAD(new AdError("no ad", 0));
		} else {
			listener.onADLoaded(new ArrayList<NativeResponse>(INVENTORY));
		}
	}
}
