/*
 * Clears the app's video-ready flag and closes VideoActivity. If an exception occurs, for example
 * when app is null, it is printed and the activity stays open.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;

class VideoCloseClickListener implements android.view.View.OnClickListener {
    VideoCloseClickListener(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    final VideoActivity activity;

    @Override
	public void onClick(View view) {
        try {
            this.activity.app.setVideoReady(false);
            this.activity.finish();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
