/*
 * Sends the task to the back, dismisses the network dialog and finishes Intro. If any step throws,
 * for example because networkDialog is null, the exception is printed and the later steps are
 * skipped.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;

class IntroExitClickListener implements View.OnClickListener {
    IntroExitClickListener(Intro intro) {
        super();
        this.activity = intro;
    }

    final Intro activity;

    @Override
	public void onClick(View v) {
        try {
            this.activity.moveTaskToBack(true);
            this.activity.networkDialog.dismiss();
            this.activity.finish();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
