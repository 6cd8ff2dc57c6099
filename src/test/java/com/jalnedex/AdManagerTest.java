/*
 * Robolectric tests for the static ad calls the script makes on AdManager, run on a 1080x1920 dp
 * screen. These are static and survive between tests, so before each test the native ad inventory,
 * the ad switches in Common and AdManager's nativeAdCnt are reset, and a new game is started
 * through Game.start. A test stocks at most one native ad, makes a call and runs the main looper
 * with idle. It then checks the popup found by view id, the latest dialog, toasts, or the script
 * calls logged by the bridge.
 */
package com.jalnedex;

import static com.jalnedex.Game.idle;
import static com.jalnedex.Game.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The script's static AdManager calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class AdManagerTest {

	@Before
	public void startGame() throws Exception {
		VivoNativeAd.INVENTORY.clear();
		Common.AD_FLAG = 1;
		Common.AD_NATIVE_INSERT_TYPE = 0;
		Common.AD_VEDEO_INSERT_TYPE = 1;
		Game.field(AdManager.class, "nativeAdCnt").setInt(null, 0);
		Game.start();
	}

	/**
	 * Leaves exactly one ad in the inventory, with adType 1 and three image URLs. Its title and
	 * description include the mode, so assertions can tell the ads apart. The same object stays in
	 * the inventory, so changes made to the returned ad are seen by the next show call.
	 */
	private static NativeResponse stock(int materialMode) {
		NativeResponse ad = new NativeResponse();
		ad.materialMode = materialMode;
		ad.adType = 1;
		ad.title = "title " + materialMode;
		ad.desc = "desc " + materialMode;
		ad.imgUrl = Arrays.asList("a", "b", "c");
		VivoNativeAd.INVENTORY.clear();
		VivoNativeAd.INVENTORY.add(ad);
		return ad;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * The latest dialog of any kind is taken to be the interstitial.
	 */
	private static boolean interstitialShown() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void bannerShowsInBottomContainerAndCloseClearsIt() {
		AdManager.showBannerStatic();
		idle();
		assertEquals(View.VISIBLE, AdManager.bannerContainer.getVisibility());
		assertEquals("AD", ((TextView) AdManager.bannerContainer.getChildAt(0)).getText());

		AdManager.closeBannerStatic();
		idle();
		assertEquals(View.INVISIBLE, AdManager.bannerContainer.getVisibility());
		assertEquals(0, AdManager.bannerContainer.getChildCount());
	}

	@Test
	public void nativePopupFillsTheContainerOfEachMaterialModeAndCloses() {
		// Modes -1 and 0 are expected to use the app layout (app_ad_container, close_logo_app),
		// and modes 1 and 2 the web layout (ad_container, close_logo). Within each pair, only -1
		// shows text_desc, only 1 shows ll_multi_image and only 2 shows app_bg.
		int[] modes = { -1, 0, 1, 2 };
		int[] containers = { R.id.app_ad_container, R.id.app_ad_container, R.id.ad_container,
				R.id.ad_container };
		int[] closers = { R.id.close_logo_app, R.id.close_logo_app, R.id.close_logo, R.id.close_logo };
		for (int i = 0; i < modes.length; i++) {
			NativeResponse ad = stock(modes[i]);
			ad.iconUrl = "icon";
			AdManager.showNativeStatic();
			idle();
			View popup = window(R.id.app_ad_container);
			assertTrue(shown(popup, containers[i]));
			if (modes[i] <= 0) {
				assertFalse(shown(popup, R.id.ad_container));
				assertEquals(ad.title, text(popup, R.id.text_name));
				assertEquals(modes[i] == -1, shown(popup, R.id.text_desc));
			} else {
				assertFalse(shown(popup, R.id.app_ad_container));
				assertEquals(ad.desc, text(popup, R.id.text_desc_web));
				assertEquals(modes[i] == 1, shown(popup, R.id.ll_multi_image));
				assertEquals(modes[i] == 2, shown(popup, R.id.app_bg));
			}
			popup.findViewById(closers[i]).performClick();
			idle();
			// Once the close button is clicked, no window holds app_ad_container, so the next pass
			// of the loop finds only its own popup.
			assertNull(window(R.id.app_ad_container));
		}

		NativeResponse video = stock(4);
		AdManager.showNativeStaticHall();
		idle();
		View popup = window(R.id.app_ad_container);
		assertTrue(shown(popup, R.id.app_video_container));
		assertFalse(shown(popup, R.id.ad_container));
		assertEquals(video.title, text(popup, R.id.tv_title));
	}

	@Test
	public void adMarkFallsBackFromLogoToMarkUrlToMarkTextToTagToDefault() {
		NativeResponse ad = stock(-1);
		ad.adLogo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		AdManager.showInsertStatic();
		idle();
		View popup = window(R.id.app_ad_container);
		assertTrue(shown(popup, R.id.iv_ad_mark_logo));
		assertFalse(shown(popup, R.id.tv_ad_mark_text));

		// Clearing the logo on the stocked object changes what the next showInsertStatic reads,
		// without stocking again.
		ad.adLogo = null;
		ad.adMarkUrl = "mark.png";
		AdManager.showInsertStatic();
		idle();
		popup = window(R.id.app_ad_container);
		assertTrue(shown(popup, R.id.iv_ad_mark_logo));
		assertFalse(shown(popup, R.id.tv_ad_mark_text));

		ad.adMarkUrl = null;
		// Each row gives adMarkText, adTag and the expected label. In the second row there is no
		// mark text, so the tag is shown; in the third, neither is set, so the default label is
		// shown.
		String[][] marks = { { "mark", "tag", "mark" }, { null, "tag", "tag" }, { null, null, "广告" } };
		for (String[] mark : marks) {
			ad.adMarkText = mark[0];
			ad.adTag = mark[1];
			AdManager.showInsertStatic();
			idle();
			popup = window(R.id.app_ad_container);
			assertFalse(shown(popup, R.id.iv_ad_mark_logo));
			assertEquals(mark[2], text(popup, R.id.tv_ad_mark_text));
		}
	}

	@Test
	public void secondNativeCallBecomesInterstitialWhenInsertTypeIsOne() {
		// With type 1 the first native call still shows the popup, and the second is expected to
		// become an interstitial. This depends on startGame having reset nativeAdCnt to 0.
		Common.AD_NATIVE_INSERT_TYPE = 1;
		stock(-1);
		AdManager.showNativeStatic();
		idle();
		assertNotNull(window(R.id.app_ad_container));
		assertFalse(interstitialShown());
		AdManager.showNativeStatic();
		idle();
		assertTrue(interstitialShown());
	}

	@Test
	public void adFlagSixFallsBackToInterstitialForTypeTwoAdWithoutImages() {
		NativeResponse ad = stock(2);
		ad.adType = 2;
		ad.imgUrl = Collections.emptyList();
		Common.AD_FLAG = 6;
		AdManager.showNativeStatic();
		idle();
		assertTrue(interstitialShown());
		assertNull(window(R.id.app_ad_container));
	}

	@Test
	public void noAdInInventoryShowsNothing() {
		AdManager.showNativeStatic();
		AdManager.showNativeStaticParam("2_0_0_100_100");
		idle();
		assertNull(window(R.id.app_ad_container));
		assertFalse(interstitialShown());
	}

	@Test
	public void positionedAdsShowWhereTheScriptSaysAndCloseTogether() {
		stock(2);
		AppHandler.showNativeStatic("1_0_1800_0_0");
		idle();
		WindowManager.LayoutParams banner = (WindowManager.LayoutParams) window(R.id.app_ad_container)
				.getLayoutParams();
		assertEquals(1800 + AppActivity.BLACK_SIZE, banner.y);
		assertEquals(AppActivity.HEIGHT - 1800, banner.height);
		AdManager.closeBannerStatic();
		idle();
		assertNull(window(R.id.app_ad_container));

		// Two identical calls with a fractional y must still leave one popup that
		// closeBannerStatic removes. For y 1000.7 the test expects a height of 180.
		AdManager.showNativeStaticParam("1_0_1000.7_0_0");
		AdManager.showNativeStaticParam("1_0_1000.7_0_0");
		idle();
		assertEquals(180, window(R.id.app_ad_container).getLayoutParams().height);
		AdManager.closeBannerStatic();
		idle();
		assertNull(window(R.id.app_ad_container));

		// Type 2 is expected at x, y + BLACK_SIZE with the given width and height; x 100.5 ends up
		// as 100. Two identical calls must leave exactly one view in bannerContainer, and
		// closePosNativeStatic removes both the window and that view.
		AdManager.showNativeStaticParam("2_100.5_40_300_200");
		AdManager.showNativeStaticParam("2_100.5_40_300_200");
		idle();
		WindowManager.LayoutParams pos = (WindowManager.LayoutParams) window(R.id.app_ad_container)
				.getLayoutParams();
		assertEquals(100, pos.x);
		assertEquals(40 + AppActivity.BLACK_SIZE, pos.y);
		assertEquals(300, pos.width);
		assertEquals(200, pos.height);
		assertEquals(1, AdManager.bannerContainer.getChildCount());

		AppHandler.closePosNativeStatic();
		idle();
		assertNull(window(R.id.app_ad_container));
		assertEquals(0, AdManager.bannerContainer.getChildCount());
	}

	@Test
	public void positionedTypeOtherThanOneAndTwoDoesNothing() {
		stock(2);
		AdManager.showNativeStaticParam("3_0_0_100_100");
		idle();
		assertNull(window(R.id.app_ad_container));
		assertEquals(0, AdManager.bannerContainer.getChildCount());
	}

	@Test
	public void videoPaysOnceAfterCompletionAndLoadsTheNext() throws Exception {
		AdManager.showVideoStatic();
		idle();
		assertEquals(1, Game.scriptCalls("globalVar.adScript.videoAdOk()"));
		assertTrue(AdManager.videoLoadOK);
		assertFalse(interstitialShown());

		// closed before completion: no reward, and the next video is requested
		Object video = Game.field(AdManager.class, "mVideoAD").get(AdManager.getInstance());
		// The listener is read from the VivoVideoAd by reflection, so the test can drive the start
		// and close callbacks by hand.
		VideoAdListener listener = (VideoAdListener) Game.field(VivoVideoAd.class, "listener").get(video);
		listener.onVideoStart();
		listener.onVideoClose(5);
		idle();
		assertEquals(1, Game.scriptCalls("globalVar.adScript.videoAdOk()"));
		assertTrue(AdManager.videoLoadOK);
	}

	@Test
	public void videoNotLoadedFallsBackToToastOrInterstitial() {
		Common.AD_VEDEO_INSERT_TYPE = 2;
		AdManager.videoLoadOK = false;
		AdManager.showVideoStatic();
		idle();
		assertEquals(Common.NO_AD_TOAST_STR, ShadowToast.getTextOfLatestToast());
		assertFalse(interstitialShown());
		assertEquals(0, Game.scriptCalls("globalVar.adScript.videoAdOk()"));

		Common.AD_VEDEO_INSERT_TYPE = 1;
		AdManager.videoLoadOK = false;
		AdManager.showVideoStatic();
		idle();
		assertTrue(interstitialShown());
	}

	@Test
	public void adImagesLoadFromTheirUrls() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		HttpServer server = Game.serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			NativeResponse ad = stock(2);
			ad.imgUrl = Arrays.asList(url + "image.png");
			AdManager.showNativeStatic();
			idle();
			ImageView image = (ImageView) window(R.id.app_bg).findViewById(R.id.app_bg);
			for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
				Thread.sleep(50);
				idle();
			}
			assertNotNull(image.getDrawable());
			assertFalse(Game.errorLogged());
		} finally {
			server.stop(0);
		}
	}
}
