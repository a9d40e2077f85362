package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.utils.Const;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceTabTest extends StandInTestBase {

    /** Each speech request that reached the stand-in ("tl=..&q=..") with the first bytes of its answer. */
    private static final List<String> speech = new CopyOnWriteArrayList<>();
    /**
     * Bound to loopback on port 0, so the system picks a free port, which is read back when ttsUrl
     * is set.
     */
    private static HttpServer speechRecorder;
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void recordSpeech() throws IOException {
        // Sits between the app and the stand-in's /translate_tts and notes what passes.
        speechRecorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        speechRecorder.createContext("/", exchange -> {
            byte[] audio;
            try (InputStream in = new URL(server.url() + exchange.getRequestURI()).openStream()) {
                audio = IOUtils.toByteArray(in);
            }
            String query = exchange.getRequestURI().getRawQuery();
            // Everything from "tl=" on is kept (the +1 drops the "&"). The raw query keeps its URL
            // encoding, so spaces are "+". Example: "...&tl=es&q=Hola+Mundo" with a RIFF (WAV)
            // answer records "tl=es&q=Hola+Mundo RIFF". Without "&tl=", indexOf gives -1 and the
            // whole query is kept. The audio must be at least four bytes long for the String
            // constructor.
            speech.add(query.substring(query.indexOf("&tl=") + 1) + " " + new String(audio, 0, 4, StandardCharsets.US_ASCII));
            exchange.sendResponseHeaders(200, audio.length);
            exchange.getResponseBody().write(audio);
            exchange.close();
        });
        speechRecorder.start();
        // This replaces the ttsUrl set by the base class's @BeforeClass, which ran first. Like
        // that value, it has no trailing slash.
        Const.ttsUrl = "http://127.0.0.1:" + speechRecorder.getAddress().getPort();
    }

    @AfterClass
    public static void stopRecorder() {
        // stop(0) does not wait for exchanges still in progress.
        speechRecorder.stop(0);
    }

    @Before
    public void playAnySource() {
        // The list is static, so it is cleared here; otherwise an earlier test's requests could
        // satisfy this test's contains checks.
        speech.clear();
        // Downloads run where they start, so none is left running into the next test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source gets a default MediaInfo, so ShadowMediaPlayer accepts whatever source
        // the app sets instead of refusing an unknown one. The default duration is 1000 ms, which
        // the 2 s idle at the end of the first test relies on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Players are recorded in the order they are created; playing(n) checks the n-th one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void spokenSentenceIsTranslatedAndSpokenBackInBothDirections() {
        MainActivity main = startMain();
        final Fragment voiceTab = voiceTab(main);
        // The voice tab starts with English above and Español below.
        assertEquals("English", text(voiceTab, R.id.textview_from_language));
        assertEquals("Español", text(voiceTab, R.id.textview_to_language));

        // The top microphone must ask the recognizer for "en". The heard text is translated into
        // the bottom box.
        hear(main, voiceTab, R.id.btn_mic_from, "en", "Hello world");
        waitFor(() -> text(voiceTab, R.id.edittext_to).equals("Hola Mundo"));
        // The translation is then spoken in the target language: one speech request with tl=es,
        // and the first player started.
        waitFor(() -> speech.contains("tl=es&q=Hola+Mundo RIFF") && playing(1));

        // The bottom microphone asks for "es" and the direction reverses. The bottom box keeps the
        // first recognizer result, not its " too" variant, and the top box gets the English
        // translation.
        hear(main, voiceTab, R.id.btn_mic_to, "es", "La casa es grande");
        waitFor(() -> text(voiceTab, R.id.edittext_from).equals("The house is big"));
        assertEquals("La casa es grande", text(voiceTab, R.id.edittext_to));
        waitFor(() -> speech.contains("tl=en&q=The+house+is+big RIFF") && playing(2));

        // The speak button on the bottom box requests speech for that box's text again, which
        // makes a third player.
        voiceTab.getView().findViewById(R.id.btn_speak_to).performClick();
        waitFor(() -> speech.contains("tl=es&q=La+casa+es+grande RIFF") && playing(3));

        // Each player is let go once its speech has ended.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Every player must have reached END, meaning it was released after playback, not merely
        // stopped.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void doneInTheEditorMakesTheEditedBoxTheSource() {
        final Fragment voiceTab = voiceTab(startMain());
        // Done in the editor opened over the bottom box makes that box the source. Its Spanish
        // text is translated into the top box.
        edit(voiceTab, R.id.edittext_to, "La casa es grande").onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(voiceTab, R.id.edittext_from).equals("The house is big"));
        // Done also hides the overlay editor.
        assertEquals(View.GONE, voiceTab.getView().findViewById(R.id.layout_input).getVisibility());

        // The top box is the source again once it is edited, after the bottom one was.
        edit(voiceTab, R.id.edittext_from, "Hello world").onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(voiceTab, R.id.edittext_to).equals("Hola Mundo"));
        assertEquals("Hello world", text(voiceTab, R.id.edittext_from));
    }

    @Test
    public void backInTheEditorRestoresBothBoxesAndTranslatesNothing() {
        MainActivity main = startMain();
        final Fragment voiceTab = voiceTab(main);
        edit(voiceTab, R.id.edittext_from, "Hello world").onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(voiceTab, R.id.edittext_to).equals("Hola Mundo"));

        // The editor is open with changed text and Done is not pressed.
        edit(voiceTab, R.id.edittext_to, "Adiós");
        // The 100 ms idle lets the editor finish opening before the Back key arrives.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View screen = main.getWindow().getDecorView();
        // dispatchKeyEventPreIme sends Back, as a down and an up, to the focused view before any
        // keyboard would see it. This is the path Back takes while the editor is open.
        screen.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // After Back the editor is hidden and both boxes show their earlier texts, not "Adiós".
        assertEquals(View.GONE, voiceTab.getView().findViewById(R.id.layout_input).getVisibility());
        assertEquals("Hello world", text(voiceTab, R.id.edittext_from));
        assertEquals("Hola Mundo", text(voiceTab, R.id.edittext_to));
        // Only the first translation is stored; leaving with Back saved nothing new.
        assertEquals(1, RealmHelper.getInstance().getTextTranslateObjects().size());
    }

    @Test
    public void languageButtonsChangeThePairOfTheNextSpeech() {
        MainActivity main = startMain();
        final Fragment voiceTab = voiceTab(main);
        // The pair is swapped through the picker, and both labels change at once.
        pickLanguage(main, voiceTab, R.id.btn_from_language, "Español");
        pickLanguage(main, voiceTab, R.id.btn_to_language, "English");
        assertEquals("Español", text(voiceTab, R.id.textview_from_language));
        assertEquals("English", text(voiceTab, R.id.textview_to_language));

        // The recognizer request must now name "es", the new top language.
        hear(main, voiceTab, R.id.btn_mic_from, "es", "La casa es grande");
        waitFor(() -> text(voiceTab, R.id.edittext_to).equals("The house is big"));
    }

    @Test
    public void clearEmptiesBothBoxesAndTakesTheStarOff() {
        MainActivity main = startMain();
        final Fragment voiceTab = voiceTab(main);
        hear(main, voiceTab, R.id.btn_mic_from, "en", "Hello world");
        waitFor(() -> text(voiceTab, R.id.edittext_to).equals("Hola Mundo"));
        // The star menu item is clicked through the shadow; starred then reads the resulting icon.
        shadowOf(main).clickMenuItem(R.id.item_star);
        assertTrue(starred(main));

        View clear = voiceTab.getView().findViewById(R.id.btn_clear_from);
        // The clear button is visible only while the box has text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", text(voiceTab, R.id.edittext_from));
        assertEquals("", text(voiceTab, R.id.edittext_to));
        // Once both boxes are empty, clear, both copy buttons and the bottom speak button are all
        // hidden.
        for (int id : new int[] {R.id.btn_clear_from, R.id.btn_copy_from, R.id.btn_copy_to, R.id.btn_speak_to}) {
            assertEquals(View.GONE, voiceTab.getView().findViewById(id).getVisibility());
        }
        // Clearing also takes the star off, because the pair that was starred is no longer shown.
        assertFalse(starred(main));
    }

    @Test
    public void textTabMicFillsTheTextTabAndItsAutoSourceIsSpokenInTheDetectedLanguage() {
        MainActivity main = startMain();
        final Fragment textTab = tab(main, 0);
        // The text tab's source is on auto, so its microphone asks with an empty language. hear
        // asserts exactly "", not null.
        hear(main, textTab, R.id.btn_mic_from, "", "La casa es grande");
        waitFor(() -> text(textTab, R.id.textview_to).equals("The house is big"));

        // performClick passes a disabled button: the user's tap does not.
        View speakFrom = textTab.getView().findViewById(R.id.btn_speak_from);
        // The button is checked to be enabled first, because performClick would still fire on a
        // disabled one.
        assertTrue(speakFrom.isEnabled());
        speakFrom.performClick();
        // The source is spoken in the detected language, es, not in an auto value.
        waitFor(() -> speech.contains("tl=es&q=La+casa+es+grande RIFF") && playing(1));
    }

    /**
     * Selecting tab 1 and idling lets the pager show that page, so its fragment has a view before
     * it is returned.
     */
    private static Fragment voiceTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return tab(main, 1);
    }

    /** Taps a microphone and answers the recognizer it starts with what it heard. */
    private static void hear(MainActivity main, Fragment tab, int micId, String language, String heard) {
        // The click must start an activity for result whose action is speech recognition, with the
        // expected language extra.
        tab.getView().findViewById(micId).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(language, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates are returned so the tests can tell that the app uses the first one. For
        // example, the second test asserts "La casa es grande" and not "La casa es grande too".
        ArrayList<String> results = new ArrayList<>(Arrays.asList(heard, heard + " too"));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
    }

    /** Taps a box, which opens the editor over the tab, and types into the editor. */
    private static EditText edit(Fragment voiceTab, int boxId, String typed) {
        View box = voiceTab.getView().findViewById(boxId);
        // A tap at (20, 20): the down at time 0 and the up 10 ms later, both inside the box, which
        // makes the tab open its editor.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        EditText editor = voiceTab.getView().findViewById(R.id.edittext_input);
        // Only the text is set. The caller then presses Done, or Back, or nothing.
        editor.setText(typed);
        return editor;
    }

    /** Whether the count-th player made was given the audio and started. */
    private boolean playing(int count) {
        // The count must match exactly, so an extra player fails the check. Example: playing(2)
        // needs exactly two players, with the second one STARTED.
        return players.size() == count && players.get(count - 1).getState() == ShadowMediaPlayer.State.STARTED;
    }
}
