/*
 * Marks VideoActivity.networkLost when connectivity drops. A failover network sets the flag at
 * once. Otherwise, for a connectivity change action, the flag is set when no active network
 * remains. This receiver only ever sets the flag to true and never clears it.
 */
package net.jallanor.anysupport.videoedition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.jallanor.anysupport.videoedition.util.Logger;

class NetworkChangeReceiver extends BroadcastReceiver {
	NetworkChangeReceiver(VideoActivity activity) {
        super();
        this.activity = activity;
    }

	final VideoActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivitymanager.getActiveNetworkInfo();
		String action = intent.getAction();
		Logger.warn("VideoActivity", "onReceive intent.getAction()" + intent.getAction());
		if(netinfo != null && netinfo.isFailover()) {
            Logger.warn("VideoActivity", "onReceive activeNetInfo.isFailover()");
			if(!this.activity.networkLost) {
                this.activity.networkLost = true;
			}
		} else if(action.compareTo("android.net.conn.CONNECTIVITY_CHANGE") == 0) {
            Logger.warn("VideoActivity", "onReceive connection_change");
			// The active network is queried again through the activity's own service handle, so
			// the result can differ from netinfo if the state changed in between.
			ConnectivityManager cMgr = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cMgr.getActiveNetworkInfo();
			if(activeNetInfo == null && !this.activity.networkLost) {
                this.activity.networkLost = true;
			}
		}
	}
}
