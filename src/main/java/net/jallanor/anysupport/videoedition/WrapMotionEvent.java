/*
 * Wraps a MotionEvent so that callers use one type at every platform level. wrap chooses the
 * subclass by SDK level.
 */
package net.jallanor.anysupport.videoedition;

import android.os.Build;
import android.view.MotionEvent;

import net.jallanor.anysupport.videoedition.util.Logger;

public class WrapMotionEvent {
	protected WrapMotionEvent(MotionEvent event) {
		this.event = event;
	}

	protected MotionEvent event;

	static public WrapMotionEvent wrap(MotionEvent event) {
		WrapMotionEvent ret = null;
		// Build.VERSION.SDK holds the level as a string, so parseInt turns "4" into 4, which takes
		// the plain branch.
		int version = Integer.parseInt(Build.VERSION.SDK);
		if(version >= 5) {
			Logger.debug("WrapMotionEvent", "Using Eclair version");
			ret = new EclairMotionEvent(event);
		} else {
			Logger.debug("WrapMotionEvent", "Using Cupcake/Donut version");
			ret = new WrapMotionEvent(event);
		}
		return ret;
	}

	public int getAction() {
		return event.getAction();
	}
}
