/*
 * The base for tests that need the mobile server. Before each test it starts a server from a data
 * file and points HttpUrl at it, and after each test it stops that server. Subclasses use waitFor
 * to drive the main looper until the app has handled the replies.
 */
package com.zt.e2g.dev;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zt.e2g.dev.utils.HttpUrl;
import com.zt.e2g.dev.utils.PreferenceUtils;

import e2gweb.MobileServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app against the stand-in server of stubs/, logged in as u001.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected MobileServer server;

	@Before
	public void startServer() throws Exception {
		startServer("stubs/e2gweb/mobile-data.txt");
		// userId is read each time a request is built, so every request in the test goes out as
		// u001.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "u001");
	}

	protected void startServer(String dataFile) throws Exception {
		server = new MobileServer(dataFile);
		// The returned base address replaces SERVER_PATH, so every request built after this goes
		// to this server.
		HttpUrl.SERVER_PATH = server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until condition holds, as the server's replies come in.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 500 times at 10 ms, about five seconds, and runs queued main-thread work
		// between checks so that posted replies are handled.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still isn't met after the last try.
		assertTrue(condition.call());
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
