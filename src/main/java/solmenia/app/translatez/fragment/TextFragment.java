/*
 * Runs the free-text translation screen: source text goes in an edit box and the translation
 * appears in a result panel below it. onCreate loads the default languages, and onViewCreated then
 * replaces them with the last stored text translation, if there is one, before wiring listeners.
 * Every translation is a GET request tagged with one shared tag, so a new request cancels the
 * pending one. The response's sentence fragments are joined, shown, and saved to history.
 * Visibility of the paste, clear, mic, copy, share and speak controls is recomputed from whether
 * the source and result texts are empty.
 */
package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.enums.TypeTranslate;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.TextTranslateObject;
import solmenia.app.translatez.utils.ClipboardManagerUtils;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.Const;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextFragment extends BaseTranslateFragment {

    ImageButton switchButton;
    ImageButton clearFromButton;
    ImageButton pasteFromButton;
    ImageButton cameraFromButton;
    RelativeLayout toLayout;
    TextView toTextView;

    /**
     * Holds the source-language key reported in the response's src field while the source is auto;
     * the speak button looks it up to choose a voice.
     */
    private String detectedLanguage = "en";
    /**
     * One tag shared by all requests from this fragment, so cancelling it stops whichever
     * translation is in flight.
     */
    private String requestTag = "TranslateTextApi";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The most recent stored translation of the text type, if any, overrides the defaults set
        // in onCreate, including both languages.
        TextTranslateObject item = RealmHelper.getInstance().getTextTranslateByType(TypeTranslate.text.toString());
        if (item != null) {
            fromLanguage = item.getSourceLanguage();
            toLanguage = item.getTargetLanguage();
            fromEditText.setText(item.getSourceText());
            toTextView.setText(item.getTranslatedText());
        }
        // The result panel is shown only when a stored translation was restored.
        updateViewState(item != null);
        setClickListeners();
        setupTextListeners();
        updateButtonColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeTranslate = TypeTranslate.text;
        fromLanguage = RealmHelper.getInstance().getDefaultLanguage(TypeLanguage.FROM);
        toLanguage = RealmHelper.getInstance().getDefaultLanguage(TypeLanguage.TO);
    }

    @Override
    public void onLanguageSelected(LanguageObject language, TypeLanguage typeLanguage) {
        // Returns early when the view has not been created or its fields are unset; the base
        // handling of the selection is skipped too.
        if (fromEditText == null || toTextView == null) return;

        super.onLanguageSelected(language, typeLanguage);
        // When there is source text, the old result is cleared and a new request is sent with the
        // newly selected language.
        String text = fromEditText.getText().toString().trim();
        if (!text.equals("")) {
            toTextView.setText(null);
            requestTranslation(text, requestTag);
        }

        // Only the source language affects text alignment, the speak-source button and the switch
        // button.
        if (typeLanguage == TypeLanguage.FROM) {
            updateGravity();
            updateButtonColors();
        }
    }

    private void updateViewState(boolean isTranslated) {
        updateFromControls(false);
        updateToPanel(isTranslated);
        refreshTranslation();
    }

    /**
     * showCursor is true while the user types. With empty text, clipboard text present and not
     * typing, paste shows and clear and mic hide; once any text exists, clear shows, and mic shows
     * only when not typing.
     */
    private void updateFromControls(boolean showCursor) {
        boolean hasNoText = fromEditText.getText().toString().equals("");
        boolean hasClipText = ClipboardManagerUtils.hasClipText(getContext());

        pasteFromButton.setVisibility(hasNoText && hasClipText && !showCursor ? View.VISIBLE : View.GONE);
        clearFromButton.setVisibility(hasNoText ? View.GONE : View.VISIBLE);
        micFromButton.setVisibility(hasNoText || showCursor ? View.GONE : View.VISIBLE);
        // Also replaces any detected-language label written by handleTranslateResponse.
        fromLanguageNameView.setText(fromLanguage.getCode());
        // Moves the caret to the end after a programmatic setText; while typing it stays put.
        if (!showCursor) fromEditText.setSelection(fromEditText.getText().toString().length());
        updateGravity();
    }

    private void updateToPanel(boolean showPanel) {
        // The copy, share and speak buttons depend on the result text, not on the panel flag, and
        // the loading view is always hidden here.
        toLayout.setVisibility(showPanel ? View.VISIBLE : View.GONE);
        boolean hasNoText = toTextView.getText().toString().equals("");
        copyToButton.setVisibility(hasNoText ? View.GONE : View.VISIBLE);
        shareToButton.setVisibility(hasNoText ? View.GONE : View.VISIBLE);
        speakToButton.setVisibility(hasNoText ? View.GONE : View.VISIBLE);
        toLoadingView.setVisibility(View.GONE);
        toLanguageNameView.setText(toLanguage.getCode());
    }

    private void updateGravity() {
        // Aligns the text top-left only when the English name equals "left"; any other value gives
        // top-right.
        if (fromLanguage.getEnglishName().equals("left")) {
            fromEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            fromEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateButtonColors() {
        // An empty speech code means the source language cannot be spoken, so the button is
        // disabled and greyed. "auto" is spoken in the detected language (see onClick).
        boolean hasSupport = fromLanguage.getSpeechCode().length() > 0 || fromLanguage.getDisplayName().equals("auto");

        speakFromButton.setEnabled(hasSupport);
        speakFromButton.setColorFilter(ResourcesCompat.getColor(getResources(), hasSupport ? R.color.tintTabTextColor : R.color.disableColor, getActivity().getTheme()));

        // Languages cannot be swapped while the source is auto-detected
        boolean isEnabled = !fromLanguage.getDisplayName().equals("auto");

        switchButton.setEnabled(isEnabled);
        switchButton.setColorFilter(ResourcesCompat.getColor(getResources(), isEnabled ? R.color.tintTabTextColor : R.color.disableColor, getActivity().getTheme()));
    }

    /**
     * Each button is handled by onClick below, which calls the base onClick first.
     */
    private void setClickListeners() {
        fromLanguageButton.setOnClickListener(this);
        toLanguageButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        pasteFromButton.setOnClickListener(this);
        clearFromButton.setOnClickListener(this);
        cameraFromButton.setOnClickListener(this);
        speakFromButton.setOnClickListener(this);
        micFromButton.setOnClickListener(this);

        shareToButton.setOnClickListener(this);
        copyToButton.setOnClickListener(this);
        speakToButton.setOnClickListener(this);
    }

    private void setupTextListeners() {
        fromEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; it trims the text and sends it through
                // setSourceText, which also starts a translation.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fromEditText.clearFocus();
                    hideKeyboard();
                    String text = fromEditText.getText().toString().trim();
                    setSourceText(text, true);
                    return true;
                } else return false;
            }
        });

        fromEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke in typing mode, which hides the paste and mic buttons
                // and keeps the caret where it is.
                updateFromControls(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Passes the current trimmed source and result pair to updateTranslationState
                // after each edit.
                refreshTranslation();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            // After swapping, the result is cleared and the panel hidden before the trimmed source
            // is retranslated in the new direction.
            case R.id.btn_switch:
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_click));
                swapLanguages();
                toTextView.setText(null);
                updateFromControls(false);
                updateToPanel(false);

                String text = fromEditText.getText().toString().trim();
                if (!text.equals("")) {
                    requestTranslation(text, requestTag);
                }
                break;
            case R.id.btn_clear_from:
                fromEditText.setText(null);
                toTextView.setText(null);
                updateViewState(false);
                // Cancelling the pending request keeps a late response from filling the panel that
                // was just cleared.
                AndroidNetworking.cancel(requestTag);
                break;
            case R.id.btn_paste_from:
                fromEditText.clearFocus();
                hideKeyboard();
                setSourceText(ClipboardManagerUtils.getClipText(getContext()), true);
                break;
            case R.id.btn_camera_from:
                fromEditText.clearFocus();
                hideKeyboard();
                if (translateListener != null) {
                    translateListener.openCamera();
                }
                break;
            // With an auto source, the voice follows detectedLanguage. For example, if "en" was
            // detected but is not a stored key, the lookup returns null and fromLanguage is used
            // instead.
            case R.id.btn_speak_from: {
                if (translateListener != null) {
                    LanguageObject processLanguage = null;
                    if (fromLanguage.getDisplayName().equals("auto")) {
                        processLanguage = RealmHelper.getInstance().getLanguageByKey(detectedLanguage);
                    } else {
                        processLanguage = fromLanguage;
                    }

                    if (processLanguage == null) processLanguage = fromLanguage;
                    translateListener.speak(fromEditText.getText().toString(), processLanguage);
                }
                break;
            }
            case R.id.btn_mic_from:
                fromEditText.clearFocus();
                hideKeyboard();
                if (translateListener != null) {
                    translateListener.startVoiceInput(fromLanguage, false);
                }
                break;
            case R.id.btn_share_to:
                if (translateListener != null) {
                    translateListener.shareText(toTextView.getText().toString().trim());
                }
                break;
            case R.id.btn_copy_to:
                ClipboardManagerUtils.copyToClipboard(getContext(), toTextView.getText().toString().trim());
                break;
            case R.id.btn_speak_to:
                if (translateListener != null) {
                    translateListener.speak(toTextView.getText().toString(), toLanguage);
                }
                break;
        }
    }

    /**
     * On error, the panel hides and the error detail is shown in a toast. Otherwise, each
     * sentence's trans value is trimmed and joined with newlines, and the whole is trimmed again:
     * [{trans:"Hi. "},{orig:"x"},{trans:"Bye"}] becomes "Hi.\nBye". Any parsing exception hides
     * the panel and shows a generic error toast.
     */
    private void handleTranslateResponse(String text, JSONObject response, ANError error, String translateType) {
        toLoadingView.setVisibility(View.GONE);

        if (error != null) {
            updateToPanel(false);
            Toast.makeText(getContext(), error.getErrorDetail(), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONArray array = response.getJSONArray("sentences");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("trans")) {
                        builder.append(object.getString("trans").trim()).append("\n");
                    }
                }

                String resultText = builder.toString().trim();
                toTextView.setText(resultText);
                // Only an auto source reads src, which then drives the "Detected" label and later
                // speech.
                if (fromLanguage.getDisplayName().equals("auto")) {
                    detectedLanguage = response.getString("src");
                    LanguageObject language = RealmHelper.getInstance().getLanguageByKey(detectedLanguage);
                    if (language != null) {
                        fromLanguageNameView.setText(language.getCode() + " - Detected");
                    }
                }

                // The result is shown, passed to updateTranslationState, and saved to history with
                // translateType.
                updateToPanel(true);
                updateTranslationState(text, resultText, false);
                saveTranslationToHistory(text, resultText.trim(), translateType, false);
            } catch (Exception e) {
                e.printStackTrace();
                updateToPanel(false);
                Toast.makeText(getContext(), R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void requestTranslation(final String text, String tag) {
        // Empty text sends nothing. Offline, the panel hides and a network toast appears before
        // anything is sent.
        if (text.equals("")) return;

        if (!ConnectivityReceiver.isConnected()) {
            updateToPanel(false);
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        toLoadingView.setVisibility(View.VISIBLE);
        // Cancel any pending request with the same tag
        AndroidNetworking.cancel(tag);

        try {
            // The source and target display names become the sl and tl parameters, and the text is
            // URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c".
            String url = String.format(Const.translateUrl + "/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s",
                    fromLanguage.getDisplayName(), toLanguage.getDisplayName(),
                    URLEncoder.encode(text, "UTF-8"));

            AndroidNetworking.get(url)
                    .addHeaders("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.9; rv:25.0) Gecko/20100101 Firefox/25.0")
                    .setTag(tag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Result Translate", response.toString());
                            // typeTranslate is read when the response arrives, not when the
                            // request was sent.
                            handleTranslateResponse(text, response, null, typeTranslate.toString());
                        }

                        @Override
                        public void onError(ANError error) {
                            error.printStackTrace();
                            handleTranslateResponse(text, null, error, typeTranslate.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The texts are set before the languages, so the text watcher runs with the old languages; the
     * updateViewState call afterwards redraws with the restored ones.
     */
    public void restoreTranslation(String sourceText, String translatedText, LanguageObject sourceLang, LanguageObject targetLang) {
        if (fromEditText == null || toTextView == null) return;
        fromEditText.setText(sourceText);
        toTextView.setText(translatedText);
        fromLanguage = sourceLang;
        toLanguage = targetLang;
        updateViewState(true);
        updateButtonColors();
    }

    /**
     * text must not be null. The panel shows for non-empty text even before any result arrives,
     * and with performTranslation false no request is sent.
     */
    public void setSourceText(String text, boolean performTranslation) {
        if (fromEditText == null || toTextView == null) return;

        fromEditText.setText(text);
        toTextView.setText(null);
        updateToPanel(!text.equals(""));
        updateFromControls(false);
        if (performTranslation) {
            requestTranslation(text, requestTag);
        }
    }

    /**
     * Safe to call before the view exists; it just returns early in that case.
     */
    public void refreshTranslation() {
        if (toTextView == null || fromEditText == null) return;
        updateTranslationState(fromEditText.getText().toString().trim(), toTextView.getText().toString().trim(), false);
    }

    /**
     * Saves the trimmed source and result through the base saveTranslation, and does nothing while
     * the view fields are unset.
     */
    public void persistTranslation() {
        if (toTextView == null || fromEditText == null) return;
        saveTranslation(fromEditText.getText().toString().trim(), toTextView.getText().toString().trim(), false);
    }
}
