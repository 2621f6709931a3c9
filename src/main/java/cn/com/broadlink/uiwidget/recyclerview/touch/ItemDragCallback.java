/*
 * Turns drag gestures into reorder calls. getMovementFlags allows vertical drags, and horizontal
 * ones too in a grid. onMove passes the old and new adapter positions to the listener, whose
 * answer tells the helper whether the move took place.
 */
package cn.com.broadlink.uiwidget.recyclerview.touch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for reordering rows by dragging (after a long press): each step of the
 * drag is handed to the {@link OnItemDragListener}. Rows cannot be swiped away.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final OnItemDragListener mListener;

    public ItemDragCallback(OnItemDragListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A grid puts neighbours side by side, so left and right must be allowed too, while a
        // linear list only moves up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Without a listener every move is refused, and the helper only goes on swapping when this
        // returns true.
        return mListener != null
                && mListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
