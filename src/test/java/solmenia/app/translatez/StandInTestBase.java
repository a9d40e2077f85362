package solmenia.app.translatez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.utils.Const;
import solmenia.app.translatez.view.CustomViewPager;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Starts the stand-in servers on loopback once per test class and points the app's Const hosts
 * at them, before the app starts.
 */
public abstract class StandInTestBase {

    /**
     * One server is shared by every test of a class; subclasses build further urls from its url().
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startStandIns() {
        server = StandInServer.start();
        // serverUrl and visionUrl get a trailing slash; translateUrl and ttsUrl are the bare url.
        // Whatever a test class changes here stays in the static fields for the rest of the run.
        Const.serverUrl = server.url() + "/";
        Const.translateUrl = server.url();
        Const.ttsUrl = server.url();
        Const.visionUrl = server.url() + "/";
    }

    @AfterClass
    public static void stopStandIns() {
        server.stop();
    }

    /**
     * Runs the main looper until check holds: answers of the stand-ins arrive from other threads.
     */
    protected static void waitFor(Condition check) {
        // The deadline is 20 s; with 50 ms sleeps between checks, that is about 400 rounds at
        // most.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs callbacks already posted to the main looper, such as an answer the
            // networking stub has posted, before the check reads the views.
            ShadowLooper.idleMainLooper();
            if (check.holds()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // On interrupt the method returns without the check having held, so the caller's
                // next assertion decides the test.
                return;
            }
        }
        // Reaching the deadline fails the test.
        throw new AssertionError("condition not reached in time");
    }

    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling here runs work posted during setup, so the tests read views that are already
        // filled.
        ShadowLooper.idleMainLooper();
        return main;
    }

    protected static Fragment tab(MainActivity main, int position) {
        CustomViewPager pager = main.findViewById(R.id.view_pager);
        // The tests treat position 0 as the text tab and position 1 as the voice tab.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    protected static String text(Fragment fragment, int id) {
        // Also works for an EditText, which is a TextView. An id that is not a TextView throws
        // ClassCastException, and a fragment without a view throws NullPointerException.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Types a text into the tab's source box and presses Done.
     */
    protected static void typeAndDone(Fragment fragment, String text) {
        EditText editText = fragment.getView().findViewById(R.id.edittext_from);
        editText.setText(text);
        // This fires the box's editor-action handling the same way the keyboard's Done key does.
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Taps a language button of the tab shown, picks the language named in the picker and hands
     * the picker's result back to the main screen.
     */
    protected static void pickLanguage(MainActivity main, Fragment fragment, int buttonId, String name) {
        fragment.getView().findViewById(buttonId).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        // The click must have started an activity for result. Otherwise
        // getNextStartedActivityForResult gives null and reading .intent throws. Reading the
        // request also takes it off the shadow's queue.
        Intent request = shadowMain.getNextStartedActivityForResult().intent;
        // The picker is built from the intent the main screen sent, so it receives the same
        // extras.
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(R.id.list_language);
        // Only rows that are laid out as children are searched, so the name must appear among
        // them. Every row whose name matches gets clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textview_name)).getText().toString().equals(name)) {
                row.performClick();
            }
        }
        // Advancing the clock by 200 ms lets work the row click posted with a delay run before the
        // result is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Robolectric does not send a finished activity's result back by itself. receiveResult
        // delivers the picker's code and intent to the main screen's onActivityResult.
        shadowMain.receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Whether the main screen's star shows the pair of the tab shown as starred.
     */
    protected static boolean starred(MainActivity main) {
        // Idle first, so a menu change posted by an earlier click has been applied.
        ShadowLooper.idleMainLooper();
        MenuItem star = main.toolbar.getMenu().findItem(R.id.item_star);
        // True only when the icon was created from ic_star_filled_white. Any other drawable counts
        // as unstarred.
        return shadowOf(star.getIcon()).getCreatedFromResId() == R.drawable.ic_star_filled_white;
    }

    /**
     * A single-method interface, so tests pass lambdas to waitFor.
     */
    protected interface Condition {
        boolean holds();
    }
}
