/*
 * Runs the server session connect on a worker thread started by ServiceBinder.startServer, with
 * the service as the session's listener. It then reports the integer result to each registered
 * callback through onServerResult, unless the application is unregistering.
 */
package net.jallanor.anysupport.videoedition.core;

import android.os.RemoteException;

import net.jallanor.anysupport.videoedition.util.Logger;

class ServerStartTask implements Runnable {

	private final int serverId;
	final ServiceBinder owner;

	ServerStartTask(ServiceBinder owner, int serverId) {
		this.owner = owner;
		this.serverId = serverId;
	}

	public void run(){
		int result = owner.service.kms.connect(serverId, owner.service);

        // Any result other than -3 stores the relay server address in the service, where
        // ConnectTask later reads it.
        if(result != -3){
			owner.service.serverIp = owner.service.kms.getAp2pServerIp();
			Logger.debug("VideoEditionService", "lsc, Service m_ap2pServerIP : " + owner.service.serverIp);
        }

		Logger.debug("VideoEditionService", "lsc, Kms isCallCancel : " + owner.service.app.isUnregistering());
        if(!owner.service.app.isUnregistering()) {
        	// one broadcast at a time: the relay connect that this result starts reports on its own thread
        	synchronized (owner.service.callbacks) {
        		// Paired with finishBroadcast below; the lock keeps ConnectTask's broadcast on the
        		// same list from starting in between.
        		int N = owner.service.callbacks.beginBroadcast();

        		for (int i=0; i < N; i++){
        			try {
						Logger.error("VideoEditionService", "lsc, N : " + N);
						Logger.warnOff("VideoEditionService", "lsc, N : " + N);
						owner.service.callbacks.getBroadcastItem(i).onServerResult(result);
        			} catch (RemoteException e){
						Logger.error("VideoEditionService", "RemoteException " + e.toString());
						Logger.warnOff("VideoEditionService", "RemoteException " + e.toString());
        			}
        		}
        		owner.service.callbacks.finishBroadcast();
        	}
        }
	}
}
