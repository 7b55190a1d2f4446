/*
 * On click, broadcasts value 'c' with state 40 and then finishes this end screen.
 * MainCommandReceiver treats 'c' with state 40 as an order to stop the service and finish
 * MainActivity.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Intent;
import android.view.View;

class EndExitClickListener implements View.OnClickListener {
    EndExitClickListener(EndActivity activity) {
        super();
        this.activity = activity;
    }

    final EndActivity activity;

    @Override
	public void onClick(View v) {
        Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE");
        intent.putExtra("value", 'c');
        intent.putExtra("state", 40);
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }
}
