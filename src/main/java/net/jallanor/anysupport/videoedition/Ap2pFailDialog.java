/*
 * Posted to the UI thread by MainServiceCallback when the relay join reports a non-zero result. It
 * shows an info alert whose OK button goes to Ap2pFailOkListener.
 */
package net.jallanor.anysupport.videoedition;

import android.app.AlertDialog;

class Ap2pFailDialog implements Runnable {
    Ap2pFailDialog(MainServiceCallback parent) {
        this.parent = parent;
    }

    final MainServiceCallback parent;

    @Override
	public void run() {
        new AlertDialog.Builder(parent.activity)
            .setTitle(R.string.main_connect_title)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setMessage(R.string.main_ap2p_fail)
            .setPositiveButton(R.string.dialog_btn_ok, new Ap2pFailOkListener(this))
            .show();
    }
}
