package net.jallanor.anysupport.videoedition;

import android.app.AlertDialog;

class MainConnectFailRunnable implements Runnable {
    MainConnectFailRunnable(MainKmsListener parent) {
        this.parent = parent;
    }

    final MainKmsListener parent;

    @Override
	public void run() {
        new AlertDialog.Builder(parent.activity)
            .setTitle(R.string.main_connect_title)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setMessage(R.string.main_ap2p_fail)
            .setPositiveButton(R.string.dialog_btn_ok, new DialogOkClickListener(this))
            .show();
    }
}
