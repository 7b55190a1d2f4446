/*
 * Shared static fields for a help page address and a current address.
 */
package net.jallanor.anysupport.videoedition.core;

public class Links
{
	public static String helpUrl = "http://help.example/video/sub_01.html";
	public static String currentUrl;
}
