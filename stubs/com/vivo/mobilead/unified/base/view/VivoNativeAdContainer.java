package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the vivo ad SDK (not the SDK): the plain view that holds a native ad.
 */
public class VivoNativeAdContainer extends FrameLayout {
	public VivoNativeAdContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
