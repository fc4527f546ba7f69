package com.meltalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.easemob.chatuidemo.MyApp;
import com.meltalio.server.MeltalioServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.Callable;

/** What the job tests share: the server stand-in and the application, waiting for answers, reading list rows. */
public class Jobs {

	private static MeltalioServer running;
	private static String imageUrl;

	protected MeltalioServer server;
	protected Context context;

	/** Starts the server stand-in once, on a free loopback port, and points the app at it. */
	@Before
	public void pointTheAppAtTheServer() throws Exception {
		if (running == null) {
			running = MeltalioServer.start(0, "stubs/server/data.json");
			System.setProperty("meltalio.server", "http://127.0.0.1:" + running.getPort());
		}
		server = running;
		context = RuntimeEnvironment.getApplication();
	}

	/** The address of a 40 x 20 PNG picture on a loopback server. */
	public static String imageUrl() throws Exception {
		if (imageUrl == null) {
			final byte[] png = Files.readAllBytes(Paths.get("src/test/resources/icon.png"));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/icon.png", exchange -> {
				exchange.sendResponseHeaders(200, png.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(png);
				}
			});
			http.start();
			imageUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/icon.png";
		}
		return imageUrl;
	}

	/** Runs the main looper until every request of the app's queue has had its answer. */
	public static void waitForAnswers() throws Exception {
		Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
		field.setAccessible(true);
		final Set<?> current = (Set<?>) field.get(MyApp.getRequestQueue());
		waitFor(() -> {
			synchronized (current) {
				return current.isEmpty();
			}
		});
	}

	/** Runs the main looper until the condition holds, as answers arrive from other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The row of the list's adapter at position, as the list would show it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The class of the next screen that the activity started. */
	public static String startedClass(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The number of rows in the list, headers and footers left out. */
	public static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
