/*
 * Click handler that calls endCallAndExit(false) on the video activity. Any exception it throws is
 * printed instead of being passed on.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;

class StopClickListener implements View.OnClickListener {
		final VideoActivity activity;

		StopClickListener(VideoActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			
			try
			{
				activity.endCallAndExit(false);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
