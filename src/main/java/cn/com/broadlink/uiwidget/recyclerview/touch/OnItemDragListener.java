package cn.com.broadlink.uiwidget.recyclerview.touch;

import android.view.View;

/**
 * An adapter whose rows can be dragged into a new order (see {@link ItemDragCallback}). It also
 * hears touches on the rows' drag handles.
 */
public interface OnItemDragListener extends View.OnTouchListener {

    /**
     * The dragged row moved from one adapter position to the next; the adapter moves its data and
     * returns true when it did.
     */
    boolean onItemMove(int from, int to);
}
