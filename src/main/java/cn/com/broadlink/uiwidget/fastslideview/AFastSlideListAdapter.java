/*
 * Adapts items grouped under string keys to FastSlideListView's grouped list. search rebuilds two
 * parallel lists from rawData: titles, and countries holding each group's matching items. Only
 * groups with at least one item that passes the subclass's matchSearch are kept, so group index i
 * means the same group in both lists. The constructor and notifyDataSetChanged(map) both call
 * search(null), so what appears unfiltered depends on how matchSearch treats null. Group order
 * follows the map's iteration order, which HashMap does not specify. Subclasses supply row text,
 * right text, highlight rules and whether the selection arrow shows.
 */
package cn.com.broadlink.uiwidget.fastslideview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.uiwidget.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AFastSlideListAdapter<T> extends FastSlideListView.GroupAdapter {

    public ArrayList<String>             titles;
    public ArrayList<ArrayList<T>>       countries;
    public HashMap<String, ArrayList<T>> rawData;

    /**
     * -1 means no selection, since no row has that position; both values must match for getView to
     * show the arrow.
     */
    public int itemSelectPosition = -1;
    public int itemSelectGroup    = -1;

    public AFastSlideListAdapter(FastSlideListView listView, HashMap<String, ArrayList<T>> map) {
        super(listView);
        this.rawData = map;
        search(null);
    }

    private int dipToPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dip * scale + 0.5f);
    }

    @Override
    public int getCount(int groupPositon) {
        if (countries == null) {
            return 0;
        }
        // A null group list counts as zero items rather than failing.
        ArrayList<T> country = countries.get(groupPositon);
        if (country == null) {
            return 0;
        }
        return country.size();
    }

    @Override
    public int getGroupCount() {
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public String getGroupTitle(int groupPositon) {
        // titles is not null-checked here; it relies on the constructor's search call having
        // created the list. An empty list yields a null title.
        if (titles.size() == 0) {
            return null;
        }
        return titles.get(groupPositon);
    }

    @Override
    public T getItem(int groupPositon, int childPositon) {
        if (countries.size() == 0) {
            return null;
        }
        try {
            return countries.get(groupPositon).get(childPositon);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View getTitleView(int groupPositon, View contentView, ViewGroup parent) {
        // A title row is built in code only when there is no recycled view; a recycled view reuses
        // its first child TextView.
        if (contentView == null) {
            LinearLayout llLayout = new LinearLayout(parent.getContext());
            llLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.fastslideview_item_bg));
            llLayout.setOrientation(LinearLayout.VERTICAL);
            contentView = llLayout;

            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setTextColor(parent.getContext().getResources().getColor(R.color.fastslideview_item_text_code_color));
            int bot = dipToPx(parent.getContext(), 8);
            int top = dipToPx(parent.getContext(), 12);
            int left = dipToPx(parent.getContext(), 15);
            textView.setPadding(left, top, left, bot);
            LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(paramsTextView);
            llLayout.addView(textView);
        }
        String title = getGroupTitle(groupPositon);
        // Assumes contentView came from this method, a LinearLayout whose child 0 is the title
        // TextView.
        LinearLayout llLayout = (LinearLayout) contentView;
        TextView textView = (TextView) llLayout.getChildAt(0);
        textView.setText(title);
        return contentView;
    }

    @Override
    public View getView(int groupPositon, int childPostion, View contentView, ViewGroup parent, boolean isLastInGroup) {

        if (contentView == null) {
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_slide_list_item, null);
        }

        T country = getItem(groupPositon, childPostion);
        // A null item returns the view untouched, so a recycled row keeps its previous content.
        if (country == null) {
            return contentView;
        }

        TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
        tvName.setText(itemText(country));
        // A highlight colour of 0 counts as no highlight and falls back to the default item
        // colour.
        if (highLight(country) && highLightColor() != 0) {
            tvName.setTextColor(highLightColor());
        } else {
            tvName.setTextColor(parent.getResources().getColor(R.color.fastslideview_item_text_color));
        }

        TextView tvCode = (TextView) contentView.findViewById(R.id.tv_code);
        String rightText = rightText(country);
        if (!TextUtils.isEmpty(rightText)) {
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText(rightText);
        } else {
            tvCode.setVisibility(View.GONE);
        }

        ImageView imgArrow = (ImageView) contentView.findViewById(R.id.img_arrow);
        // The arrow shows only when the subclass enables it and both the group and the child match
        // the stored selection.
        if (itemSelectIconShow() && childPostion == itemSelectPosition && groupPositon == itemSelectGroup) {
            imgArrow.setVisibility(View.VISIBLE);
        } else {
            imgArrow.setVisibility(View.GONE);
        }
        View divider = contentView.findViewById(R.id.v_divider);
        // When isLastInGroup is true, this row's divider is hidden.
        if (isLastInGroup) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    /**
     * Replaces the source data and clears any active filter before the list redraws.
     */
    public void notifyDataSetChanged(HashMap<String, ArrayList<T>> map) {
        this.rawData = map;
        search(null);
        super.notifyDataSetChanged();
    }

    @Override
    public void onGroupChange(View contentView, String title) {
        LinearLayout llLayout = (LinearLayout) contentView;
        TextView textView = (TextView) llLayout.getChildAt(0);
        textView.setText(title);
    }

    public void search(String filerString) {
        if (filerString != null) {
            // Spaces are stripped before matching, so "new york" is passed to matchSearch as
            // "newyork"; null is passed through unchanged.
            filerString = filerString.replace(" ", "");
        }
        this.titles = new ArrayList<String>();
        this.countries = new ArrayList<ArrayList<T>>();
        Iterator<Map.Entry<String, ArrayList<T>>> iterator = rawData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<T>> entry = iterator.next();
            ArrayList<T> values = entry.getValue();
            ArrayList<T> matches = new ArrayList<T>();
            for (T t : values) {
                if (matchSearch(t, filerString)) {
                    matches.add(t);
                }
            }
            // Groups with no matches are dropped, so after filtering a group's index can differ
            // from its unfiltered index.
            if (matches.size() > 0) {
                // The key is converted with String.valueOf, so a null key shows as the title
                // "null".
                this.titles.add(String.valueOf(entry.getKey()));
                this.countries.add(matches);
            }
        }
    }

    public void setItemSelectPosition(int group, int position) {
        itemSelectPosition = position;
        itemSelectGroup = group;
    }

    public abstract boolean highLight(T t);

    public abstract int highLightColor();

    public abstract boolean itemSelectIconShow();

    public abstract String itemText(T t);

    public abstract boolean matchSearch(T t, String filerString);

    public abstract String rightText(T t);

}
