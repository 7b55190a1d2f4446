package net.jallanor.anysupport.videoedition;

class ConnectingDialogTask implements Runnable {
    final MainActivity activity;

    ConnectingDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConnectingDialog();
    }
}
