package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK (not the SDK): a plain view where the native video would play;
 * start only tells the listener that is already set.
 */
public class NativeVideoView extends FrameLayout {
	private MediaListener mediaListener;

	public NativeVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		if (mediaListener != null) {
			// Plays nothing and only reports start, where the SDK's view plays the ad's video.
			mediaListener.onVideoStart();
		}
	}

	public void setMediaListener(MediaListener mediaListener) {
		this.mediaListener = mediaListener;
	}
}
