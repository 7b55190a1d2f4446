/*
 * Full-screen information screen with no title bar. It shows the installed app's versionName and
 * has a button that opens the help site through OpenWebsiteListener. Back simply finishes it.
 */
package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.jallanor.anysupport.videoedition.util.Logger;

public class OptionInfoActivity extends Activity {

    /**
     * Looks up versionName for this app's own package. If the lookup throws NameNotFoundException,
     * the error is logged and null is returned.
     */
    private String getAppVersion() {
        String version = null;
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	Logger.verbose("OptionInfoActivity", e.toString());
        	Logger.verboseOff("OptionInfoActivity", e.toString());
        }
        return version;
    }
	
	@Override
	public void onBackPressed() {
		finish();
		return;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The title feature and the full-screen flags are requested before super.onCreate and
		// setContentView, because requestWindowFeature must come before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_option_info);
		
		((TextView)findViewById(R.id.screen_option_info_appver))
        	.setText(getAppVersion());
		
	    Button webBtn = (Button) findViewById(R.id.button_option_info_web);
	    webBtn.setOnClickListener(new OpenWebsiteListener(this));
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}
}
