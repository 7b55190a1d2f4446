/*
 * Drives a KMSConnection's read loop, calling receivePacket while the owner's connected flag is
 * true and the thread is not interrupted. An interrupt is turned into an exception whose handler
 * marks the owner disconnected.
 */
package net.jallanor.anysupport.videoedition.kms;

import net.jallanor.anysupport.videoedition.util.Logger;

class ReceiveThread extends Thread {
	final KMSConnection owner;

	ReceiveThread(KMSConnection owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			do {
				if (!owner.connected)
					return;

				owner.receivePacket();
			} while (!interrupted());

			throw new InterruptedException();

		} catch (Exception e) {
			owner.connected = false;

			Logger.verbose("KMSConnection", e.toString());
			Logger.verboseOff("KMSConnection", e.toString());
		}
	}
}
