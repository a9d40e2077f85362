/*
 * Lists the stored text-translation history, with an empty-state layout when nothing is left after
 * filtering. The host context must implement OnBookmarkFragmentListener, which receives item taps
 * and a has-items flag. Android runs onAttach, onCreate, onCreateView and onViewCreated in that
 * order, so the listener and the filtered list both exist before the RecyclerView is built and the
 * empty state is reported. clearHistory deletes the stored entries and, once the list is set up,
 * empties it in place.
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
import solmenia.app.translatez.adapter.TextTranslateAdapter;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.interfaces.OnBookmarkFragmentListener;
import solmenia.app.translatez.model.TextTranslateObject;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    RecyclerView recyclerView;
    LinearLayout emptyLayout;

    private ArrayList<TextTranslateObject> items;
    private TextTranslateAdapter adapter;
    private boolean fromTabText = true;
    private OnBookmarkFragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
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
        // The fragment must be created with arguments; without a Bundle, getArguments returns null
        // and this line throws.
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
        items = RealmHelper.getInstance().getTextTranslateObjects();

        // Outside the text tab, entries with an auto-detected source language are hidden
        if (!fromTabText) {
            // Walks backwards so that each removal leaves the indices still to be visited
            // unchanged. For [auto, auto, en] it keeps index 2, then removes 1 and 0; a forward
            // loop would shift the second auto entry into the slot it just checked and skip it.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getSourceLanguage().getDisplayName().equals("auto")) {
                    items.remove(i);
                }
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TextTranslateAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new TextTranslateAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the filtered list held by this fragment; true tags the
                // selection as coming from history, whereas StarredFragment passes false.
                TextTranslateObject object = items.get(position);
                if (listener != null) {
                    listener.onBookmarkSelected(object.getUuid(), true);
                }
            }
        });
    }

    private void updateEmptyState() {
        // The layout updates even when no listener is attached; the listener hears the has-items
        // flag with the same history tag true.
        emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onBookmarkAllToggled(items.size() > 0, true);
        }
    }

    public void clearHistory() {
        RealmHelper.getInstance().deleteAllTextTranslate();
        // Stored entries are deleted even if onCreate or onViewCreated has not run yet; the
        // in-memory list and the adapter are only touched once both exist.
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
