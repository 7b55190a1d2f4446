/*
 * Progress dialog with a switchable title and a cancel button whose visibility and click action
 * the caller controls. The listener is attached in onCreate, so it must be set before the first
 * show. The title and visibility methods use views that are only found in onCreate, so calling
 * them before the dialog has been shown throws NullPointerException.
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

import net.jallanor.anysupport.videoedition.R;

public class JallanorProgressDialog extends Dialog
{
	protected Context context;
	private TextView titleView;
	private Button cancelButton;
	
	private View.OnClickListener clickListener;
	
	public JallanorProgressDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public void hideCancelButton()
	{
		// INVISIBLE rather than GONE keeps the button's space reserved in the layout.
		this.cancelButton.setVisibility(View.INVISIBLE);
	}
	
	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	public void showCancelButton()
	{
		this.cancelButton.setVisibility(View.VISIBLE);
	}
	
	public void showOkMessage()
	{
		titleView.setText(R.string.progress_ok);
	}
	
	public void showConnectMessage()
	{
		titleView.setText(R.string.progress_connect);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature must be requested before setContentView; here it is requested even
		// before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jallanor_progress);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		titleView = (TextView) findViewById(R.id.progress_title);
		
		cancelButton = (Button) findViewById(R.id.button_alert_cancel);
		// If no listener was set beforehand, this attaches null and the button does nothing when
		// clicked.
		cancelButton.setOnClickListener(clickListener);
	}
}
