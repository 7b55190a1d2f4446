package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jallanor.anysupport.videoedition.kms.CryptoHelper;
import net.jallanor.anysupport.videoedition.util.ByteCodec;

/**
 * Stand-in for the support servers, which can't be had here: the web server of checkip.xml, the
 * KMS that matches a session number and the relay (AP2P) that carries a remote agent's commands,
 * all on one loopback port, with a typed viewer console. It speaks the wire format that the app's
 * kms and ap2p classes read and write, using the app's own kms classes for its side of the key
 * exchange. Every frame the phone sends the viewer is printed as "ack C D".
 */
public class SupportServer implements Runnable {
	static final Charset EUC_KR = Charset.forName("EUC-KR");

	final ServerSocket listener;
	final PrintStream out;
	/** The checkip.xml text served, as the run's file gives it. */
	public volatile String checkip;
	/** The relay address the KMS reports: its own by default. */
	public volatile String relayAddress = "127.0.0.1";
	final Map<Integer, Integer> serverNumbers = new HashMap<Integer, Integer>();
	final List<Integer> refused = new ArrayList<Integer>();
	/** What the server printed, line by line, for those who wait on it. */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	volatile Link kms, relay;

	/** Listens on port of this machine's loopback address (0: a free one). */
	public SupportServer(int port, String checkip, PrintStream out) throws IOException {
		this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.checkip = checkip;
		this.out = out;
		Thread thread = new Thread(this, "support-server");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** Session numbers the KMS accepts (each gets its own server number) or refuses. */
	public synchronized void accept(int session) {
		serverNumbers.put(session, 5000 + serverNumbers.size() + 1);
	}

	public synchronized void refuse(int session) {
		refused.add(session);
	}

	public void close() throws IOException {
		listener.close();
		for (Link link : new Link[] { kms, relay }) {
			if (link != null) {
				link.socket.close();
			}
		}
	}

	@Override
	public void run() {
		while (!listener.isClosed()) {
			try {
				final Socket socket = listener.accept();
				Thread thread = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "support-connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int first = in.read();
			if (first == 'G') {
				serveHttp(socket, in);
				return;
			}
			Link link = new Link(socket, in, recvAesKey(socket, in, first));
			// KMS and relay clients are told apart by their first message's code
			byte[] head = new byte[2];
			in.readFully(head);
			short code = ByteCodec.readShort(link.crypto.decryptAes(head.clone()), 0);
			if (code == 870) {
				serveKms(link);
			} else if (code == 630) {
				byte[] rest = new byte[50];
				in.readFully(rest);
				byte[] message = new byte[52];
				System.arraycopy(head, 0, message, 0, 2);
				System.arraycopy(rest, 0, message, 2, 50);
				int serverNum = ByteCodec.readInt(link.crypto.decryptAes(message), 2);
				link.crypto = createAesKey(socket, in);
				serveRelay(link, serverNum);
			} else {
				print("unknown first message " + code);
			}
		} catch (IOException e) {
			// the phone went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	void serveHttp(Socket socket, DataInputStream in) throws IOException {
		StringBuilder request = new StringBuilder("G");
		int c;
		while (!request.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
			request.append((char) c);
		}
		boolean found = request.toString().startsWith("GET /checkip.xml ");
		byte[] body = (found ? checkip : "not found").getBytes(StandardCharsets.UTF_8);
		OutputStream output = socket.getOutputStream();
		output.write(((found ? "HTTP/1.0 200 OK\r\nContent-Type: text/xml" : "HTTP/1.0 404 Not Found")
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		output.write(body);
		output.flush();
	}

	/** The phone sends its public key and a space; it gets an AES key and IV under that key. */
	CryptoHelper recvAesKey(Socket socket, DataInputStream in, int first) throws IOException {
		StringBuilder phoneKey = new StringBuilder();
		for (int c = first; c != ' '; c = in.read()) {
			if (c < 0) {
				throw new IOException("no public key");
			}
			phoneKey.append((char) c);
		}
		CryptoHelper crypto = newCrypto();
		String keyInfo = crypto.getKeyInfo();
		socket.getOutputStream().write(crypto.encryptRsa(phoneKey.toString(), keyInfo).getBytes(StandardCharsets.US_ASCII));
		crypto.setAesKey(keyInfo);
		return crypto;
	}

	/** The relay sends its own public key; the phone answers with its AES key and IV under it. */
	CryptoHelper createAesKey(Socket socket, DataInputStream in) throws IOException {
		CryptoHelper crypto = newCrypto();
		crypto.generateKeys();
		socket.getOutputStream().write(crypto.getPublicKey().getBytes(StandardCharsets.US_ASCII));
		byte[] answer = new byte[256];
		in.readFully(answer);
		crypto.setAesKey(crypto.decryptRsa(crypto.getPrivateKey(), new String(answer, StandardCharsets.US_ASCII)));
		return crypto;
	}

	static CryptoHelper newCrypto() throws IOException {
		try {
			return new CryptoHelper();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	void serveKms(Link link) throws IOException {
		link.send(message(2, 871));
		int session = ByteCodec.readInt(link.read(6), 2);
		Integer serverNum;
		synchronized (this) {
			serverNum = serverNumbers.get(session);
			if (serverNum == null) {
				link.send(message(2, refused.contains(session) ? 875 : 874));
				print("kms: session " + session + (refused.contains(session) ? " refused" : " unknown"));
				return;
			}
		}
		link.send(message(2, 873));
		link.read(52); // 824: the phone's address and model
		byte[] info = message(147, 832);
		ByteCodec.writeString("Support", info, 2);
		byte[] number = message(52, 835);
		ByteCodec.writeInt(number, 2, serverNum);
		ByteCodec.writeInt(number, 6, 1);
		byte[] n2n = message(72, 841);
		ByteCodec.writeString("127.0.0.1", n2n, 22);
		link.send(info, number, n2n);
		link.read(72); // 842
		link.send(message(52, 851));
		link.read(68); // 421
		link.send(message(72, 431));
		link.read(68); // 432
		byte[] relayInfo = message(72, 441);
		ByteCodec.writeString(relayAddress, relayInfo, 22);
		ByteCodec.writeShort(relayInfo, 38, (short) getPort());
		link.send(relayInfo);
		print("kms: session " + session + " joined as server " + serverNum);
		kms = link;
		// held open until the phone closes it; "delete" sends 472 on it
		while (link.in.read() >= 0) {
		}
	}

	void serveRelay(Link link, int serverNum) throws IOException {
		print("relay: server " + serverNum + " connected");
		relay = link;
		try {
			while (true) {
				byte[] frame = link.readFrame();
				print(frame.length == 1 && frame[0] == 37 ? "client end"
						: frame.length == 2 ? "ack " + frame[0] + " " + frame[1] : "frame " + Arrays.toString(frame));
			}
		} catch (IOException e) {
			print("relay: closed");
		}
	}

	static byte[] message(int size, int code) {
		byte[] message = new byte[size];
		ByteCodec.writeShort(message, 0, (short) code);
		return message;
	}

	void print(String line) {
		received.add(line);
		out.println("server: " + line);
	}

	/**
	 * A typed viewer command: start, stop, focus, flash 0|1, drawmode 0|1, mute 0|1, agent 0|1,
	 * camera, guide N, chat TEXT, resolution 0|1|2, rotate, record 0|1|2, audio 0|1, grid W H,
	 * draw CMD X1 Y1 X2 Y2 WIDTH COLOUR, drop, delete.
	 */
	public void viewer(String line) throws IOException {
		String[] words = line.trim().split(" ");
		String command = words[0];
		if (command.equals("delete")) {
			kms.send(message(72, 472));
			return;
		}
		if (command.equals("drop")) {
			relay.socket.close();
			return;
		}
		int data = words.length > 1 && words[1].matches("-?\\d+") ? Integer.parseInt(words[1]) : 0;
		int[] types = { 0, 2, 4, 6, 8, 10, 14, 16, 18, 24, 26, 28, 30 };
		List<String> names = Arrays.asList("start", "stop", "focus", "flash", "drawmode", "mute", "agent", "camera",
				"guide", "resolution", "rotate", "record", "audio");
		byte[] frame;
		if (command.equals("chat")) {
			byte[] text = line.trim().substring(4).trim().getBytes(EUC_KR);
			frame = new byte[4 + text.length + 1];
			frame[0] = 22;
			ByteCodec.writeShort(frame, 2, (short) (text.length + 1));
			System.arraycopy(text, 0, frame, 4, text.length);
		} else if (command.equals("grid") || command.equals("draw")) {
			frame = new byte[18];
			frame[0] = 20;
			if (command.equals("grid")) {
				ByteCodec.writeShort(frame, 2, (short) 12);
				ByteCodec.writeShort(frame, 4, Short.parseShort(words[1]));
				ByteCodec.writeShort(frame, 6, Short.parseShort(words[2]));
			} else {
				// cmd, y1 (top), y2 (bottom), x1 (left), x2 (right), thickness, colour
				int[] order = { 1, 3, 5, 2, 4, 6 };
				for (int i = 0; i < order.length; i++) {
					ByteCodec.writeShort(frame, 2 + 2 * i, Short.parseShort(words[order[i]]));
				}
				ByteCodec.writeInt(frame, 14, (int) Long.parseLong(words[7]));
			}
		} else if (names.contains(command)) {
			frame = new byte[] { (byte) types[names.indexOf(command)], (byte) data };
		} else {
			throw new IOException("unknown viewer command: " + line);
		}
		relay.sendFrame(frame);
	}

	/** One connection after its key exchange: every message is AES-encrypted on its own. */
	static class Link {
		final Socket socket;
		final DataInputStream in;
		CryptoHelper crypto;

		Link(Socket socket, DataInputStream in, CryptoHelper crypto) {
			this.socket = socket;
			this.in = in;
			this.crypto = crypto;
		}

		byte[] read(int size) throws IOException {
			byte[] message = new byte[size];
			in.readFully(message);
			return crypto.decryptAes(message);
		}

		/** Sends messages in one write, each encrypted on its own. */
		synchronized void send(byte[]... messages) throws IOException {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			for (byte[] message : messages) {
				all.write(crypto.encryptAes(message));
			}
			socket.getOutputStream().write(all.toByteArray());
		}

		synchronized void sendFrame(byte[] payload) throws IOException {
			byte[] length = new byte[4];
			ByteCodec.writeInt(length, 0, payload.length);
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			all.write(length);
			all.write(crypto.encryptAes(payload));
			socket.getOutputStream().write(all.toByteArray());
		}

		byte[] readFrame() throws IOException {
			byte[] length = new byte[4];
			in.readFully(length);
			return read(ByteCodec.readInt(length, 0));
		}
	}
}
