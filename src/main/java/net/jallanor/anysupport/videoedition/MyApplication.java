/*
 * Application-wide holder of the PortSip SDK and its two video renderers, and the receiver of
 * every SDK event. onCreate builds the SDK and the renderers once per process. A registration
 * success either completes a pending unregister or broadcasts login message '2' and places a call
 * to the main activity's chat name. A registration failure broadcasts '3'. An answered or
 * connected call sets connected. The invite-trying and invite-updated callbacks only log, and all
 * other callbacks are empty.
 */
package net.jallanor.anysupport.videoedition;

import android.app.Application;
import android.content.Intent;
import android.view.SurfaceView;

import com.portsip.OnPortSIPEvent;
import com.portsip.PortSipSdk;
import com.portsip.Renderer;

import net.jallanor.anysupport.videoedition.util.Logger;

public class MyApplication extends Application implements OnPortSIPEvent {
	/**
	 * Set to true by onInviteAnswered and onInviteConnected. Only setConnected can set it back to
	 * false.
	 */
	public boolean connected = false;
	/**
	 * Null until onCreate runs, after which it is the single SDK instance shared through
	 * getSipSdk.
	 */
	PortSipSdk sipSdk;
	/**
	 * Both are created in onCreate. Before that, the getters return null.
	 */
	private SurfaceView remoteRenderer,localRenderer = null;
	/**
	 * When true, the next registration success tears the session down instead of placing a call,
	 * and this flag then resets to false.
	 */
	private boolean unregistering = false;
    /**
     * Only stored and read through the getter and setter below. Nothing in this class acts on it.
     */
    private boolean videoReady = false;
    /**
     * Must be set before a registration success that is not an unregister, because
     * onRegisterSuccess calls getChatName on it.
     */
    MainActivity mainActivity;	
    
    public void setMainActivity(MainActivity mainActivity) {
    	this.mainActivity = mainActivity;
    }
    
    public void setConnected(boolean connected) {
    	this.connected = connected;
    }
    
    public boolean isVideoReady() {
		return videoReady;
	}

	public void setVideoReady(boolean videoReady) {
		this.videoReady = videoReady;
	}

	public boolean isUnregistering() {
		return unregistering;
	}
	  
    public PortSipSdk getSipSdk() {
		return sipSdk;
	}

	public void setUnregistering(boolean unregistering) {
		this.unregistering = unregistering;
	}
    
	public SurfaceView getRemoteRenderer() {
		return remoteRenderer;
	}

	public SurfaceView getLocalRenderer() {
		return localRenderer;
	}

	/**
	 * This and the other empty overrides receive their SDK events and drop them.
	 */
	@Override
	public void onACTVTransferFailure(long sessionId, String reason, int code) {}

	@Override
	public void onACTVTransferSuccess(long sessionId) {}

	@Override
	public void onAudioRawCallback(long sessionId, int callbackType, byte[] audioData, int dataLength, int samplingFreqHz) {}

	@Override
	public void onCreate() {
		super.onCreate();
		sipSdk = new PortSipSdk();
		// The listener is attached before anything else uses the SDK, so that every event reaches
		// this class.
		sipSdk.setOnPortSIPEvent(this);
		    
		// The renderers are created once here and returned by the getters, so every screen shares
		// the same two SurfaceViews.
		localRenderer = Renderer.CreateLocalRenderer(this);
        remoteRenderer = Renderer.CreateRenderer(this, true);
	}

	/**
	 * Marks the call as connected. When the call carries video, it also starts sending local video
	 * and attaches the shared remote renderer as the remote window.
	 */
	@Override
	public void onInviteAnswered(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecNames, String videoCodecNames, boolean existsAudio, boolean existsVideo) {
		Logger.debug("MyApplication","lsc, onInviteAnswered, sessionId : " + sessionId + ", caller : "+ caller + ", callee : "+ callee + ", audio : "+ audioCodecNames + ", video : "+ videoCodecNames);
		Logger.errorOff("MyApplication","lsc, onInviteAnswered, sessionId : " + sessionId + ", caller : "+ caller + ", callee : "+ callee + ", audio : "+ audioCodecNames + ", video : "+ videoCodecNames);
		this.setConnected(true);
		// If existsVideo is false, no video calls are made and only the connected flag changes.
		if (existsVideo) {
			sipSdk.sendVideo(sessionId, true);
			sipSdk.setRemoteVideoWindow(sessionId, this.getRemoteRenderer());
		}
	}

	@Override
	public void onInviteBeginingForward(String forwardTo) {}

	@Override
	public void onInviteClosed(long sessionId) {}

	/**
	 * Sets connected to true even if onInviteAnswered already did, so either event alone marks the
	 * call as up.
	 */
	@Override
	public void onInviteConnected(long sessionId) {
		Logger.debug("MyApplication", "lsc, onInviteConnected");

		this.setConnected(true);
		Logger.errorOff("MyApplication","lsc, onInviteConnected");
	}

	@Override
	public void onInviteFailure(long sessionId, String reason, int code) {}

	@Override
	public void onInviteIncoming(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecNames, String videoCodecNames, boolean existsAudio, boolean existsVideo) {}

	@Override
	public void onInviteRinging(long sessionId, String statusText, int statusCode) {}

