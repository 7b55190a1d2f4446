/*
 * Click handler that closes the exit dialog held in a static field of VideoActivity.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
		final VideoActivity activity;

		CloseClickListener(VideoActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			VideoActivity.exitDialog.dismiss();
		}
		
	}
