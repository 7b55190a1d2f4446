/*
 * Sends the same broadcast as the exit listener but with state 41. For that state
 * MainCommandReceiver stops the service and only logs, so MainActivity stays open, while this end
 * screen finishes.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Intent;
import android.view.View;

class EndRestartClickListener implements View.OnClickListener {
    EndRestartClickListener(EndActivity activity) {
        super();
        this.activity = activity;
    }

    final EndActivity activity;

    @Override
	public void onClick(View v) {
        Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE");
        intent.putExtra("value", 'c');
        intent.putExtra("state", 41);
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    } // end onClick
}
