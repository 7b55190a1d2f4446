/*
 * Client side of the service's binder interface. Each method writes the interface token and its
 * arguments into a Parcel and sends it with transact under the stub's transaction code. It then
 * rethrows any exception the service wrote into the reply. Both parcels are obtained per call and
 * recycled in finally, so they return to the pool even when transact or readException throws.
 * Callbacks are sent as their binder objects, which lets the service call back into this process.
 */
package net.jallanor.anysupport.videoedition.core;

class IVideoEditionServiceProxy implements net.jallanor.anysupport.videoedition.core.IVideoEditionService
{
	private android.os.IBinder remote;
	IVideoEditionServiceProxy(android.os.IBinder remote)
	{
		this.remote = remote;
	}

	public android.os.IBinder asBinder()
	{
		return remote;
	}

	public void cancelConnect() throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			// The token lets the receiving stub check that the parcel was written for this
			// interface before it reads anything else.
			_data.writeInterfaceToken(IVideoEditionServiceStub.DESCRIPTOR);
			// Flag 0 makes the call synchronous, so the caller waits for the service's reply.
			remote.transact(IVideoEditionServiceStub.TRANSACTION_cancelConnect, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void startServer(int serverId) throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceStub.DESCRIPTOR);
			// Arguments follow the token, in the order the receiving side reads them.
			_data.writeInt(serverId);
			remote.transact(IVideoEditionServiceStub.TRANSACTION_startServer, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void registerCallback(IVideoEditionServiceCallback cb) throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceStub.DESCRIPTOR);
			// A null callback is sent as a null binder rather than failing on the client side.
			_data.writeStrongBinder(((cb!=null)?(cb.asBinder()):(null)));
			remote.transact(IVideoEditionServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void connectAp2p(int connectId) throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceStub.DESCRIPTOR);
			_data.writeInt(connectId);
			remote.transact(IVideoEditionServiceStub.TRANSACTION_connectAp2p, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void unregisterCallback(IVideoEditionServiceCallback cb) throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceStub.DESCRIPTOR);
			_data.writeStrongBinder(((cb!=null)?(cb.asBinder()):(null)));
			remote.transact(IVideoEditionServiceStub.TRANSACTION_unregisterCallback, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
