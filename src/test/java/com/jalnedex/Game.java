/*
 * Test helpers. start repeats a real launch: it builds LoginActivity, then feeds the intent that
 * activity started into an AppActivity controller. The other helpers run the main looper, find
 * shown windows by view id, serve HTTP locally, and count the script calls and error logs captured
 * by ShadowLog.
 */
package com.jalnedex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does (LoginActivity, then the AppActivity it opens) and finds what it
 * shows.
 */
final class Game {
	static ActivityController<AppActivity> start() throws Exception {
		// the singleton outlives a test in Robolectric's class loader: each test starts from a new one
		field(AdManager.class, "adsManager").set(null, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// setup runs create through resume, so AppActivity.onCreate has set sharedInstance, HEIGHT
		// and the ads before start returns.
		return Robolectric.buildActivity(AppActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
	}

	static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest window that holds a view with this id, or null. */
	static View window(int id) {
		View found = null;
		// found is overwritten on each match, so the last matching root in the list wins. A popup
		// that has been removed no longer appears in the list.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.findViewById(id) != null) {
				found = root;
			}
		}
		return found;
	}

	/** A server on this machine that answers every path with handler; stop it when done. */
	static HttpServer serve(HttpHandler handler) throws IOException {
		// Port 0 lets the system choose a free port, which callers read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	/** How often the script was called with this text. */
	static int scriptCalls(String script) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
			if (item.msg.equals(script)) {
				n++;
			}
		}
		return n;
	}

	/** Whether anything was logged as an error. */
	static boolean errorLogged() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Both ERROR and ASSERT count, since ASSERT is the only level above ERROR.
			if (item.type >= Log.ERROR) {
				return true;
			}
		}
		return false;
	}
}
