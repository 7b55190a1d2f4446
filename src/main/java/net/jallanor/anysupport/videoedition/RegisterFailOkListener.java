/*
 * OK button handler for the registration-failure dialog; it clears the session input through the
 * owning task's receiver and activity.
 */
package net.jallanor.anysupport.videoedition;

import android.content.DialogInterface;

class RegisterFailOkListener implements DialogInterface.OnClickListener {
    final RegisterFailTask owner;

    RegisterFailOkListener(RegisterFailTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.activity.sessionInput.setText("");
    }
}
