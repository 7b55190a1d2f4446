package net.jallanor.anysupport.videoedition.ap2p;

import android.content.Context;

import java.io.IOException;

import net.jallanor.anysupport.videoedition.MyApplication;
import net.jallanor.anysupport.videoedition.core.VideoEditionService;
import net.jallanor.anysupport.videoedition.kms.BlastSocket;
import net.jallanor.anysupport.videoedition.kms.CryptMode;
import net.jallanor.anysupport.videoedition.messaging.MessageListener;
import net.jallanor.anysupport.videoedition.util.ByteCodec;
import net.jallanor.anysupport.videoedition.util.Logger;

public class AP2PConnection {
    MyApplication application;
    public static int serverNum;
    private volatile boolean connected;
    private MessageListener observer;
    private BlastSocket socket;
    private ReceiveThread receiveThread;

    public AP2PConnection(String host, int port, Context context) {
        this.connected = false;
        this.socket = null;
        this.application = (MyApplication)context.getApplicationContext();
    }

    private byte[] readPayload(short length) throws IOException {
        byte[] buffer = new byte[length];
        this.socket.receive(buffer);
        return buffer;
    }

    private synchronized void writeAck(char command, char data) throws IOException {
        byte[] ack = new byte[]{(byte)(command & 255), (byte)(data & 255)};
        this.socket.writeFrame(ack);
        Logger.debug("AP2PConnection", "ack[0] : " + ack[0] + ", ack[1] : " + ack[1]);
    }

    private byte[] readHeader() throws IOException {
        byte[] header = new byte[2];
        this.socket.receive(header);
        return header;
    }

