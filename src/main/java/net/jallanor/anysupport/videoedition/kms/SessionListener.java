/*
 * Callbacks from KMSConnection's reader thread: a 472 packet, or a read failure while still
 * connected.
 */
package net.jallanor.anysupport.videoedition.kms;

public interface SessionListener {

	public void onSessionDeleted();

	public void onError();
}
