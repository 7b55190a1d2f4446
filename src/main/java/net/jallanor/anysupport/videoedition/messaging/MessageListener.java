/*
 * Receives incoming messages keyed by a char code, as text, raw bytes, or bytes with a size.
 */
package net.jallanor.anysupport.videoedition.messaging;

public interface MessageListener {
    public void onStringMessage(char messageCode, String message);
    public void onByteMessage(char messageCode, byte[] message);
    public void onBinaryMessage(char messageCode, byte[] message, short size);
}
