/*
 * Callback fired once text has finished being drawn.
 */
package solmenia.app.translatez.interfaces;

public interface CallbackDrawText {
	public void onTextDrawn();
}
