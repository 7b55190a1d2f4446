/*
 * OK handler for the relay-failure alert. The alert dismisses itself on the click, and this
 * listener does nothing more.
 */
package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;

class Ap2pFailOkListener implements DialogInterface.OnClickListener {
    Ap2pFailOkListener(Ap2pFailDialog parent) {
        super();
        this.parent = parent;
    }

    final Ap2pFailDialog parent;

    @Override
	public void onClick(DialogInterface dialog, int which) {}
}
