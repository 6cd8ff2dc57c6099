package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JavaScript bridge (not the engine): there is no script engine, so
 * it logs the script it is given.
 */
public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		// Only logs the script, where the engine evaluates it in its JavaScript runtime.
		Log.i("Cocos2dxJavascriptJavaBridge", script);
	}
}
