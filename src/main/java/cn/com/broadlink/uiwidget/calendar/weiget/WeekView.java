/*
 * Shows weekday names as equally weighted TextViews in one horizontal row, starting with
 * single-letter defaults. setWeekArray clears the row and adds one cell per name, so any number of
 * names is accepted, but seven names give the same column split as the calendar's rows.
 */
package cn.com.broadlink.uiwidget.calendar.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of weekday names above a {@link CalendarView}, Sunday first.
 */
public class WeekView extends LinearLayout {

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWeekArray(new String[]{"S", "M", "T", "W", "T", "F", "S"});
    }

    /** The seven names shown, Sunday first. */
    public void setWeekArray(String[] weekArray) {
        removeAllViews();
        for (String name : weekArray) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(name);
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
