/*
 * Save-button handler. It stores the field's current text as the server address and then shows the
 * restart dialog, in that order, so the address is saved before the dialog appears.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.widget.EditText;

class UrlSaveListener implements View.OnClickListener {
    final OptionSettingActivity activity;
    private final EditText urlEdit;
    
    UrlSaveListener(OptionSettingActivity activity, EditText urlEdit) {
    	this.activity = activity;
    	this.urlEdit = urlEdit;
    }
    
    @Override
    public void onClick(View v) {
        activity.saveServerUrl(urlEdit.getText().toString());
        activity.showWaitDialog();
    } 
}
