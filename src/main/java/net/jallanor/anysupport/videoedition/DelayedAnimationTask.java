/*
 * A TimerTask that, each time the timer fires, starts a new thread running
 * AnimationThreadRunnable, which then posts the guide animation to the UI thread.
 */
package net.jallanor.anysupport.videoedition;

import android.view.animation.Animation;

import java.util.TimerTask;

class DelayedAnimationTask extends TimerTask {
    DelayedAnimationTask(VideoActivity activity, Animation animation) {
        super();
        this.activity = activity;
        this.animation = animation;
    }

    final VideoActivity activity;
    private final Animation animation;

    @Override
	public void run() {
        new Thread(new AnimationThreadRunnable(this, this.animation)).start();
    }
}
