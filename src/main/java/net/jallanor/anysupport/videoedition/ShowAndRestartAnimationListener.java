/*
 * When the watched animation ends, makes the record indicator visible and starts on it the
 * animation given at construction, which is not the one passed to this callback. The stored
 * animation therefore runs right after the first one.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class ShowAndRestartAnimationListener implements Animation.AnimationListener {
	final VideoActivity activity;
	private final Animation animation;

	ShowAndRestartAnimationListener(VideoActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.recIndicator.setVisibility(View.VISIBLE);
		activity.recIndicator.startAnimation(this.animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
