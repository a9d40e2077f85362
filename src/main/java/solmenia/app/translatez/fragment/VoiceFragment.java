/*
 * Runs a two-box voice translation screen where either box can take speech or typed text, and the
 * flag voiceToTop sets the direction: when false the top (from) box is the source and the bottom
 * (to) box gets the result, and when true this is reversed. Text comes in through setVoiceResult
 * or through the overlay editor, which opens on a tap in openEditor and is confirmed with the Done
 * action. Both routes reach setRecognizedText, which fills the boxes and calls translate.
 * translate sends a tagged GET request and passes the reply to onTranslateResult, which fills the
 * receiving box, redraws it, reports the pair, speaks it and saves it to history. updateFromSide
 * and updateToSide redraw each box from its current text and language.
 */
package solmenia.app.translatez.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.enums.TypeTranslate;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.TextTranslateObject;
import solmenia.app.translatez.utils.ClipboardManagerUtils;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.Const;
import solmenia.app.translatez.view.ActionEditText;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceFragment extends BaseTranslateFragment implements View.OnTouchListener {

    /**
     * These views are set by VoiceFragment$$ViewBinder in onCreateView and are null before that,
     * which is why the public entry points check the text boxes before touching them.
     */
    AVLoadingIndicatorView fromLoadingView;
    ImageButton copyFromButton;
    ImageButton shareFromButton;

    EditText toEditText;
    ImageView micToButton;

    LinearLayout inputLayout;
    ActionEditText inputEditText;
    ImageButton clearInputButton;

    /**
     * Where the current finger press started, used by onTouch to tell a tap from a drag.
     */
    private float startTouchX, startTouchY;
    private boolean isMoved = false;
    /**
     * Direction of the last input: false means top-to-bottom, true means bottom-to-top; translate,
     * onTranslateResult, refreshTranslation and persistTranslation all pick source and target from
     * it.
     */
    private boolean voiceToTop = false;
    /**
     * Id of the box that opened the overlay editor; on Done it is compared with R.id.edittext_to
     * to set voiceToTop.
     */
    private int clickedLayout = 0;
    /**
     * Snapshot of both boxes taken when the editor opens, written back when the edit is abandoned
     * by the back key or by onResume.
     */
    private String tempFrom = "", tempTo = "";
    /**
     * Tag on every translate request, so a new request or a clear can cancel the one still in
     * flight.
     */
    private String apiTag = "TranslateVoiceApi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeTranslate = TypeTranslate.voice;
        // Starts from the stored default pair; onViewCreated may replace it with a saved voice
        // translation.
        fromLanguage = RealmHelper.getInstance().getDefaultLanguage(TypeLanguage.FROM);
        toLanguage = RealmHelper.getInstance().getDefaultLanguage(TypeLanguage.TO);

        // A from-language whose display name is "auto" is swapped for the recent from-language at
        // index 1, or for the "en" entry when the recent list has fewer than two items. If both
        // sides then show "en", the target becomes "es". For example, a recent list of size 1 and
        // a to-language of "en" gives the pair en to es.
        if (fromLanguage.getDisplayName().equals("auto")) {
            ArrayList<LanguageObject> recentLansFrom = RealmHelper.getInstance().getRecentLanguages(TypeLanguage.FROM);
            if (recentLansFrom.size() > 1) {
                fromLanguage = recentLansFrom.get(1);
            } else {
                fromLanguage = RealmHelper.getInstance().getLanguageByKey("en");
            }
            if (toLanguage.getDisplayName().equals("en") && fromLanguage.getDisplayName().equals("en")) {
                toLanguage = RealmHelper.getInstance().getLanguageByKey("es");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        // The bind must come before onViewCreated, which uses every bound field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved voice translation, when present, overrides both languages and both texts set in
        // onCreate.
        TextTranslateObject textTranslate = RealmHelper.getInstance().getTextTranslateByType(TypeTranslate.voice.toString());
        if (textTranslate != null) {
            fromLanguage = textTranslate.getSourceLanguage();
            toLanguage = textTranslate.getTargetLanguage();
            fromEditText.setText(textTranslate.getSourceText());
            toEditText.setText(textTranslate.getTranslatedText());
        }
        // Both sides are redrawn before refreshTranslation reports the pair.
        refreshTexts();
        // Listeners are attached only after the texts are restored, so setting the saved text does
        // not pass through the touch handler.
        setupClickListeners();
        setupInputListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An overlay still open when the screen resumes is closed, and both boxes get back their
        // pre-edit snapshot, dropping the unfinished edit.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            fromEditText.clearFocus();
            toEditText.clearFocus();
            inputEditText.clearFocus();
            inputLayout.setVisibility(View.GONE);
            fromEditText.setText(tempFrom);
            toEditText.setText(tempTo);
        }
    }

    private void refreshTexts() {
        // Both sides are redrawn first so that refreshTranslation reads the boxes in their final
        // state.
        updateFromSide();
        updateToSide();
        refreshTranslation();
    }

    // --- Language selection
    @Override
    public void onLanguageSelected(LanguageObject language, TypeLanguage typeLanguage) {
        // Returns before calling super when the language labels are not bound yet, so a selection
        // made before the view exists changes nothing here.
        if (fromLanguageNameView == null || toLanguageNameView == null) return;
        super.onLanguageSelected(language, typeLanguage);
        if (typeLanguage == TypeLanguage.FROM) {
            updateFromSpeakButton();
            updateFromGravity();
        } else {
            updateToSpeakButton();
            updateToGravity();
        }

        // The source box is chosen by direction and the receiving box is emptied before the new
        // request. For example, with voiceToTop true the bottom text is translated again and the
        // top box is cleared. Empty source text sends nothing.
        String text = fromEditText.getText().toString().trim();
        if (voiceToTop) {
            text = toEditText.getText().toString().trim();
            fromEditText.setText(null);
        } else {
            toEditText.setText(null);
        }

        if (text.length() > 0) {
            translate(text, apiTag);
        }
    }

    protected void translate(String sourceText, String apiRequestTag) {
        // Empty input and a missing connection both return before any view changes; the offline
        // case shows a toast.
        if (sourceText.equals("")) return;

        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Only the receiving box switches to its loading state, hiding its hint and action
        // buttons; updateFromSide or updateToSide later restores them.
        if (voiceToTop) {
            fromLoadingView.setVisibility(View.VISIBLE);
            fromEditText.setHint(null);
            copyFromButton.setVisibility(View.GONE);
            clearFromButton.setVisibility(View.GONE);
            shareFromButton.setVisibility(View.GONE);
        } else {
            toLoadingView.setVisibility(View.VISIBLE);
            toEditText.setHint(null);
            copyToButton.setVisibility(View.GONE);
            speakToButton.setVisibility(View.GONE);
            shareToButton.setVisibility(View.GONE);
        }

        // Cancelling by tag first stops an earlier request from this screen that is still pending,
        // so one request at a time is in flight.
        AndroidNetworking.cancel(apiRequestTag);

        try {
            // Source and target swap with the direction: with voiceToTop true, text in toLanguage
            // is translated into fromLanguage.
            LanguageObject sourceLanguage = voiceToTop ? toLanguage : fromLanguage;
            LanguageObject targetLanguage = voiceToTop ? fromLanguage : toLanguage;
            // The text is URL-encoded as UTF-8 into the q parameter; for example "hi there"
            // becomes "hi+there". The language parameters take getDisplayName of each side.
            final String url = String.format(Const.translateUrl + "/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s",
                    sourceLanguage.getDisplayName(), targetLanguage.getDisplayName(), URLEncoder.encode(sourceText, "UTF-8"));

            AndroidNetworking.get(url)
                    .addHeaders("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.9; rv:25.0) Gecko/20100101 Firefox/25.0")
                    .setTag(apiRequestTag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Result Translate", response.toString());
                            // Success and failure both go to onTranslateResult, with the unused
                            // argument left null, so one method handles every outcome.
                            onTranslateResult(sourceText, response, null, typeTranslate.toString());
                        }

                        @Override
                        public void onError(ANError anError) {
                            anError.printStackTrace();
                            onTranslateResult(sourceText, null, anError, typeTranslate.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTranslateResult(String sourceText, JSONObject response, ANError anError, String type) {
        // Both spinners are hidden whatever the direction, since only one of them was shown.
        toLoadingView.setVisibility(View.GONE);
        fromLoadingView.setVisibility(View.GONE);
        if (anError != null) {
            // On a network error the receiving side is redrawn, which brings back its hint and
            // buttons, and the error detail is shown in a toast.
            if (voiceToTop) {
                updateFromSide();
            } else {
                updateToSide();
            }
            Toast.makeText(getContext(), anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Each "sentences" entry that has "trans" adds one trimmed line, and entries
                // without it are skipped. For example, [{"trans":"Hola. "},{"trans":"Adiós"}]
                // gives "Hola.\nAdiós". A missing "sentences" array throws, and the catch below
                // restores the receiving box and tells the user.
                JSONArray sentencesArray = response.getJSONArray("sentences");
                StringBuilder sb = new StringBuilder();

                for(int i=0; i<sentencesArray.length(); i++) {
                    JSONObject sentence = sentencesArray.getJSONObject(i);
                    if (sentence.has("trans")) {
                        sb.append(sentence.getString("trans").trim());
                        sb.append("\n");
                    }
                }

                // The final trim drops the newline added after the last line.
                String resultTranslate = sb.toString().trim();

                if (voiceToTop) {
                    fromEditText.setText(resultTranslate);
                    updateFromSide();
                } else {
                    toEditText.setText(resultTranslate);
                    updateToSide();
                }
                // Reporting comes first, then speech through notifyTranslated, which reads the box
                // just filled, and the history save comes last.
                updateTranslationState(sourceText, resultTranslate, voiceToTop);
                notifyTranslated();
                saveTranslationToHistory(sourceText, resultTranslate.trim(), type, voiceToTop);
            } catch (Exception e) {
                e.printStackTrace();
                if (voiceToTop) {
                    updateFromSide();
                } else {
                    updateToSide();
                }
                Toast.makeText(getContext(), R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Puts back a full pair, with the cursor at the end of the top box, and redraws. voiceToTop is
     * left as it was, so the reported pair follows the current direction. Returns silently when
     * the text boxes are not bound.
     */
    public void restoreState(String sourceText, String resText, LanguageObject from, LanguageObject to) {
        if (fromEditText == null || toEditText == null) return;
        fromEditText.setText(sourceText);
        toEditText.setText(resText);
        fromEditText.setSelection(fromEditText.getText().toString().length());
        fromLanguage = from;
        toLanguage = to;
        refreshTexts();
    }

    public void setVoiceResult(String result, boolean isVoiceToTop) {
        // The direction must be set before setRecognizedText, which uses it to pick the box for
        // the text and translate uses it to pick the languages. For example, with isVoiceToTop
        // true the result goes into the bottom box and is translated into fromLanguage.
        voiceToTop = isVoiceToTop;
        setRecognizedText(result, true);
    }

    /**
     * The recognized text goes into the source box for the current direction and the other box is
     * emptied. Both sides are then redrawn, and a request is sent when translateNow is true.
     */
    public void setRecognizedText(String result, boolean translateNow) {
        if (fromEditText == null || toEditText == null) return;
        if (voiceToTop) {
            fromEditText.setText(null);
            toEditText.setText(result);
        } else {
            fromEditText.setText(result);
            toEditText.setText(null);
        }
        updateToSide();
        updateFromSide();

        if (translateNow) translate(result, apiTag);
    }
    // --- End for Language selection

    // --- For update UI
    protected void updateFromSide() {
        // The buttons show only when the text is not exactly empty, so text made only of spaces
        // still counts. The spinner is also hidden, so calling this ends the top box's loading
        // state.
        boolean hasText = !(fromEditText.getText().toString().equals(""));
        copyFromButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        clearFromButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        shareFromButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        fromLanguageNameView.setText(fromLanguage.getCode());
        fromEditText.setHint(getString(R.string.tap_micro_or_tap_here));
        fromLoadingView.setVisibility(View.GONE);
        updateFromGravity();
        updateFromSpeakButton();
    }

    public void updateToSide() {
        // Mirrors updateFromSide for the bottom box, with speakToButton shown in place of a clear
        // button.
        boolean hasText = !(toEditText.getText().toString().equals(""));
        copyToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        speakToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        shareToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        toLanguageNameView.setText(toLanguage.getCode());
        toEditText.setHint(getString(R.string.tap_micro_or_tap_here));
        toLoadingView.setVisibility(View.GONE);
        updateToGravity();
        updateToSpeakButton();
    }

    private void updateFromGravity() {
        // The text is aligned top-left only when getEnglishName is exactly "left"; any other
        // value, empty included, gives top-right.
        if (fromLanguage.getEnglishName().equals("left")) {
            fromEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            fromEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateToGravity() {
        if (toLanguage.getEnglishName().equals("left")) {
            toEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            toEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateFromSpeakButton() {
        // A language counts as speakable when its speech code is not empty. The button is then
        // enabled with the voice tint; otherwise it is disabled and greyed. getActivity() must be
        // attached for the theme lookup.
        boolean isSpeakable = fromLanguage.getSpeechCode().length() > 0;
        speakFromButton.setEnabled(isSpeakable);
        speakFromButton.setColorFilter(ResourcesCompat.getColor(getResources(), isSpeakable ? R.color.tintTabVoiceColor: R.color.disableColor, getActivity().getTheme()));
    }

    private void updateToSpeakButton() {
        // Here the speech-code check drives micToButton, the bottom box's mic, rather than a speak
        // button.
        boolean isSpeakable = toLanguage.getSpeechCode().length() > 0;
        micToButton.setEnabled(isSpeakable);
        micToButton.setColorFilter(ResourcesCompat.getColor(getResources(), isSpeakable ? R.color.tintTabVoiceColor: R.color.disableColor, getActivity().getTheme()));
    }

    protected void notifyTranslated() {
        // Reads the box that onTranslateResult just filled and asks the listener to speak it, but
        // only when that box's language has a speech code.
        if (translateListener != null) {
            String text = voiceToTop ? fromEditText.getText().toString().trim() : toEditText.getText().toString().trim();
            LanguageObject language = voiceToTop ? fromLanguage : toLanguage;
            if (language.getSpeechCode().length() > 0) {
                translateListener.speak(text, language);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupClickListeners() {
        // Each click comes back to onClick; the two text boxes also get the touch handler that
        // opens the overlay editor.
        fromLanguageButton.setOnClickListener(this);
        toLanguageButton.setOnClickListener(this);
        speakFromButton.setOnClickListener(this);
        micFromButton.setOnClickListener(this);
        copyFromButton.setOnClickListener(this);
        shareFromButton.setOnClickListener(this);
        clearFromButton.setOnClickListener(this);
        swapFromButton.setOnClickListener(this);

        micToButton.setOnClickListener(this);
        copyToButton.setOnClickListener(this);
        shareToButton.setOnClickListener(this);
        speakToButton.setOnClickListener(this);

        clearInputButton.setOnClickListener(this);

        fromEditText.setOnTouchListener(this);
        toEditText.setOnTouchListener(this);
    }

    protected void setupInputListeners() {
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done confirms the edit: the direction comes from the tapped box, the overlay
                    // closes, and the trimmed text goes through setRecognizedText. That call
                    // empties the other box and starts a translation. For example, editing the
                    // bottom box sets voiceToTop to true.
                    voiceToTop = clickedLayout == R.id.edittext_to;
                    fromEditText.clearFocus();
                    toEditText.clearFocus();
                    inputEditText.clearFocus();
                    hideKeyboard();
                    inputLayout.setVisibility(View.GONE);
                    String text = inputEditText.getText().toString().trim();
                    if (voiceToTop) {
                        toEditText.setText(text);
                    } else {
                        fromEditText.setText(text);
                    }
                    setRecognizedText(text, true);
                    return true;
                } else if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    fromEditText.clearFocus();
                    toEditText.clearFocus();
                    inputEditText.clearFocus();
                    inputLayout.setVisibility(View.GONE);
                    fromEditText.setText(tempFrom);
                    toEditText.setText(tempTo);
                }
                return false;
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the overlay's clear button in step with each change to its text.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // --- Click events ---
    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_mic_from:
                // The top mic passes false and the bottom mic, further down, passes true, each
                // with its own box's language.
                if (translateListener != null) translateListener.startVoiceInput(fromLanguage, false);
                break;
            case R.id.btn_clear_input:
                inputEditText.setText(null);
                updateClearButton();
                break;
            case R.id.btn_speak_from:
                if (translateListener != null) translateListener.speak(fromEditText.getText().toString(), fromLanguage);
                break;
            case R.id.btn_copy_from:
                ClipboardManagerUtils.copyToClipboard(getContext(), fromEditText.getText().toString());
                break;
            case R.id.btn_share_from:
                if (translateListener != null) translateListener.shareText(fromEditText.getText().toString().trim());
                break;
            case R.id.btn_clear_from:
                // Both boxes are emptied, as on the text tab, and the empty pair is reported.
                AndroidNetworking.cancel(apiTag);
                fromEditText.setText(null);
                toEditText.setText(null);
                refreshTexts();
                break;

            case R.id.btn_mic_to:
                if (translateListener != null) translateListener.startVoiceInput(toLanguage, true);
                break;

            case R.id.btn_copy_to:
                ClipboardManagerUtils.copyToClipboard(getContext(), toEditText.getText().toString().trim());
                break;
            case R.id.btn_share_to:
                if (translateListener != null) translateListener.shareText(toEditText.getText().toString().trim());
                break;
            case R.id.btn_speak_to:
                if (translateListener != null) translateListener.speak(toEditText.getText().toString(), toLanguage);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press counts as a tap unless the finger moves more than 10 px on either axis. For
        // example, from (100,50) to (105,58) is still a tap, while (112,50) is a drag. Returning
        // false leaves the EditText's own touch handling, such as scrolling, in place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouchX = event.getX();
                startTouchY = event.getY();
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - startTouchX) > 10 || Math.abs(event.getY() - startTouchY) > 10) {
                    isMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    // Only a tap opens the editor; performClick runs on every release.
                    openEditor(v);
                }
                v.performClick();
                break;
        }
        return false;
    }

    private void openEditor(View v) {
        // Snapshots both boxes before the overlay opens, then loads the tapped box's text into it
        // with the cursor at the end and that language's code as the hint.
        clickedLayout = v.getId();
        tempFrom = fromEditText.getText().toString();
        tempTo = toEditText.getText().toString();
        boolean isTo = v.getId() == R.id.edittext_to;
        inputEditText.setText(isTo ? tempTo : tempFrom);
        inputEditText.setSelection(inputEditText.getText().toString().length());
        inputEditText.setHint((isTo ? toLanguage : fromLanguage).getCode());

        inputLayout.setVisibility(View.VISIBLE);
        updateClearButton();
        updateInputGravity(isTo ? toLanguage : fromLanguage);

        fromEditText.clearFocus();
        toEditText.clearFocus();
        inputEditText.requestFocus();
        showKeyboard();
    }

    private void updateInputGravity(LanguageObject languageObject) {
        // Same alignment rule as the boxes: exactly "left" gives top-left, anything else gives
        // top-right.
        if (languageObject.getEnglishName().equals("left")) {
            inputEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            inputEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateClearButton() {
        // Shows the clear button only when the overlay holds text.
        boolean hasText = !inputEditText.getText().toString().equals("");
        clearInputButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    public void hideInputLayout() {
        // Closes the overlay without restoring the snapshot, and the boxes keep whatever they
        // hold. Does nothing before the views are bound.
        if (inputLayout != null) {
            inputEditText.clearFocus();
            inputLayout.setVisibility(View.GONE);
        }
    }

    public void refreshTranslation() {
        if (fromEditText == null || toEditText == null) return;
        // Source and target follow the direction; with voiceToTop true the source is the trimmed
        // bottom text and the target is the top text.
        String from = !voiceToTop ? fromEditText.getText().toString().trim() : toEditText.getText().toString().trim();
        String to = !voiceToTop ? toEditText.getText().toString().trim() : fromEditText.getText().toString().trim();
        updateTranslationState(from, to, voiceToTop);
    }

    /**
     * Passes the trimmed source text, the target text and the direction to saveTranslation.
     */
    public void persistTranslation() {
        // Saves nothing when either box is not bound. The target text is trimmed as well, and both
        // texts are chosen by direction as in refreshTranslation.
        if (toEditText == null || fromEditText == null) return;

        String sourceText = (!voiceToTop ? fromEditText.getText() : toEditText.getText()).toString().trim();
        String translatedText = (!voiceToTop ? toEditText.getText() : fromEditText.getText()).toString().trim();
        saveTranslation(sourceText, translatedText, voiceToTop);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the soft keyboard on the overlay field, which openEditor has just
        // given focus.
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }
    // --- End for Click events

}
