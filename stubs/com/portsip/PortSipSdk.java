package com.portsip;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PortSIP VoIP SDK (no registry serves it; a SIP and video engine is not rebuilt
 * here). It keeps what the app sets and tells the event sink what an engine would, computed from
 * what it was given. No network and no media: nothing is sent, captured or drawn.
 */
public class PortSipSdk {
	/** The id of the one call this stand-in places. */
	public static final long CALL_SESSION_ID = 1L;

	OnPortSIPEvent sink;
	public SurfaceView localVideoWindow, remoteVideoWindow;
	public int videoDeviceId = -1, videoOrientation, videoBitrate, videoFrameRate, videoResolution;
	public boolean aecEnabled, localVideoShown, sendingVideo;
	public boolean[] muted = new boolean[4];
	public final List<Integer> audioCodecs = new ArrayList<Integer>(), videoCodecs = new ArrayList<Integer>();
	public String user, server, callee;
	public String port;
	public boolean registered;
	public long callSession;

	public void setOnPortSIPEvent(OnPortSIPEvent sink) {
		this.sink = sink;
	}

	/**
	 * Registers user at the SIP server. Succeeds when a user, a server address and a port are
	 * given; fails otherwise, naming what is missing.
	 */
	public int register(String user, String server, String port) {
		this.user = user;
		this.server = server;
		this.port = port;
		String missing = user == null || user.isEmpty() ? "user"
				: server == null || server.isEmpty() ? "SIP server" : port == null || port.isEmpty() ? "SIP port" : null;
		registered = missing == null;
		if (registered) {
			sink.onRegisterSuccess("OK", 200);
		} else {
			sink.onRegisterFailure("No " + missing + " given", 400);
		}
		return registered ? 0 : -1;
	}

	public void unRegisterServer() {
		registered = false;
	}

	public void DeleteCallManager() {
		registered = false;
		callSession = 0;
	}

	/** Calls callee; the stand-in's callee answers at once with the media asked for. */
	public long call(String callee, boolean sendSdp, boolean videoCall) {
		if (!registered) {
			return -1;
		}
		this.callee = callee;
		callSession = CALL_SESSION_ID;
		sink.onInviteTrying(callSession);
		sink.onInviteAnswered(callSession, user, user, callee, callee, sendSdp ? "PCMU" : "", videoCall ? "H264" : "",
				sendSdp, videoCall);
		sink.onInviteConnected(callSession);
		return callSession;
	}

	public int hangUp(long sessionId) {
		if (sessionId != callSession) {
			return -1;
		}
		callSession = 0;
		sendingVideo = false;
		return 0;
	}

	public int updateCall(long sessionId, boolean audio, boolean video) {
		return sessionId == callSession ? 0 : -1;
	}

	public int sendVideo(long sessionId, boolean send) {
		sendingVideo = send && sessionId == callSession;
		return 0;
	}

	public int muteSession(long sessionId, boolean incomingAudio, boolean outgoingAudio, boolean incomingVideo,
			boolean outgoingVideo) {
		muted = new boolean[] { incomingAudio, outgoingAudio, incomingVideo, outgoingVideo };
		return 0;
	}

	public void setLocalVideoWindow(SurfaceView view) {
		localVideoWindow = view;
	}

	public int setRemoteVideoWindow(long sessionId, SurfaceView view) {
		remoteVideoWindow = view;
		return 0;
	}

	public int displayLocalVideo(boolean state) {
		localVideoShown = state;
		return 0;
	}

	public int setVideoDeviceId(int deviceId) {
		videoDeviceId = deviceId;
		return 0;
	}

	public int setVideoOrientation(int rotation) {
		videoOrientation = rotation;
		return 0;
	}

	public void clearAudioCodec() {
		audioCodecs.clear();
	}

	public int addAudioCodec(int codec) {
		audioCodecs.add(codec);
		return 0;
	}

	public void clearVideoCodec() {
		videoCodecs.clear();
	}

	public int addVideoCodec(int codec) {
		videoCodecs.add(codec);
		return 0;
	}

	public void enableAEC(boolean state) {
		aecEnabled = state;
	}

	public int setVideoBitrate(int kbps) {
		videoBitrate = kbps;
		return 0;
	}

	public int setVideoFrameRate(int frameRate) {
		videoFrameRate = frameRate;
		return 0;
	}

	public int setVideoResolution(int resolution) {
		videoResolution = resolution;
		return 0;
	}
}
