/*
 * Builds 180dp-wide dropdown menus and places them beside a title-bar view. createListPopupView
 * wraps a string array or list in a TitleBarMoreAdapter, or takes any BaseAdapter, inflates the
 * list layout and wires item clicks so the caller's listener runs and the window closes.
 * showPopupView toggles the window: a call while it is showing dismisses it, otherwise it computes
 * screen coordinates from the anchor view and shows it there. getAdapter reads the adapter back
 * from a window made here, for example to call setSelectItem on it.
 */
package cn.com.broadlink.unify.base.activity.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.adapter.TitleBarMoreAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * ListPopupView 管理器
 */
public class TitleBarPopupViewHelper {

    public Context mContext;

    public TitleBarPopupViewHelper(Context context) {
        mContext = context;
    }

    public static TitleBarPopupViewHelper creater(Context context) {
        return new TitleBarPopupViewHelper(context);
    }

    private PopupWindow createPopupView(View contentView, int width) {
        final PopupWindow popupWindow = new PopupWindow(contentView, width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Making the window focusable and outside-touchable lets a tap outside it or the back key
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popupWindow;
    }

    public PopupWindow createListPopupView(String[] data, OnSingleItemClickListener onItemClickListener) {
        return createListPopupView(Arrays.asList(data), onItemClickListener);
    }

    public TitleBarMoreAdapter getAdapter(PopupWindow popupWin) {
        ListView  listview  = popupWin.getContentView().findViewById(R.id.more_list_view);
        // The lookup needs a window whose content came from title_bar_more_listview_layout, and
        // the cast throws ClassCastException if that window was built from a BaseAdapter that is
        // not a TitleBarMoreAdapter.
        return (TitleBarMoreAdapter) listview.getAdapter( );
    }

    public PopupWindow createListPopupView(List<String> data, OnSingleItemClickListener onItemClickListener) {
        return createListPopupView(new TitleBarMoreAdapter<String>(mContext, data) {
            @Override
            public String text(int position) {
                return data.get(position);
            }
        }, onItemClickListener);
    }

    public PopupWindow createListPopupView(BaseAdapter listViewAdapter, final OnSingleItemClickListener onItemClickListener) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.title_bar_more_listview_layout, null);
        final PopupWindow popupWindow = createPopupView(contentView, BLConvertUtils.dip2px(mContext, 180));

        ListView listView = contentView.findViewById(R.id.more_list_view);
        listView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View v, int position, long duration) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, v, position, duration);
                }

                // The window is dismissed after every item click, whether or not a caller listener
                // was given.
                popupWindow.dismiss();
            }
        });

        listView.setAdapter(listViewAdapter);

        return popupWindow;
    }

    public void showPopupView(PopupWindow popupWindow, View view) {
        showPopupView(popupWindow, view, true);
    }

    public void showPopupView(PopupWindow popupWindow, View view, boolean lookUp) {

        // A null window is ignored, so nothing is shown or dismissed.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Puts the window's right edge 20dp past the anchor's left edge: with the anchor
                // at x=1000px, a 540px window (180dp at density 3) and 20dp=60px, x = 1000 - 540 +
                // 60 = 520.
                int x = location[0] - popupWindow.getWidth( );
                showPopupView(x + BLConvertUtils.dip2px(mContext, 20), location[1], popupWindow, view, lookUp);
            }

        }
    }

    /**
     * @param x     在屏幕中的坐标点
     * @param y     在屏幕中的坐标点
     */
    public void showPopupView(int x, int y, PopupWindow popupWindow, View view, boolean lookUp) {
        // With lookUp false the window starts 20dp above the anchor's bottom edge, otherwise 40dp
        // below its top: for top y=100, height 168px and density 3, that gives 100 + 168 - 60 =
        // 208 or 100 + 120 = 220.
        if (!lookUp) {
            y += view.getHeight( )-BLConvertUtils.dip2px(mContext, 20);
        } else {
            y += BLConvertUtils.dip2px(mContext, 40);
        }

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

}
