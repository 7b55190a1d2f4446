/*
 * Fetches checkip.xml from the server, parses the child elements of the first video element into a
 * static name-to-text map, and serves typed lookups from that map. The base address is
 * Links.currentUrl if set, otherwise the saved preference, otherwise the SERVER_URL resource.
 * loadServerInfo must succeed once before any getter is called. A failed load keeps the earlier
 * map.
 */
package net.jallanor.anysupport.videoedition;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.jallanor.anysupport.videoedition.util.Logger;
import net.jallanor.anysupport.videoedition.core.Links;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerInfo {
    /**
     * Maps element name to text, with a seeded count entry of "0". It is null until a load
     * succeeds, and each getter reads it directly, so a getter called earlier throws
     * NullPointerException.
     */
    private static HashMap config;
    public static boolean ready = true;

	/**
	 * Throws NumberFormatException if versioncode is missing or is not a whole number.
	 */
	public static int getVersionCode() {
		return Integer.parseInt((String) config.get("versioncode"));
	}
	
	/**
	 * Reads UTF-8 line by line and appends '\n' after each line, so a last line without a newline
	 * still gets one. Returns null on any read error and closes the stream on every path.
	 */
	private static String readStream(final InputStream is) {
		final StringBuilder builder = new StringBuilder();
		String line;

		try {
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(is, "utf-8"), 8);

			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// a body cut short by a time-out or a dropped connection is not the server's info
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return builder.toString();
	}
	
	/**
	 * Returns the map of the first dataTag element's children, or null on any parse or encoding
	 * failure.
	 */
	private static HashMap parseXml(final String xml, final String character, final String dataTag) {
		final HashMap videoInfo = new HashMap();
		// Seeded first, so a count element in the XML overwrites it.
		videoInfo.put("count", "0");

		final DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		try {
			// Forbids DOCTYPE declarations, so entity definitions in the body are rejected. A
			// parser without this feature continues without it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (final ParserConfigurationException e) {
			// the parser does not support this feature
		}
		try {

			final DocumentBuilder builder;
			Document document;
			builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(xml
					.getBytes(character)));

			final Element root = document.getDocumentElement();

			final NodeList dataList = root.getElementsByTagName(dataTag);
			Logger.info("AddonUtil", "xml2String dataList "
					+ dataList.getLength());

			// Only the first element with dataTag is read. If there is none, item(0) is null, and
			// the exception is caught below: the body is taken as unreadable.
			final NodeList childList = dataList.item(0).getChildNodes();

			// Whitespace text nodes have no child and are skipped. Example:
			// <video><port>80</port></video> yields {count=0, port=80}. A repeated name keeps its
			// last value. An element whose first child is another element stores a null value.
			for (int i = 0; i < childList.getLength(); i++) {
				final Node node = childList.item(i);
				if (node.getFirstChild() == null) {
					continue;
				}
				final String key = node.getNodeName();
				final String value = node.getFirstChild().getNodeValue();
				videoInfo.put(key, value);
				Logger.info("AddonUtil", key + "/" + value);
			}
		} catch (final Exception e) {
			Logger.error("xml2String", e.getMessage());
			Logger.warnOff("xml2String", e.getMessage());
			return null;
		}

		return videoInfo;
	}

	/**
	 * True when mainForceUpdate is "1", or when the server version code is at least 2 higher than
	 * the app's. Example: server 12 and app 10 gives a difference of 2, so true. App 11 gives 1,
	 * so false. A missing mainForceUpdate throws.
	 */
	public static boolean isForceUpdate(final int versionCode) {
		if (((String) config.get("mainForceUpdate")).equals("1")) {
			return true;
		} else {
			final int serverVC = getVersionCode();
			if (serverVC - versionCode >= 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true when a whole body was read and parsed. Otherwise config keeps its previous
	 * value.
	 */
	public static boolean loadServerInfo(Context context) {
		boolean loaded = false;
		String xml = null;
		// Only a fully read body that parses into a map replaces config and makes this method
		// return true.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			
			SharedPreferences serverUrl = context.getSharedPreferences("serverUrl", Context.MODE_PRIVATE);
			String currentUrl = serverUrl.getString("serverUrl", context.getResources().getString(R.string.SERVER_URL));
			if (Links.currentUrl != null) {
				currentUrl = Links.currentUrl;
			}
			String CHECKIP_URL = currentUrl + "/checkip.xml";
    		Logger.debug("AddonUtil", "lsc, CHECKIP_URL : " + CHECKIP_URL);
			
			final HttpGet reqGet = new HttpGet(CHECKIP_URL);

			HttpParams params = new BasicHttpParams();
			// Each limit is 5000 ms. The socket time-out applies to each read, not to the whole
			// request.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params,5000);
			reqGet.setParams(params);
			
			// The HTTP status is not checked. The body of an error page is read as well, and if it
			// lacks a video element, parseXml returns null.
			HttpResponse resGet = httpClient.execute(reqGet);
			HttpEntity resEntityGet = resGet.getEntity();

			Logger.info("AddonUtil", "resEntityGet " + resEntityGet);

			if (resEntityGet != null) {
				Logger.warn("AddonUtil", "RESPONSE");
				final InputStream is = resEntityGet.getContent();

				xml = readStream(is);
				is.close();
				Logger.info("AddonUtil", "request " + xml);
			}

		} catch (final Exception e) {
			e.printStackTrace();
    		Logger.debug("AddonUtil", "lsc, url error : " + e);
		} finally {
			// Releases the client's connections on every path, including a failed request.
			httpClient.getConnectionManager().shutdown();
		}

		// Parsing runs outside the try, so a null body skips it and a parse failure yields null
		// instead of an exception.
		final HashMap parsed = xml == null ? null : parseXml(xml, "utf-8", "video");
		if (parsed != null) {
			config = parsed;
			loaded = true;
		}

		return loaded;
	}

	public static int getPort() {
		// Throws NumberFormatException if port is absent or not numeric.
		return Integer.parseInt((String) config.get("port"));
	}

	public static String getIp() {
		// Returns null if ip was not in the XML.
		return (String) config.get("ip");
	}
	
	public static String getSipIp() {
		// The value is logged before it is returned, including when it is null.
		Logger.debug("AddonUtil", "lsc, sipip :" + (String) config.get("sipIP"));
		return (String) config.get("sipIP");
	}
	
	public static String getSipPort() {
		// Returned as the raw text. Unlike getPort, it is not converted to a number.
		return (String) config.get("sipPort");
	}
}
