/*
 * Makes VideoActivity's toolbar invisible only after its hide animation has ended, so the bar
 * stays on screen while it animates out.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class ToolbarHideAnimationListener implements Animation.AnimationListener {
    ToolbarHideAnimationListener(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    final VideoActivity activity;

    @Override
	public void onAnimationEnd(Animation arg0) {
        this.activity.toolLayout.setVisibility(View.INVISIBLE);
    }

    @Override
	public void onAnimationRepeat(Animation arg0) {}

    @Override
	public void onAnimationStart(Animation arg0) {}
}
