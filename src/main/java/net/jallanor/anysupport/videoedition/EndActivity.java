package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Shown when a call has ended: its start time, end time and duration, with exit and restart.
 */
public class EndActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.end_start_time)).setText(intent.getStringExtra("startTime"));
		((TextView) findViewById(R.id.end_end_time)).setText(intent.getStringExtra("endTime"));
		((TextView) findViewById(R.id.end_call_time)).setText(intent.getStringExtra("sendTime"));
		// the next call's start time is taken when its video screen first resumes
		VideoActivity.startMillis = 0;

		findViewById(R.id.end_exit).setOnClickListener(new EndExitClickListener(this));
		findViewById(R.id.end_restart).setOnClickListener(new EndRestartClickListener(this));
	}
}
