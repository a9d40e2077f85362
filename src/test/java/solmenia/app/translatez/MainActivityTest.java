/*
 * Starts the main screen under Robolectric and checks its first state: three tabs, a pager whose
 * pages are the text, voice and camera fragments in that order, and the languages the text page
 * shows after the first-run seeding. The main looper is idled after setup, so work posted while
 * the activity starts has run before any view is read.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.fragment.VoiceFragment;
import solmenia.app.translatez.view.CustomViewPager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTestBase {

    @Test
    public void startShowsThreeTabsAndTheSeededDefaultLanguages() {
        // setup() takes the activity through create, start, resume and visible, so the pager's
        // fragments already have views when they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        // instantiateItem on the adapter returns the fragment already held at each position, so
        // the type behind every tab is checked without swiping.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof TextFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof VoiceFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof CameraFragment);

        // First run seeds the languages: the source is "auto", the target the device language.
        TextFragment text = (TextFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The expected labels hold under Robolectric's default English locale, which makes
        // "English" the device language.
        assertEquals("Detect language", ((TextView) text.getView().findViewById(R.id.textview_from_language)).getText().toString());
        assertEquals("English", ((TextView) text.getView().findViewById(R.id.textview_to_language)).getText().toString());
    }
}
