/*
 * Checks ServerInfo.loadServerInfo against a local SupportServer that returns a checkip document
 * built for each test, then reads ServerInfo's static getters. load points Links.currentUrl at
 * that server and asserts the load succeeded, and stop undoes both afterwards.
 */
package net.jallanor.anysupport.videoedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import net.jallanor.anysupport.videoedition.core.Links;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SupportServer;

/** checkip.xml: where it is read from, what is kept of it, and when an update is forced. */
@RunWith(RobolectricTestRunner.class)
public class ServerInfoTest {
	final Context context = RuntimeEnvironment.getApplication();
	SupportServer server;

	@After
	public void stop() throws Exception {
		// Links.currentUrl is static and overrides the saved setting (see the last test), so
		// leaving it set would send later tests to a closed server.
		Links.currentUrl = null;
		server.close();
	}

	void load(String video) throws Exception {
		// Only the inside of the root element is passed in: load wraps it in checkip tags.
		server = new SupportServer(0, "<checkip>" + video + "</checkip>", System.out);
		Links.currentUrl = "http://127.0.0.1:" + server.getPort();
		assertTrue(ServerInfo.loadServerInfo(context));
	}

	@Test
	public void onlyTheFirstVideoElementIsRead() throws Exception {
		// The second video element's port 9 and ip x are ignored, so getIp stays null even though
		// that element has an ip.
		load("<video><port>7001</port><sipIP>sip.example</sipIP></video><video><port>9</port><ip>x</ip></video>");
		assertEquals(7001, ServerInfo.getPort());
		assertEquals("sip.example", ServerInfo.getSipIp());
		assertEquals(null, ServerInfo.getIp());
	}

	@Test
	public void missingKeysMakeTheGettersThrow() throws Exception {
		// With no port or mainForceUpdate key, the getters throw rather than returning a default.
		load("<video><ip>127.0.0.1</ip></video>");
		try {
			ServerInfo.getPort();
			fail("no port");
		} catch (NumberFormatException expected) {
		}
		try {
			ServerInfo.isForceUpdate(10);
			fail("no mainForceUpdate");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void updateIsForcedByTheFlagOrTwoVersionsAhead() throws Exception {
		// mainForceUpdate 1 forces the update even though the versioncode equals the app's 10.
		load("<video><versioncode>10</versioncode><mainForceUpdate>1</mainForceUpdate></video>");
		assertTrue(ServerInfo.isForceUpdate(10));
		// The next loadServerInfo gets this new document from the same server.
		server.checkip = "<checkip><video><versioncode>12</versioncode><mainForceUpdate>0</mainForceUpdate></video></checkip>";
		ServerInfo.loadServerInfo(context);
		// With the flag at 0, versioncode 12 is still forced for version 10 (12 - 10 = 2) but not
		// for 11 (12 - 11 = 1).
		assertTrue(ServerInfo.isForceUpdate(10));
		assertFalse(ServerInfo.isForceUpdate(11));
	}

	@Test
	public void currentUrlComesBeforeTheSavedSetting() throws Exception {
		load("<video><port>1</port></video>");
		SupportServer saved = new SupportServer(0, "<checkip><video><port>2</port></video></checkip>", System.out);
		try {
			// The saved "serverUrl" setting points at a second server that reports port 2.
			context.getSharedPreferences("serverUrl", Context.MODE_PRIVATE).edit()
					.putString("serverUrl", "http://127.0.0.1:" + saved.getPort()).commit();
			ServerInfo.loadServerInfo(context);
			// Links.currentUrl is still set from load, so the first server wins and the port is 1.
			assertEquals(1, ServerInfo.getPort());
			Links.currentUrl = null;
			ServerInfo.loadServerInfo(context);
			// With currentUrl cleared, the load falls back to the saved setting and reads port 2.
			assertEquals(2, ServerInfo.getPort());
		} finally {
			// Only this second server is closed here, because stop closes the first one.
			saved.close();
		}
	}
}
