/*
 * A launch screen that records itself in instance and at once starts AppActivity. It stays open
 * until finishActivity is called, which does nothing if no instance was ever created.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the game.
 */
public class LoginActivity extends Activity {
	private static LoginActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		startActivity(new Intent(this, AppActivity.class));
	}

	public static void finishActivity() {
		if (instance != null) {
			instance.finish();
		}
	}
}
