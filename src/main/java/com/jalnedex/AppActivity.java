/*
 * Hosts the cocos2d-x game. onCreate stores the activity in sharedInstance and the screen height
 * in HEIGHT for static callers, then starts AppData, AppHandler and the banner and interstitial
 * ads in that order. Resume, pause and the back key reach AdManager first. An intent carrying the
 * game-center return address, whether at launch or later through onNewIntent, leads to
 * AppHandler.toLanAward.
 */
package com.jalnedex;

import android.content.Intent;
import android.os.Bundle;

import com.jalnedex.util.AppData;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity.
 */
public class AppActivity extends Cocos2dxActivity {
	public static AppActivity sharedInstance;
	public static int HEIGHT;// 屏幕高度
	public static int BLACK_SIZE = 0;// 脚本y坐标的偏移
	public static int onResumeCnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedInstance = this;
		HEIGHT = getResources().getDisplayMetrics().heightPixels;
		AppData.getInstance().init(this);
		new AppHandler(this);
		AdManager.getInstance().initBannerAndInterstitial(this);
		checkGameCenterStart(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		checkGameCenterStart(intent);
	}

	/**
	 * 从游戏中心领取福利返回时记录并通知脚本
	 */
	private void checkGameCenterStart(Intent intent) {
		if (("game://" + getPackageName() + ".hostt").equals(String.valueOf(intent.getData()))) {
			AppHandler.toLanAward(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.getInstance().onPause();
	}

	@Override
	public void onBackPressed() {
		if (!AdManager.getInstance().onBackPressed()) {
			AppHandler.onPressBack();
		}
	}

	public static void finishActivity() {
		if (sharedInstance != null) {
			sharedInstance.finish();
		}
	}
}
