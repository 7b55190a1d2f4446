/*
 * Builds an AlertDialog whose list comes from a ListPickerAdapter. Callers add items and set a
 * callback, and taps reach the callback through ListPickerClickListener. Cancelling the dialog
 * calls the activity's dismissDialog with the stored dialogId, so that id must match the one the
 * dialog was shown under, or Android rejects it.
 */
package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

public class ListPickerDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	ListPickerAdapter adapter = null; // 어댑터 객체
	Activity activity = null;
	private int dialogId = 0;
	ListPickerCallback callback = null;

	public ListPickerDialog(Activity activity, int dialogID) // 생성자
	{
		this.activity = activity;
		this.dialogId = dialogID;
		adapter = new ListPickerAdapter(this, this.activity);
	}

	private void dismissDialog() {
		activity.dismissDialog(dialogId);
	}

	public Dialog createDialog(){
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setAdapter(adapter, new ListPickerClickListener(this));
		build.setInverseBackgroundForced(true);
		AlertDialog alert = build.create();
		alert.setOnCancelListener(this);
		return alert;
	}
	
	public void addItem(Resources resource, CharSequence title, int icon, int itemId) {
		adapter.addItem(new ListPickerItem(this, resource, title, icon, itemId));
	}

	public void setItemListener(ListPickerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dismissDialog();
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
	}
}
