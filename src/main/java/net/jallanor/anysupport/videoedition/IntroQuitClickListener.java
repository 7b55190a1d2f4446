/*
 * Closes the update dialog, moves the task to the back, clears forceUpdate and finishes Intro
 * without opening another screen.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;

class IntroQuitClickListener implements View.OnClickListener {
    IntroQuitClickListener(Intro intro) {
        super();
        this.activity = intro;
    }

    final Intro activity;

    @Override
	public void onClick(View v) {
        this.activity.updateDialog.dismiss();
        this.activity.moveTaskToBack(true);
        this.activity.forceUpdate = false;
        this.activity.finish();
    }
}
