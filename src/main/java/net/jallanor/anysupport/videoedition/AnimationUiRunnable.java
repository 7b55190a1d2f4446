/*
 * Runs on the UI thread and starts the given animation on the activity's current guide layout. It
 * then cancels and clears the guide hide task and the guide timer, so neither of them fires again.
 */
package net.jallanor.anysupport.videoedition;

import android.view.animation.Animation;

class AnimationUiRunnable implements Runnable {
    AnimationUiRunnable(AnimationThreadRunnable parent, Animation animation) {
        this.parent = parent;
        this.animation = animation;
    }

    final AnimationThreadRunnable parent;
    private final Animation animation;

    @Override
	public void run() {
        if (parent.task.activity.currentGuideLayout != null)
            parent.task.activity.currentGuideLayout.startAnimation(this.animation);
        // The hide task is cancelled only while a guide layout exists, but the field is cleared in
        // every case.
        if (parent.task.activity.currentGuideLayout != null)
            parent.task.activity.guideHideTask.cancel();
        parent.task.activity.guideHideTask = null;
        if (parent.task.activity.guideTimer != null)
            parent.task.activity.guideTimer.cancel();
        parent.task.activity.guideTimer = null;
    }
}
