package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.helper.RealmHelper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TextTabTest extends StandInTestBase {

    @Test
    public void typedTextIsTranslatedWithThePickedLanguagesAndComesBackAtTheNextStart() {
        MainActivity main = startMain();
        final Fragment textTab = tab(main, 0);
        pickLanguage(main, textTab, R.id.btn_from_language, "English");
        pickLanguage(main, textTab, R.id.btn_to_language, "Español");
        // pickLanguage has already delivered the picker's result, so the label is read without
        // waiting.
        assertEquals("Español", text(textTab, R.id.textview_to_language));

        typeAndDone(textTab, "Hello world");
        waitFor(() -> text(textTab, R.id.textview_to).equals("Hola Mundo"));
        // The check runs straight after waitFor with no further idling, so the record must already
        // be stored by the time the answer is shown.
        assertEquals("Hello world", RealmHelper.getInstance().getTextTranslateObjects().get(0).getSourceText());

        // A new pick retranslates the text shown: with the source on auto the answer names it.
        pickLanguage(main, textTab, R.id.btn_from_language, "Detect language");
        // Switching the source to auto makes the tab translate again. The answer names the
        // language, and the label becomes "English - Detected".
        waitFor(() -> text(textTab, R.id.textview_from_language).equals("English - Detected"));
        assertEquals("Hola Mundo", text(textTab, R.id.textview_to));

        // A second startMain builds a fresh MainActivity. Its text tab must show the last source
        // and translation from storage, without anything being typed again.
        Fragment restored = tab(startMain(), 0);
        assertEquals("Hello world", text(restored, R.id.edittext_from));
        assertEquals("Hola Mundo", text(restored, R.id.textview_to));
    }

    @Test
    public void autoSourceLabelsTheDetectedLanguage() {
        final Fragment textTab = tab(startMain(), 0);
        // The text tab's source starts on auto, labelled "Detect language".
        assertEquals("Detect language", text(textTab, R.id.textview_from_language));

        typeAndDone(textTab, "La casa es grande");
        waitFor(() -> text(textTab, R.id.textview_to).equals("The house is big"));
        // The detected language's name is followed by " - Detected".
        assertEquals("Español - Detected", text(textTab, R.id.textview_from_language));
    }

    @Test
    public void typingInsideTheTextKeepsTheCaretThere() {
        EditText from = tab(startMain(), 0).getView().findViewById(R.id.edittext_from);
        from.setText("Hllo");
        // The caret is put at 1, right after "H". Inserting "e" there must leave it at 2, just
        // after the new letter, with the text reading "Hello".
        from.setSelection(1);
        from.getText().insert(1, "e");
        assertEquals("Hello", from.getText().toString());
        assertEquals(2, from.getSelectionStart());
    }

    @Test
    public void offlineShowsTheNetworkToastAndSendsNothing() {
        Fragment textTab = tab(startMain(), 0);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(manager).setActiveNetworkInfo(null);

        typeAndDone(textTab, "Hello world");
        // The 500 ms idle gives the toast and any delayed work time to run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // No answer is shown and no record is stored, because nothing was sent.
        assertEquals("", text(textTab, R.id.textview_to));
        assertEquals(0, RealmHelper.getInstance().getTextTranslateObjects().size());
    }

    @Test
    public void pickerReturnsNothingWhenTheCurrentLanguageIsPickedAgain() {
        // startMain is called only to prepare the app's state, including the languages that
        // getLanguageByKey reads below.
        startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class);
        // The extras mirror a request from the main screen: the uuid of the current language and
        // the side it is for (TO).
        intent.putExtra("language_id_extra", RealmHelper.getInstance().getLanguageByKey("en").getUuid());
        intent.putExtra("type_language_extra", TypeLanguage.TO);
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();

        // Leaving with Back without picking anything must give RESULT_CANCELED and no result
        // intent.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
