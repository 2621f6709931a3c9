/*
 * Draws one month as a grid of day TextViews, and build() recreates every child from scratch each
 * time. The chained setters only store parsed int arrays; init() then falls back to the current
 * month if none was set, and builds. toSpecifyDate, updateMonthDayMark and a tap on a day each
 * change the stored state and rebuild, but only a tap calls the listener. Dates are compared as
 * single yyyymmdd integers.
 */
package cn.com.broadlink.uiwidget.calendar.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.com.broadlink.uiwidget.calendar.bean.DateBean;
import cn.com.broadlink.uiwidget.calendar.listener.OnSingleChooseListener;

/**
 * A month of days in rows of seven (Sunday first). Set it up with
 * {@link #setStartEndDate(String, String)}, {@link #setInitDate(String)} and
 * {@link #setSingleDate(String)}, then {@link #init()}. Only days inside the start-end range can be
 * picked; the picked day is highlighted and reported to the {@link OnSingleChooseListener}. Days
 * given to {@link #updateMonthDayMark(int, int, List)} are shown in bold (days that hold data).
 */
public class CalendarView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF2F80ED;
    private static final int COLOR_TEXT     = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFBBBBBB;

    /**
     * Parsed dates as {year, month, day}. mStart and mEnd need all three parts for inRange, while
     * mInit needs only year and month.
     */
    private int[] mStart;
    private int[] mEnd;
    private int[] mInit;
    private int[] mSelected;
    /**
     * Marked days take effect only while the shown month equals mMarkMonth.
     */
    private final List<Integer>    mMarkDays = new ArrayList<>();
    private int[]                  mMarkMonth;
    private OnSingleChooseListener mOnSingleChooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** "yyyy.MM.dd" limits of the days that can be picked (either may be null for no limit). */
    public CalendarView setStartEndDate(String start, String end) {
        mStart = parse(start);
        mEnd = parse(end);
        return this;
    }

    /** "yyyy.M": the month shown. */
    public CalendarView setInitDate(String date) {
        mInit = parse(date);
        return this;
    }

    /** "yyyy.M.d": the day shown as picked. */
    public CalendarView setSingleDate(String date) {
        mSelected = parse(date);
        return this;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        mOnSingleChooseListener = listener;
    }

    /** Builds the month view from the settings. */
    public void init() {
        if (mInit == null) {
            Calendar now = Calendar.getInstance();
            mInit = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1};
        }
        build();
    }

    /** Shows the month of this day with the day picked (no listener call). */
    public void toSpecifyDate(int year, int month, int day) {
        mInit = new int[]{year, month};
        mSelected = new int[]{year, month, day};
        build();
    }

    /** Shows these days of the month in bold. */
    public void updateMonthDayMark(int year, int month, List<Integer> days) {
        mMarkMonth = new int[]{year, month};
        mMarkDays.clear();
        if (days != null) {
            mMarkDays.addAll(days);
        }
        // Before init there is no month to draw, so the marks are only stored and are applied at
        // the next build.
        if (mInit != null) {
            build();
        }
    }

    private static int[] parse(String date) {
        if (date == null) {
            return null;
        }
        // The dot is escaped because split takes a regex. Each part is parsed as an int, so a part
        // that is not a number throws NumberFormatException. A two-part string gives a two-element
        // array.
        String[] parts = date.split("\\.");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    private static int key(int year, int month, int day) {
        // Packs a date into one integer that sorts in date order; year 1, month 2, day 3 gives
        // (100 + 2) * 100 + 3 = 10203.
        return (year * 100 + month) * 100 + day;
    }

    private boolean inRange(int year, int month, int day) {
        int key = key(year, month, day);
        // A null limit leaves that side unbounded.
        return (mStart == null || key >= key(mStart[0], mStart[1], mStart[2]))
                && (mEnd == null || key <= key(mEnd[0], mEnd[1], mEnd[2]));
    }

    private void build() {
        removeAllViews();
        final int year = mInit[0];
        final int month = mInit[1];
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Zero-based column of day 1, from 0 for Sunday to 6 for Saturday. clear() drops the
        // current time, so the fields hold just this date.
        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean markMonth = mMarkMonth != null && mMarkMonth[0] == year && mMarkMonth[1] == month;
        LinearLayout row = null;
        int cells = firstWeekday + days;
        // Rounds up to whole weeks: a 31-day month whose first day is a Friday (column 5) needs 36
        // cells, so (36 + 6) / 7 = 6 rows.
        int rows = (cells + 6) / 7;
        for (int cell = 0; cell < rows * 7; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            dayView.setPadding(0, padding, 0, padding);
            // Cells before day 1 or after the last day fall outside 1..days. They stay as blank,
            // unclickable TextViews that keep the columns aligned.
            final int day = cell - firstWeekday + 1;
            if (day >= 1 && day <= days) {
                dayView.setText(String.valueOf(day));
                boolean enabled = inRange(year, month, day);
                // The length check skips a picked date that was given without a day part.
                boolean selected = mSelected != null && mSelected.length > 2 && mSelected[0] == year
                        && mSelected[1] == month && mSelected[2] == day;
                if (selected) {
                    GradientDrawable background = new GradientDrawable();
                    background.setShape(GradientDrawable.OVAL);
                    background.setColor(COLOR_SELECTED);
                    dayView.setBackground(background);
                    dayView.setTextColor(Color.WHITE);
                } else {
                    dayView.setTextColor(enabled ? COLOR_TEXT : COLOR_DISABLED);
                }
                if (markMonth && mMarkDays.contains(day)) {
                    dayView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // A disabled view does not perform clicks, so only days inside the range reach the
                // listener below.
                dayView.setEnabled(enabled);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the pick and rebuilds before calling the listener, so the
                        // highlight has already moved. By then v has been removed from the grid by
                        // the rebuild.
                        mSelected = new int[]{year, month, day};
                        build();
                        if (mOnSingleChooseListener != null) {
                            mOnSingleChooseListener.onSingleChoose(v, new DateBean(year, month, day));
                        }
                    }
                });
            }
            // Every cell, blank or not, gets weight 1, so the seven columns share the width
            // equally.
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
