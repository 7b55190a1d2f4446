/*
 * Client side of the callback interface for a binder in another process. Each method packs the
 * descriptor token and any int argument into a parcel. It then sends the parcel with the matching
 * code from IVideoEditionServiceCallbackStub.
 */
package net.jallanor.anysupport.videoedition.core;

class IVideoEditionServiceCallbackProxy implements net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback
{
	/**
	 * Remote binder handed over by IVideoEditionServiceCallbackStub.asInterface when the object is
	 * not local.
	 */
	private android.os.IBinder remote;
	IVideoEditionServiceCallbackProxy(android.os.IBinder remote)
	{
		this.remote = remote;
	}

	public android.os.IBinder asBinder()
	{
		return remote;
	}

	public void onDisconnected() throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceCallbackStub.DESCRIPTOR);
			// FLAG_ONEWAY with a null reply parcel means the call returns without waiting for the
			// receiver, so its exceptions never come back here.
			remote.transact(IVideoEditionServiceCallbackStub.TRANSACTION_onDisconnected, _data, null, android.os.IBinder.FLAG_ONEWAY);
		}
		finally {
			// Recycled in finally so the pooled parcel is returned even when transact throws
			// RemoteException.
			_data.recycle();
		}
	}

	public void onServerResult(int result) throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceCallbackStub.DESCRIPTOR);
			// Written after the token, in the order the stub's onTransact reads it back.
			_data.writeInt(result);
			remote.transact(IVideoEditionServiceCallbackStub.TRANSACTION_onServerResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
		}
		finally {
			_data.recycle();
		}
	}

	public void onConnected() throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceCallbackStub.DESCRIPTOR);
			remote.transact(IVideoEditionServiceCallbackStub.TRANSACTION_onConnected, _data, null, android.os.IBinder.FLAG_ONEWAY);
		}
		finally {
			_data.recycle();
		}
	}

	public void onAp2pResult(int result) throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceCallbackStub.DESCRIPTOR);
			_data.writeInt(result);
			remote.transact(IVideoEditionServiceCallbackStub.TRANSACTION_onAp2pResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
		}
		finally {
			_data.recycle();
		}
	}

	public void onReady() throws android.os.RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(IVideoEditionServiceCallbackStub.DESCRIPTOR);
			remote.transact(IVideoEditionServiceCallbackStub.TRANSACTION_onReady, _data, null, android.os.IBinder.FLAG_ONEWAY);
		}
		finally {
			_data.recycle();
		}
	}
}
