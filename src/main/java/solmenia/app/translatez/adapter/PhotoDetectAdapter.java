package solmenia.app.translatez.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.model.DetectObject;
import solmenia.app.translatez.utils.CalculateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of saved photo translations: the small picture, "source -> target" and the relative time.
 * Every row is of view type 1, the type RecyclerItemTouchHelper lets swipe.
 */
public class PhotoDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_PHOTO = 1;

    private List<DetectObject> items;

    private ClickListener clickListener;

    public PhotoDetectAdapter(ArrayList<DetectObject> items) {
        // The list is kept by reference; changes show only after the caller notifies the adapter.
        this.items = items;
    }

    /**
     * The listener is optional; with none set, taps do nothing.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_PHOTO;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PhotoDetectViewHolder viewHolder = (PhotoDetectViewHolder) holder;

        DetectObject item = items.get(position);

        // getImage holds the small picture; the full one is only needed on the detail screen.
        byte[] image = item.getImage();
        viewHolder.photoImageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        viewHolder.languagesTextView.setText(String.format("%s \u2192 %s", item.getName(), item.getLanguageCode()));
        viewHolder.timeTextView.setText(CalculateTimeUtils.formatRelativeTime(item.getCreatedAt()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_photo_item, parent, false);

        return new PhotoDetectViewHolder(view);
    }

    /**
     * Public, with a public foregroundLayout, for RecyclerItemTouchHelper: a swipe moves only the
     * foreground and uncovers the row's layout_background beneath it.
     */
    public class PhotoDetectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout foregroundLayout;

        ImageView photoImageView;

        TextView languagesTextView;

        TextView timeTextView;

        public PhotoDetectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout changes, and
            // it is forwarded as is.
            if (clickListener != null) clickListener.onItemClick(getAdapterPosition());
        }
    }

    public interface ClickListener {
        void onItemClick(int position);
    }
}
