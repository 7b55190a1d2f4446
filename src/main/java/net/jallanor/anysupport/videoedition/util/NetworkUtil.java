/*
 * Reports whether the mobile or Wi-Fi network is connected, checking mobile first. A type the
 * device lacks makes getNetworkInfo return null and counts as not connected.
 */
package net.jallanor.anysupport.videoedition.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager connMrg = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connMrg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connMrg.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(mobile != null && mobile.isConnected()) return true;
		
		if(wifi != null && wifi.isConnected()) return true;
		
		return false;
	}
}
