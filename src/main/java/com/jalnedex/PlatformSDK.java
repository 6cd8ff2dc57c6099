/*
 * Starts a vivo payment for a product id from AppActivity.sharedInstance, so that activity must
 * exist. The callback logs every result, and the script call is posted through runOnGLThread
 * because the cocos2d-x bridge evaluates script on the GL thread.
 */
package com.jalnedex;

import android.util.Log;

import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 平台支付
 */
public class PlatformSDK {
	private static final String TAG = "PlatformSDK";

	/**
	 * Only a paid result reaches the script, on the GL thread.
	 */
	public static void payPlatform(String payId) {
		VivoUnionSDK.pay(AppActivity.sharedInstance, payId, new VivoPayCallback() {
			@Override
			public void onVivoPayResult(final String productId, boolean paid) {
				Log.i(TAG, "onVivoPayResult " + productId + " paid:" + paid);
				if (!paid) {
					return;
				}
				AppActivity.sharedInstance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge
								.evalString("globalVar.adScript.paySuccess(\"" + productId + "\")");
					}
				});
			}
		});
	}
}
