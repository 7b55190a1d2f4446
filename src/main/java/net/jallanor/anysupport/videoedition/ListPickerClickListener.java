/*
 * Turns a tap at a list position into the item stored there and, if a callback is set, passes that
 * item's itemId on.
 */
package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;

class ListPickerClickListener implements DialogInterface.OnClickListener {
    ListPickerClickListener(ListPickerDialog dialog) {
        super();
        this.owner = dialog;
    }

    final ListPickerDialog owner;

    @Override
	public void onClick(DialogInterface dialog, int position) {
        ListPickerItem item = (ListPickerItem) this.owner.adapter.getItem(position);
        if (this.owner.callback != null)
            this.owner.callback.onItemSelected(item.itemId);
    }
}
