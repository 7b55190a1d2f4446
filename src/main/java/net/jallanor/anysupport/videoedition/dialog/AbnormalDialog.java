/*
 * Shows a single-button error dialog whose text the caller picks: either a connection-failure
 * message cached from resources or a screen-end message. The click listener and the cached text
 * are only stored until onCreate runs on first show, which inflates the layout and finds the
 * views. The methods that set the text need those views, so they only work after the dialog has
 * been shown.
 */
package net.jallanor.anysupport.videoedition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.jallanor.anysupport.videoedition.MainActivity;
import net.jallanor.anysupport.videoedition.R;

public class AbnormalDialog extends Dialog
{
	protected Context context;
	
	private TextView messageView;
	
	private View.OnClickListener clickListener;
	
	private Button confirmButton;
	
	private String message;

	public AbnormalDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	
	/**
	 * Only caches the text; it appears on screen once showConnectFailMessage is called.
	 */
	public void loadConnectFailMessage()
	{
		message = context.getResources().getString(R.string.main_kms_connfail);
	}
	
	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	public void showConnectFailMessage()
	{
		// messageView is null until onCreate has run, and message stays null unless
		// loadConnectFailMessage was called first.
		messageView.setText(message);
	}
	
	/**
	 * Joins the session that the connecting screen last tried again.
	 */
	public void retry()
	{
		// The context passed to the constructor must be a MainActivity, otherwise this cast throws
		// ClassCastException.
		MainActivity activity = (MainActivity) context;
		activity.connect(activity.sessionNumber);
	}

	public void showScreenEndMessage()
	{
		messageView.setText(context.getResources().getString(R.string.screen_end_message_02));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abnormal_dialog);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		messageView = (TextView) findViewById(R.id.dialog_double_button_message);
		
		confirmButton = (Button)findViewById(R.id.imageButton2);
		// The listener is read at creation time, so setClickListener must be called before the
		// first show to take effect.
		confirmButton.setOnClickListener(this.clickListener);
	}
}
