/*
 * Two-button prompt whose actions are both supplied by the caller. The setters only store the
 * listeners, and onCreate wires them to the buttons on first show. Setting either listener after
 * that has no effect on the buttons.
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

import net.jallanor.anysupport.videoedition.R;

public class UpdateDialog extends Dialog
{
	protected Context context;

	private Button primaryButton;

	private Button secondaryButton;

	private View.OnClickListener primaryListener;

	private View.OnClickListener secondaryListener;

	public UpdateDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public void setPrimaryListener(View.OnClickListener primaryListener)
	{
		this.primaryListener = primaryListener;
	}

	public void setSecondaryListener(View.OnClickListener secondaryListener)
	{
		this.secondaryListener = secondaryListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// imageButton2 carries the primary action and imageButton1 the secondary one, matching
		// DisconnectDialog.
		primaryButton = (Button)findViewById(R.id.imageButton2);
		primaryButton.setOnClickListener(this.primaryListener);

		secondaryButton = (Button)findViewById(R.id.imageButton1);
		secondaryButton.setOnClickListener(this.secondaryListener);
	}
}
