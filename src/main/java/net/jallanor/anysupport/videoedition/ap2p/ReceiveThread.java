/*
 * Runs the connection's blocking receive loop on its own thread; any exception that ends the loop,
 * including the one rethrown after a viewer disconnect, is logged rather than propagated.
 */
package net.jallanor.anysupport.videoedition.ap2p;

import net.jallanor.anysupport.videoedition.util.Logger;

class ReceiveThread extends Thread {
    final AP2PConnection connection;

    ReceiveThread(AP2PConnection connection) {
        this.connection = connection;
    }

    public void run() {
        try {
            this.connection.receiveLoop();
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        } catch (Exception e) {
            Logger.error("AP2PConnection", e.toString());
            Logger.warnOff("AP2PConnection", e.toString());
        }

    }
}
