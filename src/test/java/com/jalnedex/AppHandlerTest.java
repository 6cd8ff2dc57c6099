/*
 * Robolectric tests for the static AppHandler calls the script makes. startGame gives the shadow
 * TelephonyManager fixed device ids, clears FROM_VIVO_GAME_CENTER and starts a new game, so each
 * test has a fresh AppActivity. A test makes a call, runs the main looper, and then checks started
 * intents, windows found by id, dialogs, toasts, logs, shared preferences, or requests received by
 * a local HTTP server.
 */
package com.jalnedex;

import static com.jalnedex.Game.idle;
import static com.jalnedex.Game.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The script's static AppHandler calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHandlerTest {
	/**
	 * The application id the tests expect getPackageName to return. It appears in store and
	 * game-center addresses and differs from the com.jalnedex Java package.
	 */
	private static final String PACKAGE = "com.jalnedex.chinachess.vivo";

	private Application app;
	private ActivityController<AppActivity> game;

	@Before
	public void startGame() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setImei("860000000000001");
		shadowOf(telephony).setSimOperator("46000");
		shadowOf(telephony).setSubscriberId("460001234567890");
		AppHandler.FROM_VIVO_GAME_CENTER = 0;
		game = Game.start();
	}

	/**
	 * Removes and returns the oldest started intent not yet taken from the shadow application, or
	 * null if none is left.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Adds a launcher activity for the store package to the shadow package manager, so a query for
	 * launchable packages treats the store as installed.
	 */
	private void installStore(String store) {
		ComponentName main = new ComponentName(store, store + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	@Test
	public void gameCenterGiftIsRecordedAndReportedOnReturn() {
		AppHandler.toVivoCenter();
		idle();
		Intent jump = nextStarted();
		assertEquals(Intent.ACTION_VIEW, jump.getAction());
		assertEquals("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + PACKAGE
				+ "&t_from=Privilege_" + PACKAGE, jump.getDataString());
		Intent back = new Intent(Intent.ACTION_VIEW,
				Uri.parse(jump.getStringExtra("privilege_start_uri")));
		assertEquals("game://" + PACKAGE + ".hostt", back.getDataString());
		assertEquals(AppActivity.class.getName(), app.getPackageManager().resolveActivity(back, 0)
				.activityInfo.name);

		int resumes = AppActivity.onResumeCnt;
		assertEquals(0, AppHandler.queryLaunchVip());
		game.newIntent(back);
		idle();
		assertEquals(AppHandler.getTodayDiffDay(), AppHandler.getLocalModuleFlag(app, "ggft"));
		assertEquals(1, Game.scriptCalls("globalVar.adScript.toLaunchVipReward()"));
		assertEquals(2, AppHandler.queryLaunchVip());
		assertEquals(resumes + 2, AppActivity.onResumeCnt);

		// With ggft set back to -1, uploadGettedReward is expected to write today's day number
		// again.
		AppHandler.setLocalModuleFlag(app, "ggft", -1);
		AppHandler.uploadGettedReward();
		idle();
		assertEquals(AppHandler.getTodayDiffDay(), AppHandler.getLocalModuleFlag(app, "ggft"));
	}

	@Test
	public void loginAsksSignInWithTheGameActivity() {
		AppHandler.apkLogin();
		idle();
		assertEquals("login requested by " + AppActivity.class.getName(),
				ShadowLog.getLogsForTag("VivoUnionSDK").get(0).msg);
	}

	@Test
	public void payTellsTheScriptOnlyOfAPaidResult() {
		AppHandler.payPlatform("item1");
		idle();
		assertEquals(0, Game.scriptCalls("globalVar.adScript.paySuccess(\"item1\")"));
		VivoUnionSDK.setPaidForTest(true);
		try {
			AppHandler.payPlatform("item1");
			idle();
			assertEquals(1, Game.scriptCalls("globalVar.adScript.paySuccess(\"item1\")"));
		} finally {
			VivoUnionSDK.setPaidForTest(false);
		}
	}

	@Test
	public void reviewPopupNoShowsToastAndOkOpensTheStore() {
		AppHandler.givealike();
		idle();
		window(R.id.good_no).findViewById(R.id.good_no).performClick();
		idle();
		assertNull(window(R.id.good_no));
		assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg));

		installStore("com.bbk.appstore");
		AppHandler.givealike();
		idle();
		window(R.id.good_ok).findViewById(R.id.good_ok).performClick();
		idle();
		assertNull(window(R.id.good_ok));
		Intent market = nextStarted();
		assertEquals("market://details?id=" + PACKAGE, market.getDataString());
		assertEquals("com.bbk.appstore", market.getPackage());
	}

	@Test
	public void reviewStoreIsChosenByWhatIsInstalled() {
		AppHandler.givealike();
		idle();
		window(R.id.good_ok).findViewById(R.id.good_ok).performClick();
		idle();
		assertNull(nextStarted());

		// without its own store, the first installed one opens the game's page there
		installStore("com.xiaomi.market");
		installStore("com.heytap.market");
		AppHandler.givealike();
		idle();
		window(R.id.good_ok).findViewById(R.id.good_ok).performClick();
		idle();
		Intent market = nextStarted();
		assertEquals("market://details?id=com.jalnedex.chinachess.nearme.gamecenter",
				market.getDataString());
		assertEquals("com.heytap.market", market.getPackage());
	}

	@Test
	public void dialOpensTheDialer() {
		AppHandler.dial("10086");
		idle();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}

	@Test
	public void copyPutsTextOnTheClipboard() {
		AppHandler.copyToClipboard("abc");
		idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void leavingAsksAndCancelKeepsTheGame() {
		AppHandler.onPressBack();
		idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.get().isFinishing());

		game.get().onBackPressed();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(game.get().isFinishing());
	}

	@Test
	public void eventIsPostedToTheNoticeServer() throws Exception {
		final List<String> forms = new ArrayList<String>();
		HttpServer server = Game.serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				forms.add(exchange.getRequestMethod() + " "
						+ new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		Common.NOTICE_ADDR = "http://127.0.0.1:" + server.getAddress().getPort() + "/notice";
		try {
			AppHandler.sendEvent("win");
			idle();
		} finally {
			server.stop(0);
		}
		assertEquals("POST aid=" + Common.APP_ID + "&ch=" + Common.PLAFORM_ID
				+ "&ver=305&imei=860000000000001&model=" + android.os.Build.MODEL
				+ "&dataType=1&data=win", URLDecoder.decode(forms.get(0), "UTF-8"));

		// the server is down now: the event is only logged
		AppHandler.sendEvent("lose");
		idle();
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("sendEventToServer").get(0).type);
	}

	@Test
	public void gameInfoComesFromBuildConfigAndCommon() {
		assertEquals(305, AppHandler.getGameVerCode());
		assertEquals("3.9.6", AppHandler.getGameVer());
		assertEquals(Common.APP_ID, AppHandler.getGameId());
		assertEquals(Common.STORE_TYPE, AppHandler.getGameStoreType());
		assertEquals(Common.EXIT_TYPE, AppHandler.getExitType());
		assertEquals(Common.MODULE_FLAG, AppHandler.getModuleFlag());
		assertEquals(Common.MODULE_FLAG, AppHandler.getJsModuleFlag(3));
		assertEquals(Common.getAdFlag(), AppHandler.getAdType());
		assertEquals(1, AppHandler.getVideoPicType());
	}

	@Test
	public void deviceInfoIsReadFromTheSystem() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:12:34:56");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("860000000000001", AppHandler.getImei());
		assertEquals("02:00:00:12:34:56", AppHandler.getMAC());
		assertEquals("46000", AppHandler.getSIMInfo());
		assertEquals("460001234567890", AppHandler.getImsi());
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		for (int type : types) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
			assertTrue(AppHandler.isNetWorkOK());
			assertEquals(type == ConnectivityManager.TYPE_WIFI, AppHandler.isWifiNetWork());
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(AppHandler.isNetWorkOK());
		assertFalse(AppHandler.isWifiNetWork());
	}

	@Test
	public void vibrateRunsTheVibratorForTheGivenTime() {
		AppHandler.doVibrate(300);
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	@Test
	public void dayCountAndLocalFlags() {
		assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2020, 1, 1), LocalDate.now()) + 1,
				AppHandler.getTodayDiffDay());

		assertEquals(-1, AppHandler.getLocalModuleFlag(app, "mdf"));
		AppHandler.setLocalModuleFlag(app, "x", 7);
		assertEquals(7, AppHandler.getLocalModuleFlag(app, "x"));
		assertEquals(7, app.getSharedPreferences("game_" + Common.PLAFORM_ID + "_" + Common.APP_ID,
				Context.MODE_PRIVATE).getInt("x", -1));

		Common.MODULE_FLAG = 5;
		AppHandler.needSetLocal = true;
		try {
			new AppHandler(game.get());
			assertEquals(5, AppHandler.getLocalModuleFlag(app, "mdf"));
		} finally {
			AppHandler.needSetLocal = false;
			Common.MODULE_FLAG = 0;
		}
	}
}
