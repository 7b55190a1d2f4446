/*
 * Runs each user job end to end against the test server. Each test drives the device through
 * AppHost's helpers and waits for lines the server records, such as "ack 7 1" for command 7 with
 * value 1. Only then does it check screens, dialogs or the SIP object's state. AppHost resets the
 * shared statics and starts a new server before each test, so no test depends on another.
 */
package net.jallanor.anysupport.videoedition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.portsip.PortSipSdk;

import java.util.Collections;

import net.jallanor.anysupport.videoedition.core.Links;
import net.jallanor.anysupport.videoedition.dialog.AbnormalDialog;
import net.jallanor.anysupport.videoedition.dialog.DisconnectDialog;
import net.jallanor.anysupport.videoedition.dialog.JallanorProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.SupportServer;

/** One test for each job of the app, run as its users run it. */
public class JobsTest extends AppHost {

	/**
	 * Counts exact matches, for lines that appear more than once, such as a second "ack 33 0"
	 * after resume.
	 */
	int count(String line) {
		return Collections.frequency(server.received, line);
	}

	@Test
	public void j1StartUpReadsTheServerInfoAndOpensTheFirstRunGuide() throws Exception {
		device.launch();
		untilScreen(Intro2.class);
		// The port comes from the checkip document that AppHost serves, so a match shows the
		// server info was read.
		assertEquals(server.getPort(), ServerInfo.getPort());
	}

	@Test
	public void j2FirstRunGuideIsSavedAndSkippedNextTime() throws Exception {
		device.launch();
		untilScreen(Intro2.class);
		run("click intro2_done");
		assertTrue(top() instanceof MainActivity);
		assertEquals(1, top().getSharedPreferences("intro2state", Context.MODE_PRIVATE).getInt("intro2state", 0));
		device.launch();
		untilScreen(MainActivity.class);
		// The second launch must skip the guide. "screen: Intro2" is printed once, so splitting
		// the log on it gives two parts and a count of 1.
		assertEquals(1, printed.toString().split("screen: Intro2").length - 1);
	}

	@Test
	public void j3JoiningASessionWaitsForTheViewer() throws Exception {
		join("1234");
		untilPrinted("relay: server 5001 connected");
		// Joined but not started: the progress dialog stays up and the placeholder stays hidden.
		assertTrue(device.dialog() instanceof JallanorProgressDialog);
		assertFalse(shown("main_placeholder"));
	}

	@Test
	public void j4CancelWhileConnectingDropsTheConnection() throws Exception {
		join("1234");
		untilPrinted("relay: server 5001 connected");
		run("click button_alert_cancel");
		untilPrinted("relay: closed");
		assertNull(device.dialog());
		// Cancelling also empties the typed number and shows the placeholder again.
		assertEquals("", text("main_session"));
		assertTrue(shown("main_placeholder"));
	}

	@Test
	public void j5StartVideoLogsInAndCallsTheAgent() throws Exception {
		startVideo();
		untilPrinted("ack 1 0");
		PortSipSdk sipSdk = ((MyApplication) top().getApplication()).getSipSdk();
		assertTrue(sipSdk.registered);
		assertEquals("5001", sipSdk.user);
		// The phone registers as the server number 5001 and calls the session number 1234.
		assertEquals("1234", sipSdk.callee);
		assertTrue(sipSdk.sendingVideo);
	}

	@Test
	public void j6GuidePanelsAndChatShowThenHide() throws Exception {
		startVideo();
		run("viewer guide 3");
		untilPrinted("ack 19 3");
		until("the N panel", () -> shown("guide_N_layout"));
		run("viewer chat hello agent");
		untilPrinted("ack 23 0");
		until("the chat text", () -> shown("chat_message_text_layout"));
		// Once the chat text is shown, the N guide panel is hidden.
		assertFalse(shown("guide_N_layout"));
		assertEquals("hello agent", text("chat_message_text"));
		// The chat text hides on its own; until waits up to 10 s for that.
		until("the chat text hides", () -> !shown("chat_message_text_layout"));
	}

