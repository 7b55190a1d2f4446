/*
 * Drives the join's failure paths and checks each dialog by its message text. The cases are an
 * unknown or refused session, an unreachable or unreadable server, a KMS that closes at once, a
 * relay nobody listens on, a relay dropped mid-join, and server info without a SIP server.
 */
package net.jallanor.anysupport.videoedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import net.jallanor.anysupport.videoedition.dialog.AbnormalDialog;

import org.junit.Test;

import standin.SupportServer;

/** Job 3's error paths, a relay lost while connecting, and a refused SIP login. */
public class JoinRulesTest extends AppHost {

	/**
	 * Waits until the shown dialog is an AlertDialog whose message view holds the given string
	 * resource.
	 */
	void untilAlert(final int message) throws Exception {
		until("the alert " + top().getString(message), () -> device.dialog() instanceof AlertDialog
				&& top().getString(message).equals(text("message")));
	}

	@Test
	public void unknownSessionShowsAuthFailWhoseOkClearsTheField() throws Exception {
		join("999");
		untilAlert(R.string.main_kms_authfail);
		run("ok");
		assertEquals("", text("main_session"));
		assertTrue(shown("main_placeholder"));
	}

	@Test
	public void refusedSessionShowsThePermissionDialog() throws Exception {
		join("4321");
		untilAlert(R.string.main_kms_permifail);
	}

	@Test
	public void unreachableServerShowsConnectFailWhoseRetryJoinsAgain() throws Exception {
		device.launch();
		untilScreen(Intro2.class);
		int port = server.getPort();
		String checkip = server.checkip;
		// With the server closed, the KMS cannot be reached. A new server on the same port with
		// the same checkip then lets the retry succeed.
		server.close();
		run("click intro2_done", "type main_session 1234", "click main_connect");
		until("the connect-fail dialog", () -> device.dialog() instanceof AbnormalDialog);
		assertEquals(top().getString(R.string.main_kms_connfail), text("dialog_double_button_message"));
		server = new SupportServer(port, checkip, System.out);
		server.accept(1234);
		run("click imageButton2");
		untilPrinted("relay: server 5001 connected");
	}

	@Test
	public void unreadableServerInfoShowsConnectFail() throws Exception {
		device.launch();
		untilScreen(Intro2.class);
		// A truncated checkip cannot be parsed, and it ends in the same connect-fail dialog as an
		// unreachable server.
		server.checkip = "<checkip><video>";
		run("click intro2_done", "type main_session 1234", "click main_connect");
		until("the connect-fail dialog", () -> device.dialog() instanceof AbnormalDialog);
		assertEquals(top().getString(R.string.main_kms_connfail), text("dialog_double_button_message"));
	}

	@Test
	public void kmsThatHangsUpShowsInitFail() throws Exception {
		// A bare socket accepts the phone's KMS connection and closes it without sending anything.
		// With checkip pointing at its port, this gives the init-fail alert, the -3 result.
		try (final ServerSocket kms = new ServerSocket(0)) {
			Thread hangUp = new Thread(() -> {
				try (Socket phone = kms.accept()) {
					// closed without a word
				} catch (Exception e) {
					// the test is over
				}
			});
			hangUp.start();
			server.checkip = checkip(10, 0, kms.getLocalPort(), "127.0.0.1");
			join("1234");
			untilAlert(R.string.main_kms_initfail);
		}
	}

	@Test
	public void relayWhereNothingListensShowsTheAp2pFailDialog() throws Exception {
		server.relayAddress = "127.0.0.2";
		join("1234");
		untilAlert(R.string.main_ap2p_fail);
	}

	@Test
	public void relayLostWhileConnectingShowsConnectFailAndClearsTheField() throws Exception {
		join("1234");
		untilPrinted("relay: server 5001 connected");
		// Dropping the relay before the viewer starts shows connect-fail and empties the field,
		// yet the retry still reaches a second relay connection.
		run("viewer drop");
		until("the connect-fail dialog", () -> device.dialog() instanceof AbnormalDialog);
		assertEquals(top().getString(R.string.main_kms_connfail), text("dialog_double_button_message"));
		assertEquals("", text("main_session"));
		run("click imageButton2");
		until("a second join", () -> Collections.frequency(server.received, "relay: server 5001 connected") == 2);
	}

	@Test
	public void missingSipServerShowsTheRegisterFailDialog() throws Exception {
		// Passing null leaves sipIP out of checkip, so the SIP registration fails once the viewer
		// starts the video.
		server.checkip = checkip(10, 0, server.getPort(), null);
		join("1234");
		untilPrinted("relay: server 5001 connected");
		run("viewer start");
		untilAlert(R.string.main_sip_registerfail);
		run("ok");
		assertEquals("", text("main_session"));
	}
}
