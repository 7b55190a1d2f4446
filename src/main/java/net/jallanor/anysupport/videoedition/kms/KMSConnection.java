/*
 * Connects to the server address loaded through ServerInfo and runs a fixed handshake of short
 * message codes and fixed-size packets. Once the final reply is accepted, it starts a
 * ReceiveThread that keeps reading packets. connect, disconnect and receivePacket share the socket
 * and the volatile connected flag: connect sets the flag only after the whole handshake succeeds,
 * disconnect clears it before closing the socket, and the reader thread stops once it sees it
 * false. Read-loop events reach the SessionListener, so setListener should be called before
 * connect succeeds.
 */
package net.jallanor.anysupport.videoedition.kms;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import net.jallanor.anysupport.videoedition.ServerInfo;
import net.jallanor.anysupport.videoedition.util.ByteCodec;
import net.jallanor.anysupport.videoedition.util.Logger;

public class KMSConnection {
	public BlastSocket socket;
	ReceiveThread receiveThread;

	private SessionListener listener;

	private String serverIp;
	/**
	 * Overwritten from ServerInfo in connect before any socket is opened.
	 */
	private int serverPort = 7001;
	private String ip;
	private String serverName;
	private String serverCode;
	private String serverInfo;
	private int serverNum;
	private String model;
	/**
	 * Keeps 7002 until the last handshake reply sets it, and it is logged with that value before
	 * then.
	 */
	private int ap2pServerPort = 7002;
	private String relayIp;
	/**
	 * Ends up holding the last address read in the list loop, which is the one sent back in the
	 * 842 packet.
	 */
	private String n2nAddr;
	private String ap2pServerIp;
	private String serverDesc;


	/**
	 * Read by ReceiveThread without locking, hence volatile. When it is false, the reader loop
	 * returns.
	 */
	volatile boolean connected = false;

