/*
 * Handler that reacts to every message the same way, whatever its content: it logs a warning,
 * kills the app's own process by its pid, and then calls finish on the video activity.
 */
package net.jallanor.anysupport.videoedition;

import android.os.Handler;
import android.os.Message;

import net.jallanor.anysupport.videoedition.util.Logger;

class KillProcessHandler extends Handler {
		final VideoActivity activity;
		
		KillProcessHandler(VideoActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			Logger.warn("VideoActivity", "timerHandler kill and finish");
	        android.os.Process.killProcess(android.os.Process.myPid());
	        activity.finish();
		}
	}
