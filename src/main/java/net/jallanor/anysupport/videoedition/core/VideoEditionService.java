package net.jallanor.anysupport.videoedition.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.portsip.PortSipSdk;

import net.jallanor.anysupport.videoedition.MyApplication;
import net.jallanor.anysupport.videoedition.ServerInfo;
import net.jallanor.anysupport.videoedition.VideoActivity;
import net.jallanor.anysupport.videoedition.ap2p.AP2PConnection;
import net.jallanor.anysupport.videoedition.kms.KMSConnection;
import net.jallanor.anysupport.videoedition.kms.SessionListener;
import net.jallanor.anysupport.videoedition.messaging.MessageListener;
import net.jallanor.anysupport.videoedition.util.ByteCodec;
import net.jallanor.anysupport.videoedition.util.KscText;
import net.jallanor.anysupport.videoedition.util.Logger;

public class VideoEditionService extends Service implements MessageListener, SessionListener {
    // I/O
	/** Kms */
    KMSConnection kms;

	/** Ap2p */
	AP2PConnection ap2p;
	
	String serverIp;
	private String userName = "";

	
	int ap2pPort = ServerInfo.getPort();
	private final char msgCode0 = 0x00;
	private final char msgCode1 = 0x01;
	private final char msgCode2 = 0x02;

	public static float scaleWidth = 0.0F;
	public static float scaleHeight = 0.0F;
	public static int remoteWidth = 0;
	public static int remoteHeight = 0;

	/**
	 * Held by this app alone (signature): the app's receivers take broadcasts from holders only, and
	 * the session's messages from the relay and the KMS reach holders only.
	 */
	public static final String MESSAGE_PERMISSION = "net.jallanor.anysupport.videoedition.permission.MESSAGE";
	
	private BroadcastReceiver loginReceiver = null;

    // for Broadcast
    final RemoteCallbackList<IVideoEditionServiceCallback> callbacks = new RemoteCallbackList<IVideoEditionServiceCallback>();
    private final IVideoEditionServiceStub binder = new ServiceBinder(this); 
	
	public static void setGridSize(short width, short height) {
		remoteWidth = width;
		remoteHeight = height;
		scaleWidth = (float)VideoActivity.screenWidth / remoteWidth;
		scaleHeight = (float)VideoActivity.screenHeight / remoteHeight;
		VideoActivity.drawView.onGridSizeChanged();
	}

