package net.jallanor.anysupport.videoedition.core;

import net.jallanor.anysupport.videoedition.util.Logger;

class ServiceBinder extends IVideoEditionServiceStub {

	final VideoEditionService service;

	ServiceBinder(VideoEditionService service) {
		super();
		this.service = service;
	}

	public void cancelConnect() {
		try {
			Logger.debug("VideoEditionService", "lsc, cancelConnect()");
			if (service.kms.isConnected() && service.ap2p.isConnected()) {
				service.ap2p.sendAck('\u0003', '\0');
				service.ap2p.disconnect();
			}
			service.kms.disconnect();
		} catch (Exception ex) {
			Logger.debug("VideoEditionService", "cancelConnect() Exception");
			Logger.errorOff("VideoEditionService", "cancelConnect() Exception");
		}
	}

	public void startServer(int serverId) {
		Thread kmsStartThread = new Thread(new ServerStartTask(this, serverId));
		kmsStartThread.start();
	}

	public void registerCallback(IVideoEditionServiceCallback cb) {
		if (cb != null) {
			Logger.debug("VideoEditionService",
					"lsc, registerCallback!!!!!!!!!!");
		}
		Logger.errorOff("VideoEditionService",
				"lsc, registerCallback!!!!!!!!!!");
		service.callbacks.register(cb);
	}

	public void connectAp2p(int connectId) {
		Logger.debug("VideoEditionService", "lsc, ap2pConnect");
		Thread ap2pConnectThread = new Thread(new ConnectTask(this, connectId));
		ap2pConnectThread.start();
	}

	public void unregisterCallback(IVideoEditionServiceCallback cb) {
		if (cb != null) {
			Logger.debug("VideoEditionService",
					"lsc, unregisterCallback!!!!!!!!!");
		}
		Logger.errorOff("VideoEditionService",
				"lsc, unregisterCallback!!!!!!!!!");
		service.callbacks.unregister(cb);
	}

}
