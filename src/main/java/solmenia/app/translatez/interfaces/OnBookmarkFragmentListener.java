package solmenia.app.translatez.interfaces;

/**
 * Both events pass isHistory so the receiver can tell the history list from the starred one.
 */
public interface OnBookmarkFragmentListener {

	public void onBookmarkSelected(String id, boolean isHistory);
	public void onBookmarkAllToggled(boolean hasItems, boolean isHistory);
}
