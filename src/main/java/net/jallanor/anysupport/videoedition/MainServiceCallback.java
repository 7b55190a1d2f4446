/*
 * Carries the service's callbacks to MainActivity. The KMS result goes to onKmsConnectResult. A
 * non-zero relay-join result dismisses the shared progress dialog and posts Ap2pFailDialog to the
 * UI thread. Connected, disconnected and ready events are ignored here.
 */
package net.jallanor.anysupport.videoedition;

import net.jallanor.anysupport.videoedition.core.IVideoEditionServiceCallbackStub;
import net.jallanor.anysupport.videoedition.util.Logger;

class MainServiceCallback extends IVideoEditionServiceCallbackStub
{
    MainServiceCallback(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onConnected()
    {
    }

    @Override
    public void onDisconnected()
    {
    }

    @Override
    public void onReady()
    {
    }

    @Override
    public void onServerResult(int result)
    {
        Logger.debug("MainActivity", "lsc, onKmsConnectResult");
        activity.onKmsConnectResult(result);
    }

    /**
     * Ap2p 연결 상태를 수신
     */
    @Override
    public void onAp2pResult(final int result) {
        Logger.debug("lsc Main result : ",result + "");
        // Zero means the relay join succeeded, and the progress dialog stays up while the phone
        // waits for the viewer.
        if (result != 0) {
            MainActivity.progressDialog.dismiss();
            this.activity.runOnUiThread(new Ap2pFailDialog(this));
        }
    }
}
