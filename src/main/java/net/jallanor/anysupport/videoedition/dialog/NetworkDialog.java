/*
 * Single-button notice dialog with no state beyond its click listener. onCreate attaches the
 * listener when the dialog is first shown, so it must be set before then.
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

public class NetworkDialog extends Dialog
{
	protected Context context;
	
	private Button confirmButton;
	
	private View.OnClickListener clickListener;

	public NetworkDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.network_dialog);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		confirmButton = (Button) findViewById(R.id.imageButton2);
		// A listener set after the first show is never attached; if none was set, the button has
		// no click action.
		confirmButton.setOnClickListener(this.clickListener);
	}
}
