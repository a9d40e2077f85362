/*
 * Shows the starred translations in a list, swapping in an empty-state layout when nothing remains
 * after filtering. It mirrors HistoryFragment, but reads the starred store and tags everything it
 * reports to OnBookmarkFragmentListener with false instead of true. The host must implement that
 * listener, which is checked in onAttach. Items are loaded and filtered in onCreate, before
 * onViewCreated builds the adapter over them and reports the empty state; clearStarred wipes
 * storage and then the on-screen list.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.StarredTranslateAdapter;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.interfaces.OnBookmarkFragmentListener;
import solmenia.app.translatez.model.StarredTranslateObject;

import java.util.ArrayList;

public class StarredFragment extends Fragment {

    RecyclerView recyclerView;
    LinearLayout emptyLayout;

    private ArrayList<StarredTranslateObject> items;
    private StarredTranslateAdapter adapter;
    private boolean fromTabText = true;
    private OnBookmarkFragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_starred, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        updateEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are mandatory here; if none were set, getArguments returns null and onCreate
        // throws.
        fromTabText = getArguments().getBoolean("from_tab_text_extra");
        loadItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBookmarkFragmentListener) {
            listener = (OnBookmarkFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBookmarkFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void loadItems() {
        items = RealmHelper.getInstance().getStarredTranslateObjects();

        // Outside the text tab, entries with an auto-detected source language are hidden
        if (!fromTabText) {
            // Removing from the end keeps the indices not yet checked stable. With [en, auto,
            // auto], it removes indices 2 and 1 and keeps 0, whereas counting up would skip one of
            // two adjacent auto entries.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getSourceLanguage().getDisplayName().equals("auto")) {
                    items.remove(i);
                }
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StarredTranslateAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new StarredTranslateAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter's position maps into this filtered list; false marks the pick as
                // starred rather than history.
                StarredTranslateObject object = items.get(position);
                if (listener != null) {
                    listener.onBookmarkSelected(object.getUuid(), false);
                }
            }
        });
    }

    private void updateEmptyState() {
        // The empty view follows the list size on its own; the listener, when attached, is told
        // whether starred items exist, tagged false.
        emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onBookmarkAllToggled(items.size() > 0, false);
        }
    }

    public void clearStarred() {
        RealmHelper.getInstance().deleteAllStarredTranslate();
        // The database is cleared regardless, but the list and adapter exist only after onCreate
        // and onViewCreated, so before that only storage changes.
        if (items != null && adapter != null) {
            items.clear();
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }
}
