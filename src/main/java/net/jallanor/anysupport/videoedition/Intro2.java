package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * First-run guide; its done button saves that it was seen and opens the main screen.
 */
public class Intro2 extends Activity {

	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro2);

		findViewById(R.id.intro2_done).setOnClickListener(new Intro2DoneClickListener(this));
	}
}
