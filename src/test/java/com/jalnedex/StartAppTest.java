/*
 * Boots the app under Robolectric from a launcher intent and checks that LoginActivity hands off
 * to AppActivity. Once set up, the game must be stored in AppActivity.sharedInstance and
 * AppHandler.mContext. Its content view must hold AdManager's banner container, and the video ad
 * must count as loaded.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Android launches LoginActivity, which opens the game. Run alone, it prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherOpensGameWithBannerContainerAndVideoRequest() {
		ShadowLog.stream = System.out;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Takes the intent the login activity started during its setup. If it started none, this
		// is null and the next line fails.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());

		AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
		assertSame(game, AppActivity.sharedInstance);
		assertSame(game, AppHandler.mContext);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(content, AdManager.bannerContainer.getParent());
		// Checked straight after setup with no waiting, so the video load must have answered
		// synchronously.
		assertTrue(AdManager.videoLoadOK);
		ShadowLog.stream = null;
	}
}
