/*
 * Moves the guide animation from the timer's background thread onto the activity's UI thread by
 * posting an AnimationUiRunnable, where views may be touched.
 */
package net.jallanor.anysupport.videoedition;

import android.view.animation.Animation;

class AnimationThreadRunnable implements Runnable {
    AnimationThreadRunnable(DelayedAnimationTask task, Animation animation) {
        this.task = task;
        this.animation = animation;
    }

    final DelayedAnimationTask task;
    private final Animation animation;

    public void run() {
        this.task.activity.runOnUiThread(new AnimationUiRunnable(this, this.animation));
    }
}
