/*
 * Runs Intro's startup in two phases. doInBackground loads server info off the UI thread, and
 * onPostExecute, back on the UI thread, checks the version code and picks the next screen. When
 * ServerInfo is not ready, it opens OptionSettingActivity instead of loading. An outdated version
 * shows the network dialog if forceUpdate is set, otherwise the update dialog, and Intro stays
 * open so those dialogs' listeners can act.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Intent;
import android.os.AsyncTask;

import net.jallanor.anysupport.videoedition.util.Logger;

class IntroStartupTask extends AsyncTask<Void, Void, Void> {
    IntroStartupTask(Intro intro) {
        super();
        this.activity = intro;
    }

    final Intro activity;

    protected Void runStartup(Void[] params) {
        try {
            if(ServerInfo.ready) {
                Logger.debug("Intro", "lsc, getServerInfo");
                ServerInfo.loadServerInfo(this.activity);
                // Holds the intro for one more second after loading. Any exception in this block,
                // including an interrupt during the sleep, is swallowed, so onPostExecute still
                // runs.
                Thread.sleep(1000L);
            } else {
                Intent intent = new Intent(this.activity, OptionSettingActivity.class);
                this.activity.startActivity(intent);
            }
        } catch(Exception exception) {}
        return null;
    }

    protected void finishStartup(Void unused) {
        if(!this.activity.checkVersionCode()) {
            if(this.activity.forceUpdate) {
                this.activity.showNetworkDialog();
            } else {
                this.activity.showUpdateDialog();
            }
        } else {
            if(this.activity.savedState == 0) {
                Intent intent = new Intent(this.activity, Intro2.class);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent intent = new Intent(this.activity, MainActivity.class);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            this.activity.finish();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runStartup(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishStartup(result);
    }
}
