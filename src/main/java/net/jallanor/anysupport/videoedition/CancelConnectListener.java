/*
 * Cancels a pending connection from the progress dialog: it resets the session entry UI first,
 * then asks the bound service to cancel.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;

import net.jallanor.anysupport.videoedition.util.Logger;

class CancelConnectListener implements View.OnClickListener {
    final MainActivity activity;

    CancelConnectListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainActivity.progressDialog.dismiss();
        this.activity.sessionInput.setText("");
        this.activity.placeholderText.setVisibility(View.VISIBLE);

        try {
            Logger.debug("MainActivity", "lsc, Cancel JallanorProgressDialog");
            // The unregistering flag is set before cancelConnect; a null callService or a remote
            // failure is caught and only printed.
            this.activity.app.setUnregistering(true);
            this.activity.callService.cancelConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
