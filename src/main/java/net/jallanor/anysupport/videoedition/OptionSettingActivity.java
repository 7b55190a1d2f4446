/*
 * Settings screen for the server address. The edit field is filled from getServerUrl. The save
 * button stores the typed text through UrlSaveListener and then shows a restart dialog that cannot
 * be cancelled. That dialog's button, through OkClickListener, returns data=1 to the caller and
 * closes the screen.
 */
package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import net.jallanor.anysupport.videoedition.core.Links;
import net.jallanor.anysupport.videoedition.dialog.RestartDialog;

public class OptionSettingActivity extends Activity {

	/**
	 * Both are created in onCreate and filled by OkClickListener when the restart dialog's button
	 * is pressed.
	 */
	Intent resultIntent;
	Bundle resultBundle;
	
	/**
	 * Assigned in showWaitDialog. OkClickListener dismisses it, so it must be shown before that
	 * listener can run.
	 */
	RestartDialog waitDialog;
	
	/**
	 * Updates the in-memory Links.currentUrl first, then saves the same text under key serverUrl
	 * in the private preferences file serverUrl. commit writes synchronously. The text is not
	 * checked, so an empty string is stored as it is.
	 */
	final void saveServerUrl(String currentUrl) {
		Links.currentUrl = currentUrl;
		SharedPreferences serverUrl = getSharedPreferences("serverUrl", MODE_PRIVATE);
		SharedPreferences.Editor editor=serverUrl.edit();
		editor.putString("serverUrl", Links.currentUrl);
		editor.commit();
    }

    /**
     * Uses the same precedence as ServerInfo.loadServerInfo: Links.currentUrl when it is set,
     * otherwise the saved value, otherwise the SERVER_URL resource.
     */
    public String getServerUrl() {
    	SharedPreferences serverUrl = getSharedPreferences("serverUrl", MODE_PRIVATE);
    	String result = serverUrl.getString("serverUrl", getResources().getString(R.string.SERVER_URL));
    	if (Links.currentUrl == null) {
    		return result;
    	} else {
    		return Links.currentUrl;
    	}
    }
    
	public void showWaitDialog() {
		waitDialog = new RestartDialog(this);
		// Not cancelable, so the dialog can only be left through its button, which sets the result
		// and finishes the screen.
		waitDialog.setCancelable(false);
		waitDialog.setClickListener(new OkClickListener(this));
		waitDialog.show();	
	}
	
	@Override
	public void onBackPressed() {
		finish();
		return;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_option_settings);

		// Created before the save button is wired up, so they exist before OkClickListener can
		// write into them.
		resultBundle = new Bundle();
		resultIntent = new Intent();	

		EditText saveUrl = ((EditText)findViewById(R.id.screen_option_settings_urledit));
		saveUrl.setText(getServerUrl());
		
		final Button saveBtn = (Button) findViewById(R.id.screen_option_settings_urlbtn);
		saveBtn.setOnClickListener(new UrlSaveListener(this, saveUrl));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
