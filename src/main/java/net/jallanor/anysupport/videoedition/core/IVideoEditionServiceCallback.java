/*
 * Events the service sends back to registered clients: connection state changes, readiness, and
 * integer results of the server and relay connects.
 */
package net.jallanor.anysupport.videoedition.core;

import android.os.RemoteException;

public interface IVideoEditionServiceCallback extends android.os.IInterface
{

	public void onDisconnected() throws RemoteException;

	public void onServerResult(int result) throws RemoteException;

	public void onConnected() throws RemoteException;

	public void onAp2pResult(int result) throws RemoteException;

	public void onReady() throws RemoteException;
}
