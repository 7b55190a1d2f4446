package net.jallanor.anysupport.videoedition;

import net.jallanor.anysupport.videoedition.util.Logger;

class StartVideoTask implements Runnable {
    final MainCallback owner;

    StartVideoTask(MainCallback owner) {
        this.owner = owner;
    }

    public void run() {
        Logger.debug("MainActivity", "lsc, START_VIDEO");
        this.owner.activity.sipLogin();
    }
}
