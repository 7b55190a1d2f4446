/*
 * Handles the START_VIDEO command by logging it and calling the owning receiver's activity's
 * sipLogin.
 */
package net.jallanor.anysupport.videoedition;

import net.jallanor.anysupport.videoedition.util.Logger;

class StartVideoTask implements Runnable {
    final MainCommandReceiver owner;

    StartVideoTask(MainCommandReceiver owner) {
        this.owner = owner;
    }

    public void run() {
        Logger.debug("MainActivity", "lsc, START_VIDEO");
        this.owner.activity.sipLogin();
    }
}
