/*
 * Swipe handling for a RecyclerView backed by PhotoDetectAdapter. Only each holder's
 * foregroundLayout is moved, drawn and reset, so views behind it stay in place during a swipe, and
 * a finished swipe goes to the listener with the adapter position. Every holder handled here is
 * cast to PhotoDetectViewHolder, while getSwipeDirs lets only photo rows swipe.
 */
package solmenia.app.translatez.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RelativeLayout;

import solmenia.app.translatez.adapter.PhotoDetectAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Passes only the foreground layout to the default UI helper, which offsets it by dX and
        // dY, instead of the whole item view.
        RelativeLayout foregroundLayout = ((PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder).foregroundLayout;
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundLayout = ((PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder).foregroundLayout;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only items of view type 1 can be swiped
        if(viewHolder.getItemViewType() != PhotoDetectAdapter.VIEW_TYPE_PHOTO)
            return 0;
        return super.getSwipeDirs(recyclerView, viewHolder);
    }
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts every move without changing data; drags happen only if the constructor got
        // nonzero dragDirs.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // viewHolder is null when an interaction ends, so the selection hook runs only when an
        // item is picked up.
        if (viewHolder != null) {
            RelativeLayout foregroundLayout = ((PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder).foregroundLayout;
            getDefaultUIUtil().onSelected(foregroundLayout);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground layout's offset once the interaction ends, so a recycled holder
        // starts unshifted.
        RelativeLayout foregroundLayout = ((PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder).foregroundLayout;
        getDefaultUIUtil().clearView(foregroundLayout);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time and passed on as is, even if it is NO_POSITION.
        if (listener != null)
            listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchHelperListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
