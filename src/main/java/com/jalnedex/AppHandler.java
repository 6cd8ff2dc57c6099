/*
 * Bridges script-side game calls to Android through static entry points, which either return
 * device and config values directly or post a Message to one shared Handler whose handleMessage
 * does the work: clipboard, dialing, the exit dialog, event upload, login, the rating popup and
 * the game-center jump. The constructor must run before any posting method, because it sets the
 * static mContext and mHandler that every later call reads, and each new instance replaces both. A
 * private SharedPreferences file, named from the platform and app ids, holds the module flag and
 * the day a game-center gift was claimed. The rating flow picks an app store from the game's own
 * package name and from which store apps can be launched.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppHandler {

	/**
	 * Set by each constructor call and read by every static helper; pressBack casts it to
	 * Activity, so it must be an Activity there.
	 */
	public static Context mContext;

	private static String TAG = "AppHandler";

	/**
	 * Each code below matches one case in AppCmdHandler.handleMessage; the posting helpers set it
	 * as Message.what.
	 */
	private static final int COMMAND_COPY_TO_CLIPBOARD = 1003;
	private static final int COMMAND_DIAL = 1004;
	private static final int COMMAND_PRESS_BACK = 1005;

	private static final int COMMAND_SEND_EVENT = 1008;
	private static final int COMMAND_APK_LOGIN = 1010;
	private static final int COMMAND_GOOD_COMMENT = 1011;
	private static final int COMMAND_TO_GAMECENTER = 1012;
	private static final int COMMAND_VIVO_GIFT_AWARD = 1013;

	/**
	 * Null until the constructor runs, so every posting helper throws NullPointerException if
	 * called earlier.
	 */
	private static Handler mHandler;

	/**
	 * Reassigned on every showGoodComment; the click listeners read this field, so they act on the
	 * most recently shown window.
	 */
	private YfPopupWindow goodCommentWindow;
	/**
	 * When true, the constructor writes Common.MODULE_FLAG under MODULE_FLAG_KEY into the local
	 * preferences.
	 */
	public static boolean needSetLocal;

	public static final String MODULE_FLAG_KEY = "mdf";

	public static final String GAMECENTER_GIFT_KEY = "ggft";

	/**
	 * Starts at 0 and is only ever set to 2 here, by updateGetVivoGiftAward; nothing here resets
	 * it, and queryLaunchVip reports it.
	 */
	public static int FROM_VIVO_GAME_CENTER = 0;// 2-领取游戏中心福利时启动

	public AppHandler(Context context) {
		mContext = context;
		// Handler() binds to the Looper of the constructing thread, so every queued command runs
		// on that thread; a thread without a Looper makes this throw.
		mHandler = new AppCmdHandler();
		if (needSetLocal) {
			setLocalModuleFlag(context, MODULE_FLAG_KEY, Common.MODULE_FLAG);
		}

	}

	/**
	 * 记录领取福利并通知脚本跳转领取福利界面
	 */
	public static void toLanAward(AppActivity activity) {
		Log.i(TAG, "toLaunchVipReward");
		updateGetVivoGiftAward();
		// The script call is queued to the GL thread because the Cocos JavaScript engine must be
		// driven from that thread, not from the caller's.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge
						.evalString("globalVar.adScript.toLaunchVipReward()");
			}
		});
	}

	/**
	 * vivo领取联网有礼记录，天数
	 */
	public static void updateGetVivoGiftAward() {
		FROM_VIVO_GAME_CENTER = 2;

		int day = AppHandler.getTodayDiffDay();
		Log.i(TAG, "updateGetVivoGiftAward day:" + day);
		// Stores the day number from getTodayDiffDay under GAMECENTER_GIFT_KEY, so a later read
		// can compare claim day with today.
		AppHandler.setLocalModuleFlag(mContext, GAMECENTER_GIFT_KEY, day);
	}

	/**
	 * 进入游戏中心领取有礼页面
	 */
	private static void goToVivoGameCenter() {
		Log.i(TAG, "goToVivoGameCenter");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		StringBuilder builder = new StringBuilder(
				"vivogame://game.vivo.com/openjump?");
		// 游戏页面跳转参数
		builder.append("j_type=1&pkgName=" + AppUtil.getPackageName(mContext));
		builder.append("&t_from=Privilege_" + AppUtil.getPackageName(mContext));

		intent.setData(Uri.parse(builder.toString()));
		intent.putExtra("privilege_start_uri", "game://"
				+ AppUtil.getPackageName(mContext) + ".hostt");
		// No FLAG_ACTIVITY_NEW_TASK is added, so this relies on mContext being an Activity.
		mContext.startActivity(intent);
	}

	/**
	 * Runs on the handler's thread via COMMAND_SEND_EVENT; it posts the app and device identifiers
	 * plus the event text as form pairs, and any failure is only logged.
	 */
	private void sendEventToServer(String event) {
		try {
			// aid,ch,ver,imei,设备的型号,事件
			int aid = AppData.getInstance().getAid();
			int ch = AppData.getInstance().getCh();
			int ver = AppData.getInstance().getVer();
			String did = AppData.getInstance().getDid();
			String model = Build.MODEL;

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("aid", aid + ""));
			params.add(new BasicNameValuePair("ch", ch + ""));
			params.add(new BasicNameValuePair("ver", ver + ""));
			params.add(new BasicNameValuePair("imei", did));
			params.add(new BasicNameValuePair("model", model));
			// 统计信息
			String dataType = "1";
			params.add(new BasicNameValuePair("dataType", dataType));
			params.add(new BasicNameValuePair("data", event));

			NetUtil.getHttpRespByPost(Common.getNoticeAddr(), params);
		} catch (Exception e) {
			Log.e("sendEventToServer", e.toString());
		}
	}

	/**
	 * Non-static inner class, so it can call the instance methods pressBack, showGoodComment and
	 * sendEventToServer; unknown codes fall through the switch and are ignored.
	 */
	private class AppCmdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMAND_COPY_TO_CLIPBOARD: {
				// "content" is the key that dial, copyToClipboard and sendEvent put into the
				// Bundle.
				Bundle b = msg.getData();
				String str = b.getString("content");
				AppUtil.copyStr(mContext, str);
			}
				break;
			case COMMAND_DIAL: {
				Bundle b = msg.getData();
				String str = b.getString("content");
				AppUtil.dial(mContext, str);
			}
				break;
			case COMMAND_PRESS_BACK: {
				pressBack(mContext);
			}
				break;
			case COMMAND_SEND_EVENT: {
				Bundle b = msg.getData();
				String event = b.getString("content");
				sendEventToServer(event);
			}
				break;
			case COMMAND_APK_LOGIN: {
				PlatformLoginUtil.getInstance().login();
			}
				break;
			case COMMAND_GOOD_COMMENT: {
				showGoodComment();
			}
				break;
			case COMMAND_TO_GAMECENTER:
				goToVivoGameCenter();
				break;
			case COMMAND_VIVO_GIFT_AWARD:
				updateGetVivoGiftAward();
				break;
			}
		}
	}

	public static void toVivoCenter() {
		Message message = new Message();
		message.what = COMMAND_TO_GAMECENTER;
		mHandler.sendMessage(message);
	}

	/**
	 * Does the same work as updateGetVivoGiftAward, but on the handler's thread rather than the
	 * caller's.
	 */
	public static void uploadGettedReward() {
		Log.i(TAG, "uploadGettedReward1");
		Message message = new Message();
		message.what = COMMAND_VIVO_GIFT_AWARD;
		mHandler.sendMessage(message);
	}

	/*
	 * 返回外部进入游戏的状态，并累计查询次数
	 */
	public static int queryLaunchVip() {
		Log.i(TAG, "queryLaunchVip "+FROM_VIVO_GAME_CENTER);
		// Each query also counts up AppActivity.onResumeCnt; the returned flag is left unchanged.
		AppActivity.onResumeCnt++;
		return FROM_VIVO_GAME_CENTER;
	}


	// 退出游戏
	public boolean pressBack(Context app) {
		// Shows the SDK's exit dialog and returns false at once, before the user answers; cancel
		// does nothing.
		VivoUnionSDK.exit((Activity) app, new VivoExitCallback() {
			@Override
			public void onExitConfirm() {
				LoginActivity.finishActivity();
				AppActivity.finishActivity();
				// Killing the process after finishing both activities stops the game outright
				// instead of leaving it in the background.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}

			@Override
			public void onExitCancel() {

			}
		});
		return false;
	}

	/**
	 * 登录
	 */
	public static void apkLogin() {
		Message message = new Message();
		message.what = COMMAND_APK_LOGIN;
		mHandler.sendMessage(message);
	}

	public static void showNativeStatic(String param) {
		Log.i(TAG, "showNativeStatic "+param);
		AdManager.showNativeStaticParam(param);
	}

	public static void closePosNativeStatic() {
		AdManager.closePosNativeStatic();
	}

	public static void payPlatform(String payId) {
		PlatformSDK.payPlatform(payId);
	}

	/**
	 * Inflates the rating layout into a full-screen popup anchored on AdManager.bannerContainer,
	 * which must already be attached to a window for showAtLocation to work.
	 */
	private void showGoodComment() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View goodCommentView = inflater.inflate(R.layout.good_comment_layout,
				null, false);
		
		goodCommentView
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		goodCommentWindow = new YfPopupWindow(goodCommentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		goodCommentWindow.setTouchable(true);
		goodCommentWindow.setOutsideTouchable(false);
		goodCommentWindow.setFocusable(false);
		goodCommentWindow.showAtLocation(AdManager.bannerContainer,
				Gravity.NO_GRAVITY, 0, 0);

		AQuery awq = new AQuery(goodCommentView);
		// 差评
		awq.id(R.id.good_no).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodCommentWindow.setCloseFlag(true);
				goodCommentWindow.dismiss();
				showNoToast();
			}
		});
		// 好评
		awq.id(R.id.good_ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store page opens before the popup is dismissed, and the popup is dismissed
				// even if no store was found.
				goToMarketDetail();
				goodCommentWindow.setCloseFlag(true);
				goodCommentWindow.dismiss();
			}
		});

	}

	/**
	 * 提示没有获得评价资格
	 */
	private void showNoToast() {
		Toast toast = new Toast(mContext);
		View textView = LayoutInflater.from(mContext).inflate(
				R.layout.toast_no_comment_layout, null, false);
		TextView tv = (TextView) textView.findViewById(R.id.toast_msg);
		tv.setText("");
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(textView);
		toast.show();
	}

	/**
	 * 跳转应用市场的游戏详情界面
	 */
	private void goToMarketDetail() {
		// The store follows substrings of the own package name, tested in order. For
		// "x.chinachess.vivo" with com.bbk.appstore launchable, that store is used. In the nearme
		// branch a missing store leaves storePackage null, with no fallback. In the vivo, mi and
		// huawei branches a missing store moves on to the next test and finally to
		// getPhoneMarketPkg. Because "mi" is a plain substring test, any name containing those two
		// letters matches it.
		try {
			String appPackage = AppUtil.getPackageName(mContext);

			String storePackage = null;
			if (appPackage.contains("nearme")) {
				if (isPackageExist(mContext, "com.oppo.market")) {
					storePackage = "com.oppo.market";
				} else {
					if (isPackageExist(mContext, "com.heytap.market")) {
						storePackage = "com.heytap.market";
					}
				}
			} else if (appPackage.contains("vivo")
					&& isPackageExist(mContext, "com.bbk.appstore")) {
				storePackage = "com.bbk.appstore";
			} else if (appPackage.contains("mi")
					&& isPackageExist(mContext, "com.xiaomi.market")) {
				storePackage = "com.xiaomi.market";
			} else if (appPackage.contains("huawei")
					&& isPackageExist(mContext, "com.huawei.appmarket")) {
				storePackage = "com.huawei.appmarket";
			} else {
				// 别的平台
				Map<String, String> map = getPhoneMarketPkg(appPackage);
				// getPhoneMarketPkg returns an empty map when no store is launchable, so both gets
				// give null, storePackage stays null and nothing starts.
				if (map != null) {
					storePackage = map.get("s");
					appPackage = map.get("a");
				}
			}
			Log.i(TAG, "goToMarketDetail storePkg:" + storePackage + ",appPkg:"
					+ appPackage);

			if (storePackage != null) {
				// 启动应用市场游戏详情界面
				Uri uri = Uri.parse("market://details?id=" + appPackage);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage(storePackage);
				// NEW_TASK lets this start from any Context, and an ActivityNotFoundException
				// lands in the catch below.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			Log.i(TAG, "goToMarketDetail Exception:" + e.toString());
		}
	}

	/**
	 * Rebuilds the package id for whichever store is present by taking a base name and appending
	 * that store's suffix. Stores are probed in a fixed order (oppo, heytap, bbk, xiaomi, huawei)
	 * and the first launchable one wins.
	 */
	private Map<String, String> getPhoneMarketPkg(String packageName) {
		Map<String, String> result = new HashMap<String, String>();
		String appPackage; 
		if (packageName.contains("nearme")) {
			// Strips the store suffix to get the base package. For example
			// "com.jalnedex.chinachess.vivo" becomes "com.jalnedex.chinachess". A name with no dot
			// makes substring throw; goToMarketDetail catches that.
			appPackage = packageName.substring(0, packageName.indexOf(".nearme"));
		} else {
			// Cuts at the last dot, e.g. "com.a.b.huawei" becomes "com.a.b"; with only
			// com.bbk.appstore launchable the result is "com.a.b.vivo".
			appPackage = packageName.substring(0, packageName.lastIndexOf("."));
		}

		String storePackage = null;
		if (isPackageExist(mContext, "com.oppo.market")) {
			storePackage = "com.oppo.market";
			appPackage += ".nearme.gamecenter";
		} else if (isPackageExist(mContext, "com.heytap.market")) {
			storePackage = "com.heytap.market";
			appPackage += ".nearme.gamecenter";
		} else if (isPackageExist(mContext, "com.bbk.appstore")) {
			storePackage = "com.bbk.appstore";
			appPackage += ".vivo";
		} else if (isPackageExist(mContext, "com.xiaomi.market")) {
			storePackage = "com.xiaomi.market";
			appPackage += ".mi";
		} else if (isPackageExist(mContext, "com.huawei.appmarket")) {
			storePackage = "com.huawei.appmarket";
			appPackage += ".huawei";
		}

		// The keys "s" and "a" are what goToMarketDetail reads back.
		if (storePackage != null) {
			result.put("s", storePackage);
			result.put("a", appPackage);
		}
		return result;
	}

	/**
	 * 对应的包是否安装
	 * 
	 * @param context
	 * @param packagename
	 * @return 有启动入口时返回true
	 */
	public static boolean isPackageExist(Context context, String packagename) {
		final PackageManager packageManager = context.getPackageManager();
		// Only a launchable package counts, so an installed app without a launcher entry reports
		// false.
		return packageManager.getLaunchIntentForPackage(packagename) != null;
	}

	public static void givealike() {
		Log.i(TAG, "givealike");
		Message message = new Message();
		message.what = COMMAND_GOOD_COMMENT;
		mHandler.sendMessage(message);
	}

	public static void dial(String phoneNum) {
		Message message = new Message();
		Bundle b = new Bundle();
		b.putString("content", phoneNum);
		message.setData(b);
		message.what = COMMAND_DIAL;
		mHandler.sendMessage(message);
	}

	public static void copyToClipboard(String str) {
		Message message = new Message();
		Bundle b = new Bundle();
		b.putString("content", str);
		message.setData(b);
		message.what = COMMAND_COPY_TO_CLIPBOARD;
		mHandler.sendMessage(message);
	}

	public static void onPressBack() {
		Message message = new Message();
		message.what = COMMAND_PRESS_BACK;
		mHandler.sendMessage(message);
	}

	public static String getImei() {
		return AppData.getInstance().getDid();
	}

	public static int getGameVerCode() {
		return AppData.getInstance().getVer();
	}

	public static int getModuleFlag() {
		return Common.getModuleFlag();
	}

	public static int getAdType() {
		return Common.getAdFlag();
	}

	/**
	 * Returns the same value as getModuleFlag, whatever module is passed.
	 */
	public static int getJsModuleFlag(int module) {
		return Common.getModuleFlag();
	}

	public static int getGameStoreType() {
		return Common.STORE_TYPE;
	}

	public static int getGameId() {
		return Common.APP_ID;
	}

	public static int getExitType() {
		return Common.EXIT_TYPE;
	}

	public static String getGameVer() {
		return AppData.getInstance().getVerName();
	}

	public static String getMAC() {
		return AppUtil.getMAC(mContext);
	}

	public static String getSIMInfo() {
		return AppUtil.getSIMInfo(mContext);
	}

	public static String getImsi() {
		return AppUtil.getImsi(mContext);
	}

	public static void sendEvent(String event) {
		Message message = new Message();
		Bundle b = new Bundle();
		b.putString("content", event);
		message.setData(b);
		message.what = COMMAND_SEND_EVENT;
		mHandler.sendMessage(message);
	}

	public static boolean isNetWorkOK() {
		return NetUtil.isNetworkConnected(mContext);
	}

	public static boolean isWifiNetWork() {
		return NetUtil.isWifiConnected(mContext);
	}

	public static void doVibrate(int time) {
		AppUtil.doVibrate(mContext, time);
	}

	public static int getVideoPicType() {
		// Always 1.
		return 1;
	}

	/**
	 * 获得从2020年01月01日开始的天数（按四年一闰计算）
	 * 
	 * @return
	 */
	public static int getTodayDiffDay() {
		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
		// The year after the base year with DAY_OF_YEAR 1 gives 365+1+0+1 = 367. In the base year,
		// (−1)/4 truncates to 0, so day 1 gives 2.
		return (nowYear - 2020) * 365 + 1 + (nowYear - 2021) / 4 + nowDay;
	}

	public static int getLocalModuleFlag(Context context, String flagKey) {
		try {
			// The file name is the same in the getter and the setter, so both see the same keys.
			SharedPreferences prefs = context.getSharedPreferences("game_"
					+ Common.PLAFORM_ID + "_" + Common.APP_ID,
					Context.MODE_PRIVATE);
			// -1 means either that the key was never written or, via the catch below, that reading
			// failed.
			int moduleFlag = prefs.getInt(flagKey, -1);
			Log.i(TAG, "getLocalFlag key:" + flagKey + ",value:" + moduleFlag);
			return moduleFlag;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return -1;
	}

	public static void setLocalModuleFlag(Context context, String flagKey,
			int flag) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("game_"
					+ Common.PLAFORM_ID + "_" + Common.APP_ID,
					Context.MODE_PRIVATE);
			Log.i(TAG, "setLocalModuleFlag value:" + flag);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(flagKey, flag);
			// commit writes synchronously, so the value is on disk before the call returns, even
			// if the process is killed right after.
			editor.commit();

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
