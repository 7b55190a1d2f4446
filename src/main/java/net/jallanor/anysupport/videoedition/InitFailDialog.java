/*
 * Runnable that MainActivity posts to the UI thread when the KMS result is -3. It shows an info
 * alert with the init-failure message and an OK button.
 */
package net.jallanor.anysupport.videoedition;

import android.app.AlertDialog;

/**
 * ダイアログを表示する
 */
class InitFailDialog implements Runnable {
    final MainActivity activity;

    InitFailDialog(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.main_connect_title)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setMessage(R.string.main_kms_initfail)
            .setPositiveButton(R.string.dialog_btn_ok, new InitFailOkListener(this))
            .show();
    }
}
