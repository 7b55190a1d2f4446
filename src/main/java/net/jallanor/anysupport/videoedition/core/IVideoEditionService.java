/*
 * Operations a bound client calls on the service: start the server session, start the relay
 * connect, cancel, and add or remove callbacks.
 */
package net.jallanor.anysupport.videoedition.core;

public interface IVideoEditionService extends android.os.IInterface
{
	public void cancelConnect() throws android.os.RemoteException;

	public void startServer( int serverId) throws android.os.RemoteException;

	public void registerCallback(IVideoEditionServiceCallback cb) throws android.os.RemoteException;

	public void connectAp2p( int connectId) throws android.os.RemoteException;

	public void unregisterCallback(IVideoEditionServiceCallback cb) throws android.os.RemoteException;
}
