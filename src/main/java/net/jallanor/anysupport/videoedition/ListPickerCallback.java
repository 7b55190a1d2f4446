/*
 * Receives the itemId of the row the user picks, not its list position.
 */
package net.jallanor.anysupport.videoedition;

public interface ListPickerCallback {
    void onItemSelected(int itemId);
}
