package net.jallanor.anysupport.videoedition;

import android.content.Intent;

class OpenVideoTask implements Runnable {
    final MainCallback owner;

    OpenVideoTask(MainCallback owner) {
        this.owner = owner;
    }

    public void run() {
        MainActivity.progressDialog.stopAnimation();
        MainActivity.progressDialog.clearMessage();
        Intent intent = new Intent(this.owner.activity, VideoActivity.class);
        this.owner.activity.startActivity(intent);
        MainActivity.progressDialog.resetAnimation();
        MainActivity.progressDialog.resetMessage();
        MainActivity.progressDialog.dismiss();
    }
}