    private synchronized void closeSocket() {
        try {
            this.socket.close();
            Logger.verbose("AP2PConnection", "AP2P Socket closed");
            Logger.verboseOff("AP2PConnection", "AP2P Socket closed");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized int connect(int newServerNum, String host, int port) {
        int result = -1;

        try {
            Logger.verbose("AP2PConnection", String.format("lsc, [Host->AP2P] Server IP : %s / Server Port : %d / ServerNum : %d", host, port, serverNum));
            Logger.verboseOff("AP2PConnection", String.format("lsc, [Host->AP2P] Server IP : %s / Server Port : %d / ServerNum : %d", host, port, serverNum));
            serverNum = newServerNum;
            this.socket = new BlastSocket(host, port);
            this.socket.initCrypt(CryptMode.BLASTSOCK_CRYPT_RECVAESKEY);
            // 52-byte handshake packet carrying the server number in little-endian order
            byte[] handshake = new byte[52];
            handshake[0] = 118;
            handshake[1] = 2;
            handshake[2] = (byte)(serverNum & 255);
            handshake[3] = (byte)(serverNum >> 8 & 255);
            handshake[4] = (byte)(serverNum >> 16 & 255);
            handshake[5] = (byte)(serverNum >> 24 & 255);
            handshake[6] = 0;
            handshake[7] = 0;
            if (!this.socket.write(handshake)) {
                Logger.verbose("AP2PConnection", "lsc, [Host->AP2P] Connection Error (sn)");
                Logger.verboseOff("AP2PConnection", "lsc, [Host->AP2P] Connection Error (sn)");
            } else {
                Logger.verbose("AP2PConnection", String.format("lsc, [HOST -> AP2P] send (%d) ok", 630));
                if (!this.socket.initCrypt(CryptMode.BLASTSOCK_CRYPT_CREATEAESKEY)) {
                    Logger.verbose("AP2PConnection", "lsc, [Host->AP2P] Connection Error (crypt)");
                } else {
                    Logger.verbose("AP2PConnection", "lsc, [HOST -> AP2P] crypt ok");
                    this.connected = true;
                    this.receiveThread = new ReceiveThread(this);
                    Logger.verbose("AP2PConnection", "lsc, [HOST -> AP2P] thread start1");
                    this.receiveThread.start();
                    Logger.verbose("AP2PConnection", "lsc, [HOST -> AP2P] thread start2");
                    result = 0;
                }

            }
        } catch (Exception e) {
            Logger.error("AP2PConnection", "lsc, [Host->AP2P] Connection Error " + e.getMessage());
            Logger.warnOff("AP2PConnection", "lsc, [Host->AP2P] Connection Error " + e.getMessage());
        }

        return result;
    }

    public void receiveLoop() throws IOException {
        try {
            while (this.connected) {
                byte[] header = this.readHeader();
                char msgType = (char)header[0];
                Logger.verbose("AP2PConnection", String.format("lsc, [Viewer -> Host] msgType : %d", Integer.valueOf(msgType)));
                // GUIDE_CHAT carries a length-prefixed payload, DRAWBOARD_DATA a fixed 16-byte one
                byte[] chatPayload = null;
                short chatLength = 0;
                if (msgType == 22) {
                    chatLength = ByteCodec.readShort(this.readHeader(), 0);
                    chatPayload = this.readPayload(chatLength);
                }

                byte[] drawPayload = null;
                if (msgType == 20) {
                    drawPayload = this.readPayload((short) 16);
                }

                switch(msgType) {
                    case 0:
                        Logger.debug("AP2PConnection", "START_VIDEO");
                        this.notifyObserver('\u0000');
                        break;
                    case 2:
                        Logger.debug("AP2PConnection", "STOP_VIDEO");
                        this.notifyObserver('\u0002');
                        break;
                    case 4:
                        Logger.debug("AP2PConnection", "AUTO_FOCU");
                        this.notifyObserver('\u0004');
                        break;
                    case 6:
                        Logger.debug("AP2PConnection", "FLASH");
                        this.dispatchMessage('\u0006', header);
                        break;
                    case 8:
                        Logger.debug("AP2PConnection", "DRAWBOARD");
                        this.dispatchMessage('\b', header);
                        break;
                    case 10:
                        Logger.debug("AP2PConnection", "VIDEO_MUTE");
                        this.dispatchMessage('\n', header);
                        break;
                    case 14:
                        Logger.debug("AP2PConnection", "AGENT_SHOW");
                        this.dispatchMessage('\u000e', header);
                        break;
                    case 16:
                        Logger.debug("AP2PConnection", "SWITCH_CAMERA");
                        this.notifyObserver('\u0010');
                        break;
                    case 18:
                        Logger.debug("AP2PConnection", "GUIDE_IMAGE");
                        this.dispatchMessage('\u0012', header);
                        break;
                    case 20:
                        Logger.debug("AP2PConnection", "DRAWBOARD_DATA");
                        this.dispatchMessage('\u0014', drawPayload);
                        break;
                    case 22:
                        Logger.debug("AP2PConnection", "GUIDE_CHAT");
                        this.dispatchMessageWithSize('\u0016', chatPayload, chatLength);
                        break;
                    case 24:
                        Logger.debug("AP2PConnection", "RESOLUTION_CHANGE");
                        this.dispatchMessage('\u0018', header);
                        break;
                    case 26:
                        Logger.debug("AP2PConnection", "CHANGE_FRAME_ROTATION");
                        this.notifyObserver('\u001a');
                        break;
                    case 28:
                        this.dispatchMessage('\u001c', header);
                        break;
                    case 30:
                        Logger.debug("AP2PConnection", "AUDIO_MUTE");
                        this.dispatchMessage('\u001e', header);
                        break;
                    case 100:
                        Logger.debug("AP2PConnection", "DEFAULT_VALUE");
                        this.notifyObserver('d');
                }
            }
        } catch (Exception e) {
            if (this.connected) {
                this.connected = false;
                Logger.debug("AP2PConnection", "lsc, Viewer's abnormal termination");
                Logger.errorOff("AP2PConnection", "lsc, Viewer's abnormal termination");
                if (this.application.isVideoReady()) {
                    Logger.debug("AP2PConnection", "lsc, Viewer's abnormal termination 연결되고난후");
                    this.notifyObserver('5');
                } else {
                    Logger.debug("AP2PConnection", "lsc, Viewer's abnormal termination 연결중일때");
                    this.notifyObserver('4');
                }
            }

            throw e;
        } finally {
            Logger.verbose("AP2PConnection", "Closing VNC Connection");
            Logger.verboseOff("AP2PConnection", "Closing VNC Connection");
            this.disconnect();
        }

    }

    public void notifyObserver(char msgType) {
        Logger.debug("AP2PConnection", "AP2pConnection notify!");
        Logger.errorOff("AP2PConnection", "AP2pConnection notify!");
        this.observer.onStringMessage(msgType, "");
    }

    public void sendAck(char command, char data) {
        try {
            this.writeAck(command, data);
        } catch (Exception e) {
            Logger.error("AP2PConnection", "sendAckMsg Exception : " + e.getMessage());
            Logger.warnOff("AP2PConnection", "sendAckMsg Exception : " + e.getMessage());
            e.printStackTrace();
        }

    }

    public void dispatchMessage(char msgType, byte[] data) {
        Logger.debug("AP2PConnection", "AP2pConnection notifyObserversWithMsg!");
        Logger.errorOff("AP2PConnection", "AP2pConnection notifyObserversWithMsg!");
        short kind = ByteCodec.readShort(data, 0);
        if (kind == 12) {
            VideoEditionService.setGridSize(ByteCodec.readShort(data, 2), ByteCodec.readShort(data, 4));
        } else {
            this.observer.onByteMessage(msgType, data);
        }

    }

    public void dispatchMessageWithSize(char msgType, byte[] data, short size) {
        this.observer.onBinaryMessage(msgType, data, size);
    }

    public void setObserver(MessageListener listener) {
        this.observer = listener;
    }

    public void disconnect() {
        if (this.connected) {
            this.connected = false;
        }

        this.closeSocket();
    }

    public void removeObserver(MessageListener listener) {
        this.observer = null;
    }

    public synchronized void sendClientEnd() {
        try {
            Logger.info("AP2PConnection", "lsc, writeClientEnd");
            byte[] frame = new byte[]{37};
            this.socket.writeFrameB(frame);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("AP2PConnection", "lsc, writeClientEnd" + e.toString());
            Logger.warnOff("AP2PConnection", "lsc, writeClientEnd" + e.toString());
        }

    }

    public boolean isConnected() {
        return this.connected;
    }
}
