/*
 * Runs one relay connect on a worker thread started by ServiceBinder.connectAp2p, using the server
 * address and port held by the service. It then reports the outcome to each registered callback
 * through onAp2pResult, unless the application is unregistering. Exceptions from the connect are
 * logged, not rethrown, so callbacks still receive the stored result.
 */
package net.jallanor.anysupport.videoedition.core;

import android.os.RemoteException;

import net.jallanor.anysupport.videoedition.util.Logger;

class ConnectTask implements Runnable {

	private final int connectId;
	int result;
	final ServiceBinder owner;

	ConnectTask(ServiceBinder owner, int connectId) {
		this.owner = owner;
		this.connectId = connectId;
		// Default reported when connect throws before assigning, so clients then see -1.
		result = -1;
	}

	public void run() {

        try{
			Logger.debug("VideoEditionService", "lsc, ap2pConnect start : " + connectId);
			result = owner.service.ap2p.connect(connectId, owner.service.serverIp, owner.service.ap2pPort);
			Logger.debug("VideoEditionService", "lsc, service result : " + result);
        } catch(Exception e){
			Logger.debug("VideoEditionService", "lsc, AP2P Exception : " + e.getMessage());
        }

		Logger.debug("VideoEditionService", "lsc, ap2p isCallCancel : " + owner.service.app.isUnregistering());
        if(!owner.service.app.isUnregistering()) {
        	// one broadcast at a time, as in ServerStartTask
        	synchronized (owner.service.callbacks) {
        		// Paired with finishBroadcast below; beginBroadcast rejects a nested call on the
        		// same list.
        		int N = owner.service.callbacks.beginBroadcast();

        		for (int i=0; i < N; i++){
        			try {
                		owner.service.callbacks.getBroadcastItem(i).onAp2pResult(result);
        			} catch (RemoteException e){
						Logger.error("VideoEditionService", "lsc, RemoteException " + e.toString());
						Logger.warnOff("VideoEditionService", "lsc, RemoteException " + e.toString());
        			}
        		}
        		owner.service.callbacks.finishBroadcast();
        	}
        }
	}
}
