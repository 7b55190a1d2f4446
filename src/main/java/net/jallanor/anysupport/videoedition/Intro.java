package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import net.jallanor.anysupport.videoedition.dialog.NetworkDialog;
import net.jallanor.anysupport.videoedition.dialog.UpdateDialog;
import net.jallanor.anysupport.videoedition.util.Logger;
import net.jallanor.anysupport.videoedition.util.NetworkUtil;

/**
 * Launcher: a splash while IntroStartupTask reads the server info, then the first-run guide or the
 * main screen, or a dialog when the app is out of date or the server can't be reached.
 */
public class Intro extends Activity {

	// 1 once the first-run guide has been done (Intro2DoneClickListener)
	int savedState;

	boolean forceUpdate;

	NetworkDialog networkDialog;

	UpdateDialog updateDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		savedState = getSharedPreferences("intro2state", MODE_PRIVATE).getInt("intro2state", 0);

		networkDialog = new NetworkDialog(this);
		networkDialog.setCancelable(false);
		networkDialog.setClickListener(new IntroExitClickListener(this));

		updateDialog = new UpdateDialog(this);
		updateDialog.setCancelable(false);
		updateDialog.setPrimaryListener(new IntroNextClickListener(this));
		updateDialog.setSecondaryListener(new IntroQuitClickListener(this));

		if (NetworkUtil.isNetworkConnected(this)) {
			new IntroStartupTask(this).execute();
		} else {
			showNetworkDialog();
		}
	}

	/**
	 * True when the server's version is not above the app's. Without server info the update is
	 * taken as forced.
	 */
	boolean checkVersionCode() {
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			forceUpdate = ServerInfo.isForceUpdate(versionCode);
			return ServerInfo.getVersionCode() <= versionCode;
		} catch (Exception e) {
			Logger.warn("Intro", "lsc, no server info : " + e);
			forceUpdate = true;
			return false;
		}
	}

	void showNetworkDialog() {
		networkDialog.show();
	}

	void showUpdateDialog() {
		updateDialog.show();
	}
}
