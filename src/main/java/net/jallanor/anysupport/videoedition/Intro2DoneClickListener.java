/*
 * Records that the second intro screen was completed, then replaces it with MainActivity using a
 * fade.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class Intro2DoneClickListener implements View.OnClickListener {
    Intro2DoneClickListener(Intro2 intro) {
        super();
        this.activity = intro;
    }

    final Intro2 activity;

    @Override
	public void onClick(View v) {
        activity.prefs = activity.getSharedPreferences("intro2state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("intro2state", 1);
        // Stores 1 under the key intro2state in the private file of the same name. commit blocks
        // until the value is written, so the flag exists before the next activity starts.
        editor.commit();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
