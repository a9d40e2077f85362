package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.BookmarksPagerAdapter;
import solmenia.app.translatez.fragment.HistoryFragment;
import solmenia.app.translatez.fragment.StarredFragment;
import solmenia.app.translatez.interfaces.OnBookmarkFragmentListener;

/**
 * The history and starred pages. A pick is returned to the caller, which puts it back into its
 * tab; the clear action empties the page shown and is offered only while that page has items.
 */
public class BookmarksActivity extends BaseActivity implements OnBookmarkFragmentListener {

    TabLayout tabLayout;
    ViewPager viewPager;

    private BookmarksPagerAdapter pagerAdapter;
    private boolean historyHasItems = false;
    private boolean starredHasItems = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean fromTabText = getIntent().getBooleanExtra("from_tab_text_extra", true);
        pagerAdapter = new BookmarksPagerAdapter(getSupportFragmentManager(), 2, fromTabText);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }
        });
        completeSetup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookmarks, menu);
        menu.findItem(R.id.item_clear_all).setVisible(viewPager.getCurrentItem() == 0 ? historyHasItems : starredHasItems);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.item_clear_all:
                if (viewPager.getCurrentItem() == 0) {
                    ((HistoryFragment) pagerAdapter.getItem(0)).clearHistory();
                } else {
                    ((StarredFragment) pagerAdapter.getItem(1)).clearStarred();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBookmarkSelected(String id, boolean isHistory) {
        Intent intent = new Intent();
        intent.putExtra("bookmark_id_extra", id);
        intent.putExtra("is_history_extra", isHistory);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBookmarkAllToggled(boolean hasItems, boolean isHistory) {
        if (isHistory) {
            historyHasItems = hasItems;
        } else {
            starredHasItems = hasItems;
        }
        invalidateOptionsMenu();
    }
}
