package com.portsip;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the PortSIP VoIP SDK's video renderers (no registry serves the SDK): plain surfaces
 * that the app places in its layout. Nothing is drawn on them.
 */
public class Renderer {
	public static SurfaceView CreateLocalRenderer(Context context) {
		return new SurfaceView(context);
	}

	public static SurfaceView CreateRenderer(Context context, boolean useOpenGles2) {
		return new SurfaceView(context);
	}
}
