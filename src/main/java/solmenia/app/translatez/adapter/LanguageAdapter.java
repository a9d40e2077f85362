/*
 * Fills a RecyclerView with one row per LanguageObject, showing its flag image and code and
 * marking the selected language. The flag is looked up at bind time by building a mipmap resource
 * name from the language's resource name. Row taps go up through ClickListener as adapter
 * positions. The list passed to the constructor is kept as the same reference, not copied, so a
 * caller that changes it must also notify the adapter.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.model.LanguageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows show a flag and language code, with a marker on the row whose uuid equals selectedId.
 */
public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LanguageObject> languages;
    private ClickListener clickListener;
    private Context context;
    /**
     * Compared against each item's uuid. setSelectedId does not refresh any rows, so the caller
     * has to notify the adapter for the marker to move.
     */
    private String selectedId;

    public LanguageAdapter(Context c, ArrayList<LanguageObject> languages) {
        context = c;
        this.languages = languages;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedId(String id) {
        selectedId = id;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LanguageViewHolder viewHolder = (LanguageViewHolder) holder;

        final LanguageObject language = languages.get(position);

        // A resource name of, say, en gives flag_en, which getIdentifier resolves in this
        // package's mipmap resources. A name with no matching resource yields 0.
        String resourceIdentifier = String.format("flag_%s", language.getResourceName());
        int flagResourceId = context.getResources().getIdentifier(resourceIdentifier, "mipmap", context.getPackageName());

        viewHolder.flagImageView.setImageResource(flagResourceId);
        viewHolder.nameTextView.setText(language.getCode());

        // Matches on uuid, not code. A null selectedId marks no row, and both branches set
        // visibility because holders are recycled.
        if (language.getUuid().equals(selectedId)) {
            viewHolder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_language_item, parent, false);

        return new LanguageViewHolder(view);
    }

    /**
     * Non-static, so onClick reads the adapter's clickListener at tap time, and a listener set
     * after the rows were created still takes effect.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout selectedLayout;

        ImageView flagImageView;

        TextView nameTextView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            // Runs once per holder, and recycled holders keep these bound views.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while layout is changing; the
            // tap is then dropped.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                clickListener.onItemClick(getAdapterPosition());
        }
    }

    public interface ClickListener {
        void onItemClick(int position);
    }
}
