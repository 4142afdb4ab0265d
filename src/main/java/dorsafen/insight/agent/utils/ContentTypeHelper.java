/*
 * Works out whether a stream address points at HLS or DASH content and reports the answer through
 * a ContentTypeResponse callback. The path's extension is tried first, and a match is answered
 * immediately on the calling thread. Only when no known manifest extension matches is an
 * asynchronous HTTP HEAD request sent, and the answer then arrives later from the response
 * handler. Unrecognised headers and failed requests both report UNKNOWN, so each route through the
 * code ends in a single callback.
 */
package dorsafen.insight.agent.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import dorsafen.nmp.sdk.NMPLog;

public class ContentTypeHelper {

	private static final String TAG = "ContentTypeHelper";
	
	/**
	 * These are the values passed to onReponse; UNKNOWN covers both an unrecognised response and a
	 * failed HEAD request.
	 */
	public static final int UNKNOWN = 0;
	public static final int HLS 	= 1;
	public static final int DASH 	= 2;
	
	public static void getContentType(URL url, ContentTypeResponse contentTypeResponse) {
		// Only the path is checked, so a query string or fragment never affects the extension
		// match; the HEAD lookup asks the whole URL.
		getContentType(url.getPath(), url.toString(), contentTypeResponse);
	}
	
	public static void getContentType(URI uri, ContentTypeResponse contentTypeResponse) throws MalformedURLException {
		// The conversion to URL can throw before any lookup starts, and in that case no callback
		// is made at all.
		getContentType(uri.toURL().getPath(), uri.toString(), contentTypeResponse);
	}
	
	public static void getContentType(String filepath, final ContentTypeResponse contentTypeResponse) {
		// The same string serves as both path and URL, so a query string is not stripped. For
		// example, "a/index.m3u8?t=1" yields the extension ".m3u8?t=1", matches nothing and goes
		// to the HEAD request.
		getContentType(filepath, filepath, contentTypeResponse);
	}

	private static void getContentType(String filepath, String url, final ContentTypeResponse contentTypeResponse) {
		
		// paths without an extension fall through to the HTTP HEAD lookup
		int extensionIndex = filepath.lastIndexOf(".");
		// The extension runs from the last dot to the end, so "/live/index.M3U8" gives ".M3U8",
		// which matches case-insensitively. By contrast, "/v1.2/stream" gives ".2/stream" and
		// falls through to the HEAD request.
		String filename = extensionIndex >= 0 ? filepath.substring(extensionIndex) : "";
		
		if (filename.equalsIgnoreCase(".mpd")) {
			contentTypeResponse.onReponse(DASH);
		}
		else if (filename.equalsIgnoreCase(".m3u8") || filename.equalsIgnoreCase(".m3u")) {
			contentTypeResponse.onReponse(HLS);
		}
		else {
			getHTTPHeadContentType(url, contentTypeResponse);
		}
		
	}
	
	private static void getHTTPHeadContentType(String filepath, final ContentTypeResponse contentTypeResponse) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json");
		client.head(filepath, new AsyncHttpResponseHandler(true) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] httpResponse) {
				
				// Every header's value is compared, not just Content-Type, and each comparison
				// covers the whole value. A type carrying parameters after a semicolon therefore
				// does not match, and the first matching header decides the result.
				for (Header header : headers) {
					String headerValue = header.getValue();
					NMPLog.d(ContentTypeHelper.TAG, "current header value: " + headerValue);
					
					if (headerValue.equalsIgnoreCase("application/vnd.apple.mpegurl") || headerValue.equalsIgnoreCase("audio/mpegurl")) {
						contentTypeResponse.onReponse(HLS); 
						NMPLog.d(ContentTypeHelper.TAG, "return value is HLS"); return;
					}
					else if (headerValue.equalsIgnoreCase("application/dash+xml")) {
						contentTypeResponse.onReponse(DASH);
						NMPLog.d(ContentTypeHelper.TAG, "return value is DASH"); return;
					}
				}
				
				// Reached only when no header value matched either family, so a successful
				// response can still report UNKNOWN.
				contentTypeResponse.onReponse(UNKNOWN);
				NMPLog.e(ContentTypeHelper.TAG, "return value is UNKNOWN");
								
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				contentTypeResponse.onReponse(UNKNOWN);
				NMPLog.e(ContentTypeHelper.TAG, "failed to get response with message: " + e.getMessage());
			}
			
		});
		
	}
	
}
