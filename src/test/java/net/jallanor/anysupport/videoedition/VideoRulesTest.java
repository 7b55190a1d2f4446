/*
 * Checks how VideoActivity formats the elapsed call time from its static startMillis into
 * callTimeString.
 */
package net.jallanor.anysupport.videoedition;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The call's duration as the End screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

	@Test
	public void callDurationIsHoursMinutesSecondsZeroPadded() {
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class).get();
		// Start is set 1 h 2 min 3.5 s ago; expecting 01:02:03 shows that the extra half second is
		// cut off, not rounded up.
		VideoActivity.startMillis = System.currentTimeMillis() - ((1 * 60 + 2) * 60 + 3) * 1000L - 500;
		video.computeCallDuration();
		assertEquals("01:02:03", video.callTimeString);
		// startMillis is static, so it is reset for other tests.
		VideoActivity.startMillis = 0;
	}
}
