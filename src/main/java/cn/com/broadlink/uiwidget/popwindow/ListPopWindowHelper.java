/*
 * Builds a focusable popup window that holds a RecyclerView list, and shows it below an anchor
 * view. The caller first calls createListPopupView, which inflates the layout, attaches the
 * adapter and routes item clicks to the caller's listener before dismissing. The caller then calls
 * showPopupView, which toggles the popup: it dismisses the popup if it is showing, otherwise
 * places it under the anchor.
 */
package cn.com.broadlink.uiwidget.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.R;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;

public class ListPopWindowHelper {
    public Context mContext;

    public ListPopWindowHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns a new helper on every call; no instance is shared.
     */
    public static ListPopWindowHelper getInstance(Context context) {
        return new ListPopWindowHelper(context);
    }

    public <T> PopupWindow createListPopupView(int width, int height, BLBaseRecyclerAdapter<T> adapter, final OnItemClickListener listener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_window_list, null);
        RecyclerView popupList = view.findViewById(R.id.rv_list);
        final PopupWindow popupWindow = createPopupView(view, width, height);
        popupList.setAdapter(adapter);
        // The adapter's click listener is replaced here. The popup is dismissed after every item
        // click, even when listener is null.
        adapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (listener != null) {
                    listener.onClick(position);
                }
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    public void showPopupView(PopupWindow pop, View showView, int yOffset, int xOffset) {
        if (pop == null) {
            return;
        }
        // A second call while the popup is showing closes it instead of moving it.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            int[] location = new int[2];
            showView.getLocationOnScreen(location);
            int x = location[0] + xOffset;
            int y = location[1];
            // The popup's top-left corner goes just below the anchor. For example, an anchor at
            // screen (100, 300) with height 50, xOffset 10 and yOffset 5 puts it at (110, 355).
            pop.showAtLocation(showView, Gravity.NO_GRAVITY, x, y + showView.getHeight() + yOffset);
        }
    }

    private PopupWindow createPopupView(View contentView, int width, int height) {
        final PopupWindow window = new PopupWindow(contentView, width, height);
        // A focusable popup with outside touch enabled closes when the user touches outside it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> {});
        return window;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
