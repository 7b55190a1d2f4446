/*
 * Click handler for the restart dialog's button on the settings screen. It closes the dialog, puts
 * data=1 into the result bundle, returns it with RESULT_OK, and finishes the screen. Any exception
 * is only printed.
 */
package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.view.View;

class OkClickListener implements View.OnClickListener {
		final OptionSettingActivity activity;

		OkClickListener(OptionSettingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			try
			{
				activity.waitDialog.dismiss();
				activity.resultBundle.putInt("data", 1);
				activity.resultIntent.putExtras(activity.resultBundle);
				// setResult runs before finish so that the caller receives this result.
				activity.setResult(Activity.RESULT_OK, activity.resultIntent);
				
				activity.finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