	private void registerLoginReceiver() {
		if (loginReceiver == null){
			// 브로드캐스트 리시버가 수신할 action(string)들을 등록.
			IntentFilter commandDataIntentFilter = new IntentFilter();
			commandDataIntentFilter.addAction("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
			// receiver(CommandReceiver) 객체생성
			loginReceiver = new CommandReceiver(this);
			// 등록
			registerReceiver(loginReceiver, commandDataIntentFilter, MESSAGE_PERMISSION, null);
		}
	}

	private void unregisterLoginReceiver() {
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
	}

    @Override
    public void onSessionDeleted() {
		Logger.debug("VideoEditionService", "lsc, onSessionDeleted");
        Logger.errorOff("VideoEditionService", "lsc, onSessionDeleted");
        onStringMessage('-', "");
    }

    @Override
    public void onError() {
    }
    @Override
    public void onStringMessage(char msgCode, String msg) {
		Logger.debug("VideoEditionService", "lsc, mService update : " + msgCode);
        switch (msgCode) {
            case '\0':
            case '4':
            case 'c':
            case 'd':
                broadcastCode(msgCode);
                break;

            case '\2':
            case '-':
            case '\20':
            case '\32':
            case '\4':
            case '5':
                broadcastText(msgCode, msg);
                break;

            default:
		}
    }
    @Override
    public void onByteMessage(char msgCode, byte msg[]) {
		Logger.debug("VideoEditionService", "lsc, broadcastMsg");
        Logger.errorOff("VideoEditionService", "lsc, broadcastMsg");
        broadcastBytes(msgCode, msg);
    }
    @Override
    public void onBinaryMessage(char msgCode, byte msg[], short dataByte) {
		broadcastChat(msgCode, msg, dataByte);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (MyApplication) this.getApplicationContext();
        sipSdk = app.getSipSdk();

        kms = new KMSConnection();
        kms.setListener(this);

        ap2p = new AP2PConnection(userName, ap2pPort, this);
        ap2p.setObserver(this);

		registerLoginReceiver();
    }

	@Override
	public void onDestroy() {
        kms.disconnect();
        if (ap2p.isConnected()) {
            ap2p.disconnect();
        }
        ap2p.removeObserver(this);
		unregisterLoginReceiver();
        super.onDestroy();
    }

    public void broadcastCode(char msgCode) {
		Logger.debug("VideoEditionService", "lsc, broadcastM()");
        Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE");
	    intent.putExtra("value", msgCode);
	    sendBroadcast(intent, MESSAGE_PERMISSION);
    }

	public void broadcastText(char msgCode, String msg) {
		Logger.debug("VideoEditionService", "lsc, broadcastMV()");
		Intent intent = new Intent("net.jallanor.videoeditionandroid.ACTION_MASSAGE");
		intent.putExtra("value", msgCode);
		intent.putExtra("massage", msg);
		sendBroadcast(intent, MESSAGE_PERMISSION);
	}

	public void broadcastBytes(char msgCode, byte[] msg) {
		Intent intent = new Intent("net.jallanor.videoeditionandroid.ACTION_MASSAGE");

		intent.putExtra("value", msgCode);
		Logger.debug("VideoEditionService", "lsc, broadcastMsg in");
		switch(msgCode) {
		case '\b':
		case '\n':
		case '\u0018':
		case '\036':
		case '\016':
		case '\034':
		case '\u0006':
		case '\u0012':
			if (msg != null && msg.length > 1) {
				intent.putExtra("data", (char) msg[1]);
			}
			break;

        case '\u0014':
            Logger.debug("VideoEditionService", "lsc, broadcastMsg case DRAWBOARD_DATA");
			if (msg == null || msg.length < 16) {
				break;
			}

			short command = ByteCodec.readShort(msg, 0);
			short top = ByteCodec.readShort(msg, 2);
			short bottom = ByteCodec.readShort(msg, 4);
			short left = ByteCodec.readShort(msg, 6);
			short right = ByteCodec.readShort(msg, 8);
			short thickness = ByteCodec.readShort(msg, 10);
			int color = ByteCodec.readInt(msg, 12);

            top = (short) (scaleHeight * top);
            bottom = (short) (scaleHeight * bottom);
            left = (short) (scaleWidth * left);
            right = (short) (scaleWidth * right);

			intent.putExtra("cmd", command);
			intent.putExtra("left", left);
			intent.putExtra("top", top);
			intent.putExtra("right", right);
			intent.putExtra("bottom", bottom);
			intent.putExtra("width", thickness);
			intent.putExtra("color", color);

            Logger.debug("VideoEditionService", "broadcastMsg case DRAWBOARD_DATA end");
            StringBuilder sb = new StringBuilder();
            sb.append("Draw Start :").append(" ");
            sb.append(command).append(" ");
            sb.append(left).append(" ");
            sb.append(top).append(" ");
            sb.append(right).append(" ");
            sb.append(bottom).append(" ");
            sb.append(thickness).append(" ");
            Logger.debug("VideoEditionService", sb.toString());
		}
		Logger.debug("VideoEditionService", "lsc, Send to Video intent");
		sendBroadcast(intent, MESSAGE_PERMISSION);
	}

    public void broadcastChat(char msgCode, byte[] msg, short dataByte) {
		Intent intent = new Intent("net.jallanor.videoeditionandroid.ACTION_MASSAGE");
		intent.putExtra("value", msgCode);
		switch(msgCode) {
		case 22:
			intent.putExtra("massage", KscText.readKscString(msg, 0, dataByte));
			break;
		}
		Logger.debug("VideoEditionService", "lsc, Send to Chat intent");
		sendBroadcast(intent, MESSAGE_PERMISSION);
    }

	MyApplication app;
	PortSipSdk sipSdk;

}
