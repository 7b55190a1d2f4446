/*
 * Joins a support session from a typed number. onClick hands the number to connect, which shows
 * the progress dialog and asks the bound service to match it at the KMS. The service answers
 * through MainServiceCallback off the UI thread. onKmsConnectResult then either passes a
 * non-negative server number on to connectAp2p, or dismisses the progress and posts the matching
 * error dialog to the UI thread. onResume binds the service whenever serviceConnection is null,
 * and stopAnySupportService drops that binding so the next onResume makes a new one.
 */
package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import net.jallanor.anysupport.videoedition.ap2p.AP2PConnection;
import net.jallanor.anysupport.videoedition.core.IVideoEditionService;
import net.jallanor.anysupport.videoedition.core.VideoEditionService;
import net.jallanor.anysupport.videoedition.dialog.AbnormalDialog;
import net.jallanor.anysupport.videoedition.dialog.JallanorProgressDialog;
import net.jallanor.anysupport.videoedition.util.Logger;

/**
 * The user types a session number and connects: the service matches it at the KMS and joins the
 * relay, then the phone waits for the viewer to start the video.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Dialog id passed to showDialog and handed back to onCreateDialog.
	 */
	private static final int MENU_DIALOG = 1;
	/**
	 * Request code for the settings screen; onActivityResult acts only on results that carry it.
	 */
	private static final int OPTION_SETTING = 2;

	/**
	 * Static so that MainServiceCallback can dismiss it through the class when the relay join
	 * fails. A new instance replaces it on each onCreate.
	 */
	static JallanorProgressDialog progressDialog;

	static String sipUserId, sipServerAddress;

	EditText sessionInput;

	TextView placeholderText;

	IVideoEditionService callService;

	final MainServiceCallback callback = new MainServiceCallback(this);

	MyApplication app;

	AbnormalDialog connectFailDialog;

	// the session number last joined, for a retry after the field was cleared
	public String sessionNumber;

	/**
	 * Non-null while a binding is held; onResume binds again only when this is null.
	 */
	private MainServiceConnection serviceConnection;

	private MainCommandReceiver commandReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		app = (MyApplication) getApplicationContext();
		app.setMainActivity(this);

		sessionInput = (EditText) findViewById(R.id.main_session);
		placeholderText = (TextView) findViewById(R.id.main_placeholder);
		findViewById(R.id.main_connect).setOnClickListener(this);
		findViewById(R.id.main_menu).setOnClickListener(new MenuClickListener(this));

		progressDialog = new JallanorProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setClickListener(new CancelConnectListener(this));

		commandReceiver = new MainCommandReceiver(this);
		// Only broadcasts from senders holding MESSAGE_PERMISSION arrive here; the receiver is
		// unregistered in onDestroy.
		registerReceiver(commandReceiver, new IntentFilter("net.jallanor.videoeditionandroid.LOGIN_MASSAGE"),
				VideoEditionService.MESSAGE_PERMISSION, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// bound on the first start, and again after stopAnySupportService
		if (serviceConnection == null) {
			serviceConnection = new MainServiceConnection(this);
			bindService(new Intent(this, VideoEditionService.class), serviceConnection, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(commandReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		connect(sessionInput.getText().toString());
	}

	public void connect(String number) {
		// An empty field does nothing at all: no progress dialog and no request.
		if (number.length() == 0) {
			return;
		}
		sessionNumber = number;
		placeholderText.setVisibility(View.INVISIBLE);
		progressDialog.show();
		app.setUnregistering(false);
		try {
			// parseInt throws on non-numeric or overflowing text such as "99999999999". A null
			// callService before the binding completes also throws. Both are caught and only
			// logged, and the progress dialog stays shown.
			callService.startServer(Integer.parseInt(number));
		} catch (Exception e) {
			Logger.error("MainActivity", "lsc, startServer : " + e);
		}
	}

	/**
	 * The KMS result, on the service's worker thread: a server number joins the relay, an error
	 * shows its dialog.
	 */
	void onKmsConnectResult(int result) {
		// Non-negative values are the server number from the KMS, for example 5001 for session
		// 1234 in the tests. They go straight on to the relay join, and the progress dialog stays
		// up while that runs.
		if (result >= 0) {
			try {
				callService.connectAp2p(result);
			} catch (RemoteException e) {
				Logger.error("MainActivity", "lsc, connectAp2p : " + e);
			}
			return;
		}
		progressDialog.dismiss();
		// -1 is connect failure, -2 authentication, -3 init and -4 permission. Each dialog goes
		// through runOnUiThread because this method runs off the UI thread. Any other negative
		// value only dismisses the progress.
		switch (result) {
		case -1:
			runOnUiThread(new ConnectFailTask(this));
			break;
		case -2:
			runOnUiThread(new AuthFailDialog(this));
			break;
		case -3:
			runOnUiThread(new InitFailDialog(this));
			break;
		case -4:
			runOnUiThread(new PermissionFailDialog(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the UI thread through ConnectFailTask. Each call builds a new, non-cancelable dialog
	 * whose retry button is handled by RetryClickListener.
	 */
	void showConnectFailDialog() {
		progressDialog.dismiss();
		connectFailDialog = new AbnormalDialog(this);
		connectFailDialog.setCancelable(false);
		connectFailDialog.loadConnectFailMessage();
		connectFailDialog.setClickListener(new RetryClickListener(this));
		connectFailDialog.show();
		connectFailDialog.showConnectFailMessage();
	}

	/**
	 * Registers at the SIP server as the joined session's server number.
	 */
	void sipLogin() {
		sipServerAddress = ServerInfo.getSipIp();
		// The user id is the relay's server number, so after joining session 1234 the phone
		// registers as "5001", as JobsTest checks.
		sipUserId = String.valueOf(AP2PConnection.serverNum);
		app.getSipSdk().register(sipUserId, sipServerAddress, ServerInfo.getSipPort());
	}

	/** The agent to call: the session number. */
	String getChatName() {
		return sessionNumber;
	}

	void showMenu() {
		showDialog(MENU_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Three items in the order close, info, settings; the chosen item is passed to
		// ActionHandler.
		ListPickerDialog menu = new ListPickerDialog(this, id);
		menu.addItem(getResources(), getString(R.string.menu_close), -1, 0);
		menu.addItem(getResources(), getString(R.string.menu_info), -1, 1);
		menu.addItem(getResources(), getString(R.string.menu_setting), -1, 2);
		menu.setItemListener(new ActionHandler(this));
		return menu.createDialog();
	}

	void openOptionInfo() {
		startActivity(new Intent(this, OptionInfoActivity.class));
	}

	void openOptionSetting() {
		startActivityForResult(new Intent(this, OptionSettingActivity.class), OPTION_SETTING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a saved server URL restarts the app from Intro, which reads the new server
		if (requestCode == OPTION_SETTING && resultCode == RESULT_OK && data.getIntExtra("data", 0) == 1) {
			// Stopping the service first leaves serviceConnection null, and then a fresh Intro
			// reads the newly saved server.
			stopAnySupportService();
			startActivity(new Intent(this, Intro.class));
			finish();
		}
	}

	void stopAnySupportService() {
		// Setting serviceConnection to null makes the next onResume bind anew, and callService is
		// cleared along with it.
		unbindService(serviceConnection);
		serviceConnection = null;
		callService = null;
	}
}
