package net.jallanor.anysupport.videoedition;

import android.os.Handler;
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
			
			// Dismisses both dialogs, then retries a second later without holding up the UI
			// thread. An error here is only printed.
			try
			{
				MainActivity.progressDialog.dismiss();
				activity.connectFailDialog.dismiss();
				
				new Handler().postDelayed(activity.connectFailDialog::retry, 1000);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			
		}
	}
