package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class HideOrRepeatAnimationListener implements Animation.AnimationListener {
	final VideoActivity activity;
	private final Animation animation;

	HideOrRepeatAnimationListener(VideoActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// While notRecording is true, the indicator hides after one pass. Otherwise the stored
		// animation restarts, so the listeners keep chaining.
		if (activity.notRecording) {
			activity.recIndicator.setVisibility(View.INVISIBLE);
		} else {
			activity.recIndicator.startAnimation(this.animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
