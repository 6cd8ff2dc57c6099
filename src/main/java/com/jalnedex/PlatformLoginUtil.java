/*
 * A lazily created singleton; login hands AppActivity.sharedInstance to VivoUnionSDK, so
 * AppActivity.onCreate must have run first.
 */
package com.jalnedex;

import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * 平台登录
 */
public class PlatformLoginUtil {
	private static PlatformLoginUtil instance;

	public static PlatformLoginUtil getInstance() {
		if (instance == null) {
			instance = new PlatformLoginUtil();
		}
		return instance;
	}

	public void login() {
		VivoUnionSDK.login(AppActivity.sharedInstance);
	}
}