	@Test
	public void j8RemoteCameraAndCallControl() throws Exception {
		VideoActivity video = startVideo();
		PortSipSdk sipSdk = video.sipSdk;
		run("viewer flash 1");
		untilPrinted("ack 7 1");
		assertTrue(shown("Flash"));
		// Turning the flash on from the viewer also shows a toast with the update-plan message.
		assertEquals(top().getString(R.string.update_plan_msg), ShadowToast.getTextOfLatestToast());
		run("viewer focus");
		untilPrinted("ack 5 0");
		run("viewer mute 1");
		untilPrinted("ack 11 1");
		until("the muted toolbar", () -> shown("tool_layout4"));
		run("viewer agent 1");
		untilPrinted("ack 15 1");
		assertTrue(video.remoteVideoShown);
		// Showing the agent's video leaves the phone's outgoing video, index 3, muted.
		assertTrue("the phone's video stays muted", sipSdk.muted[3]);
		run("viewer agent 0");
		untilPrinted("ack 15 0");
		// incoming, outgoing audio; incoming, outgoing video
		assertArrayEquals(new boolean[] { false, false, true, true }, sipSdk.muted);
		run("viewer mute 0");
		untilPrinted("ack 11 0");
		run("viewer camera");
		// Switching the camera selects device id 1.
		until("the front camera", () -> sipSdk.videoDeviceId == 1);
		run("viewer resolution 1");
		untilPrinted("ack 25 1");
		assertEquals(400, sipSdk.videoBitrate);
		run("viewer rotate");
		untilPrinted("ack 27 0");
		run("viewer record 1");
		untilPrinted("ack 29 1");
		run("viewer audio 1");
		untilPrinted("ack 31 1");
		assertTrue(((AudioManager) video.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
	}

	@Test
	public void j9LocalToolbarAndLifecycle() throws Exception {
		VideoActivity video = startVideo();
		untilPrinted("ack 33 0");
		run("click Flashon");
		untilPrinted("ack 7 1");
		run("click mute_video_stop");
		untilPrinted("ack 11 1");
		run("click mute_video");
		untilPrinted("ack 11 0");
		run("click Soundonoff_on");
		untilPrinted("ack 31 1");
		run("click cSwitch");
		// Checked right after the click with no wait, so the toolbar's camera switch takes effect
		// synchronously.
		assertEquals(1, video.sipSdk.videoDeviceId);
		run("pause");
		untilPrinted("ack 33 1");
		run("resume");
		// Pause sends "ack 33 1" and resume sends "ack 33 0", so after the resume that line must
		// appear twice.
		until("ack 33 0 again", () -> count("ack 33 0") == 2);
	}

	@Test
	public void j10HangUpShowsTheEndScreen() throws Exception {
		startVideo();
		run("back");
		assertTrue(device.dialog() instanceof DisconnectDialog);
		// In the disconnect dialog, imageButton1 keeps the call; after Exit_video, imageButton2
		// hangs up.
		run("click imageButton1");
		assertNull(device.dialog());
		assertTrue(top() instanceof VideoActivity);
		run("click Exit_video", "click imageButton2");
		untilPrinted("ack 3 0");
		untilPrinted("client end");
		untilScreen(EndActivity.class);
		// The end screen shows VideoActivity's recorded start time and a duration in the form
		// dd:dd:dd.
		assertEquals(VideoActivity.startTime, text("end_start_time"));
		assertTrue(text("end_call_time").matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void j11StoppedByTheViewer() throws Exception {
		startVideo();
		run("viewer stop");
		untilScreen(EndActivity.class);
		untilPrinted("client end");
		// A stop from the viewer ends the call without the phone sending "ack 3 0", unlike a
		// hang-up on the phone.
		assertEquals(0, count("ack 3 0"));
	}

	@Test
	public void j12ConnectionLostDuringVideo() throws Exception {
		startVideo();
		run("viewer drop");
		// A relay dropped during video shows the abnormal dialog with the end message, and its
		// imageButton2 returns to the main screen.
		until("the abnormal dialog", () -> device.dialog() instanceof AbnormalDialog);
		assertEquals(top().getString(R.string.screen_end_message_02),
				text("dialog_double_button_message"));
		run("click imageButton2");
		untilScreen(MainActivity.class);
	}

	@Test
	public void j13EndScreenRestartsAndExits() throws Exception {
		startVideo();
		run("viewer stop");
		untilScreen(EndActivity.class);
		run("click end_restart");
		untilScreen(MainActivity.class);
		run("type main_session 1234", "click main_connect");
		// After restarting from the end screen the phone can join again, shown by a second relay
		// connection on the server.
		until("a second session", () -> count("relay: server 5001 connected") == 2);
		run("viewer start");
		untilScreen(VideoActivity.class);
		run("viewer stop");
		untilScreen(EndActivity.class);
		run("click end_exit");
		// Exit leaves no screen on the device.
		assertNull(device.top());
	}

	@Test
	public void j14MenuAppInfoAndSettings() throws Exception {
		device.launch();
		untilScreen(Intro2.class);
		run("click intro2_done", "click main_menu", "item 1");
		assertTrue(top() instanceof OptionInfoActivity);
		// App info shows version 1.0, and its web button sends out a view intent for
		// Links.helpUrl.
		assertEquals("1.0", text("screen_option_info_appver"));
		run("click button_option_info_web");
		assertEquals(Intent.ACTION_VIEW, device.sentOut.get(0).getAction());
		assertEquals(Links.helpUrl, device.sentOut.get(0).getDataString());
		run("back", "click main_menu", "item 2");
		assertTrue(top() instanceof OptionSettingActivity);
		// A second server on another free port. Saving its URL must restart through Intro, store
		// the URL and load this server's port.
		SupportServer other = new SupportServer(0, null, System.out);
		try {
			other.checkip = checkip(10, 0, other.getPort(), "127.0.0.1");
			String url = "http://127.0.0.1:" + other.getPort();
			run("type screen_option_settings_urledit " + url, "click screen_option_settings_urlbtn", "click imageButton2");
			untilScreen(MainActivity.class);
			assertEquals(url, top().getSharedPreferences("serverUrl", Context.MODE_PRIVATE).getString("serverUrl", null));
			assertEquals(other.getPort(), ServerInfo.getPort());
		} finally {
			// Closed in finally so its port is released even when an assertion fails.
			other.close();
		}
	}
}
