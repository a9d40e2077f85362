/*
 * Shows starred translations in a RecyclerView, one row per StarredTranslateObject, with the
 * source text and the translated text each beside the flag of its language. Flags are resolved on
 * each bind by prefixing each language's resource name with flag_ and looking it up among the
 * package's mipmap resources. Taps are reported through ClickListener as adapter positions, and
 * the caller maps them back into its own list.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.StarredTranslateObject;

import java.util.ArrayList;
import java.util.List;

public class StarredTranslateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the constructor's reference. Changes to it appear only after the adapter is
     * notified.
     */
    private List<StarredTranslateObject> items;

    private ClickListener clickListener;
    private Context context;

    public StarredTranslateAdapter(Context c, ArrayList<StarredTranslateObject> items) {
        context = c;
        this.items = items;
    }

    /**
     * Returns 0 when this package has no mipmap with that name.
     */
    private int getFlagResourceId(String flag) {
        return context.getResources().getIdentifier(flag, "mipmap", context.getPackageName());
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final StarredTranslateViewHolder viewHolder = (StarredTranslateViewHolder) holder;

        StarredTranslateObject item = items.get(position);

        viewHolder.fromTextView.setText(item.getSourceText());
        viewHolder.toTextView.setText(item.getTranslatedText());

        // Neither language is null-checked, so every starred item needs both a source and a target
        // language set.
        LanguageObject fromLanguage = item.getSourceLanguage();
        LanguageObject toLanguage = item.getTargetLanguage();

        // A resource name of de, for example, gives flag_de.
        String fromFlag = String.format("flag_%s", fromLanguage.getResourceName());
        String toFlag = String.format("flag_%s", toLanguage.getResourceName());

        viewHolder.flagFromImageView.setImageResource(getFlagResourceId(fromFlag));
        viewHolder.flagToImageView.setImageResource(getFlagResourceId(toFlag));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_bookmark_item, parent, false);

        return new StarredTranslateViewHolder(view);
    }

    /**
     * Non-static, so onClick reads the adapter's current clickListener rather than one captured
     * when the holder was made.
     */
    class StarredTranslateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView flagFromImageView;

        TextView fromTextView;

        ImageView flagToImageView;

        TextView toTextView;

        public StarredTranslateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target, not only its texts.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout changes, and
            // then the tap is dropped.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                clickListener.onItemClick(getAdapterPosition());
        }
    }

    public interface ClickListener {
        void onItemClick(int position);
    }
}
