package solmenia.app.translatez.interfaces;

/**
 * Both events pass isPhoto so the receiver can tell bookmark kinds apart.
 */
public interface OnBookmarkFragmentListener {

	public void onBookmarkSelected(String name, boolean isPhoto);
	public void onBookmarkAllToggled(boolean isSelected, boolean isPhoto);
}
