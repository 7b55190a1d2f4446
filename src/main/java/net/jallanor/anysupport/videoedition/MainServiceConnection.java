/*
 * Binds the activity to the video edition service: on connect it wraps the binder as the service
 * interface, stores it in the activity and registers the activity's callback; on disconnect it
 * unregisters that callback and clears the reference.
 */
package net.jallanor.anysupport.videoedition;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import net.jallanor.anysupport.videoedition.core.IVideoEditionServiceStub;
import net.jallanor.anysupport.videoedition.util.Logger;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Stored before registering, so callService stays set even if registerCallback throws.
        this.activity.callService = IVideoEditionServiceStub.asInterface(binder);

        try {
            this.activity.callService.registerCallback(this.activity.callback);
            Logger.verbose("MainActivity", "lsc, onServiceConnected registerCallback");
        } catch (RemoteException e) {
            Logger.verbose("MainActivity", "onServiceConnected RemoteException " + e.toString());
            Logger.verboseOff("MainActivity", "onServiceConnected RemoteException " + e.toString());
        }

    }

    public void onServiceDisconnected(ComponentName name) {
        // Skipped when no interface was stored; a RemoteException during unregistering is logged
        // and the reference is still cleared.
        if (this.activity.callService != null) {
            try {
                this.activity.callService.unregisterCallback(this.activity.callback);
                Logger.verbose("MainActivity", "lsc, onServiceConnected unregisterCallback");
            } catch (RemoteException e) {
                Logger.verbose("MainActivity", e.toString());
                Logger.verboseOff("MainActivity", e.toString());
            }
        }

        this.activity.callService = null;
    }
}
