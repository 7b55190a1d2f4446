/*
 * Checks which command codes the phone acknowledges, and that a session deleted at the KMS ends a
 * running call.
 */
package net.jallanor.anysupport.videoedition;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;

/** What the phone sends back to the viewer, and the KMS ending a session. */
public class CommandRulesTest extends AppHost {

	/**
	 * Sends the ack broadcast for a command code from the top screen, with the code carried as a
	 * char extra.
	 */
	void ack(int command) {
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) command);
		top().sendBroadcast(intent);
	}

	@Test
	public void evenCodesGetNoAckAndCode44TearsDownWithoutOne() throws Exception {
		join("1234");
		untilPrinted("relay: server 5001 connected");
		ack(2);
		ack(5);
		untilPrinted("ack 5 0");
		ack(44);
		untilPrinted("client end");
		untilPrinted("relay: closed");
		// Codes 2 and 44 can only be checked by absence, so these checks come after "ack 5 0" and
		// "client end" show the later commands were handled.
		assertFalse(server.received.contains("ack 2 0"));
		assertFalse(server.received.contains("ack 44 0"));
	}

	@Test
	public void sessionDeletedAtTheKmsEndsTheCall() throws Exception {
		startVideo();
		run("viewer delete");
		untilScreen(EndActivity.class);
		untilPrinted("ack 3 0");
	}
}
