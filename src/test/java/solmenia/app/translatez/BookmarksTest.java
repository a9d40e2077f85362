/*
 * Drives the history and starred lists end to end: translations are made on the main screen's
 * tabs, BookmarksActivity is opened from the menu, and its result is fed back to MainActivity by
 * hand. openBookmarks and returnTo go in pairs, since returnTo answers the request intent that
 * openBookmarks saved. startMain, tab, pickLanguage, typeAndDone, text, starred and waitFor come
 * from the base class.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

import solmenia.app.translatez.activity.BookmarksActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.view.CustomViewPager;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends StandInTestBase {

    @Test
    public void historyIsListedReopenedStarredAndCleared() {
        MainActivity main = startMain();
        final Fragment textTab = tab(main, 0);
        pickLanguage(main, textTab, R.id.btn_from_language, "English");
        pickLanguage(main, textTab, R.id.btn_to_language, "Español");
        typeAndDone(textTab, "Hello world");
        // The translation arrives later, so the test waits on the text shown rather than asserting
        // at once.
        waitFor(() -> text(textTab, R.id.textview_to).equals("Hola Mundo"));
        // Switch swaps the languages, so the next text goes from Spanish to English.
        textTab.getView().findViewById(R.id.btn_switch).performClick();
        typeAndDone(textTab, "La casa es grande");
        waitFor(() -> text(textTab, R.id.textview_to).equals("The house is big"));

        // The star marks the pair shown and follows the tab shown, also at the next start.
        assertFalse(starred(main));
        shadowOf(main).clickMenuItem(R.id.item_star);
        assertTrue(starred(main));
        ((CustomViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Tab 1 shows its own pair, which is not starred.
        assertFalse(starred(main));
        // A new MainActivity rebuilds its state from what was stored, so the star must have been
        // saved.
        main = startMain();
        assertTrue(starred(main));

        // Clearing the starred page hides its action and takes the star off the pair shown.
        BookmarksActivity bookmarks = openBookmarks(main);
        // Page 1 is the starred list, and row 0 is its only entry, the Spanish pair.
        assertEquals("La casa es grande", row(bookmarks, 1, 0));
        ((ViewPager) bookmarks.findViewById(R.id.view_pager)).setCurrentItem(1);
        // clearItem idles the looper first, so the menu already reflects the page change.
        assertTrue(clearItem(bookmarks).isVisible());
        shadowOf(bookmarks).clickMenuItem(R.id.item_clear_all);
        assertFalse(clearItem(bookmarks).isVisible());
        // Back finishes BookmarksActivity; returnTo then delivers its result to main.
        bookmarks.onBackPressed();
        returnTo(main, bookmarks);
        assertFalse(starred(main));

        // Newest first; picking the older entry puts it back with its languages.
        bookmarks = openBookmarks(main);
        // Row 0 is the newer Spanish entry, row 1 the older English one.
        assertEquals("La casa es grande", row(bookmarks, 0, 0));
        assertEquals("Hello world", row(bookmarks, 0, 1));
        // Picking a row finishes the list with that entry as its result.
        page(bookmarks, 0).getChildAt(1).performClick();
        returnTo(main, bookmarks);
        Fragment restored = tab(main, 0);
        assertEquals("Hello world", text(restored, R.id.edittext_from));
        assertEquals("Hola Mundo", text(restored, R.id.textview_to));
        assertEquals("English", text(restored, R.id.textview_from_language));
        assertEquals("Español", text(restored, R.id.textview_to_language));

        // Clear empties the history, and the next start still shows it empty.
        bookmarks = openBookmarks(main);
        shadowOf(bookmarks).clickMenuItem(R.id.item_clear_all);
        // The count is read straight after the click, so clearing empties the list at once.
        assertEquals(0, page(bookmarks, 0).getAdapter().getItemCount());
        // Realm.init runs again before the next start, so what follows is read back from the
        // store, not from the lists that were open.
        Realm.init(RuntimeEnvironment.getApplication());
        main = startMain();
        // With the history empty, the text tab starts with an empty input.
        assertEquals("", text(tab(main, 0), R.id.edittext_from));
        assertEquals(0, page(openBookmarks(main), 0).getAdapter().getItemCount());
    }

    @Test
    public void fromTheVoiceTabEntriesWithAnAutoSourceAreLeftOut() {
        MainActivity main = startMain();
        final Fragment textTab = tab(main, 0);
        pickLanguage(main, textTab, R.id.btn_to_language, "Español");
        typeAndDone(textTab, "Hello world");
        waitFor(() -> text(textTab, R.id.textview_to).equals("Hola Mundo"));
        // The entry starred here is the first one, whose source is auto.
        shadowOf(main).clickMenuItem(R.id.item_star);
        // A new source language retranslates the text: a second entry, with English as its source.
        pickLanguage(main, textTab, R.id.btn_from_language, "English");
        waitFor(() -> RealmHelper.getInstance().getTextTranslateObjects().size() == 2);

        // From the text tab both entries are listed.
        assertEquals(2, page(openBookmarks(main), 0).getAdapter().getItemCount());
        ((CustomViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        BookmarksActivity bookmarks = openBookmarks(main);
        // From the voice tab the auto-source entry is left out, and the starred page, whose only
        // entry has that source, is empty.
        assertEquals(1, page(bookmarks, 0).getAdapter().getItemCount());
        assertEquals(0, page(bookmarks, 1).getAdapter().getItemCount());
        // Row 0 is now the English entry; picking it fills the voice tab, the one shown, not the
        // text tab.
        page(bookmarks, 0).getChildAt(0).performClick();
        returnTo(main, bookmarks);
        assertEquals("Hello world", text(tab(main, 1), R.id.edittext_from));
        assertEquals("English", text(tab(main, 1), R.id.textview_from_language));
    }

    /**
     * Saved by openBookmarks so that returnTo answers the same request.
     */
    private Intent request;

    private BookmarksActivity openBookmarks(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.item_bookmarks);
        // The menu starts BookmarksActivity for a result; its intent is used to build the activity
        // as the system would.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        return bookmarks;
    }

    private void returnTo(MainActivity main, BookmarksActivity bookmarks) {
        // The chosen action must have finished the list, or there is no result to deliver.
        assertTrue(bookmarks.isFinishing());
        // Hands the result back as the system would on return, matched to the saved request.
        shadowOf(main).receiveResult(request, shadowOf(bookmarks).getResultCode(), shadowOf(bookmarks).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView page(BookmarksActivity bookmarks, int position) {
        ViewPager pager = bookmarks.findViewById(R.id.view_pager);
        // The pager's adapter gives each page's fragment, whose RecyclerView holds the rows.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.recycler_view);
    }

    private static String row(BookmarksActivity bookmarks, int position, int index) {
        // index is the row's child position in the RecyclerView, so only rows already laid out can
        // be read.
        return ((TextView) page(bookmarks, position).getChildAt(index).findViewById(R.id.text_from)).getText().toString();
    }

    private static MenuItem clearItem(BookmarksActivity bookmarks) {
        // The toolbar menu is updated on a later main-thread turn, so the looper is idled before
        // the item is read.
        ShadowLooper.idleMainLooper();
        return bookmarks.toolbar.getMenu().findItem(R.id.item_clear_all);
    }
}
