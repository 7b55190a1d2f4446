/*
 * When the watched animation ends, shows the record indicator and starts on it the animation
 * stored at construction. The stored animation, not the callback's parameter, is the one started.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class ShowThenAnimateListener implements Animation.AnimationListener {
	final VideoActivity activity;
	private final Animation animation;

	ShowThenAnimateListener(VideoActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Made visible before the start call, so the indicator can be seen from the stored
		// animation's first frame.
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
