/*
 * Drives a full app launch through AppHost's device and server and checks which start-up dialog
 * appears for each checkip reply or network state, and where each dialog's buttons lead. The
 * server's reply is set before device.launch, because the launch reads it.
 */
package net.jallanor.anysupport.videoedition;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import net.jallanor.anysupport.videoedition.dialog.NetworkDialog;
import net.jallanor.anysupport.videoedition.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1's branches: the update dialog, and the network dialog when the app can't go on. */
public class StartUpRulesTest extends AppHost {

	/**
	 * Makes the server's checkip reply carry the given version, force flag, the server's own port
	 * and the loopback address, then launches and polls until a dialog of the given class is
	 * showing.
	 */
	void launchUntil(int version, int forceUpdate, Class<?> dialog) throws Exception {
		server.checkip = checkip(version, forceUpdate, server.getPort(), "127.0.0.1");
		device.launch();
		until(dialog.getSimpleName(), () -> dialog.isInstance(device.dialog()));
	}

	@Test
	public void serverOneVersionAheadOffersTheUpdateAndContinues() throws Exception {
		// Version 11 with force flag 0 shows the update dialog, not the network dialog.
		launchUntil(11, 0, UpdateDialog.class);
		// imageButton2 skips the update and the app goes on to Intro2.
		run("click imageButton2");
		assertTrue(top() instanceof Intro2);
	}

	@Test
	public void quittingTheUpdateClosesTheApp() throws Exception {
		launchUntil(11, 0, UpdateDialog.class);
		run("click imageButton1");
		// device.top() is null once no screen is left, so the app has closed.
		assertNull(device.top());
	}

	@Test
	public void forcedUpdateShowsTheNetworkDialogWhoseButtonCloses() throws Exception {
		// The same version with force flag 1 shows the network dialog instead of the update
		// dialog.
		launchUntil(11, 1, NetworkDialog.class);
		run("click imageButton2");
		assertNull(device.top());
	}

	@Test
	public void unreachableServerShowsTheNetworkDialog() throws Exception {
		// With the server closed before launch, the checkip load cannot succeed.
		server.close();
		device.launch();
		until("the network dialog", () -> device.dialog() instanceof NetworkDialog);
	}

	@Test
	public void noNetworkShowsTheNetworkDialogAtOnce() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both the mobile and the Wi-Fi network info leaves the device with no
		// connection.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		device.launch();
		// The check runs right after launch with no polling, unlike the unreachable-server case.
		assertTrue(device.dialog() instanceof NetworkDialog);
	}
}
