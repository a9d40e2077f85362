package solmenia.app.translatez.interfaces;

public interface OnViewTouchedListener {
	/**
	 * Passes both the translation and the original text of the view.
	 */
	public void onViewTouched(String translation, String original, boolean enabled);
}