	/**
	 * Returns the server number on success, -1 if the server is unreachable,
	 * -2 / -4 on authentication failure and -3 on a protocol error.
	 */
	public synchronized int connect(final int connectionId, Context context) {
		Logger.debug("KMSConnection", "lsc, kmsConnect Start");
		
		if (!ServerInfo.loadServerInfo(context)) {
			Logger.verbose("KMSConnection", "getServerInfo: Failed");
			return -1;
		}
		Logger.error("KMSConnection", "lsc, kmsConnect Start");
		Logger.warnOff("KMSConnection", "lsc, kmsConnect Start");
		serverIp = ServerInfo.getIp();
		serverPort = ServerInfo.getPort();

		Logger.verbose("KMSConnection", String.format("Server IP : %s / Server Port : %d", serverIp, serverPort));

		Logger.error("KMSConnection", "lsc, Connecting to KMS " + serverIp + ", port " + serverPort + "..." + connectionId);

		// connectSocket also stores the socket's local address in ip, which later goes into the
		// 824 and 421 packets.
		if (!connectSocket(serverIp, serverPort)) {
			return -1;
		}

		try {
			Logger.verbose("KMSConnection", "[KMS] try connecting to server");

			// This 60000 timeout covers the handshake reads and is replaced by 0 once the 421
			// packet is sent.
			socket.setTimeout(60000);
			socket.initCrypt(CryptMode.BLASTSOCK_CRYPT_RECVAESKEY);

			Logger.verbose("KMSConnection", "[KMS] crypt init ok");

			socket.writeShort((short) 870);
			Logger.verbose("KMSConnection", String.format("[HOST -> KMS] send (%d) ok", 870));

			short msg = (short) socket.readShort();
			if (871 != msg) {
				Logger.verbose("KMSConnection", String.format("invalid (%d) error", msg));

				return -3;
			}

			Logger.verbose("KMSConnection", String.format("[KMS -> HOST] recv (%d) ok", msg));

			Logger.error("Park", "[KMS] NMS_CS_MOBILE_START_OK");
			// Six bytes: the 2-byte code at offset 0, then the 4-byte connectionId at offset 2.
			byte[] sendBuf = new byte[6];
			ByteCodec.writeShort(sendBuf, 0, (short) 872);
			ByteCodec.writeInt(sendBuf, 2, connectionId);
			socket.write(sendBuf);
			Logger.verbose("KMSConnection", String.format("[HOST -> KMS] send (%d) ok", 872));

			msg = (short) socket.readShort();
			
			// 873 continues the handshake, 875 returns -4 and any other code returns -2. Both
			// error returns pass through finally, which disconnects.
			switch (msg) {
			case 873:
				Logger.verbose("KMSConnection", String.format("[KMS -> HOST] recv (%d) ok", msg));
				Logger.error("Park", "[KMS] NMS_CS_MOBILE_AUTHENTICATE OK");
				// 52-byte layout: code at 0, local ip at 2, model at 18, and the value 100 (logged
				// as ostype) at 38; the bytes after 40 stay zero.
				byte[] sendAuthenticateBuf = new byte[52];
				model = Build.MODEL;
				ByteCodec.writeShort(sendAuthenticateBuf, 0, (short) 824);
				ByteCodec.writeString(ip, sendAuthenticateBuf, 2);
				ByteCodec.writeString(model, sendAuthenticateBuf, 18);
				ByteCodec.writeShort(sendAuthenticateBuf, 38, (short) 100);
				socket.write(sendAuthenticateBuf);
				Logger.verbose("KMSConnection",
						String.format("[HOST -> KMS] send (%d) )ok [ip : %s][comName : %s][ostype : %d]", 824,
								ip, model, 100));
				// Layout: code at 0, then four strings at offsets 2, 32, 62 and 97 with lengths
				// 30, 30, 15 and 50. The last string ends exactly at byte 147, and bytes 77..96
				// are not read.
				byte[] authenticateReply = new byte[147];
				authenticateReply = socket.read(authenticateReply);
				int readMsg = ByteCodec.readShort(authenticateReply, 0);
				if (832 != readMsg) {
					Logger.verbose("KMSConnection", String.format("[KMS -> HOST] invalid (%d) error", readMsg));
					return -3;
				}
				serverName = ByteCodec.readKscString(authenticateReply, 2, 30);
				serverDesc = ByteCodec.readKscString(authenticateReply, 32, 30);
				serverCode = ByteCodec.readKscString(authenticateReply, 62, 15);
				serverInfo = ByteCodec.readKscString(authenticateReply, 97, 50);
				Logger.verbose("KMSConnection", String.format("[KMS -> HOST] recv (%d) ok", readMsg));
				byte[] replyBuf = new byte[52];
				replyBuf = socket.read(replyBuf);
				readMsg = ByteCodec.readShort(replyBuf, 0);
				if (835 != readMsg) {
					Logger.verbose("KMSConnection", String.format("[KMS -> HOST] invalid (%d) error", readMsg));
					return -3;
				}
				// Offset 2 holds serverNum, the value connect returns on success. Offset 6 holds
				// how many 72-byte address records follow.
				serverNum = ByteCodec.readInt(replyBuf, 2);
				int n2nServerNum = ByteCodec.readInt(replyBuf, 6);
				Logger.verbose("KMSConnection",
						String.format("[KMS -> HOST] recv (%d) )ok [servernum : %d]", readMsg, serverNum));
				Logger.verbose("KMSConnection",
						String.format("[KMS -> HOST] recv (%d) )ok [n2nserver_num : %d]", readMsg, n2nServerNum));
				Logger.error("Park", "[KMS] NMS_CS_WEB_SERVER_NUM OK");
				Logger.warnOff("Park", "[KMS] NMS_CS_WEB_SERVER_NUM OK");
				
				ArrayList<String> n2nIPArray = new ArrayList<String>();
				byte[] recordBuf = new byte[72];
				// One record is read per announced server, and any record whose code is not 841
				// aborts with -3. A count of 0 or less skips the loop and leaves n2nAddr
				// unchanged.
				for (int i = 0; i < n2nServerNum; i++) {
					recordBuf = socket.read(recordBuf);
					readMsg = ByteCodec.readShort(recordBuf, 0);
			
					if (841 != readMsg) {
						Logger.verbose("KMSConnection", String.format("[KMS -> HOST] invalid (%d) error", readMsg));
						return -3;
					}

					n2nAddr = ByteCodec.readKscString(recordBuf, 22, 16);
					n2nIPArray.add(n2nAddr);

					Logger.verbose("KMSConnection", String.format("[KMS -> HOST] recv (%d) )ok [N2NAddr : %s]", readMsg, n2nAddr));
				}
				Logger.error("Park", "[KMS] NMS_CS_WEB_N2N_LIST OK");
				
				Logger.verbose("KMSConnection", String.format("m_ap2pServerIP : %s, m_ap2pServerPort : %d", ap2pServerIp, ap2pServerPort));

				
				// A new zeroed buffer means the outgoing 842 packet carries only the code and
				// address, not leftover bytes from the last record read.
				recordBuf = new byte[72];
				ByteCodec.writeShort(recordBuf, 0, (short) 842);
				ByteCodec.writeString(n2nAddr, recordBuf, 22);
				socket.write(recordBuf);
				Logger.verbose("KMSConnection", String.format("[HOST -> KMS] send (%d) ok [N2NAddr : %s]", 842,
						n2nAddr));
				replyBuf = new byte[52];
				readMsg = ByteCodec.readShort(socket.read(replyBuf), 0);
				if (851 != readMsg) {
					Logger.verbose("KMSConnection", String.format("[KMS -> HOST] invalid (%d) error", readMsg));
					return -3;
				}
				Logger.verbose("KMSConnection", String.format("[KMS -> HOST] recv (%d) ok", readMsg));
				Logger.error("Park", "[KMS] NMS_CS_WEB OK");
				// 68-byte layout: serverNum at 2, local ip at 32, model at 48.
				sendBuf = new byte[68];
				ByteCodec.writeShort(sendBuf, 0, (short) 421);
				ByteCodec.writeInt(sendBuf, 2, serverNum);
				ByteCodec.writeString(ip, sendBuf, 32);
				ByteCodec.writeString(model, sendBuf, 48);
				socket.write(sendBuf);
				Logger.verbose("KMSConnection", String.format("[HOST -> KMS] send (%d) ok", 421));
				// From here on the timeout is 0 instead of 60000, and the reader thread's reads on
				// this socket keep that setting.
				socket.setTimeout(0);
				
				Logger.error("Park", "[KMS] NMS_CS_TCP_KEEP_CONNECTION OK");
				sendBuf = new byte[72];
				readMsg = ByteCodec.readShort(socket.read(sendBuf), 0);

				// Either 431 or 470 lets the handshake go on.
				if ((431 != readMsg)
						&& (470 != readMsg)) {
					Logger.verbose("KMSConnection", String.format("[KMS -> HOST] invalid (%d) error", readMsg));
					return -3;
				}
				Logger.error("Park", "[KMS] NMS_CS_TCP_VIEWER_CONNECT OK");
				sendBuf = new byte[68];
	
				ByteCodec.writeShort(sendBuf, 0, (short) 432);
				// (short) 0xFFFFFFFF is -1, so bytes 2..3 carry 0xFFFF; offset 4 then gets the int
				// 0.
				ByteCodec.writeShort(sendBuf, 2, (short) 0xFFFFFFFF);
				ByteCodec.writeInt(sendBuf, 4, 0);

				socket.write(sendBuf);
				Logger.verbose("KMSConnection", String.format("[HOST -> KMS] send (%d) ok", 432));
				sendBuf = new byte[72];
	
				sendBuf = socket.read(sendBuf);
				readMsg = ByteCodec.readShort(sendBuf, 0);
				
				// relayIp is read before the code check, from the same offset 22 as ap2pServerIp,
				// so both hold the same string.
				relayIp = ByteCodec.readKscString(sendBuf, 22, 16);
	
				if ((443 != readMsg)
						&& (441 != readMsg)
						&& (442 != readMsg)) {
					Logger.verbose("KMSConnection", String.format("invalid (%d) error", readMsg));
					return -3;
				}
	
				ap2pServerIp = ByteCodec.readKscString(sendBuf, 22, 16);
				ap2pServerPort = ByteCodec.readShort(sendBuf, 38);
	
				Logger.verbose("KMSConnection", String.format("m_ap2pServerIP (%s) :  m_ap2pServerPort(%d) ok", ap2pServerIp,
						ap2pServerPort));
				Logger.error("KMSConnection", "[KMS] NMS_CS_TCP_CSTONMS OK");
				Logger.verbose("KMSConnection", String.format("[KMS -> HOST] recv (%d) ok", readMsg));

				// The flag is set before the thread starts because ReceiveThread returns at once
				// if it finds connected false.
				connected = true;
				receiveThread = new ReceiveThread(this);
				receiveThread.start();
				break;
			case 875:
				Logger.verbose("KMSConnection", String.format("[KMS -> HOST] authenticate permission (%d) error", msg));
				return -4;
			default:
				Logger.verbose("KMSConnection", String.format("[KMS -> HOST] authenticate (%d) error", msg));
				return -2;
			}
		} catch (Exception e) {
			// Any exception, including a failed or timed-out read, maps to -3.
			Logger.verbose("KMSConnection", e.toString());
			disconnect();
			return -3;
		} finally {
			// a handshake that did not end connected leaves no socket open
			if (!connected) {
				disconnect();
			}
		}

		// Only the 873 path reaches this line, after the reader thread has started.
		return serverNum;
	}

