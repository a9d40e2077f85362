/*
 * The tabs hold no camera, speech or share logic of their own and call the host for each of these;
 * onTranslationChanged reports a new pair so the host can keep what it shows in step.
 */
package solmenia.app.translatez.interfaces;

import solmenia.app.translatez.model.LanguageObject;

/**
 * Implemented by the activity hosting the translate tabs; the tabs hand it what needs an activity:
 * the camera, speech in and out, sharing, and the pair they show.
 */
public interface OnTranslateListener {

    public void openCamera();

    public void speak(String text, LanguageObject language);

    /**
     * isTo is true when the bottom (target) microphone asked, so the result goes the other way.
     */
    public void startVoiceInput(LanguageObject language, boolean isTo);

    public void shareText(String text);

    /**
     * Both texts and both languages arrive in one call, so the host never sees a text paired with
     * the wrong language.
     */
    public void onTranslationChanged(String sourceText, String translatedText, LanguageObject sourceLanguage, LanguageObject targetLanguage);
}
