/*
 * Tests call start before building an activity, because the activity reads these static addresses;
 * they stay pointed at this server afterwards, even once it stops. waitFor then lets the fetch
 * finish and its result reach the views.
 */
package jad.couple.photo.frame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import listserver.ListServer;

/** Starts the stub list server on a free port and points the app's list addresses at it. */
public class ListServerHelper {

	public static HttpServer start() throws Exception {
		HttpServer server = ListServer.start(0);
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		pointListsAt("http://localhost:" + server.getAddress().getPort() + "/");
		return server;
	}

	public static void pointListsAt(String server_url) {
		BhavikHelper.home_static_left_url = server_url + "home_left";
		BhavikHelper.home_static_right_url = server_url + "home_right";
		BhavikHelper.exit_list_url = server_url + "exit_list";
	}

	/** Lets background tasks and the main looper run until done, for five seconds at most. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Two hundred rounds of 25 ms make the five seconds; idling the main looper runs whatever
		// the background work posted to the main thread.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
