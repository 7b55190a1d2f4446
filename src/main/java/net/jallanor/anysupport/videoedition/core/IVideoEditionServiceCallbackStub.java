/*
 * Receiving side of the callback interface: a Binder that clients subclass to get the service's
 * events. asInterface turns a binder into either the local object or a proxy. onTransact decodes
 * each incoming code into a call on the abstract methods.
 */
package net.jallanor.anysupport.videoedition.core;

public abstract class IVideoEditionServiceCallbackStub extends android.os.Binder implements net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback
{
	static final java.lang.String DESCRIPTOR = "net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback";

	/** Construct the stub at attach it to the interface. */
	public IVideoEditionServiceCallbackStub()
	{
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback interface,
	 * generating a proxy if needed.
	 */
	public static net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback asInterface(android.os.IBinder obj)
	{
		if ((obj==null)) {
			return null;
		}
		// queryLocalInterface finds the object registered by the constructor's attachInterface
		// when the binder lives in this process, so in-process callers get the stub itself with no
		// parceling.
		android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
		if (((iin!=null)&&(iin instanceof net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback))) {
			return ((net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallback)iin);
		}
		return new net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallbackProxy(obj);
	}

	public android.os.IBinder asBinder()
	{
		return this;
	}

	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
	{
		switch (code)
		{
			// Framework query for the descriptor; the reply parcel is filled here.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onDisconnected:
			{
				// Throws SecurityException if the token written by the sender names another
				// interface.
				data.enforceInterface(DESCRIPTOR);
				this.onDisconnected();
				// The proxy sends these codes one-way, so no reply is written.
				return true;
			}
			case TRANSACTION_onConnected:
			{
				data.enforceInterface(DESCRIPTOR);
				this.onConnected();
				return true;
			}
			case TRANSACTION_onReady:
			{
				data.enforceInterface(DESCRIPTOR);
				this.onReady();
				return true;
			}
			case TRANSACTION_onServerResult:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onServerResult(_arg0);
				return true;
			}
			case TRANSACTION_onAp2pResult:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onAp2pResult(_arg0);
				return true;
			}
		}
		// Unknown codes go to Binder, which handles its own system codes and returns false for the
		// rest.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * These codes must match the proxy's use of them; renumbering one side alone makes calls land
	 * on the wrong method.
	 */
	static final int TRANSACTION_onDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_onConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_onReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_onServerResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_onAp2pResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
}
