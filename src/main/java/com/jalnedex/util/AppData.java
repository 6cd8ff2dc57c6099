/*
 * A lazily created singleton that reads the app id and channel from Common, and the version code
 * and name from BuildConfig, on every call. The device id is read once, by init, which
 * AppActivity.onCreate calls. Before init, getDid returns the field's initial value.
 */
package com.jalnedex.util;

import android.content.Context;

import com.jalnedex.BuildConfig;
import com.jalnedex.Common;

/**
 * The game's identity as the server sees it.
 */
public class AppData {
	private static AppData instance;

	private String did = "";

	public static AppData getInstance() {
		if (instance == null) {
			instance = new AppData();
		}
		return instance;
	}

	/**
	 * Reads the device id when the game starts.
	 */
	public void init(Context context) {
		did = AppUtil.getImei(context);
	}

	public int getAid() {
		return Common.APP_ID;
	}

	public int getCh() {
		return Common.PLAFORM_ID;
	}

	public int getVer() {
		return BuildConfig.VERSION_CODE;
	}

	public String getVerName() {
		return BuildConfig.VERSION_NAME;
	}

	public String getDid() {
		return did;
	}
}