	public void disconnect() {
		try {
			// Clearing the flag before closing makes the reader's failing read skip onError. The
			// socket is closed before the thread check, so it is closed even if that check throws;
			// any exception here is only logged.
			connected = false;
			socket.close();
			if (receiveThread.isAlive())
				receiveThread.interrupt();
			Logger.verbose("KMSConnection", "lsc, Kms socket closed");
		} catch (Exception e) {
			Logger.verbose("KMSConnection", "lsc, " + e.toString());
			Logger.verboseOff("KMSConnection", "lsc, " + e.toString());
		}
	}

	public void setListener(SessionListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call replaces the socket field. A failed construction returns false instead of
	 * throwing.
	 */
	public synchronized boolean connectSocket(String host, int port) {
		try {
			socket = new BlastSocket(host, port);
			this.ip = socket.getLocalAddress();
			Logger.verbose("KMSConnection", String.format("socket connection success (%s:%d)", host, port));
		} catch (Exception e) {
			Logger.verbose("KMSConnection", String.format("socket connection failed (%s:%d)", host, port));
			return false;
		}
		return true;
	}

	/**
	 * Reads one fixed 72-byte packet. Only code 472 is handled; other codes are ignored. Any
	 * failure while still connected disconnects and calls listener.onError().
	 */
	public void receivePacket() {
		byte[] buf = new byte[72];

		try {
			// Each read takes exactly 72 bytes, but only the code at offset 0 is looked at.
			short msg = ByteCodec.readShort(socket.read(buf), 0);

			switch (msg) {
			case 472:
				Logger.verbose("KMSConnection", "Session Deleted");
				// This runs on the reader thread, and listener must already be set through
				// setListener.
				listener.onSessionDeleted();
				break;
			}

		} catch (Exception e) {
			// a disconnect of the app's own closes the socket under the read: no error to report
			if (connected) {
				disconnect();
				listener.onError();
			}

			Logger.verbose("KMSConnection", e.toString());
			Logger.verboseOff("KMSConnection", e.toString());
		}
	}

	/**
	 * Stays null until the last handshake reply has been parsed.
	 */
	public String getAp2pServerIp() {
		return ap2pServerIp;
	}


	public boolean isConnected() {
		return connected;
	}
}
