/*
 * Animation listener that hides the draw-mode text once an animation ends. It uses INVISIBLE, so
 * the text keeps its layout space, and it ignores start and repeat events.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class HideOnEndListener implements Animation.AnimationListener {
	final VideoActivity activity;

	HideOnEndListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.drawModeText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
