package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;

class DialogOkClickListener implements DialogInterface.OnClickListener {
    DialogOkClickListener(MainConnectFailRunnable runnable) {
        super();
        this.parent = runnable;
    }

    final MainConnectFailRunnable parent;

    @Override
	public void onClick(DialogInterface dialog, int which) {}
}
