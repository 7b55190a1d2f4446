/*
 * Runnable that MainActivity posts with runOnUiThread, so the connect-fail dialog is built and
 * shown on the UI thread.
 */
package net.jallanor.anysupport.videoedition;

class ConnectFailTask implements Runnable {
    final MainActivity activity;

    ConnectFailTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectFailDialog();
    }
}
