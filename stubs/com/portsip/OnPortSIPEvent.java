/*
 * Declares the SIP, media and messaging callbacks that an event listener implements. The
 * PortSipSdk class beside it calls only onRegisterSuccess, onRegisterFailure, onInviteTrying,
 * onInviteAnswered and onInviteConnected, so no other callback here is ever fired by it.
 */
package com.portsip;

/**
 * Stand-in for the PortSIP VoIP SDK's event sink (no registry serves the SDK): the callbacks that the
 * app's MyApplication implements, with its signatures.
 */
public interface OnPortSIPEvent {
	void onACTVTransferFailure(long sessionId, String reason, int code);
	void onACTVTransferSuccess(long sessionId);
	void onAudioRawCallback(long sessionId, int callbackType, byte[] audioData, int dataLength, int samplingFreqHz);
	void onInviteAnswered(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecNames, String videoCodecNames, boolean existsAudio, boolean existsVideo);
	void onInviteBeginingForward(String forwardTo);
	void onInviteClosed(long sessionId);
	void onInviteConnected(long sessionId);
	void onInviteFailure(long sessionId, String reason, int code);
	void onInviteIncoming(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecNames, String videoCodecNames, boolean existsAudio, boolean existsVideo);
	void onInviteRinging(long sessionId, String statusText, int statusCode);
	void onInviteSessionProgress(long sessionId, String audioCodecNames, String videoCodecNames, boolean existsEarlyMedia, boolean existsAudio, boolean existsVideo);
	void onInviteTrying(long sessionId);
	void onInviteUpdated(long sessionId, String audioCodecs, String videoCodecs, boolean audio, boolean video);
	void onPlayAudioFileFinished(long sessionId, String fileName);
	void onPlayVideoFileFinished(long sessionId);
	void onPresenceOffline(String fromDisplayName, String from);
	void onPresenceOnline(String fromDisplayName, String from, String stateText);
	void onPresenceRecvSubscribe(long subscribeId, String fromDisplayName, String from, String subject);
	void onReceivedRTPPacket(long sessionId, boolean isAudio, byte[] RTPPacket, int packetSize);
	void onReceivedRefer(long referId, long originalCallSessionId, String referTo, String referFromDisplayName, String referFrom);
	void onReceivedSignaling(long sessionId, String message);
	void onRecvDtmfTone(long sessionId, int tone);
	void onRecvInfo(String message);
	void onRecvMessage(long sessionId, String mimeType, String subMimeType, byte[] message, int messageLength);
	void onRecvOptions(String message);
	void onRecvOutOfDialogMessage(String fromDisplayName, String from, String toDisplayName, String to, String mimeType, String subMimeType, byte[] messageData, int messageDataLength);
	void onReferAccepted(long referId);
	void onReferRejected(long referId, String reason, int code);
	void onRegisterFailure(String statusText, int statusCode);
	void onRegisterSuccess(String statusText, int statusCode);
	void onRemoteHold(long sessionId);
	void onRemoteUnHold(long sessionId, String audioCodecNames, String videoCodecNames, boolean existsAudio, boolean existsVideo);
	void onSendMessageFailure(long sessionId, long messageId, String reason, int code);
	void onSendMessageSuccess(long sessionId, long messageId);
	void onSendOutOfDialogMessageFailure(long messageId, String fromDisplayName, String from, String toDisplayName, String to, String reason, int code);
	void onSendOutOfDialogMessageSuccess(long messageId, String fromDisplayName, String from, String toDisplayName, String to);
	void onSendingRTPPacket(long sessionId, boolean isAudio, byte[] RTPPacket, int packetSize);
	void onSendingSignaling(long sessionId, String message);
	void onTransferRinging(long sessionId);
	void onTransferTrying(long sessionId);
	void onVideoRawCallback(long sessionId, int callbackType, int width, int height, byte[] data, int dataLength);
	void onWaitingFaxMessage(String messageAccount, int urgentUnreadFaxs, int unreadFaxs, int urgentReadedFaxs, int readedVoicesMessages);
	void onWaitingVoiceMessage(String messageAccount, int urgentUnreadVoiceMessages, int unreadVoiceMessages, int urgentReadedVoiceMessages, int readedVoiceMessages);
}
