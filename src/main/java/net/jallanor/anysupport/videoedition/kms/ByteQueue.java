/*
 * A synchronized byte FIFO over a fixed array. Enqueue appends at the end and dequeue takes from
 * the front, so unread data always starts at index 0. Every method locks the instance, which lets
 * producer and consumer threads share it.
 */
package net.jallanor.anysupport.videoedition.kms;

import java.io.Serializable;

import net.jallanor.anysupport.videoedition.util.Logger;

public final class ByteQueue implements Serializable {
	private byte[] buffer;
	private byte[] tempBuffer;
	private int size;
	private String TAG = "jallanor_ByteBuffer";

	public ByteQueue() {
		this(245760);
	}

	public ByteQueue(int bufferSize) {
		buffer = new byte[bufferSize];
		tempBuffer = new byte[bufferSize];
		size = 0;
	}

	public synchronized int getSize() {
		return size;
	}

	public synchronized void enqueue(byte buf[], int size) {
		// Bytes that don't fit in the buffer are dropped and only logged.
		if (this.size + size > buffer.length) {
			Logger.error(TAG, "EnQueue Exception");
			Logger.warnOff(TAG, "EnQueue Exception");
		} else {
			System.arraycopy(buf, 0, buffer, this.size, size);
			this.size += size;
		}
	}

	public synchronized void dequeue(byte buf[], int size) {
		// If fewer bytes are queued than asked for, nothing is copied and buf is left unchanged;
		// the shortfall is only logged.
		if (this.size < size) {
			Logger.error(TAG, "DeQueue Exception");
		} else {
			byte[] retBuf = new byte[size];
			System.arraycopy(buffer, 0, retBuf, 0, size);
			// The remaining bytes are moved to the front through tempBuffer. For example, with 10
			// queued and 4 taken, bytes 4..9 move to 0..5 and size becomes 6.
			System.arraycopy(buffer, size, tempBuffer, 0, this.size - size);
			System.arraycopy(tempBuffer, 0, buffer, 0, this.size - size);
			this.size -= size;
			System.arraycopy(retBuf, 0, buf, 0, size);
		}

	}
}
