package com.ralravik.vutube;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravik.vutube.util.lazydownloader.ImageLoader;

import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a person does. start() starts the stand-in Data API server
 * (stubs/api/server.py) on 127.0.0.1 once per JVM, points the app at it through vutube.api, and
 * stops it when the JVM ends.
 */
public final class TestApp {

	/** Types the keyword in the screen's top bar and searches, then waits for the rows. */
	public static ListView search(View screen, String keyword) {
		((TextView) screen.findViewById(R.id.edit)).setText(keyword);
		screen.findViewById(R.id.searchButton).performClick();
		return loaded(screen);
	}

	/** The screen's list, once its progress dialog has closed. */
	public static ListView loaded(View screen) {
		await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) screen.findViewById(R.id.listView);
	}

	/** Row i as the list's adapter binds it. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks a button of the dialog shown last. */
	public static void clickDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	public static synchronized void start() throws Exception {
		// Each test has its own files, so the loader's memory of earlier thumbnails goes too.
		ImageLoader.release();
		if (System.getProperty("vutube.api") != null) return;
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final Process server = new ProcessBuilder("python3", "stubs/api/server.py", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (i == 100 || !server.isAlive()) throw new IllegalStateException("stand-in API did not start", e);
				Thread.sleep(50);
			}
		}
		System.setProperty("vutube.api", "http://127.0.0.1:" + port);
	}

	/** Runs the main looper until the condition holds, as the app's worker threads post to it. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
