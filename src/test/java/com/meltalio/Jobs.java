package com.meltalio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalio.server.MeltalioServer;

import java.util.concurrent.Callable;

/** What the job tests share: the server stand-in, waiting for answers, reading list rows. */
public class Jobs {

	private static MeltalioServer server;

	/** The server stand-in on a free loopback port, which the app is pointed at. */
	public static MeltalioServer server() throws Exception {
		if (server == null) {
			server = MeltalioServer.start(0, "stubs/server/data.json");
			System.setProperty("meltalio.server", "http://127.0.0.1:" + server.getPort());
		}
		return server;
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

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The number of rows in the list, headers and footers left out. */
	public static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
