/*
 * WrapMotionEvent.wrap returns this subclass when the SDK level is 5 or above.
 */
package net.jallanor.anysupport.videoedition;

import android.view.MotionEvent;

public class EclairMotionEvent extends WrapMotionEvent {
	protected EclairMotionEvent(MotionEvent event) {
		super(event);
	}
}
