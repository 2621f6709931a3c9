/*
 * Builds a grouped list with a vertical index strip on the right and a large centred label bubble.
 * init must be called before the other methods. It creates the list, an inner adapter that
 * forwards each item rule to the OnFastSlideDataLister, the bubble and the strip, then fills the
 * strip with one label per group. Touching or dragging on the strip finds the label under the
 * finger, jumps the list to that group and shows the label in the bubble; lifting or cancelling
 * hides it. onSearch filters the adapter and rebuilds the strip so label positions keep matching
 * group indices.
 */
package cn.com.broadlink.uiwidget.fastslideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.uiwidget.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FastSlideGroupListView<T> extends RelativeLayout implements View.OnTouchListener {

    public FastSlideListView        lvContries;
    public TextView                 tvScroll;
    public LinearLayout             llScroll;

    /**
     * Read only inside init, so setShowScroll must be called before init to have an effect.
     */
    public boolean                  isShowScroll         = true;
    public OnFastSlideDataLister<T> mOnFastSlideDataLister;
    public AFastSlideListAdapter<T> adapter;

    public FastSlideGroupListView(Context context) {
        super(context);
    }

    public FastSlideGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastSlideGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int dipToPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Label i is group i's title, so a child's index in the strip equals its group index, which
     * onScroll relies on.
     */
    private void initScroll(Context context) {
        llScroll.removeAllViews();
        int size = adapter.getGroupCount();
        int padHor = dipToPx(getContext(), 3);
        int padVer = dipToPx(getContext(), 1);
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(context);
            textView.setText(adapter.getGroupTitle(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setPadding(padHor, padVer, padHor, 0);
            llScroll.addView(textView);
        }
        // The 1 dip vertical value pads all four sides of the strip.
        llScroll.setPadding(padVer, padVer, padVer, padVer);
    }

    public T getItem(int groupPositon, int childPostion) {
        return adapter.getItem(groupPositon, childPostion);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init(Context context, HashMap<String, ArrayList<T>> map, OnFastSlideDataLister<T> fastSlideDataLister) {
        // The listener must be stored before the adapter is built, because the adapter's
        // constructor runs search, which calls matchSearch through this field.
        this.mOnFastSlideDataLister = fastSlideDataLister;
        lvContries = new FastSlideListView(context);
        lvContries.setDivider(null);
        adapter = new FastSlideListAdapter(lvContries, map);
        lvContries.setAdapter(adapter);
        LayoutParams paramsLv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int dipparm = dipToPx(context, 9);
        addView(lvContries, paramsLv);

        // init scroll
        tvScroll = new TextView(context);
        tvScroll.setTextColor(Color.WHITE);
        tvScroll.setBackgroundResource(R.drawable.shape_country_group_scroll_down);
        tvScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
        tvScroll.setTypeface(Typeface.DEFAULT);
        tvScroll.setVisibility(View.GONE);

        tvScroll.setGravity(Gravity.CENTER);
        dipparm = dipToPx(context, 80);
        LayoutParams paramTvScoll = new LayoutParams(dipparm, dipparm);
        paramTvScoll.addRule(CENTER_IN_PARENT);
        addView(tvScroll, paramTvScoll);

        llScroll = new LinearLayout(context);
        llScroll.setBackgroundResource(R.drawable.shape_country_group_scroll_up);
        llScroll.setOrientation(LinearLayout.VERTICAL);
        llScroll.setOnTouchListener(this);
        LayoutParams paramsllScroll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsllScroll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsllScroll.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsllScroll.rightMargin = dipToPx(context, 5);
        // When the strip is hidden, it is still created and filled, just never attached.
        if (isShowScroll) {
            addView(llScroll, paramsllScroll);
        }
        initScroll(context);
    }

    public void notifyDataSetChanged(HashMap<String, ArrayList<T>> map) {
        adapter.notifyDataSetChanged(map);
    }

    /**
     * x and y are in strip coordinates. The first label whose bounds, edges included, contain the
     * point wins, so on a shared edge the upper label is chosen. A point in padding or between
     * labels changes nothing.
     */
    public void onScroll(ViewGroup llScroll, float x, float y) {
        int size = llScroll.getChildCount();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) llScroll.getChildAt(i);
            if (x < textView.getLeft() || x > textView.getRight() || y < textView.getTop() || y > textView.getBottom()) {
                continue;
            }
            // The label's index is used directly as the group index for the list.
            lvContries.setSelection(i, -1);
            tvScroll.setVisibility(View.VISIBLE);
            tvScroll.setText(textView.getText());
            break;
        }
    }

    /**
     * Does nothing before init, because the adapter does not exist yet.
     */
    public void onSearch(String searchKey) {
        if (adapter == null) {
            return;
        }
        adapter.search(searchKey);
        adapter.notifyDataSetChanged();
        // The strip is hidden when the filter leaves no groups and shown again once any group
        // matches.
        if (adapter.getGroupCount() == 0) {
            llScroll.setVisibility(View.GONE);
        } else {
            llScroll.setVisibility(View.VISIBLE);
        }
        initScroll(getContext());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed background set on down is swapped back on up or cancel.
                view.setBackgroundResource(R.drawable.shape_country_scroll_press_down);
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                onScroll((ViewGroup) view, x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setBackgroundResource(R.drawable.shape_country_group_scroll_up);
                tvScroll.setVisibility(View.GONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                x = motionEvent.getX();
                y = motionEvent.getY();
                onScroll((ViewGroup) view, x, y);
                return true;
            default:
                break;
        }
        return true;
    }

    public void scrollToPosition(int group, int position) {
        lvContries.scrollToPosition(group, position);
    }

    /**
     * The selection is stored on the adapter and the list is redrawn so the arrow moves to the new
     * row.
     */
    public void setItemCurPosition(int group, int position) {
        adapter.setItemSelectPosition(group, position);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(FastSlideListView.OnItemClickListener onItemClickListener) {
        lvContries.setOnItemClickListener(onItemClickListener);
    }

    public void setShowScroll(boolean showScroll) {
        isShowScroll = showScroll;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only itemText and matchSearch must be implemented. The defaults give no highlight, colour 0,
     * no selection arrow and no right text.
     */
    public abstract static class OnFastSlideDataLister<T> {

        public boolean highLight(T t) {
            return false;
        }

        public int highLightColor() {
            return 0;
        }

        public boolean itemSelectIconShow() {
            return false;
        }

        public abstract String itemText(T t);

        public abstract boolean matchSearch(T t, String filerString);

        public String rightText(T t) {
            return null;
        }
    }

    /**
     * As an inner class, it reads the outer listener on each call. With a null listener,
     * matchSearch returns false, so search drops every group and the list is empty.
     */
    public class FastSlideListAdapter extends AFastSlideListAdapter<T> {

        public FastSlideListAdapter(FastSlideListView listView, HashMap<String, ArrayList<T>> map) {
            super(listView, map);
        }

        @Override
        public boolean highLight(T t) {
            if (mOnFastSlideDataLister != null) {
                return mOnFastSlideDataLister.highLight(t);
            }
            return false;
        }

        @Override
        public int highLightColor() {
            if (mOnFastSlideDataLister != null) {
                return mOnFastSlideDataLister.highLightColor();
            }
            return 0;
        }

        @Override
        public boolean itemSelectIconShow() {
            if (mOnFastSlideDataLister != null) {
                return mOnFastSlideDataLister.itemSelectIconShow();
            }
            return false;
        }

        @Override
        public String itemText(T t) {
            if (mOnFastSlideDataLister != null) {
                return mOnFastSlideDataLister.itemText(t);
            }
            return null;
        }

        @Override
        public boolean matchSearch(T t, String filerString) {
            if (mOnFastSlideDataLister != null) {
                return mOnFastSlideDataLister.matchSearch(t, filerString);
            }
            return false;
        }

        @Override
        public String rightText(T t) {
            if (mOnFastSlideDataLister != null) {
                return mOnFastSlideDataLister.rightText(t);
            }
            return null;
        }

    }
}
