package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * Stand-in for the vivo ad SDK (not the SDK): one native ad, filled by whoever stocks
 * VivoNativeAd.INVENTORY.
 */
public class NativeResponse {
	public int materialMode;
	public int adType;
	public int appStatus;
	public String title;
	public String desc;
	public String iconUrl;
	public List<String> imgUrl;
	public Bitmap adLogo;
	public String adMarkUrl;
	public String adMarkText;
	public String adTag;

	public int getMaterialMode() {
		return materialMode;
	}

	public int getAdType() {
		return adType;
	}

	public int getAPPStatus() {
		return appStatus;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<String> getImgUrl() {
		return imgUrl;
	}

	public Bitmap getAdLogo() {
		return adLogo;
	}

	public String getAdMarkUrl() {
		return adMarkUrl;
	}

	public String getAdMarkText() {
		return adMarkText;
	}

	public String getAdTag() {
		return adTag;
	}

	/** This stand-in reports no clicks, so there is nothing to register. */
	public void registerView(VivoNativeAdContainer container, View adLogoView, View clickView) {
	}

	public void registerView(VivoNativeAdContainer container, View adLogoView, View clickView,
			NativeVideoView videoView) {
	}
}
