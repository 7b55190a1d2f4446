/*
 * Dispatches broadcast commands for MainActivity on the char extra value. When the extra is
 * missing, it defaults to 'd', which only logs. Value '3' dismisses the static progress dialog and
 * posts RegisterFailTask, while '2' posts OpenVideoTask, both to the UI thread. Value '4' cancels
 * the pending connect through the call service and resets the session input. Value 'c' stops the
 * service and finishes the activity only for state 40.
 */
package net.jallanor.anysupport.videoedition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import net.jallanor.anysupport.videoedition.util.Logger;

class MainCommandReceiver extends BroadcastReceiver {
    MainCommandReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        char value = intent.getCharExtra("value", 'd');
        switch (value) {
            case 'd':
                Logger.debug("AP2PConnection", "Main - DEFAULT_VALUE");
                break;

            // The ack with command 1 is sent first. StartVideoTask then runs on a new thread, so
            // onReceive returns without waiting for it.
            case '\0':

                Logger.debug("AP2PConnection", "lsc, Main - START_VIDEO");
                Intent intent1 = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
                intent1.putExtra("command", '\001');
                activity.sendBroadcast(intent1);
                new Thread(new StartVideoTask(this)).start();
                break;

            case '3':
                Logger.debug("MainActivity", "lsc, REGISTER_FAILURE");
                // progressDialog is a static field on MainActivity, so this dismisses whichever
                // dialog was last stored there.
                MainActivity.progressDialog.dismiss();
                activity.runOnUiThread(new RegisterFailTask(this));
                break;

            case '2':
                Logger.debug("MainActivity", "lsc, REGISTER_SUCCESS");
                activity.runOnUiThread(new OpenVideoTask(this));
                break;
            case '4':
                Logger.debug("MainActivity", "lsc, TERMINATION_CONNECTING");

                // setUnregistering runs before cancelConnect. A RemoteException from cancelConnect
                // skips the dialog and the input reset, but the unregistering flag stays set.
                try {
                    activity.app.setUnregistering(true);
                    activity.callService.cancelConnect();
                    activity.showConnectFailDialog();
                    activity.sessionInput.setText("");
                    activity.placeholderText.setVisibility(View.VISIBLE);
                    Logger.debug("MainActivity", "lsc, TERMINATION_CONNECTING cancelConnect Success");
                } catch (RemoteException e) {
                    Logger.debug("MainActivity", "lsc, TERMINATION_CONNECTING exception");
                    e.printStackTrace();
                }
                break;
            case 'c':
                Logger.debug("MainActivity", "lsc, PROCESS_KILL");
                activity.stopAnySupportService();
                // A missing state extra reads as 100, which matches neither branch, so the service
                // is stopped and the activity stays open.
                int state = intent.getIntExtra("state", 100);
                Logger.debug("MainActivity", "lsc, state : " + state);
                if (state == 40) {
                    Logger.debug("MainActivity", "lsc, STATE_EXIT");
                    activity.finish();
                }

                if (state == 41) {
                    Logger.debug("MainActivity", "lsc, STATE_RESTART");
                }
                break;
        }
    }
}
