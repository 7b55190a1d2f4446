/*
 * Clears VideoActivity's guide panels once the hide animation has ended. The current and the
 * previous guide layout are both made invisible and their fields set to null, so nothing from this
 * hide is left for a later show.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class GuideHideAnimationListener implements Animation.AnimationListener {
    GuideHideAnimationListener(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    final VideoActivity activity;

    @Override
	public void onAnimationEnd(Animation arg0) {
        // Each field is checked on its own because either one may already be null when the
        // animation ends.
        if (this.activity.currentGuideLayout != null) {
            this.activity.currentGuideLayout.setVisibility(View.INVISIBLE);
            this.activity.currentGuideLayout = null;
        }
        
        if (this.activity.previousGuideLayout != null) {
            this.activity.previousGuideLayout.setVisibility(View.INVISIBLE);
            this.activity.previousGuideLayout = null;
        }
    }

    @Override
	public void onAnimationRepeat(Animation arg0) {}

    @Override
	public void onAnimationStart(Animation arg0) {
	}
}
