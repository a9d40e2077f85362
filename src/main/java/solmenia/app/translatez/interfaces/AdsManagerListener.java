/*
 * Callback a listener implements to learn that the ads shown have been closed.
 */
package solmenia.app.translatez.interfaces;

public interface AdsManagerListener {

	public void onAdsClosed();

}
