/*
 * Shows an informational alert with the registration-failure message; its OK button clears the
 * session input through RegisterFailOkListener.
 */
package net.jallanor.anysupport.videoedition;

import android.app.AlertDialog;

class RegisterFailTask implements Runnable {
    final MainCommandReceiver owner;

    RegisterFailTask(MainCommandReceiver owner) {
        this.owner = owner;
    }

    public void run() {
        (new AlertDialog.Builder(this.owner.activity)).setTitle(R.string.main_connect_title).setIcon(android.R.drawable.ic_dialog_info).setMessage(R.string.main_sip_registerfail).setPositiveButton(R.string.dialog_btn_ok, new RegisterFailOkListener(this)).show();
    }
}
