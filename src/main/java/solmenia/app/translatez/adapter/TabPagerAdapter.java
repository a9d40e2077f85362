/*
 * Feeds the main tab pager three pages: text, voice and camera at positions 0 to 2. Each fragment
 * is made the first time it is asked for, and the same instance is returned after that. The page
 * count comes from the caller, getPageTitle supplies no titles, and any position outside 0 to 2
 * yields null.
 */
package solmenia.app.translatez.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.fragment.VoiceFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment textFragment;
    private Fragment voiceFragment;
    private Fragment cameraFragment;
    /**
     * Returned unchanged by getCount, while getItem fills only positions 0 to 2.
     */
    private int pageCount;

    public TabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    //create fragment on demand
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                if (textFragment == null) {
                    textFragment = new TextFragment();
                }
                return textFragment;

            case 1:
                if (voiceFragment == null) {
                    voiceFragment = new VoiceFragment();
                }
                return voiceFragment;

            case 2:
                if (cameraFragment == null) {
                    cameraFragment = new CameraFragment();
                }
                return cameraFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Returns null for every position, so the pager supplies no tab labels of its own.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    // Fragments are kept alive, so pages are never destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
