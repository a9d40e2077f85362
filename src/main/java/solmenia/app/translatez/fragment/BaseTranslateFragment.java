/*
 * Holds the language pair shared by the text and voice tabs and keeps its two name labels in step
 * with it. Clicks on the language buttons open LanguageActivity through the host activity, whose
 * result comes back into onLanguageSelected; the swap button exchanges the pair in place.
 * Subclasses report what they show through updateTranslationState and record results through
 * saveTranslationToHistory and saveTranslation. All three go to RealmHelper or the host with the
 * pair turned around when reversed is true. The host listener is held only between attach and
 * detach.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.enums.TypeTranslate;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.interfaces.OnTranslateListener;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.StarredTranslateObject;
import solmenia.app.translatez.model.TextTranslateObject;

/**
 * Shared part of the text and voice tabs: the language pair and its buttons, the common views, the
 * host listener, and saving to history and to the starred list. The view fields are filled by
 * BaseTranslateFragment$$ViewBinder.
 */
public class BaseTranslateFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code of the language picker; the host activity hands the pick back through
     * onLanguageSelected.
     */
    public static final int REQUEST_LANGUAGE = 21;

    EditText fromEditText;
    View fromLanguageButton;
    View toLanguageButton;
    TextView fromLanguageNameView;
    TextView toLanguageNameView;
    ImageButton speakFromButton;
    ImageButton micFromButton;
    ImageButton clearFromButton;
    ImageButton swapFromButton;
    ImageButton copyToButton;
    ImageButton shareToButton;
    ImageButton speakToButton;
    AVLoadingIndicatorView toLoadingView;

    /**
     * The current pair; updateLanguageNames reads a code from each, so both must be set before any
     * selection, swap or click reaches it.
     */
    protected LanguageObject fromLanguage;
    protected LanguageObject toLanguage;
    /**
     * Chooses the tab index sent to the picker: 0 for text, 1 for any other type.
     */
    protected TypeTranslate typeTranslate;
    /**
     * Null when the host does not implement OnTranslateListener, and again after onDetach, which
     * is why every use checks it first.
     */
    protected OnTranslateListener translateListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is accepted; the fragment then reports nothing to it.
        if (context instanceof OnTranslateListener) {
            translateListener = (OnTranslateListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        translateListener = null;
    }

    public void onLanguageSelected(LanguageObject language, TypeLanguage typeLanguage) {
        // Any side other than FROM replaces the target language.
        if (typeLanguage == TypeLanguage.FROM) {
            fromLanguage = language;
        } else {
            toLanguage = language;
        }
        updateLanguageNames();
    }

    private void updateLanguageNames() {
        // The labels show each language's code, not a full name.
        fromLanguageNameView.setText(fromLanguage.getCode());
        toLanguageNameView.setText(toLanguage.getCode());
    }

    protected void swapLanguages() {
        // Exchanged through a temporary, and the labels refresh only after both fields hold their
        // new values.
        LanguageObject language = fromLanguage;
        fromLanguage = toLanguage;
        toLanguage = language;
        updateLanguageNames();
    }

    protected void hideKeyboard() {
        View view = getView();
        // getView() is null before onCreateView and after the view is destroyed; then there is no
        // window token and nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void openLanguagePicker(LanguageObject language, TypeLanguage typeLanguage) {
        Intent intent = new Intent(getActivity(), LanguageActivity.class);
        // The picker receives the current language's uuid, the side being chosen and the tab index
        // computed from typeTranslate.
        intent.putExtra("language_id_extra", language.getUuid());
        intent.putExtra("type_language_extra", typeLanguage);
        intent.putExtra("from_tab_index_extra", typeTranslate == TypeTranslate.text ? 0 : 1);
        // Started on the activity rather than the fragment, so the result reaches the host's
        // onActivityResult under REQUEST_LANGUAGE.
        getActivity().startActivityForResult(intent, REQUEST_LANGUAGE);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_from_language:
                openLanguagePicker(fromLanguage, TypeLanguage.FROM);
                break;
            case R.id.btn_to_language:
                openLanguagePicker(toLanguage, TypeLanguage.TO);
                break;
            case R.id.btn_swap:
                swapLanguages();
                // After the swap fromLanguage already holds the old target, so this call changes
                // no field; it does let a subclass that overrides onLanguageSelected treat the
                // swap as a new source pick.
                onLanguageSelected(fromLanguage, TypeLanguage.FROM);
                break;
        }
    }

    /**
     * Tells the host the pair shown; reversed means the texts go from the target language to the
     * source language. Only the tab shown tells, so the host's star follows that tab.
     */
    protected void updateTranslationState(String sourceText, String translatedText, boolean reversed) {
        if (translateListener != null && getUserVisibleHint()) {
            // With English as source and French as target, reversed sends French as source and
            // English as target, matching texts that were translated the other way.
            translateListener.onTranslationChanged(sourceText, translatedText,
                    reversed ? toLanguage : fromLanguage, reversed ? fromLanguage : toLanguage);
        }
    }

    /**
     * Keeps a finished translation in the history, under the tab's type.
     */
    protected void saveTranslationToHistory(String sourceText, String translatedText, String type, boolean reversed) {
        // The type string is stored where RealmHelper.getTextTranslateByType looks for it, so a
        // tab can find its own latest translation.
        RealmHelper.getInstance().saveTextTranslate(new TextTranslateObject(sourceText, translatedText,
                reversed ? toLanguage : fromLanguage, reversed ? fromLanguage : toLanguage, type));
    }

    /**
     * Stars the pair shown, or takes the star off when it is starred already.
     */
    protected void saveTranslation(String sourceText, String translatedText, boolean reversed) {
        // An empty source or translation leaves the stars untouched, and the host is not told.
        if (sourceText.equals("") || translatedText.equals("")) return;
        LanguageObject source = reversed ? toLanguage : fromLanguage;
        LanguageObject target = reversed ? fromLanguage : toLanguage;
        // The lookup matches both texts and both language uuids, so a second call with the same
        // pair finds the entry the first call stored and removes it.
        StarredTranslateObject starred = RealmHelper.getInstance().getStarredTranslate(sourceText, translatedText, source, target);
        if (starred != null) {
            RealmHelper.getInstance().deleteStarredTranslate(starred);
        } else {
            RealmHelper.getInstance().saveStarredTranslate(new StarredTranslateObject(sourceText, translatedText, source, target));
        }
        // The host is told after the store changes, so its star reflects the new state.
        updateTranslationState(sourceText, translatedText, reversed);
    }
}
