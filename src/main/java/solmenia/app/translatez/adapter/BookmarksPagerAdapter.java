/*
 * Supplies the two pages of a bookmarks pager: a history list at position 0 and a starred list at
 * position 1. Each fragment is built once and then reused. Both receive the same
 * from_tab_text_extra flag from the constructor in their arguments. The page count comes from the
 * caller rather than from the two cases, and any position past 1 yields null.
 */
package solmenia.app.translatez.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import solmenia.app.translatez.fragment.HistoryFragment;
import solmenia.app.translatez.fragment.StarredFragment;

public class BookmarksPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment historyFragment;
    private Fragment starredFragment;
    /**
     * Returned unchanged by getCount, but getItem can fill only positions 0 and 1.
     */
    private int pageCount;
    /**
     * Copied into each fragment's arguments under from_tab_text_extra.
     */
    private boolean fromTab;

    public BookmarksPagerAdapter(FragmentManager fm, int pageCount, boolean fromTab) {
        super(fm);
        this.pageCount = pageCount;
        this.fromTab = fromTab;
    }

    //create fragment on demand
    @Override
    public Fragment getItem(int position) {

        Bundle args;

        switch (position) {
            case 0:
                // Arguments are set only when the fragment is first built, before it is handed to
                // the pager.
                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();
                    args = new Bundle();
                    args.putBoolean("from_tab_text_extra", fromTab);
                    historyFragment.setArguments(args);
                }
                return historyFragment;

            case 1:
                if (starredFragment == null) {
                    starredFragment = new StarredFragment();
                    args = new Bundle();
                    args.putBoolean("from_tab_text_extra", fromTab);
                    starredFragment.setArguments(args);
                }
                return starredFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "History";
            case 1:
                return "Starred";
        }
        return null;
    }
}
