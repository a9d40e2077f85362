package solmenia.app.translatez.interfaces;

public interface OnViewTouchedListener {
	/**
	 * Passes the original text and the translation of the touched text box, and whether a box was
	 * touched at all.
	 */
	public void onViewTouched(String original, String translation, boolean isTextTouched);
}
