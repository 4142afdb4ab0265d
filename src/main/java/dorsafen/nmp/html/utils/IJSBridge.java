package dorsafen.nmp.html.utils;

/*
 * Interface for running JavaScript code on the UI thread
 *
 */
public interface IJSBridge {
	public void  loadJSOnUiThread(String url);
}
