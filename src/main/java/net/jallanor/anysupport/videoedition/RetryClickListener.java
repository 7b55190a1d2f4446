package net.jallanor.anysupport.videoedition;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
		final MainActivity activity;

		RetryClickListener(MainActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * ボタンクリック時の処理
		 */
		@Override
		public void onClick(View v) {
			
			// Dismisses both dialogs, waits one second, then retries. The sleep runs on the UI
			// thread, so the screen stalls for that second. Any error is only printed.
			try
			{
				MainActivity.progressDialog.dismiss();
				activity.settingsDialog.dismiss();
				
				Thread.sleep(1000);
				
				activity.settingsDialog.retry();
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			
		}
	}
