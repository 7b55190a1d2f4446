/*
 * Click handler on the info screen that opens Links.helpUrl with a VIEW intent in whatever app
 * handles that address.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.jallanor.anysupport.videoedition.core.Links;

class OpenWebsiteListener implements View.OnClickListener {
    final OptionInfoActivity activity;
    
    OpenWebsiteListener(OptionInfoActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Uri.parse does not validate the address. If no app can handle the intent, startActivity
        // throws ActivityNotFoundException.
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(Links.helpUrl));
        activity.startActivity(intent);
    } 
}
