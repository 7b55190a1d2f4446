/*
 * Closes the update dialog and leaves Intro for the next screen with a fade, then finishes Intro.
 * The next screen is Intro2 when savedState is 0, otherwise MainActivity.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Intent;
import android.view.View;

class IntroNextClickListener implements View.OnClickListener {
    IntroNextClickListener(Intro intro) {
        super();
        this.activity = intro;
    }

    final Intro activity;

    @Override
	public void onClick(View v) {
        Intent intent;
        this.activity.updateDialog.dismiss();
        // Any nonzero savedState, not only 1, goes straight to MainActivity, the same choice that
        // IntroStartupTask.finishStartup makes.
        if(this.activity.savedState == 0) {
            intent = new Intent(this.activity, Intro2.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        this.activity.finish();
    }
}
