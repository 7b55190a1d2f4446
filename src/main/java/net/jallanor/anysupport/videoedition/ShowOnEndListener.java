/*
 * Animation listener that makes the draw-mode text visible once an animation ends, the reverse of
 * HideOnEndListener. Start and repeat events are ignored.
 */
package net.jallanor.anysupport.videoedition;

import android.view.View;
import android.view.animation.Animation;

class ShowOnEndListener implements Animation.AnimationListener {
	  final VideoActivity activity;
	  
	  ShowOnEndListener(VideoActivity activity) {
		  this.activity = activity;
	  }
	  
	  @Override
      public void onAnimationEnd(Animation animation) {          

           activity.drawModeText.setVisibility(View.VISIBLE);                      
      }

@Override
public void onAnimationRepeat(Animation animation) {
	
}

@Override
public void onAnimationStart(Animation animation) {
	
}
}
