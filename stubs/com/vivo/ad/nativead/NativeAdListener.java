package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the answer to a native ad load.
 */
public interface NativeAdListener {
	void onADLoaded(List<NativeResponse> adList);

	void onNoAD(AdError adError);

	void onClick(NativeResponse nativeResponse);
}
