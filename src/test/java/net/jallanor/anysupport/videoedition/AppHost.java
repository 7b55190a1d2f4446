package net.jallanor.anysupport.videoedition;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import net.jallanor.anysupport.videoedition.core.Links;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Device;
import standin.SupportServer;

/**
 * Runs the app as its users do: the device stand-in hosts it, against the server stand-in on a free
 * loopback port, which accepts session 1234 (server number 5001) and refuses 4321.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	protected SupportServer server;
	protected Device device;

	@Before
	public void startServer() throws IOException {
		// each test starts as a new process of the app would
		Links.currentUrl = null;
		VideoActivity.frontCamera = false;
		VideoActivity.startMillis = 0;
		ReflectionHelpers.setStaticField(ServerInfo.class, "config", null);
		PrintStream out = new PrintStream(printed, true);
		server = new SupportServer(0, null, out);
		server.checkip = checkip(10, 0, server.getPort(), "127.0.0.1");
		server.accept(1234);
		server.refuse(4321);
		device = new Device(server, out);
	}

	@After
	public void stopServer() throws IOException {
		device.shutDown();
		server.close();
	}

	/** A checkip.xml for the app (versionCode 10); sipIp null leaves the SIP server out. */
	static String checkip(int version, int forceUpdate, int port, String sipIp) {
		return "<checkip><video><versioncode>" + version + "</versioncode><mainForceUpdate>" + forceUpdate
				+ "</mainForceUpdate><ip>127.0.0.1</ip><port>" + port + "</port>"
				+ (sipIp == null ? "" : "<sipIP>" + sipIp + "</sipIP>") + "<sipPort>5060</sipPort></video></checkip>";
	}

	protected void run(String... lines) throws Exception {
		for (String line : lines) {
			device.exec(line);
		}
	}

	/** Lets the app run until the condition holds; fails after 10 s. */
	protected void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("never came: " + what + "\n" + printed);
			}
			device.waitFor(20);
		}
	}

	protected void untilPrinted(final String line) throws Exception {
		until(line, () -> server.received.contains(line));
	}

	protected void untilScreen(final Class<? extends Activity> screen) throws Exception {
		until(screen.getSimpleName(), () -> device.top() != null && screen.isInstance(device.top().get()));
	}

	protected Activity top() {
		return device.top().get();
	}

	protected String text(String idName) {
		return ((android.widget.TextView) device.find(idName)).getText().toString();
	}

	protected boolean shown(String idName) {
		return device.find(idName).isShown();
	}

	/** Launches the app, passes the first-run guide and types the session number to join. */
	protected void join(String session) throws Exception {
		device.launch();
		untilScreen(Intro2.class);
		run("click intro2_done", "type main_session " + session, "click main_connect");
	}

	/** Joins session 1234 and has the viewer start the video. */
	protected VideoActivity startVideo() throws Exception {
		join("1234");
		untilPrinted("relay: server 5001 connected");
		run("viewer start");
		untilScreen(VideoActivity.class);
		return (VideoActivity) top();
	}
}
