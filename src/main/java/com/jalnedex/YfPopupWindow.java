/*
 * A PopupWindow whose closeFlag is false from construction, so every dismiss is a no-op until
 * then. Dismiss requests from the framework, such as an outside touch or the back key, therefore
 * leave it showing. Callers close it by setting the flag first and then calling dismiss.
 */
package com.jalnedex;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that dismiss closes only after setCloseFlag(true), so nothing but the code's own close
 * calls takes it down.
 */
public class YfPopupWindow extends PopupWindow {
	private boolean closeFlag = false;

	public YfPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public void setCloseFlag(boolean closeFlag) {
		this.closeFlag = closeFlag;
	}

	@Override
	public void dismiss() {
		if (closeFlag) {
			super.dismiss();
		}
	}
}