	@Override
	public void onInviteSessionProgress(long sessionId, String audioCodecNames, String videoCodecNames, boolean existsEarlyMedia, boolean existsAudio, boolean existsVideo) {}

	@Override
	public void onInviteTrying(long sessionId) {
		Logger.debug("MyApplication","lsc, onInviteTrying, sessionId : " + sessionId);
		Logger.errorOff("MyApplication","lsc, onInviteTrying, sessionId : " + sessionId);
	}

	@Override
	public void onInviteUpdated(long sessionId, String audioCodecs, String videoCodecs, boolean audio, boolean video) {
		Logger.debug("MyApplication","lsc, onInviteUpdated");
		Logger.errorOff("MyApplication","lsc, onInviteUpdated");
	}

	@Override
	public void onPlayAudioFileFinished(long sessionId, String fileName) {}

	@Override
	public void onPlayVideoFileFinished(long sessionId) {}

	@Override
	public void onPresenceOffline(String fromDisplayName, String from) {}

	@Override
	public void onPresenceOnline(String fromDisplayName, String from, String stateText) {}

	@Override
	public void onPresenceRecvSubscribe(long subscribeId, String fromDisplayName, String from, String subject) {}

	@Override
	public void onReceivedRTPPacket(long sessionId, boolean isAudio, byte[] RTPPacket, int packetSize) {}

	@Override
	public void onReceivedRefer(long referId, long originalCallSessionId, String referTo, String referFromDisplayName, String referFrom) {}

	@Override
	public void onReceivedSignaling(long sessionId, String message) {}

	@Override
	public void onRecvDtmfTone(long sessionId, int tone) {}

	@Override
	public void onRecvInfo(String message) {}

	@Override
	public void onRecvMessage(long sessionId, String mimeType, String subMimeType, byte[] message, int messageLength) {}

	@Override
	public void onRecvOptions(String message) {}

	@Override
	public void onRecvOutOfDialogMessage(String fromDisplayName, String from, String toDisplayName, String to, String mimeType, String subMimeType, byte[] messageData, int messageDataLength) {}

	@Override
	public void onReferAccepted(long referId) {}

	@Override
	public void onReferRejected(long referId, String reason, int code) {}

	/**
	 * Broadcasts the login-message action with the char '3' under the key "value". Because it is a
	 * char, receivers must read it as a char extra, not as an int or a string.
	 */
	@Override
	public void onRegisterFailure(String statusText, int statusCode) {
		Logger.debug("MyApplication","lsc, onRegisterFailure");
		Logger.errorOff("MyApplication","lsc, onRegisterFailure");
		Intent mIntent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE");
 		mIntent.putExtra("value", '3');
 		sendBroadcast(mIntent);
	}

	/**
	 * Serves two purposes, selected by the unregistering flag: it finishes a teardown, or it
	 * reports login success and dials.
	 */
	@Override
	public void onRegisterSuccess(String statusText, int statusCode) {
		Logger.debug("MyApplication","lsc, onRegisterSuccess");
		Logger.errorOff("MyApplication","lsc, onRegisterSuccess");
		if (unregistering) {
			// The server registration is undone before the call manager is deleted.
			sipSdk.unRegisterServer();
			sipSdk.DeleteCallManager();
			Logger.debug("MyApplication","lsc, unregisterserver");
			// Cleared so that the next successful registration dials again instead of tearing
			// down.
			unregistering = false;
		} else {
			// Broadcasts the char '2' before dialing, so receivers learn of the login before any
			// invite events arrive.
			Intent mIntent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE");
	 		mIntent.putExtra("value", '2');
	 		sendBroadcast(mIntent);
			
			sipSdk.call(mainActivity.getChatName(), true, true);
		}
	}

	@Override
	public void onRemoteHold(long sessionId) {}

	@Override
	public void onRemoteUnHold(long sessionId, String audioCodecNames, String videoCodecNames, boolean existsAudio, boolean existsVideo) {}

	@Override
	public void onSendMessageFailure(long sessionId, long messageId, String reason, int code) {}

	@Override
	public void onSendMessageSuccess(long sessionId, long messageId) {}

	@Override
	public void onSendOutOfDialogMessageFailure(long messageId, String fromDisplayName, String from, String toDisplayName, String to, String reason, int code) {}

	@Override
	public void onSendOutOfDialogMessageSuccess(long messageId, String fromDisplayName, String from, String toDisplayName, String to) {}

	@Override
	public void onSendingRTPPacket(long sessionId, boolean isAudio, byte[] RTPPacket, int packetSize) {}

	@Override
	public void onSendingSignaling(long sessionId, String message) {}

	@Override
	public void onTransferRinging(long sessionId) {}

	@Override
	public void onTransferTrying(long sessionId) {}

	@Override
	public void onVideoRawCallback(long sessionId, int callbackType, int width, int height, byte[] data, int dataLength) {}

	@Override
	public void onWaitingFaxMessage(String messageAccount, int urgentUnreadFaxs, int unreadFaxs, int urgentReadedFaxs, int readedVoicesMessages) {}

	@Override
	public void onWaitingVoiceMessage(String messageAccount, int urgentUnreadVoiceMessages, int unreadVoiceMessages, int urgentReadedVoiceMessages, int readedVoiceMessages) {}
}
