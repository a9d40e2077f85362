/*
 * Callbacks a fragment raises to its host: a language picked as origin or target, a language type
 * change, a text language pick, letter and word option toggles, copying or deleting text, clearing
 * the list and dismissal.
 */
package solmenia.app.translatez.interfaces;

import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.model.LanguageObject;

public interface OnFragmentListener {
	
	public void onLanguageSelected(LanguageObject language, boolean isOrigin);
	public void onLanguageTypeChanged(String languageName, TypeLanguage typeLanguage);
	
	public void onTextLanguageSelected(String languageName, LanguageObject language);
	
	public void onOptionsChanged(boolean lettersEnabled, boolean wordsEnabled);
	
	public void onTextCopied(String text);
	public void onTextDeleted(String text);
	public void onListCleared();
	
	public void onDismissed();
}
