/*
 * Thin wrapper over android.util.Log with one method per level. The methods ending in Off have
 * empty bodies, so switching a call to its Off form makes it log nothing.
 */
package net.jallanor.anysupport.videoedition.util;

import android.util.Log;

public class Logger {

	public static void verbose(String tag, String msg) {
		Log.v(tag,msg);
		
	}

	public static void debug(String tag, String msg) {
		Log.d(tag,msg);
		
	}

	public static void info(String tag, String msg) {
		Log.i(tag,msg);
		
	}

	public static void warn(String tag, String msg) {
		Log.w(tag,msg);
		
	}

	public static void error(String tag, String msg) {
		Log.e(tag,msg);
		
	}

	public static void verboseOff(String tag, String msg) {		
	}

	public static void infoOff(String tag, String msg) {
	}

	public static void warnOff(String tag, String msg) {
	}

	public static void errorOff(String tag, String msg) {
	}
	
}
