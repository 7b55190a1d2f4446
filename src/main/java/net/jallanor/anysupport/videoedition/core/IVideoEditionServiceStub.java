/*
 * Service side of the client-facing interface; ServiceBinder extends it. onTransact unpacks each
 * two-way call, runs the method, and writes an empty-exception header into the reply. asInterface
 * gives in-process callers the local object and wraps remote binders in IVideoEditionServiceProxy.
 * Callback arguments arrive as binders and are turned into IVideoEditionServiceCallback objects by
 * the callback stub.
 */
package net.jallanor.anysupport.videoedition.core;

public abstract class IVideoEditionServiceStub extends android.os.Binder implements net.jallanor.anysupport.videoedition.core.IVideoEditionService
{
	static final java.lang.String DESCRIPTOR = "net.jallanor.anysupport.videoedition.core.IVideoEditionService";

	/** Construct the stub at attach it to the interface. */
	public IVideoEditionServiceStub()
	{
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an net.jallanor.anysupport.videoedition.core.IVideoEditionService interface,
	 * generating a proxy if needed.
	 */
	public static net.jallanor.anysupport.videoedition.core.IVideoEditionService asInterface(android.os.IBinder obj)
	{
		if ((obj==null)) {
			return null;
		}
		// Non-null only when the binder was created in this process by a stub with this
		// descriptor.
		android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
		if (((iin!=null)&&(iin instanceof net.jallanor.anysupport.videoedition.core.IVideoEditionService))) {
			return ((net.jallanor.anysupport.videoedition.core.IVideoEditionService)iin);
		}
		return new net.jallanor.anysupport.videoedition.core.IVideoEditionServiceProxy(obj);
	}

	public android.os.IBinder asBinder()
	{
		return this;
	}

	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
	{
		switch (code)
		{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_registerCallback:
			{
				data.enforceInterface(DESCRIPTOR);
				net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback _arg0;
				// A null binder gives a null callback, since asInterface returns null for it; a
				// binder from another process becomes a callback proxy.
				_arg0 = net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallbackStub.asInterface(data.readStrongBinder());
				this.registerCallback(_arg0);
				// Writes the empty-exception header that the caller's proxy reads before any
				// result; these methods return nothing else.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback:
			{
				data.enforceInterface(DESCRIPTOR);
				net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback _arg0;
				_arg0 = net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallbackStub.asInterface(data.readStrongBinder());
				this.unregisterCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startServer:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				// The id reaches ServiceBinder.startServer, which runs the work on a new thread,
				// so this transaction returns before the server result exists.
				_arg0 = data.readInt();
				this.startServer(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_connectAp2p:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.connectAp2p(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_cancelConnect:
			{
				data.enforceInterface(DESCRIPTOR);
				this.cancelConnect();
				reply.writeNoException();
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * The codes are FIRST_CALL_TRANSACTION plus 0 to 4 and must match what the client proxy sends.
	 */
	static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_startServer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_connectAp2p = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_cancelConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
}
