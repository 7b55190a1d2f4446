/*
 * Shows the success state on the shared progress dialog and launches VideoActivity, then restores
 * the dialog's cancel button and connect message before dismissing it, so its next showing starts
 * in the connect state.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Intent;

class OpenVideoTask implements Runnable {
    final MainCommandReceiver owner;

    OpenVideoTask(MainCommandReceiver owner) {
        this.owner = owner;
    }

    public void run() {
        MainActivity.progressDialog.hideCancelButton();
        MainActivity.progressDialog.showOkMessage();
        Intent intent = new Intent(this.owner.activity, VideoActivity.class);
        this.owner.activity.startActivity(intent);
        MainActivity.progressDialog.showCancelButton();
        MainActivity.progressDialog.showConnectMessage();
        MainActivity.progressDialog.dismiss();
    }
}
