/*
 * Makes VideoActivity's current guide panel visible only once its show animation has ended. If the
 * field is null by then, nothing is shown.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class GuideShowAnimationListener implements Animation.AnimationListener {
    GuideShowAnimationListener(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    final VideoActivity activity;

    @Override
	public void onAnimationEnd(Animation arg0) {
        if (this.activity.currentGuideLayout != null)
            this.activity.currentGuideLayout.setVisibility(View.VISIBLE);
    }

    @Override
	public void onAnimationRepeat(Animation arg0) {}

    @Override
	public void onAnimationStart(Animation arg0) {}
}
